/*
 * Receives the outcome of a login: the user on success, or a failure reason.
 */
package com.torberio.game.proxy;

public interface XMLoginCallBack {
	void onSuccess(XMUser user);

	void onFailed(String reason);
}
