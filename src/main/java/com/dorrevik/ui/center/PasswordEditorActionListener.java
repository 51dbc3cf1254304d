/*
 * On the password field's keyboard Done action, it hides the soft keyboard and runs the dialog's
 * local password check, consuming the event. Any other action returns false, so the default
 * handling continues.
 */
package com.dorrevik.ui.center;

import android.content.Context;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

final class PasswordEditorActionListener implements TextView.OnEditorActionListener
{
	
	final SecurityQuestionDialog dialog;
	
	PasswordEditorActionListener(SecurityQuestionDialog dialog)
	{
		this.dialog = dialog;
	}
	
	@Override
	public final boolean onEditorAction(TextView v, int actionId, KeyEvent event)
	{
		boolean ret = false;
		if (actionId == EditorInfo.IME_ACTION_DONE){
			InputMethodManager manager = (InputMethodManager)
					v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
			manager.hideSoftInputFromWindow(v.getWindowToken(), 0);
			dialog.checkPassword();
			ret = true;
		}
		return ret;
	}
}
