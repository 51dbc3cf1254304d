/*
 * Receives the result of the request that binds or changes the security question. A response
 * counts as failed when it has any message or a positive code. Either way it hides the loading
 * dialog, reports through the dialog, and clears answerBinding so bindAnswer can run again.
 */
package com.dorrevik.ui.center;

import android.text.TextUtils;

import com.dorrevik.DorrevikError;
import com.dorrevik.android.base.data.DataCallback;
import com.dorrevik.to.ResTO;
import com.dorrevik.util.R;
import com.dorrevik.util.Util;

final class BindAnswerCallback implements DataCallback
{
	/**
	 * This is the question sent with the request. It replaces account.question only on success.
	 */
	private final String newQuestion;
	
	final SecurityQuestionDialog dialog;
	
	BindAnswerCallback(SecurityQuestionDialog dialog, String newQuestion)
	{
		this.dialog = dialog;
		this.newQuestion = newQuestion;
	}
	
	private void handleResult(ResTO result){
		dialog.hideLoading();
		boolean hasError = false;
		// A non-null but empty msg still fails. For example, msg "" with code 0 shows the inline
		// bind or change error instead of a toast.
		if (result.msg != null || result.code > 0){
			if (!TextUtils.isEmpty(result.msg)){
				Util.showToast(dialog.activity, result.msg);
			}else if (TextUtils.isEmpty(dialog.account.question)){
				dialog.showError(dialog.activity.getString(R.string.dcn_bind_answer_failed));
			}else{
				dialog.showError(dialog.activity.getString(R.string.dcn_change_answer_failed));
			}
			if (dialog.callback != null){
				dialog.callback.onMemberCenterError(
						new DorrevikError(result.code, result.msg));
			}
			hasError = true;
		}
		if (!hasError){
			// This check runs before account.question is overwritten. An account with no earlier
			// question gets the bind text, and one that had a question gets the change text.
			if (TextUtils.isEmpty(dialog.account.question)){
				Util.showToast(dialog.activity, dialog.activity.getString(R.string.dcn_bind_answer_success));
			}else{
				Util.showToast(dialog.activity, dialog.activity.getString(R.string.dcn_change_answer_success));
			}
			dialog.account.question = newQuestion;
			if (dialog.resultHandler != null){
				// 通知密保绑定成功
				dialog.resultHandler.obtainMessage(100006, dialog.account).sendToTarget();
			}
			// The dialog is dismissed only on success; after a failure it stays open so the user
			// can retry.
			dialog.dismiss();
		}
		dialog.answerBinding = false;
	}
	
	@Override
	public final void onFailure(Throwable error){
		dialog.hideLoading();
		if (TextUtils.isEmpty(dialog.account.question)){
			dialog.showError(dialog.activity.getString(R.string.dcn_bind_answer_failed));
		}else{
			dialog.showError(dialog.activity.getString(R.string.dcn_change_answer_failed));
		}
		if (dialog.callback != null){
			String msg = "";
			if (error != null){
				msg = error.getMessage();
			}
			dialog.callback.onError(new Error(msg));
		}
		dialog.answerBinding = false;
	}
	
	@Override
	public final void onSuccess(Object result){
		handleResult((ResTO)result);
	}
}
