/*
 * Takes the charge left in GameProxy.pendingCharge and clears the field, finishing at once if
 * there is none. It wraps the game's PayCallBack so this activity finishes before the game hears
 * the result, then calls the doOnCreate and onPay hooks, which are empty here.
 */
package com.torberio.game.proxy;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

/**
 * 支付界面的基类：取出 GameProxy.pay 留下的支付参数，支付结束（成功或失败）后关闭自己
 */
public class BasePayActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		final XMChargeParams params = GameProxy.pendingCharge;
		GameProxy.pendingCharge = null;
		if (params == null) {
			Log.i("XM", "no pending charge");
			finish();
			return;
		}
		final PayCallBack gameCallBack = params.payCallBack;
		params.payCallBack = new PayCallBack() {
			@Override
			public void onSuccess(String msg) {
				finish();
				gameCallBack.onSuccess(msg);
			}

			@Override
			public void onFail(String msg) {
				finish();
				gameCallBack.onFail(msg);
			}
		};
		doOnCreate(savedInstanceState);
		// 购买数量为游戏币数：金额(元) * 倍率
		onPay(params, params.amountFen * params.rate / 100, new XMMoney(params.amountFen));
	}

	void doOnCreate(Bundle savedInstanceState) {
	}

	void onPay(XMChargeParams params, int num, XMMoney total) {
	}
}
