/*
 * Handles the reply to an account check in QuickLoginDialog. It hides the loading state, and on
 * success merges the returned UserInfo into dialog.user, then picks which binding view to show
 * from whether email, phone or both are set. Error code 102 and other errors are shown either as a
 * tip or in the message view, and transport failures also go to callbackListener.onError. Every
 * path ends with finishChecking.
 */
package com.dorrevik.ui.login;

import android.text.TextUtils;

import com.dorrevik.android.base.data.DataCallback;
import com.dorrevik.to.ResTO;
import com.dorrevik.to.UserInfo;
import com.dorrevik.util.R;

/**
 * @Description:检查账号
 */
final class CheckAccountCallback implements DataCallback {

	private final String userName;
	final QuickLoginDialog dialog;

	CheckAccountCallback(QuickLoginDialog dialog, String userName) {
		this.dialog = dialog;
		this.userName = userName;
	}

	private void handleCheckResult(ResTO result) {
		// 处理检查结果
		dialog.hideLoading();
		// Success needs both a null message and a code of zero or less. A result with a message
		// but code 0 falls through to the error branches.
		if (result.errorMsg == null && result.errorCode <= 0) {
			final UserInfo userInfo = (UserInfo) result;
			// An existing user keeps its other fields and takes only the id, email and phone from
			// the reply.
			if (dialog.user != null) {
				dialog.user.accountId = userInfo.accountId;
				dialog.user.email = userInfo.email;
				dialog.user.phone = userInfo.phone;

				dialog.phoneText.setText(dialog.user.phone);
			} else {
				dialog.user = userInfo;
			}

			// The name typed for the check overrides whatever name came back.
			dialog.user.userName = userName;

			if (!TextUtils.isEmpty(userInfo.email)
					&& !TextUtils.isEmpty(userInfo.phone)) {
				// 邮箱手机同时都绑定了
				dialog.showView(dialog.emailAndPhoneView);
				dialog.emailAndPhoneBound = true;
			} else if (!TextUtils.isEmpty(userInfo.email)) {
				// 只绑定了邮箱
				dialog.showView(dialog.emailView);
				dialog.emailAndPhoneBound = false;
			} else if (!TextUtils.isEmpty(userInfo.phone)) {
				// 只绑定了手机
				dialog.showView(dialog.phoneView);
				dialog.emailAndPhoneBound = false;
				dialog.phoneText.setText(userInfo.phone);
			} else {
				// 邮箱和手机都没有绑定
				dialog.showErrorTip(dialog.activity.getString(R.string.dcn_check_failed));
			}

			dialog.onAccountChecked();

		} else if (result.errorCode == 102) {
			
			// One fixed message text is shown as a tip, and any other 102 message goes to the
			// message view.
			if ("该用户不存在".equals(result.errorMsg)) {
				dialog.showErrorTip(result.errorMsg);
			}else{
				dialog.showView(dialog.messageView);
				dialog.messageText.setText(result.errorMsg);
			}

		} else if (!TextUtils.isEmpty(result.errorMsg)) {
			dialog.showErrorTip(result.errorMsg);
		} else {
			dialog.showErrorTip(dialog.activity.getString(R.string.dcn_check_failed));
		}


		dialog.finishChecking();

	}

	@Override
	public void onFailure(Throwable exception) {
		dialog.hideLoading();
		dialog.showErrorTip(dialog.activity
				.getString(R.string.dcn_check_failed));
		if (dialog.callbackListener != null) {
			// A null throwable gives an Error with an empty message.
			String msg = exception != null ? exception.getMessage() : "";
			dialog.callbackListener.onError(new Error(msg));
		}
		dialog.finishChecking();
	}

	/**
	 * 成功为返回数据
	 */
	@Override
	public void onSuccess(Object data) {
		handleCheckResult((ResTO) data);
	}

}
