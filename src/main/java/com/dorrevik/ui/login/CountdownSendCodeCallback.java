/*
 * Handles the reply to a verification code request from QuickLoginDialog. On success it shows a
 * tip and starts a CountdownThread on sendCodeButton; otherwise it shows the server's message or a
 * default failure text. Both the success and failure paths end with finishSendingCode.
 */
package com.dorrevik.ui.login;

import android.text.TextUtils;

import com.dorrevik.android.base.data.DataCallback;
import com.dorrevik.to.ResTO;
import com.dorrevik.util.CountdownThread;
import com.dorrevik.util.R;

/**
 * @Description:发送确认码
 */
final class CountdownSendCodeCallback implements DataCallback
{
	final QuickLoginDialog dialog;
	
	CountdownSendCodeCallback(QuickLoginDialog dialog) {
		this.dialog = dialog;
	}
	
	/**
	 * 处理服务器返回数据
	 */
	private void handleSendCodeResult(ResTO result){
		dialog.hideLoading();
		// Success means a null errorMsg and an errorCode of zero or less. An empty but non-null
		// message counts as failure and shows the default text.
		if ((result.errorMsg == null) && (result.errorCode <= 0)) {
			dialog.showErrorTip(dialog.activity.getString(R.string.dcn_send_code_success));
			new CountdownThread(dialog.activity, dialog.sendCodeButton).start();// 倒计时
		} else if (!TextUtils.isEmpty(result.errorMsg))
			dialog.showErrorTip(result.errorMsg);
		else {
			dialog.showErrorTip(dialog.activity.getString(R.string.dcn_send_code_failed));
		}
		dialog.finishSendingCode();
	}
	
	@Override
	public void onFailure(Throwable error) {
		dialog.hideLoading();
		dialog.showErrorTip(dialog.activity.getString(R.string.dcn_send_code_failed));
		if (dialog.callbackListener != null) {
			// A null throwable is passed on as an empty message.
			String msg = (error != null) ? error.getMessage() : "";
			dialog.callbackListener.onError(new Error(msg));
		}
		dialog.finishSendingCode();
	}

	/**
	 * 成功为返回数据
	 */
	@Override
	public void onSuccess(Object data) {
		handleSendCodeResult((ResTO) data);
	}

}
