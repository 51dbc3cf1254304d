/*
 * Single entry point the game calls. Lifecycle events go to the channel stub or are only logged,
 * and login goes through the loginer and is reported to one user listener. Pay hands its
 * parameters to the pay activity through a static field. Listener events are dropped while no
 * listener is set.
 */
package com.torberio.game.proxy;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

/**
 * XM代理的接口：本包的渠道（当乐）、登录、支付、退出
 */
public class GameProxy {
	private static GameProxy instance;

	/** 本包的渠道 */
	private final XMStatActivityStub channelStub = new XMDangLeActivityStub();
	private final AbstractUpdaterXMLoginer loginer = new XMLoginerImpl();
	private XMUserListener userListener;
	private String extData;
	/** 等待 XinMeiPayActivity 取走的支付参数（回调无法放进 Intent） */
	static XMChargeParams pendingCharge;

	/**
	 * Synchronized lazy creation, so concurrent first calls share one instance.
	 */
	public static synchronized GameProxy getInstance() {
		if (instance == null) {
			instance = new GameProxy();
		}
		return instance;
	}

	public void applicationInit(Activity activity) {
		channelStub.applicationInit(activity);
	}

	public void onCreate(Activity activity) {
		Log.i("XM", "GameProxy onCreate");
	}

	public void setUserListener(Activity activity, XMUserListener listener) {
		userListener = listener;
	}

	public void onResume(Activity activity) {
		channelStub.onResume(activity);
	}

	public void onPause(Activity activity) {
		channelStub.onPause(activity);
	}

	public void onStop(Activity activity) {
		Log.i("XM", "GameProxy onStop");
	}

	public void onRestart(Activity activity) {
		Log.i("XM", "GameProxy onRestart");
	}

	public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
		Log.i("XM", "GameProxy onActivityResult " + requestCode + " " + resultCode);
	}

	public void applicationDestroy(Activity activity) {
		channelStub.applicationDestroy(activity);
	}

	/**
	 * 登录；已有用户登录时为切换帐号：先通知注销，再重新登录
	 */
	public void login(Activity activity, final Object customParams) {
		// Read before loginer.login, which clears user when switching accounts, so onLogout fires
		// first only when someone was logged in.
		if (loginer.user != null && userListener != null) {
			userListener.onLogout(customParams);
		}
		loginer.login(activity, new XMLoginCallBack() {
			@Override
			public void onSuccess(XMUser user) {
				if (userListener != null) {
					userListener.onLoginSuccess(user, customParams);
				}
			}

			@Override
			public void onFailed(String reason) {
				if (userListener != null) {
					userListener.onLoginFailed(reason, customParams);
				}
			}
		}, XMUtils.getChannelCode(activity));
	}

	XMUser getUser() {
		return loginer.user;
	}

	/** 游戏上报的角色等扩展数据（JSON文本），下单时带给服务器 */
	public void setExtData(Activity activity, String data) {
		extData = data;
	}

	public String getExtData() {
		return extData;
	}

	/** 当乐没有退出界面，由游戏处理退出 */
	public void exit(Activity activity, XMExitCallback callback) {
		// Always reports that no exit screen exists, leaving the exit to the game.
		callback.onNo3rdExiterProvide();
	}

	/**
	 * 支付
	 * @param amountFen 金额，单位:分
	 * @param rate 充值倍率（每元的游戏币数）
	 */
	public void pay(Activity activity, int amountFen, String itemName, int rate, String ext, String callbackUrl, PayCallBack payCallBack) {
		// For example, amountFen 600 is 6 yuan, which at rate 10 is 60 game coins.
		pendingCharge = new XMChargeParams(amountFen, itemName, rate, ext, callbackUrl, payCallBack);
		activity.startActivity(new Intent(activity, XinMeiPayActivity.class));
	}
}
