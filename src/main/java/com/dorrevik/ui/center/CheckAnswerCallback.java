/*
 * Receives the result of verifying the existing security answer. Success means no msg and a code
 * of zero or less. It leaves answer mode, then either hands off to phone binding by posting to
 * resultHandler and closing, or turns the dialog into the new-question form. answerChecking is
 * cleared on every path so checkAnswer can run again.
 */
package com.dorrevik.ui.center;

import android.text.TextUtils;

import com.dorrevik.DorrevikError;
import com.dorrevik.android.base.data.DataCallback;
import com.dorrevik.to.ResTO;
import com.dorrevik.util.R;
import com.dorrevik.util.Util;

final class CheckAnswerCallback implements DataCallback
{
	
	final SecurityQuestionDialog dialog;
	
	CheckAnswerCallback(SecurityQuestionDialog dialog)
	{
		this.dialog = dialog;
	}
	
	private void handleResult(ResTO result){
		dialog.hideLoading();
		if (result.msg == null && result.code <= 0){
			dialog.answerMode = false;
			if (dialog.bindPhoneMode){
				Util.showToast(dialog.activity, dialog.activity.getString(R.string.dcn_check_phone_success_to_bind_new_phone));
				if (dialog.resultHandler != null){
					// 通知绑定新手机
					dialog.resultHandler
					.obtainMessage(100008, "")
					.sendToTarget();
				}
				dialog.dismiss();
			}else{
				Util.showToast(dialog.activity,
						dialog.activity.getString(R.string.dcn_check_success_goto_next));
				dialog.showSecurityQuestionForm();
				// This runs after showSecurityQuestionForm, so the question field ends on the
				// default question and the selector row is visible again.
				dialog.applyAnswerMode(dialog.answerMode);
			}
		}else{
			if (!TextUtils.isEmpty(result.msg)){
				dialog.showError(result.msg);
			}else{
				dialog.showError(dialog.activity.getString(R.string.dcn_check_answer_failed));
			}
			if (dialog.callback != null){
				dialog.callback.onMemberCenterError(
						new DorrevikError(result.code, result.msg));
			}
		}
		dialog.answerChecking = false;
	}
	
	@Override
	public final void onFailure(Throwable error){
		dialog.hideLoading();
		dialog.showError(dialog.activity.getString(R.string.dcn_check_answer_failed));
		if (dialog.callback != null){
			String msg = "";
			if (error != null){
				msg = error.getMessage();
			}
			dialog.callback.onError(new Error(msg));
		}
		dialog.answerChecking = false;
	}
	
	@Override
	public final void onSuccess(Object result){
		handleResult((ResTO)result);
	}
}
