/*
 * Callbacks for login failure or success and for logout, each with customParams.
 */
package com.torberio.game.proxy;

public interface XMUserListener {
	void onLoginFailed(String reason, Object customParams);

	void onLoginSuccess(XMUser user, Object customParams);

	void onLogout(Object customParams);
}
