/*
 * On the keyboard's Done action, hides the soft keyboard and starts LoginLayout.login, so pressing
 * Done submits the form.
 */
package com.dorrevik.ui.login;

import android.content.Context;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

/**
 * @Description:输入键监听
 */
final class LoginImeListener implements TextView.OnEditorActionListener {
	final LoginLayout loginLayout;

	LoginImeListener(LoginLayout loginLayout) {
		this.loginLayout = loginLayout;
	}

	@Override
	public final boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
		if (actionId == EditorInfo.IME_ACTION_DONE) {
			((InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(view.getWindowToken(), 0);
			this.loginLayout.login();
			return true;
		}
		// Other action ids are not consumed and fall back to the widget's default handling.
		return false;
	}
}
