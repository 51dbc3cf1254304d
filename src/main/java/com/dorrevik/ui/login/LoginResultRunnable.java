/*
 * Runs on a worker thread after a login reply. It drops the result if progress was meant to be
 * shown but the loading view is no longer up. Otherwise it clears the loading state, resets
 * LoginLayout.loggingIn and posts LoginResultUiRunnable to the UI thread with the result.
 */
package com.dorrevik.ui.login;

import com.dorrevik.to.ResTO;

final class LoginResultRunnable implements Runnable {

	final LoginResultCallback resultCallback;
	private final boolean showProgress;
	private final ResTO result;
	private final String userName;
	private final boolean autoLogin;

	LoginResultRunnable(LoginResultCallback resultCallback,
			boolean showProgress, ResTO result, String userName,
			boolean autoLogin) {
		this.resultCallback = resultCallback;
		this.showProgress = showProgress;
		this.result = result;
		this.userName = userName;
		this.autoLogin = autoLogin;
	}

	@Override
	public final void run() {
		if (this.showProgress) {
			if (!resultCallback.loginLayout.isLoadingShown()) {
				// When the loading view is already gone, the result is dropped and loggingIn is
				// left unchanged.
				return;
			}
		} else {
			resultCallback.loginLayout.hideLoading();
		}
		LoginLayout.loggingIn = false;
		resultCallback.loginLayout.activity.runOnUiThread(new LoginResultUiRunnable(this, this.result,
				this.userName, this.autoLogin));
	}
}
