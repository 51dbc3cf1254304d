/*
 * Creates an order on the server named by the DORREVIK_SERVER meta-data. It builds a GET URL under
 * xm/order from product, channel, user, amount, count, item and extra data, fetches it on a new
 * thread, and reports to AfterOrderCreation on the UI thread. Success needs errorCode 0 and an
 * orderId. Another reply gives its errorMsg, and a thrown exception gives "network error".
 */
package com.torberio.game.proxy;

import android.app.Activity;
import android.net.Uri;
import android.util.Log;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 在XM服务器上创建自有订单（后台线程请求，结果回到UI线程）
 */
public class XMOrderCreator {
	private final Activity activity;

	public interface AfterOrderCreation {
		void afterOrderCreationSuccess(XMOrder order);

		void afterOrderCreationFailed(String err, Exception e);
	}

	public static class XMOrder {
		private final String xmOrderId;

		XMOrder(String xmOrderId) {
			this.xmOrderId = xmOrderId;
		}

		public String getXMOrderId() {
			return xmOrderId;
		}
	}

	public XMOrderCreator(Activity activity) {
		this.activity = activity;
	}

	public void createOwnOrderAndDo(XMChargeParams params, int num, XMMoney total, final AfterOrderCreation after) {
		// Without a logged-in user, userId is sent as an empty string, as is a null extData.
		XMUser user = GameProxy.getInstance().getUser();
		String extData = GameProxy.getInstance().getExtData();
		final String url = Uri.parse(XMUtils.getXMConfig(activity, "DORREVIK_SERVER")).buildUpon()
				.appendEncodedPath("xm/order")
				.appendQueryParameter("productCode", XMUtils.getProductCode(activity))
				.appendQueryParameter("channel", XMUtils.getChannelCode(activity))
				.appendQueryParameter("userId", user == null ? "" : user.getUserID())
				.appendQueryParameter("amount", String.valueOf(total.valueOfFen()))
				.appendQueryParameter("num", String.valueOf(num))
				.appendQueryParameter("itemName", params.itemName)
				.appendQueryParameter("ext", params.ext)
				.appendQueryParameter("callbackUrl", params.callbackUrl)
				.appendQueryParameter("extData", extData == null ? "" : extData)
				.build().toString();
		new Thread(new Runnable() {
			public void run() {
				String err = null;
				Exception error = null;
				String orderId = null;
				try {
					JSONObject answer = new JSONObject(get(url));
					// A missing errorCode counts as -1, a failure; errorCode 0 without orderId
					// throws in getString and ends as network error.
					if (answer.optInt("errorCode", -1) == 0) {
						orderId = answer.getString("orderId");
					} else {
						err = answer.optString("errorMsg", "errorCode=" + answer.optInt("errorCode", -1));
					}
				} catch (Exception e) {
					err = "network error";
					error = e;
				}
				Log.i("XM", "create order: " + orderId + " " + err);
				final String id = orderId;
				final String failure = err;
				final Exception exception = error;
				// Exactly one callback runs, chosen by whether an order id was found.
				activity.runOnUiThread(new Runnable() {
					public void run() {
						if (id != null) {
							after.afterOrderCreationSuccess(new XMOrder(id));
						} else {
							after.afterOrderCreationFailed(failure, exception);
						}
					}
				});
			}
		}).start();
	}

	private static String get(String url) throws Exception {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		try {
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(10000);
			// Status 400 and above reads the error body, so a JSON error reply still reaches the
			// errorMsg check.
			InputStream in = conn.getResponseCode() < 400 ? conn.getInputStream() : conn.getErrorStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			// read returns -1 at end of stream; 0 comes only from an empty buffer, which 4096
			// bytes rules out.
			for (int n; (n = in.read(buf)) > 0; ) {
				out.write(buf, 0, n);
			}
			return out.toString("UTF-8");
		} finally {
			conn.disconnect();
		}
	}
}
