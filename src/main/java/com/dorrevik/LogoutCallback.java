/*
 * Reports the logout response to the listener: onLogoutSuccess when the message is null and the
 * code is at most 0, otherwise onLogoutError carrying the server's code and message.
 */
package com.dorrevik;

import com.dorrevik.android.base.data.DataCallback;
import com.dorrevik.to.ResTO;

/**
 * 注销请求的回调
 */
final class LogoutCallback implements DataCallback {
	private final CallbackListener listener;

	LogoutCallback(CallbackListener listener) {
		this.listener = listener;
	}

	@Override
	public void onSuccess(Object data) {
		ResTO result = (ResTO) data;
		if (result.errorMsg == null && result.errorCode <= 0) {
			listener.onLogoutSuccess();
		} else {
			listener.onLogoutError(new DorrevikError(result.errorCode, result.errorMsg));
		}
	}

	@Override
	public void onFailure(Throwable error) {
		// Network failures also go to onLogoutError, with code -1 and the throwable's message, or
		// an empty message when the throwable is null.
		listener.onLogoutError(new DorrevikError(-1, error != null ? error.getMessage() : ""));
	}
}
