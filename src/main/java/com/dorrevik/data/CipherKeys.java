/*
 * Builds the server request URIs from one base address read from the app manifest. init must run
 * before any URI method: it stores the meta-data string. Each builder then starts from that
 * address, appends an API path and adds query parameters, turning null values into empty strings.
 * Dorrevik.getInstance calls init, and the built URIs are passed to UriRequest or loaded as pages.
 */
package com.dorrevik.data;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.util.Log;

/**
 * 服务器请求地址；服务器地址取自 manifest 的 meta-data DORREVIK_SERVER。
 * KEY/IV 为本地保存密码的 AES 密钥与向量。
 */
public final class CipherKeys {

	public static final String KEY = "dorrevikSdk3.0k!";
	public static final String IV = "dorrevikSdk3.0iv";

	public static final String META_SERVER = "DORREVIK_SERVER";

	/**
	 * Base address shared by all builders; stays null until init finds the meta-data value.
	 */
	private static String server;

	private CipherKeys() {
	}

	/** 读取服务器地址设置 */
	public static void init(Context context) {
		try {
			ApplicationInfo info = context.getPackageManager().getApplicationInfo(
					context.getPackageName(), PackageManager.GET_META_DATA);
			// Only a present value overwrites server, so a later init on a context without the
			// entry keeps the address read earlier.
			if (info.metaData != null && info.metaData.getString(META_SERVER) != null) {
				server = info.metaData.getString(META_SERVER);
			}
		} catch (PackageManager.NameNotFoundException e) {
			// A missing package only logs; server keeps its previous value, and path then throws
			// if it was never set.
			Log.i("Dorrevik", "no " + META_SERVER);
		}
	}

	private static Uri.Builder path(String path) {
		// Fails at once with a message naming the setting instead of building a URI on a null
		// base.
		if (server == null) {
			throw new IllegalStateException(META_SERVER + " not read: call CipherKeys.init");
		}
		// appendEncodedPath adds the path as given, so "api/login" becomes two segments after the
		// base path, e.g. a base ending in /x gives /x/api/login.
		return Uri.parse(server).buildUpon().appendEncodedPath(path);
	}

	private static String str(Object value) {
		// Absent values become empty parameters instead of the text "null"; numbers become their
		// decimal text, e.g. userId 42 gives "42".
		return value == null ? "" : String.valueOf(value);
	}

	public static Uri loginUri(String userName, String password) {
		// appendQueryParameter percent-encodes each value, so a name or password containing spaces
		// or & still arrives as one parameter.
		return path("api/login").appendQueryParameter("userName", str(userName))
				.appendQueryParameter("password", str(password)).build();
	}

	public static Uri registerUri(String userName, String password) {
		return path("api/register").appendQueryParameter("userName", str(userName))
				.appendQueryParameter("password", str(password)).build();
	}

	/** 短信快速注册：服务器生成账号与密码 */
	public static Uri quickRegisterUri() {
		return path("api/quickRegister").build();
	}

	public static Uri sendCodeUri(String phone) {
		return path("api/sendCode").appendQueryParameter("phone", str(phone)).build();
	}

	public static Uri registerByPhoneUri(String phone, String code, String password) {
		return path("api/registerByPhone").appendQueryParameter("phone", str(phone))
				.appendQueryParameter("code", str(code))
				.appendQueryParameter("password", str(password)).build();
	}

	public static Uri checkAccountUri(String userName) {
		return path("api/checkAccount").appendQueryParameter("userName", str(userName)).build();
	}

	public static Uri securityAnswerUri(String userName, String answer) {
		return path("api/securityAnswer").appendQueryParameter("userName", str(userName))
				.appendQueryParameter("answer", str(answer)).build();
	}

	public static Uri resetPasswordUri(String userName, String code, String password) {
		return path("api/resetPassword").appendQueryParameter("userName", str(userName))
				.appendQueryParameter("code", str(code))
				.appendQueryParameter("password", str(password)).build();
	}

	public static Uri userInfoUri(long userId, String token) {
		// The user id is sent under the name mid, which UserInfo.sync keeps equal to userId.
		return path("api/userInfo").appendQueryParameter("mid", str(userId))
				.appendQueryParameter("token", str(token)).build();
	}

