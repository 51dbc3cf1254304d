/*
 * Handles the registration reply for LoginLayout. On success it shows a toast, stores the returned
 * UserInfo as the layout's user, fills the name and password fields from it and logs in with
 * loginAsRegistered. Failures show the server message as a long toast or a default warning, and
 * transport errors also reach callbackListener.onError. All paths end with finishRegistering.
 */
package com.dorrevik.ui.login;

import android.text.TextUtils;

import com.dorrevik.android.base.data.DataCallback;
import com.dorrevik.to.ResTO;
import com.dorrevik.to.UserInfo;
import com.dorrevik.util.R;
import com.dorrevik.util.Util;

/**
 * @Description:注册回调
 */
final class RegisterCallback implements DataCallback
{
	private final String userName;
	final LoginLayout loginLayout;
	
	RegisterCallback(LoginLayout loginLayout, String userName) {
		this.loginLayout = loginLayout;
		this.userName = userName;
	}
	
	private void handleRegisterResult(ResTO result)
	{
		if ((result.errorMsg == null) && (result.errorCode <= 0)) {
			this.loginLayout.hideLoading();
			Util.showToast(this.loginLayout.activity, this.loginLayout.activity.getString(R.string.dcn_register_success));
			this.loginLayout.user = (UserInfo)result;
			
			this.loginLayout.userNameEdit.setText(this.loginLayout.user.userName);
			this.loginLayout.passwordEdit.setText(this.loginLayout.user.password);
			// The typed name becomes displayUserName only when it is non-empty; otherwise the
			// earlier value stays.
			if (!TextUtils.isEmpty(this.userName))
				// 设置可显示的账号
				this.loginLayout.displayUserName = this.userName;
			this.loginLayout.loginAsRegistered(this.loginLayout.user);
		} else {
			// A message that is null or empty falls back to the default failure warning.
			if (!TextUtils.isEmpty(result.errorMsg))
				//错误
				Util.showToastLong(this.loginLayout.activity, " " + result.errorMsg);
			else {
				this.loginLayout.showWarning(this.loginLayout.activity.getString(R.string.dcn_register_failed));
			}
			this.loginLayout.hideLoading();
		}
		this.loginLayout.finishRegistering();
	}

	@Override
	public void onFailure(Throwable error) {
		this.loginLayout.hideLoading();
		this.loginLayout.showWarning(this.loginLayout.activity.getString(R.string.dcn_register_failed));
		if (this.loginLayout.callbackListener != null) {
			// A null throwable becomes an Error with an empty message.
			String msg = error != null ? error.getMessage() : "";
			this.loginLayout.callbackListener.onError(new Error(msg));
		}
		this.loginLayout.finishRegistering();
	}

	/**
	 * 成功为返回数据
	 */
	@Override
	public void onSuccess(Object data) {
		handleRegisterResult((ResTO) data);
	}

}
