/*
 * Forwards the dialog's dismiss event to LoginLayout.onDialogDismissed, so the layout reacts
 * whenever the dialog closes.
 */
package com.dorrevik.ui.login;

import android.content.DialogInterface;

/**
 * 关闭回调
 */
final class LoginDismissListener implements DialogInterface.OnDismissListener {

	final LoginLayout loginLayout;

	LoginDismissListener(LoginLayout loginLayout) {
		this.loginLayout = loginLayout;
	}

	@Override
	public final void onDismiss(DialogInterface dialog) {
		this.loginLayout.onDialogDismissed();
	}

}
