/*
 * Reports a failed login request in two passes of this one runnable. The first pass may run on any
 * thread. It drops the report when progress was expected but the loading view is no longer shown;
 * otherwise it clears LoginLayout.loggingIn and reposts itself to the UI thread, where the second
 * pass calls onLoginFailure.
 */
package com.dorrevik.ui.login;

/**
 * @Description:登录请求失败(网络等)，在UI线程中提示
 */
final class LoginFailureRunnable implements Runnable {

	final LoginResultCallback resultCallback;
	private final boolean showProgress;
	private final Throwable error;
	private boolean onUiThread;

	LoginFailureRunnable(LoginResultCallback resultCallback, boolean showProgress, Throwable error) {
		this.resultCallback = resultCallback;
		this.showProgress = showProgress;
		this.error = error;
	}

	@Override
	public final void run() {
		LoginLayout loginLayout = resultCallback.loginLayout;
		if (onUiThread) {
			loginLayout.onLoginFailure(error);
			return;
		}
		if (showProgress && !loginLayout.isLoadingShown()) {
			return;
		}
		LoginLayout.loggingIn = false;
		onUiThread = true;
		loginLayout.activity.runOnUiThread(this);
	}
}
