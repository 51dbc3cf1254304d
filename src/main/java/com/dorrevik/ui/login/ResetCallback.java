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
	 * @param _loginPage QuickLoginDialog的引用
	 * @param _newPassword 输入的新密码
	 */
	ResetCallback(QuickLoginDialog _loginPage, String _newPassword) {
		this.loginPage = _loginPage;
		this.newPassword = _newPassword;
	}

	/**
	 * 重设密码结果的处理方式
	 * @param to 重设密码返回的数据：ResTO.errorMsg为null且ResTO.errorCode不大于0时重设成功；
	 *            否则有错误信息时显示ResTO.errorMsg，没有时显示重设失败
	 */
	private void onResetResult(ResTO to) {
		this.loginPage.dismissProgress();
		if (to.errorMsg == null && to.errorCode <= 0) {
			Util.showToast(
					this.loginPage.context,
					this.loginPage.context
							.getString(R.string.dcn_resetting_success));
			this.loginPage.showPage(this.loginPage.accountInfoPage);
			this.loginPage.accountNameText.setText(this.loginPage.userInfo.username);
			this.loginPage.passwordText.setText(this.newPassword);
			this.loginPage.userInfo.password = this.newPassword;
			if (!TextUtils.isEmpty(this.loginPage.userInfo.phone))
				this.loginPage.bindPhoneText.setText(this.loginPage.userInfo.phone);
			else {
				this.loginPage.bindPhoneText.setText(this.loginPage.context
						.getString(R.string.dcn_not_bind));
			}

			AccountStore.getInstance(this.loginPage.context).savePassword(this.loginPage.userInfo.userId,
					this.newPassword);
		} else if (!TextUtils.isEmpty(to.errorMsg)) {
			Util.showToastLong(this.loginPage.context, to.errorMsg);
		} else {
			this.loginPage
					.showErrorTip(this.loginPage.context
							.getString(R.string.dcn_resetting_failed));
		}
		this.loginPage.finishReset();
	}

	public final void onFailure(Throwable e) {
		this.loginPage.dismissProgress();
		this.loginPage.showErrorTip(this.loginPage.context
				.getString(R.string.dcn_resetting_failed));
		if (this.loginPage.callbackListener != null) {
			String error = e != null ? e.getMessage() : "";
			this.loginPage.callbackListener.onError(new Error(error));
		}
		this.loginPage.finishReset();
	}

	public final void onSuccess(Object response) {
		onResetResult((ResTO) response);
	}
}
