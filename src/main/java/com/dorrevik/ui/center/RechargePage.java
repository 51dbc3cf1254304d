/*
 * Payment page built around a WebView that loads the payment server's order page for the current
 * user. It exposes this object to the page's scripts as "android". startAlipayQuickpay and
 * startUdpayQuickpay take links carrying the two quick-pay prefixes. Results reach the main thread
 * through uiHandler: the Alipay payer posts what 1 and the page's onResult posts what 2, and both
 * end in webViewClient.onPaymentResult. The finished flag lets only the first valid page result
 * through.
 */
package com.dorrevik.ui.center;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.CookieSyncManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.dorrevik.CallbackListener;
import com.dorrevik.data.CipherKeys;
import com.dorrevik.payment.alipay.AlipayPayer;
import com.dorrevik.payment.alipay.InstallManager;
import com.dorrevik.payment.alipay.PayResultParser;
import com.dorrevik.payment.alipay.PayResultUtils;
import com.dorrevik.to.UserInfo;
import com.dorrevik.util.R;
import com.dorrevik.util.Util;

/**
 * 支付/充值页面: 在 WebView 中加载支付服务器的订单页面, 并处理支付宝、银联快捷支付
 */
public final class RechargePage implements Handler.Callback {
	static final String TAG = "RechargePage";
	/**
	 * startAlipayQuickpay strips this prefix; the rest is the URL-encoded order info.
	 */
	private static final String ALIPAY_PREFIX = "http://quickpay_alipay:";
	private static final String UDPAY_PREFIX = "http://quickpay_udpay:";
	/** 支付宝的应答 (AlipayPayer 发出的 what) */
	private static final int MSG_ALIPAY_RESULT = 1;
	/** 页面自己给出的结果文字 */
	private static final int MSG_PAGE_RESULT = 2;
	Activity activity;
	ProgressDialog loadingDialog;
	WebView webView;
	Handler handler;
	CallbackListener callbackListener;
	String orderNo;
	boolean failMode;
	String payUrl;
	private final Handler uiHandler;
	private final View rootView;
	private final PayWebViewClient webViewClient;
	private AlipayPayer alipayPayer;
	private boolean alipayInstalled;
	private boolean finished;

	@SuppressLint({"SetJavaScriptEnabled", "JavascriptInterface"})
	public RechargePage(Activity activity, Handler handler, CallbackListener callbackListener, Bundle arguments) {
		this.activity = activity;
		this.handler = handler;
		this.callbackListener = callbackListener;
		// A non-empty order number turns failMode on; null or "" leaves it off.
		orderNo = arguments.getString("KEY_OEDER_NO");
		failMode = orderNo != null && orderNo.length() > 0;
		// Main looper with this object as callback, so bridge calls and payer replies are both
		// handled in handleMessage on the UI thread.
		uiHandler = new Handler(Looper.getMainLooper(), this);
		CookieSyncManager.createInstance(activity);
		rootView = LayoutInflater.from(activity).inflate(R.layout.dcn_recharge_main, null);
		webView = (WebView) rootView.findViewById(R.id.dcn_webview);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.addJavascriptInterface(this, "android");
		webViewClient = new PayWebViewClient(this);
		webView.setWebViewClient(webViewClient);

		UserInfo user = Util.getUserTO(activity);
		// Without a saved user, the page is requested with id 0 and an empty token.
		Uri uri = CipherKeys.paymentPageUri(user == null ? 0 : user.userId, user == null ? "" : user.token,
				arguments.getFloat("KEY_MONEY"), arguments.getString("KEY_PRDUCTNAME"), orderNo,
				arguments.getString("KEY_EXTINFO"));
		webView.loadUrl(uri.toString());
	}

	public View getRootView() {
		return rootView;
	}

	/**
	 * 返回键: 页面能后退时后退并返回 true, 否则返回 false (由外层关闭)
	 */
	public boolean check() {
		// Returns false when the page has no history, which leaves closing to the caller.
		if (webView.canGoBack()) {
			webView.goBack();
			return true;
		}
		return false;
	}

	/**
	 * 页面通过 android.onResult(document.body.innerText) 报告的结果 (JavaBridge 线程)
	 */
	@JavascriptInterface
	public void onResult(String text) {
		// Bridge calls arrive off the UI thread, so the text is handed to uiHandler rather than
		// acted on here.
		uiHandler.obtainMessage(MSG_PAGE_RESULT, text).sendToTarget();
	}

	public boolean handleMessage(Message msg) {
		if (msg.what == MSG_ALIPAY_RESULT) {
			onAlipayResult((String) msg.obj);
		} else if (msg.what == MSG_PAGE_RESULT && msg.obj != null && !finished) {
			String text = ((String) msg.obj).trim();
			// Only the exact words success, fail or unfinish, after trimming, count. Any other
			// text is dropped and does not set finished.
			if ("success".equals(text) || "fail".equals(text) || "unfinish".equals(text)) {
				finished = true;
				webViewClient.onPaymentResult(text);
			}
		}
		return true;
	}

	/**
	 * 检查支付宝快捷支付是否安装, 未安装时提示安装
	 */
	void prepareAlipay() {
		alipayInstalled = new InstallManager(activity).checkInstalled();
	}

	boolean startAlipayQuickpay(Context context, String url) {
		// When the package is not installed, the link is still consumed by returning true, but no
		// payment starts.
		if (!alipayInstalled) {
			return true;
		}
		String orderInfo = Uri.decode(url.substring(ALIPAY_PREFIX.length()));
		if (alipayPayer == null) {
			alipayPayer = new AlipayPayer();
		}
		// When pay returns false, the user gets a toast and no second request is started.
		if (!alipayPayer.pay(orderInfo, uiHandler, activity)) {
			Log.i(TAG, "alipay is paying, refused");
			Util.showToast(context, "正在支付，请稍候");
		}
		return true;
	}

	/**
	 * 支付宝应答: resultStatus 9000 且结果格式正确为支付成功
	 */
	private void onAlipayResult(String strRet) {
		Log.i(TAG, "alipay result = " + strRet);
		// A null reply gives an empty status and so counts as fail.
		String status = strRet == null ? "" : PayResultUtils.splitToJson(strRet, ";").optString("resultStatus");
		// Paid only when resultStatus is literally "{9000}", braces included, and the parser does
		// not report STATUS_FAILED.
		boolean paid = "{9000}".equals(status)
				&& new PayResultParser(strRet).verifyResult() != PayResultParser.STATUS_FAILED;
		webViewClient.onPaymentResult(paid ? "success" : "fail");
	}

	/**
	 * 银联: 先向支付服务器取交易流水号, 再启动银联插件
	 */
	boolean startUdpayQuickpay(Context context, String url) {
		String no = url.substring(UDPAY_PREFIX.length());
		// An empty suffix falls back to this page's own order number.
		if (no.length() == 0) {
			no = orderNo;
		}
		loadingDialog = new ProgressDialog(activity);
		loadingDialog.setMessage(activity.getString(R.string.dcn_recharge_web_loading));
		loadingDialog.setCanceledOnTouchOutside(false);
		loadingDialog.show();
		// UnionPayCallback receives this page. dismissProgress is the matching way to hide the
		// dialog shown above.
		new UnionPayCallback(this).get(CipherKeys.unionPayTnUri(no).toString());
		return true;
	}

	void dismissProgress() {
		if (loadingDialog != null && loadingDialog.isShowing()) {
			loadingDialog.dismiss();
		}
	}
}
