/*
 * On the keyboard's Done action, hides the soft keyboard for the edited view and calls
 * QuickLoginDialog.onInputDone.
 */
package com.dorrevik.ui.login;

import android.content.Context;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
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

		if (actionId == EditorInfo.IME_ACTION_DONE) {
			((InputMethodManager)view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(view.getWindowToken(), 0);
			this.dialog.onInputDone();
			// Returning true marks the action consumed. Any other action id returns false, so the
			// widget applies its default handling.
			return true;
		}
		return false;
	}
}
