/*
 * Static helpers shared by the SDK: toasts and alerts, the logged-in user persisted as JSON in one
 * private SharedPreferences file, a network check, token-error detection, bitmap loading and dp
 * conversion. saveUserTO writes the public fields of UserInfo under one key, and getUserTO
 * rebuilds a UserInfo from that text, so isLogined depends on both. The mutable static state is
 * the cached default icon and the last click time.
 */
package com.dorrevik.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.widget.ImageView;
import android.widget.Toast;

import com.dorrevik.data.UriRequest;
import com.dorrevik.to.UserInfo;
import com.dorrevik.ui.center.TokenErrorDialog;

import org.json.JSONObject;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.net.URL;

/**
 * SDK 工具：提示、当前登录用户、尺寸换算、图片加载等
 */
public final class Util {

	private static final String TAG = "Dorrevik";
	private static final String PREFS = "dorrevik_sdk";
	private static final String KEY_USER = "KEY_SP_USER";
	private static final long DOUBLE_CLICK_MS = 500;

	private static long lastClickTime;
	private static Bitmap defaultIcon;

	private Util() {
	}

	public static void showToast(Context context, String text) {
		Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
	}

	public static void showToastLong(Context context, String text) {
		Toast.makeText(context, text, Toast.LENGTH_LONG).show();
	}

	public static void alert(Activity activity, String message) {
		new AlertDialog.Builder(activity).setMessage(message)
				.setPositiveButton(android.R.string.ok, null).show();
	}

	private static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
	}

	public static void sharedPreferencesSave(Context context, String key, boolean value) {
		// commit writes synchronously on the calling thread.
		prefs(context).edit().putBoolean(key, value).commit();
	}

	/** 记下当前登录用户（不含密码；带密码的账号由 AccountStore.saveAccount 保存） */
	public static void saveUserTO(Context context, UserInfo user) {
		// Reflection covers public instance fields only. Password and null fields are skipped, so
		// a restored user has them as a new UserInfo has them. If reading a field throws, the loop
		// stops and whatever was gathered so far is still saved.
		user.sync();
		JSONObject json = new JSONObject();
		try {
			for (Field field : UserInfo.class.getFields()) {
				if (!Modifier.isStatic(field.getModifiers()) && !"password".equals(field.getName())
						&& field.get(user) != null) {
					json.put(field.getName(), field.get(user));
				}
			}
		} catch (Exception e) {
			Log.i(TAG, "saveUserTO " + e);
		}
		prefs(context).edit().putString(KEY_USER, json.toString()).commit();
	}

	/** @return 当前登录用户，未登录时为 null */
	public static UserInfo getUserTO(Context context) {
		String text = prefs(context).getString(KEY_USER, null);
		if (text == null) {
			return null;
		}
		// Unreadable JSON or a failure while filling gives null, the same as no saved user.
		try {
			UserInfo user = new UserInfo();
			UriRequest.fill(user, new JSONObject(text));
			return user.sync();
		} catch (Exception e) {
			return null;
		}
	}

	public static void cleanUserTO(Context context) {
		prefs(context).edit().remove(KEY_USER).commit();
	}

	public static boolean isLogined(Context context) {
		UserInfo user = getUserTO(context);
		// A saved user without a token counts as logged out.
		return user != null && !TextUtils.isEmpty(user.token);
	}

	public static boolean checkNet(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// No connectivity service and no active network both mean offline.
		NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	/**
	 * 服务器提示 token 无效时弹出重启对话框
	 * @return 已弹出时为 true，调用方不再显示该错误
	 */
	public static boolean showTokenError(Activity activity, String message) {
		// Needs "token" in any letter case plus one of the three markers: "Token 已过期" returns true
		// and shows the dialog, while "Invalid session" lacks "token" and returns false.
		if (message == null || !message.toLowerCase().contains("token")
				|| !(message.contains("无效") || message.contains("过期")
						|| message.toLowerCase().contains("invalid"))) {
			return false;
		}
		new TokenErrorDialog(activity, R.style.dcn_dialog_login).show();
		return true;
	}

	public static Bitmap getUserDefaultIcon(Context context) {
		// Decoded once and kept in a static field; the first caller's resources decide the bitmap.
		if (defaultIcon == null) {
			defaultIcon = BitmapFactory.decodeResource(context.getResources(),
					R.drawable.dcn_icon_default);
		}
		return defaultIcon;
	}

	/** 后台下载图片，失败时保留默认图 */
	public static void loadBitmap(Context context, final ImageView view, final String url,
			final Bitmap defaultBitmap) {
		// The default is set at once on the calling thread, so the view is never left blank; an
		// empty URL ends here.
		view.setImageBitmap(defaultBitmap);
		if (TextUtils.isEmpty(url)) {
			return;
		}
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					InputStream in = new URL(url).openStream();
					final Bitmap bitmap = BitmapFactory.decodeStream(in);
					in.close();
					if (bitmap != null) {
						// post applies the bitmap on the view's UI thread; a null decode leaves
						// the default in place.
						view.post(new Runnable() {
							@Override
							public void run() {
								view.setImageBitmap(bitmap);
							}
						});
					}
				} catch (Exception e) {
					Log.i(TAG, "loadBitmap " + url + " " + e);
				}
			}
		}).start();
	}

	/** 距上次点击不足 500 ms 为连击；第一次点击不算 */
	public static boolean isFastDoubleClick() {
		long now = SystemClock.uptimeMillis();
		// uptimeMillis counts from boot, so lastClickTime is 0 only before the first call. Every
		// call moves lastClickTime: taps 400 ms and 800 ms after a first tap both count as fast,
		// since each gap is 400 ms.
		boolean fast = lastClickTime > 0 && now - lastClickTime < DOUBLE_CLICK_MS;
		lastClickTime = now;
		return fast;
	}

	/** dp 转像素 */
	public static int dpToPx(Context context, int dp) {
		// Adding 0.5 before the cast rounds to the nearest pixel: 10 dp at density 1.5 gives 15.5,
		// cast to 15, and 3 dp gives 5.0, which is 5.
		return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
	}

	/** 供 TextView.setTextSize(float) 使用的字号（sp） */
	public static float getTextSize(Context context, int size) {
		return size;
	}
}
