/*
 * Handles the reply to a code request from LoginLayout. An error shows a warning and reports a
 * DorrevikError with the server's code and message to onMemberCenterError. Success shows a
 * confirmation and starts a CountdownThread on sendCodeButton, and transport failures show the
 * failure warning and go to onError. Every path ends with finishSendingCode.
 */
package com.dorrevik.ui.login;

import android.text.TextUtils;

import com.dorrevik.DorrevikError;
import com.dorrevik.android.base.data.DataCallback;
import com.dorrevik.to.ResTO;
import com.dorrevik.util.CountdownThread;
import com.dorrevik.util.R;

/**
 * @Description:发送回调
 */
final class SendCodeCallback implements DataCallback {
	final LoginLayout loginLayout;

	SendCodeCallback(LoginLayout layout) {
		this.loginLayout = layout;
	}

	private void handleSendCodeResult(ResTO result) {
		this.loginLayout.hideLoading();
		// This is the inverse of the success test used in the other callbacks. Any non-null
		// message, even an empty one, or a code above zero counts as an error.
		if ((result.errorMsg != null) || (result.errorCode > 0)) {
			if (!TextUtils.isEmpty(result.errorMsg))
				this.loginLayout.showWarning(result.errorMsg);
			else {
				this.loginLayout.showWarning(this.loginLayout.activity.getString(R.string.dcn_send_code_failed));
			}
			if (this.loginLayout.callbackListener != null) {
				DorrevikError error = new DorrevikError(result.errorCode, result.errorMsg);
				this.loginLayout.callbackListener.onMemberCenterError(error);
			}
		} else {
			this.loginLayout.showWarning(this.loginLayout.activity.getString(R.string.dcn_send_code_success));
			new CountdownThread(this.loginLayout.activity, this.loginLayout.sendCodeButton).start();
		}
		this.loginLayout.finishSendingCode();
	}

	@Override
	public void onFailure(Throwable fail) {
		this.loginLayout.hideLoading();
		this.loginLayout.showWarning(this.loginLayout.activity.getString(R.string.dcn_send_code_failed));

		if (this.loginLayout.callbackListener != null) {
			// A null throwable becomes an Error with an empty message.
			String msg = fail != null ? fail.getMessage() : "";
			this.loginLayout.callbackListener.onError(new Error(msg));
		}
		this.loginLayout.finishSendingCode();
	}

	@Override
	public void onSuccess(Object data) {
		handleSendCodeResult((ResTO) data);
	}

}
