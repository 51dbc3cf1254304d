/*
 * Singleton entry point that a game configures once and then calls for login, user info, logout,
 * payment and the floating menu. The getInstance overload with arguments must run first: it
 * initializes CipherKeys and AccountStore and creates the instance, while the no-argument form
 * returns null until then or after destroy. Info and logout requests go through UriRequest with
 * InfoCallback or LogoutCallback, which report to the caller's CallbackListener. Payment either
 * shows a RechargeInputPage dialog or starts SdkActivity at position 2, handing the listener over
 * through a static field. The floating menu is bound to one Activity at a time through resume and
 * pause.
 */
package com.dorrevik;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.dorrevik.activity.SdkActivity;
import com.dorrevik.data.CipherKeys;
import com.dorrevik.data.UriRequest;
import com.dorrevik.database.AccountStore;
import com.dorrevik.to.UserInfo;
import com.dorrevik.ui.center.RechargeInputPage;
import com.dorrevik.ui.login.LoginLayout;
import com.dorrevik.util.R;
import com.dorrevik.util.Util;
import com.dorrevik.widget.common.BaseDialog;
import com.dorrevik.widget.common.FloatMenu;

/**
 * 当乐SDK入口（单例）：登录、用户信息、注销、支付、悬浮菜单
 */
public class Dorrevik {

	static final String TAG = "Dorrevik";

	/** 未登录 */
	public static final int ERROR_NOT_LOGINED = 103;

	private static Dorrevik instance;

	final String merchantId;
	final String appId;
	final String serverSeqNum;
	final String appKey;
	private FloatMenu floatMenu;
	private Activity floatActivity;
	int newMsgNum;

	private Dorrevik(String merchantId, String appId, String serverSeqNum, String appKey) {
		this.merchantId = merchantId;
		this.appId = appId;
		this.serverSeqNum = serverSeqNum;
		this.appKey = appKey;
	}

	/** 初始化；之后可通过 getInstance() 取得 */
	public static synchronized Dorrevik getInstance(Context context, String merchantId,
			String appId, String serverSeqNum, String appKey) {
		// Runs on every call, even when the instance already exists, so the server address and
		// account store are read again from the given context.
		CipherKeys.init(context);
		AccountStore.init(context);
		// Only the first call's merchant, app, sequence and key values are kept; later calls with
		// different values get the existing instance unchanged.
		if (instance == null) {
			instance = new Dorrevik(merchantId, appId, serverSeqNum, appKey);
			Log.i(TAG, "init merchantId=" + merchantId + " appId=" + appId);
		}
		return instance;
	}

	public static synchronized Dorrevik getInstance() {
		return instance;
	}

	/** 登录成功时交给 CallbackListener.onLoginSuccess 的数据 */
	public static Bundle loginBundle(UserInfo user) {
		Bundle values = new Bundle();
		values.putString("dj_mid", String.valueOf(user.mid));
		values.putString("dj_username", user.userName);
		values.putString("dj_nickname", user.nickName);
		values.putString("dj_token", user.token);
		return values;
	}

	public void openLoginDialog(Activity activity, CallbackListener listener) {
		new LoginLayout(activity, listener).show();
	}

	/** 向服务器取当前用户信息；未登录时 onInfoError */
	public void getInfo(Activity activity, CallbackListener listener) {
		UserInfo user = Util.getUserTO(activity);
		// Both the stored user and the logged-in flag must be present; if either is missing,
		// ERROR_NOT_LOGINED (103) is reported and no request is sent.
		if (user == null || !Util.isLogined(activity)) {
			listener.onInfoError(new DorrevikError(ERROR_NOT_LOGINED, "未登录"));
			return;
		}
		new UriRequest(CipherKeys.userInfoUri(user.userId, user.token),
				new InfoCallback(user, listener)).execute();
	}

	/** 注销：本机先清除当前用户，再通知服务器；悬浮菜单留着（未登录时点击提示登录） */
	public void logout(Activity activity, CallbackListener listener) {
		UserInfo user = Util.getUserTO(activity);
		// The stored user is cleared before the null check, so it is gone locally even when the
		// server request below fails or is never sent.
		Util.cleanUserTO(activity);
		if (user == null) {
			listener.onLogoutError(new DorrevikError(ERROR_NOT_LOGINED, "未登录"));
			return;
		}
		new UriRequest(CipherKeys.logoutUri(user.token), new LogoutCallback(listener)).execute();
	}

	/**
	 * 支付：金额不大于0时先让用户输入金额，否则直接打开支付页
	 */
	public void openPaymentDialog(Activity activity, float sumYuan, String productName,
			String orderNo, CallbackListener listener) {
		// SdkActivity reads the listener from this static field because an Intent can't carry it;
		// opening a second payment before the first finishes replaces it.
		SdkActivity.callbackListener = listener;
		Bundle args = new Bundle();
		args.putFloat("KEY_MONEY", sumYuan);
		args.putString("KEY_PRDUCTNAME", productName);
		args.putString("KEY_OEDER_NO", orderNo);
		// A sum of 0 or less, e.g. 0f, means the amount is not fixed, so the user types it into a
		// dialog over the current activity; 6.5f goes straight to the payment page in SdkActivity.
		if (sumYuan <= 0) {
			BaseDialog dialog = new BaseDialog(activity, R.style.dcn_full_screen_dialog);
			dialog.setContentView(new RechargeInputPage(activity, dialog, listener, args).getRootView());
			dialog.show();
			return;
		}
		Intent intent = new Intent(activity, SdkActivity.class);
		intent.putExtras(args);
		intent.putExtra("KEY_POSITION", 2);
		activity.startActivity(intent);
	}

	/** 显示悬浮菜单（未登录时点击提示登录） */
	public void resume(Activity activity) {
		// A new menu is built when none exists or when the caller is a different Activity; pause
		// first dismisses the old activity's menu so it is not left showing.
		if (floatMenu == null || floatActivity != activity) {
			pause();
			floatMenu = new FloatMenu(activity, R.style.dcn_dialog_floating);
			floatActivity = activity;
		}
		if (!floatMenu.isShowing()) {
			floatMenu.show();
		}
		// Refreshes the unread count on every resume, including when the menu was already showing.
		floatMenu.updateMessageCount();
	}

	public void pause() {
		if (floatMenu != null && floatMenu.isShowing()) {
			floatMenu.dismiss();
		}
	}

	public void destroy() {
		pause();
		floatMenu = null;
		floatActivity = null;
		// Clearing instance under the class lock matches the synchronized getInstance methods;
		// afterwards getInstance() returns null until the configuring overload runs again.
		synchronized (Dorrevik.class) {
			instance = null;
		}
	}

	/** 收到新消息后更新悬浮菜单的未读数 */
	public void setNewMsgNum(int count) {
		newMsgNum = count;
		if (floatMenu != null) {
			floatMenu.updateMessageCount();
		}
	}
}
