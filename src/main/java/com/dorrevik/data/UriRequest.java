/*
 * Fetches a URI with a plain HTTP GET on a new thread, turns the JSON reply into a ResTO subclass
 * chosen by the last path segment, and hands it to a DataCallback through a main-looper Handler.
 * execute starts the thread, get returns the body only for status 200, and parse picks the type,
 * copies matching public fields by reflection through fill and fillItems, then sets the error
 * fields. Any exception along the way, including a non-200 status or malformed JSON, goes to
 * onFailure instead of onSuccess.
 */
package com.dorrevik.data;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.dorrevik.android.base.data.DataCallback;
import com.dorrevik.to.Message;
import com.dorrevik.to.MessageList;
import com.dorrevik.to.PaymentRecord;
import com.dorrevik.to.RecordList;
import com.dorrevik.to.ResTO;
import com.dorrevik.to.UserInfo;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

/**
 * 在后台线程执行 GET 请求，把应答 JSON 解析为路径对应的 ResTO，回到主线程交给 DataCallback
 */
public class UriRequest {

	private static final String TAG = "UriRequest";
	/**
	 * Milliseconds. It is used for both the connect and the read timeout, so each phase can stall
	 * for up to 15 s before failing.
	 */
	private static final int TIMEOUT = 15000;

	private final Uri uri;
	private final DataCallback callback;
	/**
	 * Bound to the main looper, so both callbacks run on the UI thread whichever thread built the
	 * request.
	 */
	private final Handler handler = new Handler(Looper.getMainLooper());

	public UriRequest(Uri uri, DataCallback callback) {
		this.uri = uri;
		this.callback = callback;
	}

	public void execute() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					// Network and parsing both run on the background thread. The result is final
					// so the posted Runnable can capture it.
					final ResTO result = parse(uri.getLastPathSegment(), new JSONObject(get(uri)));
					handler.post(new Runnable() {
						@Override
						public void run() {
							callback.onSuccess(result);
						}
					});
				} catch (final Exception e) {
					// The exception is logged and then passed unchanged to onFailure on the main
					// thread.
					Log.i(TAG, "request failed: " + uri.getPath() + " " + e);
					handler.post(new Runnable() {
						@Override
						public void run() {
							callback.onFailure(e);
						}
					});
				}
			}
		}).start();
	}

	static String get(Uri uri) throws Exception {
		HttpURLConnection conn = (HttpURLConnection) new URL(uri.toString()).openConnection();
		conn.setConnectTimeout(TIMEOUT);
		conn.setReadTimeout(TIMEOUT);
		try {
			// A non-200 code such as 404 becomes an Exception carrying "HTTP 404", which execute
			// passes to onFailure.
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				throw new Exception("HTTP " + conn.getResponseCode());
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			// Copies until read returns a non-positive count. The buffered bytes are decoded as
			// UTF-8 only once the whole body is read.
			for (int n; (n = in.read(buf)) > 0;) {
				out.write(buf, 0, n);
			}
			return out.toString("UTF-8");
		} finally {
			// Runs both after a normal read and after the thrown status error.
			conn.disconnect();
		}
	}

	/** 按请求路径的最后一段选择结果类型 */
	public static ResTO parse(String action, JSONObject json) throws Exception {
		ResTO result;
		// For example, action "paymentRecords" yields a RecordList whose items are PaymentRecord
		// objects, while an unknown action falls through to a bare ResTO.
		if ("messages".equals(action)) {
			MessageList list = new MessageList();
			fillItems(list.items, json, Message.class);
			result = list;
		} else if ("paymentRecords".equals(action) || "rechargeRecords".equals(action)) {
			RecordList list = new RecordList();
			fillItems(list.items, json, PaymentRecord.class);
			result = list;
		} else if ("balance".equals(action)) {
			result = new PaymentRecord();
		} else if ("login".equals(action) || "register".equals(action)
				|| "quickRegister".equals(action) || "registerByPhone".equals(action)
				|| "checkAccount".equals(action) || "userInfo".equals(action)) {
			result = new UserInfo();
		} else {
			result = new ResTO();
		}
		// Top-level fields are filled after the items, so a list result also receives any matching
		// scalar fields.
		fill(result, json);
		if (result instanceof UserInfo) {
			((UserInfo) result).sync();
		}
		// Both names of the error pair get the same value. A missing errorCode reads as 0 and a
		// missing errorMsg stays null, which LoginLayout treats as success.
		result.errorCode = result.code = json.optInt("errorCode");
		result.errorMsg = result.msg = json.has("errorMsg") ? json.getString("errorMsg") : null;
		return result;
	}

	private static void fillItems(List items, JSONObject json, Class type) throws Exception {
		// A missing items array leaves the list empty. The type must be a ResTO subclass with a
		// public no-argument constructor, or newInstance throws.
		JSONArray array = json.optJSONArray("items");
		for (int i = 0; array != null && i < array.length(); i++) {
			ResTO item = (ResTO) type.newInstance();
			fill(item, array.getJSONObject(i));
			items.add(item);
		}
	}

	/** 把 JSON 中与公有字段同名的值填入对象 */
	public static void fill(Object target, JSONObject json) throws Exception {
		// getFields returns public fields, inherited ones included, so ResTO's error fields are
		// filled as well.
		for (Field field : target.getClass().getFields()) {
			String name = field.getName();
			// Static fields, absent keys and JSON null are skipped, so those fields keep their
			// current value.
			if (Modifier.isStatic(field.getModifiers()) || !json.has(name) || json.isNull(name)) {
				continue;
			}
			// Only String, long, int and boolean fields are set; fields of any other type are left
			// untouched. A value that cannot be converted throws a JSONException, which fails the
			// whole request.
			Class type = field.getType();
			if (type == String.class) {
				field.set(target, json.getString(name));
			} else if (type == long.class) {
				field.setLong(target, json.getLong(name));
			} else if (type == int.class) {
				field.setInt(target, json.getInt(name));
			} else if (type == boolean.class) {
				field.setBoolean(target, json.getBoolean(name));
			}
		}
	}
}
