/*
 * When the login dialog is cancelled before LoginLayout.loginFinished is set, reports a
 * DorrevikError with code 100 and the cancel login text to callbackListener.onLoginError. Nothing
 * is reported if login already finished or no listener is set.
 */
package com.dorrevik.ui.login;

import android.app.Activity;
import android.content.DialogInterface;

import com.dorrevik.DorrevikError;
import com.dorrevik.util.R;

/**
 * @Description:登录取消回调
 */
final class LoginCancelListener implements DialogInterface.OnCancelListener
{
	private final Activity activity;
	final LoginLayout loginLayout;
	
	LoginCancelListener(LoginLayout loginLayout, Activity activity) {
		this.loginLayout = loginLayout;
		this.activity = activity;
	}
	
	@Override
	public final void onCancel(DialogInterface dialog)
	{
		if ((!LoginLayout.loginFinished) && (this.loginLayout.callbackListener != null)) {
			DorrevikError error = new DorrevikError(100, this.activity.getString(R.string.dcn_cancel_login));
			this.loginLayout.callbackListener.onLoginError(error);
		}
	} 
}
