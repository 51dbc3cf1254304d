/*
 * Back key interceptor that defers to LoginLayout.backToLoginPage and returns its boolean result
 * as the intercept answer.
 */
package com.dorrevik.ui.login;

import com.dorrevik.widget.common.BackInterceptor;

/**
 * @Description:返回键拦截
 */
final class LoginBackListener implements BackInterceptor {
	final LoginLayout loginLayout;

	LoginBackListener(LoginLayout loginLayout) {
		this.loginLayout = loginLayout;
	}

	@Override
	public final boolean onBackIntercepted() {
		return this.loginLayout.backToLoginPage();
	}

}
