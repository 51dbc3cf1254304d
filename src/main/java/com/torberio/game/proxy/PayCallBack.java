/*
 * Receives a payment outcome with a message, through onSuccess or onFail.
 */
package com.torberio.game.proxy;

public interface PayCallBack {
	void onSuccess(String msg);

	void onFail(String msg);
}
