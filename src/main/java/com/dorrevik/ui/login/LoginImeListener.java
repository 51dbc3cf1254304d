package com.dorrevik.ui.login;

import android.view.KeyEvent;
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
		if (actionId == 6) {
			((InputMethodManager) view.getContext().getSystemService("input_method")).hideSoftInputFromWindow(view.getWindowToken(), 0);
			this.loginLayout.login();
			return true;
		}
		return false;
	}
}
