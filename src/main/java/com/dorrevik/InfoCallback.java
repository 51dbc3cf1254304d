/*
 * Turns the user-info response into either onInfoSuccess with the login bundle or onInfoError with
 * the server's values; transport failures go to onError instead.
 */
package com.dorrevik;

import com.dorrevik.android.base.data.DataCallback;
import com.dorrevik.to.ResTO;
import com.dorrevik.to.UserInfo;

/**
 * 用户信息请求的回调
 */
final class InfoCallback implements DataCallback {
	private final UserInfo user;
	private final CallbackListener listener;

	InfoCallback(UserInfo user, CallbackListener listener) {
		this.user = user;
		this.listener = listener;
	}

	@Override
	public void onSuccess(Object data) {
		ResTO result = (ResTO) data;
		// Success needs both a null message and a code of 0 or less; a positive code, or any
		// message even with code 0, is treated as an error.
		if (result.errorMsg == null && result.errorCode <= 0) {
			UserInfo info = (UserInfo) result;
			// Copies the token from the user the request was made for onto the response, so the
			// bundle's dj_token is filled.
			info.token = user.token;
			listener.onInfoSuccess(Dorrevik.loginBundle(info));
		} else {
			listener.onInfoError(new DorrevikError(result.errorCode, result.errorMsg));
		}
	}

	@Override
	public void onFailure(Throwable error) {
		listener.onError(new Error(error != null ? error.getMessage() : ""));
	}
}
