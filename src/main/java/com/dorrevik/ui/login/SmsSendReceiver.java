/*
 * Reacts to broadcasts whose action equals LoginLayout.SMS_SEND_ACTION and reads the sender's
 * result code. With RESULT_OK it treats registration as done: it hides loading, shows the success
 * toast, fills the fields from loginLayout.user and logs in. Any other result code shows the SMS
 * error warning.
 */
package com.dorrevik.ui.login;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.dorrevik.util.R;
import com.dorrevik.util.Util;

/**
 * @Description: 短信监听
 */
public class SmsSendReceiver extends BroadcastReceiver {
	final LoginLayout loginLayout;

	public SmsSendReceiver(LoginLayout loginLayout) {
		this.loginLayout = loginLayout;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if ( intent.getAction().equals(LoginLayout.SMS_SEND_ACTION)) {
			try{
			switch (getResultCode()) {
			case Activity.RESULT_OK:
				this.loginLayout.hideLoading();
				Util.showToast(this.loginLayout.activity, this.loginLayout.activity.getString(R.string.dcn_register_success));
				// Relies on loginLayout.user being set before the broadcast arrives. Any exception
				// in this block is caught by the surrounding try.
				this.loginLayout.userNameEdit.setText(this.loginLayout.user.userName);
				this.loginLayout.passwordEdit.setText(this.loginLayout.user.password);
				this.loginLayout.loginAsRegistered(this.loginLayout.user);
				break;
			default:
				loginLayout.showWarning(context.getString(R.string.dcn_quick_register_sms_error_warning));
				break;
			}
			} catch (Exception e) {
				e.getStackTrace();
			}
		}
	}
}
