/*
 * Handles the reply to a password-reset request made from a QuickLoginDialog. A successful ResTO
 * switches the dialog to the account info page, fills it with the new password and stores that
 * password locally. An error reply or a transport failure shows a message instead. Every path
 * hides the loading indicator first and calls finishReset last.
 */
package com.dorrevik.ui.login;

import android.text.TextUtils;

import com.dorrevik.android.base.data.DataCallback;
import com.dorrevik.database.AccountStore;
import com.dorrevik.to.ResTO;
import com.dorrevik.util.R;
import com.dorrevik.util.Util;

/**
 * 重设密码请求的回调
 */
final class ResetCallback implements DataCallback {
	/**
	 * 输入的新密码
	 */
	private final String newPassword;
	/**
	 * QuickLoginDialog的引用
	 */
	final QuickLoginDialog loginPage;

	/**
	 * @param loginPage QuickLoginDialog的引用
	 * @param newPassword 输入的新密码
	 */
	ResetCallback(QuickLoginDialog loginPage, String newPassword) {
		this.loginPage = loginPage;
		this.newPassword = newPassword;
	}

	/**
	 * 重设密码结果的处理方式
	 * @param to 重设密码返回的数据：ResTO.errorMsg为null且ResTO.errorCode不大于0时重设成功；
	 *            否则有错误信息时显示ResTO.errorMsg，没有时显示重设失败
	 */
	private void onResetResult(ResTO to) {
		this.loginPage.hideLoading();
		// Success needs both a null errorMsg and an errorCode of 0 or less; an empty errorMsg with
		// errorCode 0 is not success and, being empty, falls through to the generic failure tip.
		if (to.errorMsg == null && to.errorCode <= 0) {
			Util.showToast(
					this.loginPage.activity,
					this.loginPage.activity
							.getString(R.string.dcn_resetting_success));
			this.loginPage.showView(this.loginPage.accountInfoPage);
			this.loginPage.accountNameText.setText(this.loginPage.user.username);
			this.loginPage.passwordText.setText(this.newPassword);
			// The dialog's user object and the AccountStore entry for the same userId both get the
			// new password, keeping them in step.
			this.loginPage.user.password = this.newPassword;
			if (!TextUtils.isEmpty(this.loginPage.user.phone))
				this.loginPage.bindPhoneText.setText(this.loginPage.user.phone);
			else {
				this.loginPage.bindPhoneText.setText(this.loginPage.activity
						.getString(R.string.dcn_not_bind));
			}

			AccountStore.getInstance(this.loginPage.activity).savePassword(this.loginPage.user.userId,
					this.newPassword);
		} else if (!TextUtils.isEmpty(to.errorMsg)) {
			Util.showToastLong(this.loginPage.activity, to.errorMsg);
		} else {
			this.loginPage
					.showErrorTip(this.loginPage.activity
							.getString(R.string.dcn_resetting_failed));
		}
		this.loginPage.finishReset();
	}

	public final void onFailure(Throwable e) {
		this.loginPage.hideLoading();
		this.loginPage.showErrorTip(this.loginPage.activity
				.getString(R.string.dcn_resetting_failed));
		if (this.loginPage.callbackListener != null) {
			// A null throwable yields an empty error message rather than a null dereference.
			String error = e != null ? e.getMessage() : "";
			this.loginPage.callbackListener.onError(new Error(error));
		}
		this.loginPage.finishReset();
	}

	public final void onSuccess(Object response) {
		// The response must be a ResTO; any other type throws ClassCastException here.
		onResetResult((ResTO) response);
	}
}
