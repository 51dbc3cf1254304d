/*
 * Remembers the logged-in user across calls and chooses a first login or a relogin depending on
 * whether a user is stored; subclasses supply both flows.
 */
package com.torberio.game.proxy;

import android.app.Activity;

/**
 * 登录器：未登录时直接登录（doLogin）；已有用户登录时切换帐号（doRelogin）
 */
public abstract class AbstractUpdaterXMLoginer {
	/** 当前登录的用户，未登录为 null */
	XMUser user;

	public void login(Activity context, final XMLoginCallBack loginCallBack, String channel) {
		// The wrapper stores the user on success before forwarding it; a failure leaves user null.
		XMLoginCallBack callBack = new XMLoginCallBack() {
			@Override
			public void onSuccess(XMUser xmUser) {
				user = xmUser;
				loginCallBack.onSuccess(xmUser);
			}

			@Override
			public void onFailed(String reason) {
				loginCallBack.onFailed(reason);
			}
		};
		if (user != null) {
			// 先忘掉旧用户，doRelogin 注销后再调用 login 时直接登录
			user = null;
			doRelogin(context, callBack, channel);
		} else {
			doLogin(context, callBack, channel);
		}
	}

	abstract void doLogin(Activity context, XMLoginCallBack loginCallBack, String channel);

	abstract void doRelogin(Activity context, XMLoginCallBack loginCallBack, String channel);
}
