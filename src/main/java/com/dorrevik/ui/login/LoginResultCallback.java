/*
 * Receives the login request's outcome and moves its handling off the calling thread. Each success
 * or failure starts a new Thread running LoginResultRunnable or LoginFailureRunnable with the
 * showProgress flag; success also passes the typed name. This constructor fixes autoLogin to
 * false.
 */
package com.dorrevik.ui.login;

import com.dorrevik.android.base.data.DataCallback;
import com.dorrevik.to.ResTO;

/**
 * @Description:登录结果回调
 */
final class LoginResultCallback implements DataCallback {
	final LoginLayout loginLayout;
	private final boolean showProgress;
	private final String userName;
	private final boolean autoLogin;

	LoginResultCallback(LoginLayout loginLayout, boolean showProgress,
			String userName) {
		this.loginLayout = loginLayout;
		this.showProgress = showProgress;
		this.userName = userName;
		this.autoLogin = false;
	}

	private void startResultThread(ResTO data) {
		new Thread(new LoginResultRunnable(this, this.showProgress, data,
				this.userName, this.autoLogin)).start();
	}

	@Override
	public void onFailure(Throwable error) {
		new Thread(new LoginFailureRunnable(this, this.showProgress, error)).start();
	}

	@Override
	public void onSuccess(Object data) {
		ResTO result = (ResTO) data;
		new Thread(new LoginResultRunnable(this, this.showProgress, result,
				this.userName, this.autoLogin)).start();
	}
}