	public static Uri balanceUri(long userId, String token) {
		return path("api/balance").appendQueryParameter("mid", str(userId))
				.appendQueryParameter("token", str(token)).build();
	}

	public static Uri logoutUri(String token) {
		return path("api/logout").appendQueryParameter("token", str(token)).build();
	}

	/** @param mark 最后同步的消息标记，首次同步为 "-1" */
	public static Uri getMessagesUri(long userId, String token, int page, int size, String mark) {
		// page and size are ints turned into decimal text; the server receives all five values as
		// strings.
		return path("api/messages").appendQueryParameter("mid", str(userId))
				.appendQueryParameter("token", str(token))
				.appendQueryParameter("page", str(page))
				.appendQueryParameter("size", str(size))
				.appendQueryParameter("mark", str(mark)).build();
	}

	/** @param ids 以逗号分隔的消息id */
	public static Uri setMsgReadUri(long userId, String token, String ids) {
		// ids goes out as one parameter, so a null or empty list yields ids with an empty value.
		return path("api/msgRead").appendQueryParameter("mid", str(userId))
				.appendQueryParameter("token", str(token))
				.appendQueryParameter("ids", str(ids)).build();
	}

	public static Uri getPaymentRecordUri(long userId, String account, int pageNo) {
		// Record queries send mid, account and the page number; the page size is not sent.
		return path("api/paymentRecords").appendQueryParameter("mid", str(userId))
				.appendQueryParameter("account", str(account))
				.appendQueryParameter("page", str(pageNo)).build();
	}

	public static Uri getRechargeRecordUri(long userId, String account, int pageNo) {
		return path("api/rechargeRecords").appendQueryParameter("mid", str(userId))
				.appendQueryParameter("account", str(account))
				.appendQueryParameter("page", str(pageNo)).build();
	}

	public static Uri checkAnswerUri(String token, String answer, String question) {
		return path("api/checkAnswer").appendQueryParameter("token", str(token))
				.appendQueryParameter("answer", str(answer))
				.appendQueryParameter("question", str(question)).build();
	}

	public static Uri bindAnswerUri(String token, long userId, String question, String answer) {
		return path("api/bindAnswer").appendQueryParameter("token", str(token))
				.appendQueryParameter("mid", str(userId))
				.appendQueryParameter("question", str(question))
				.appendQueryParameter("answer", str(answer)).build();
	}

	/** 绑定手机：code 为发到该手机的验证码 */
	public static Uri bindPhoneUri(String token, long userId, String phone, String code) {
		return path("api/bindPhone").appendQueryParameter("token", str(token))
				.appendQueryParameter("mid", str(userId))
				.appendQueryParameter("phone", str(phone))
				.appendQueryParameter("code", str(code)).build();
	}

	/** 支付宝安全支付服务的升级检查：{"updateUrl":"..."}，无升级时为空 */
	public static Uri alipayUpdateUri(String versionName) {
		// version carries the given version name; a null name is sent as an empty value.
		return path("alipay/update").appendQueryParameter("version", str(versionName)).build();
	}

	/** 支付页面（WebView 加载的 HTML） */
	public static Uri paymentPageUri(long userId, String token, float money, String productName,
			String orderNo, String extInfo) {
		// money goes out through String.valueOf(float), so 6.5f becomes "6.5" and 10f becomes
		// "10.0"; a null extInfo is sent as an empty parameter.
		return path("pay/page").appendQueryParameter("mid", str(userId))
				.appendQueryParameter("token", str(token))
				.appendQueryParameter("money", str(money))
				.appendQueryParameter("productName", str(productName))
				.appendQueryParameter("orderNo", str(orderNo))
				.appendQueryParameter("extInfo", str(extInfo)).build();
	}

	/** 支付页面的结果地址：{"url":"djpaymentresult://..."} */
	public static Uri paymentResultUri(String orderNo) {
		return path("pay/result").appendQueryParameter("orderNo", str(orderNo)).build();
	}

	/** 银联交易流水号（应答正文即流水号） */
	public static Uri unionPayTnUri(String orderNo) {
		return path("pay/unionpay/tn").appendQueryParameter("orderNo", str(orderNo)).build();
	}
}
