package com.dorrevik.ui.login;

import android.view.KeyEvent;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

/**
 * @Description:完成输入键
 */
final class ImeDoneListener implements TextView.OnEditorActionListener
{
	final QuickLoginDialog dialog;

	ImeDoneListener(QuickLoginDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final boolean onEditorAction(TextView view, int actionId, KeyEvent event)
	{

		if (actionId == 6) {
			((InputMethodManager)view.getContext().getSystemService("input_method")).hideSoftInputFromWindow(view.getWindowToken(), 0);
			this.dialog.onInputDone();
			return true;
		}
		return false;
	}
}
