/*
 * Handles the server's verdict on a security answer in QuickLoginDialog. Success shows
 * answerCorrectView, a server message is shown as a long toast, and anything else shows the wrong
 * answer tip. Transport failures show the same tip and report to callbackListener.onError, and
 * every path ends with finishAnswerChecking.
 */
package com.dorrevik.ui.login;

import android.text.TextUtils;

import com.dorrevik.android.base.data.DataCallback;
import com.dorrevik.to.ResTO;
import com.dorrevik.util.R;
import com.dorrevik.util.Util;

/**
 * @Description:密保问题回答
 */
final class SecurityAnswerCallback implements DataCallback
{
	final QuickLoginDialog dialog;
	
	SecurityAnswerCallback(QuickLoginDialog dialog) {
		this.dialog = dialog;
	}
	
	/**
	 * 处理服务器返回的结果
	 */
	private void handleSecurityResult(ResTO result)
	{
		
		dialog.hideLoading();
		if ((result.errorMsg == null) && (result.errorCode <= 0))
			dialog.showView(dialog.answerCorrectView);
		else if (!TextUtils.isEmpty(result.errorMsg))
			Util.showToastLong(dialog.activity, result.errorMsg);
		else {
			dialog.showErrorTip(dialog.activity.getString(R.string.dcn_wrong_answer_warning));
		}
		dialog.finishAnswerChecking();
	}

	@Override
	public void onFailure(Throwable exception) {
		dialog.hideLoading();
		dialog.showErrorTip(dialog.activity.getString(R.string.dcn_wrong_answer_warning));
		if (dialog.callbackListener != null) {
			// A null throwable becomes an Error with an empty message.
			String msg = (exception != null) ? exception.getMessage() : "";
			dialog.callbackListener.onError(new Error(msg));
		}
		dialog.finishAnswerChecking();
	}

	/**
	 * 成功为返回数据
	 */
	@Override
	public void onSuccess(Object data) {
		handleSecurityResult((ResTO) data);
	}
}
