/*
 * Holds one payment's amount in fen, item name, rate, ext and callback URL; payCallBack alone is
 * not final, so BasePayActivity can swap in its wrapper.
 */
package com.torberio.game.proxy;

/** 一次支付的参数（GameProxy.pay 传入） */
public class XMChargeParams {
	final int amountFen;
	final String itemName;
	final int rate;
	final String ext;
	final String callbackUrl;
	PayCallBack payCallBack;

	XMChargeParams(int amountFen, String itemName, int rate, String ext, String callbackUrl, PayCallBack payCallBack) {
		this.amountFen = amountFen;
		this.itemName = itemName;
		this.rate = rate;
		this.ext = ext;
		this.callbackUrl = callbackUrl;
		this.payCallBack = payCallBack;
	}

	public String getItemName() {
		return itemName;
	}

	public PayCallBack getPayCallBack() {
		return payCallBack;
	}
}
