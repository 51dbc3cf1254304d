/*
 * Hands a login result and user name to the LoginLayout reached through
 * resultRunnable.resultCallback; run() switches no thread, so the poster decides where it runs.
 */
package com.dorrevik.ui.login;

import com.dorrevik.to.ResTO;

/**
 * @Description:在UI线程中处理登录结果
 */
final class LoginResultUiRunnable implements Runnable {

	final LoginResultRunnable resultRunnable;
	private final ResTO result;
	private final String userName;
	private final boolean autoLogin;

	LoginResultUiRunnable(LoginResultRunnable resultRunnable, ResTO result, String userName, boolean autoLogin) {
		this.resultRunnable = resultRunnable;
		this.result = result;
		this.userName = userName;
		this.autoLogin = autoLogin;
	}

	@Override
	public final void run() {
		resultRunnable.resultCallback.loginLayout.onLoginResult(result, userName);
	}
}
