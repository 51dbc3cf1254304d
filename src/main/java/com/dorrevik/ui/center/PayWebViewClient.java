package com.dorrevik.ui.center;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.Window;
import android.webkit.CookieSyncManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.dorrevik.DorrevikError;
import com.dorrevik.util.R;

/**
 * 加载web页面回调
 *
 *
 */
final class PayWebViewClient extends WebViewClient {
	final RechargePage page;
	/**
	 * Created in onPageStarted only when null and cleared in onPageFinished, so redirects never
	 * stack several spinners.
	 */
	private ProgressDialog progressDialog;

	public PayWebViewClient(RechargePage page) {
		super();
		this.page = page;
	}

	/**
	 * 支付结果回调
	 */
	final boolean onPaymentResult(String strResult) {
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
		if (page.loadingDialog != null && page.loadingDialog.isShowing()) {
			page.loadingDialog.dismiss();
		}
		if (page.handler != null) {
			// Payment results post what 100005 with an empty object, and recharge results post
			// 100004. What each code means is up to page.handler.
			page.handler.obtainMessage(100005, "").sendToTarget();
		}
		if (page.callbackListener != null) {
			// Only "success" reaches onPaymentSuccess. "fail" and "unfinish" both become error 104
			// with the localised failure text. Any other string notifies nothing, and each call
			// carries page.orderNo.
			if (strResult.equals("success")) {
				page.callbackListener.onPaymentSuccess(page.orderNo);
			}
			if (strResult.equals("fail") || strResult.equals("unfinish")) {
				page.callbackListener.onPaymentError(new DorrevikError(
						104,page.activity.getString(R.string.dcn_rqf_pay_failed))
						, page.orderNo);
			}
		}
		MessageCenterDialog.loadMessagesLater(page.activity);
		return true;
	}

	/**
	 * 充值结果回调
	 */
	private boolean onRechargeResult(String strResult) {
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
		if (page.loadingDialog != null && page.loadingDialog.isShowing()) {
			page.loadingDialog.dismiss();
		}
		if (page.handler != null) {
			page.handler.obtainMessage(100004, "").sendToTarget();
		}
		if (page.callbackListener != null) {
			// Only a success URL reaches onRechargeSuccess. Fail and wait URLs close the dialogs
			// and notify the handler without calling the listener.
			if (strResult.contains("djpaymentresult://success"))// 充值成功
				page.callbackListener.onRechargeSuccess("Success");
		}
		MessageCenterDialog.loadMessagesLater(page.activity);
		return true;
	}

	public void onLoadResource(WebView view, String url) {
		super.onLoadResource(view, url);
	}

	public void onPageFinished(WebView view, String url) {
		super.onPageFinished(view, url);
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
			progressDialog = null;
		}
		// Cookies are flushed before the script runs, so state set by the finished page is kept.
		CookieSyncManager.getInstance().sync();
		// Sends the page body text to a JavaScript object named android. It only reaches Java if
		// the WebView exposes an interface under that name.
		page.webView.loadUrl("javascript:android.onResult(document.body.innerText);");

	}

	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		super.onPageStarted(view, url, favicon);

		// Redirects fire onPageStarted again, and this check keeps them from opening a second
		// dialog.
		if (progressDialog == null) {
			progressDialog = new ProgressDialog(page.activity);
			progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			progressDialog.setCanceledOnTouchOutside(false);
			progressDialog
					.setMessage(page.activity.getString(
							R.string.dcn_recharge_web_loading));
			progressDialog.show();
		}
	}

	public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
		super.onReceivedError(view, errorCode, description, failingUrl);
		// Builds a message such as "[description:net::ERR_NAME_NOT_RESOLVED] [errorCode:-2]
		// [failingUrl:<url>]".
		StringBuilder builder = new StringBuilder();
		builder
				.append("[")
				.append("description")
				.append(":")
				.append(description)
				.append("]")
				.append(" [")
				.append("errorCode")
				.append(":")
				.append(errorCode)
				.append("]")
				.append(" [")
				.append("failingUrl")
				.append(":")
				.append(failingUrl)
				.append("]");

		if(page.callbackListener!=null){
			// The Error is passed to the listener as a value and not thrown.
			page.callbackListener.onError(new Error(builder.toString()));
		}
	}

	public boolean shouldOverrideUrlLoading(WebView view, String strUrl) {
		super.shouldOverrideUrlLoading(view, strUrl);
		Context context = view.getContext();
		boolean retValue = false;
		if (strUrl.contains("djpaymentresult://success")) {
			retValue = onRechargeResult(strUrl);
		} else if (strUrl.contains("djpaymentresult://fail") && !page.failMode) {
			retValue = onRechargeResult(strUrl);
		} else if (strUrl.contains("djpaymentresult://wait")) {
			retValue = onRechargeResult(strUrl);
		} else if (strUrl.contains("djpaymentresult://finish?order_no=")) {
			retValue = onPaymentResult("success");
		} else if (strUrl.contains("djpaymentresult://fail")
				&& page.failMode) {
			retValue = onPaymentResult("fail");
		} else if (strUrl.contains("djpaymentresult://unfinish?order_no=")) {
			retValue = onPaymentResult("unfinish");
		} else if (strUrl.contains("djmembercenter://result")
				|| strUrl.contains("djmembercenter%3A%2F%2Fresult")) {
			retValue = onPaymentResult("success");
		} else if (strUrl.startsWith("http://quickpay_alipay:")) {
			// prepareAlipay runs first. The boolean from startAlipayQuickpay then decides whether
			// the WebView still loads the URL itself.
			page.prepareAlipay();
			retValue = page.startAlipayQuickpay(context, strUrl);
		} else if (strUrl.startsWith("http://quickpay_udpay:")) {
			retValue = page.startUdpayQuickpay(context, strUrl);
		} else {
			// Every other URL is loaded in this same WebView and true is returned, so the system
			// never hands it to a browser.
			view.loadUrl(strUrl);
			retValue = true;
		}
		return retValue;
	}


}
