/*
 * Shared steps for the user-center tests, which run against the test server from server(). login
 * registers a fresh account on that server and logs in through a real UriRequest, then saves the
 * result the way a successful login would. open starts SdkActivity on a page and returns the
 * dialog it shows. waitFor is the sync point for asynchronous work: it idles the main looper
 * between polls so posted callbacks run, and it fails the test after about 8 seconds.
 * finishPayPage replays a WebView on the server's done page in a fixed order: redirect, page
 * finished, text result, then any result links.
 */
package com.dorrevik.ui.center;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.dorrevik.activity.SdkActivity;
import com.dorrevik.android.base.data.DataCallback;
import com.dorrevik.data.CipherKeys;
import com.dorrevik.data.UriRequest;
import com.dorrevik.database.AccountStore;
import com.dorrevik.server.StandInServer;
import com.dorrevik.to.UserInfo;
import com.dorrevik.util.Util;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.net.URL;
import java.util.Scanner;
import java.util.function.BooleanSupplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** 用户中心测试的共用步骤: 在替身服务器上注册并登录, 打开 SdkActivity, 等待回调 */
public final class CenterTestSupport
{
	public static final String PASSWORD = "pass123";

	public static StandInServer server()
	{
		// Port 18080 must match the host and port written into finishPayPage's done URL.
		return StandInServer.start(18080);
	}

	/** 新账号在服务器上登录, 如 LoginLayout 登录成功那样保存 */
	public static UserInfo login(Activity activity, String name)
	{
		// The keys must be ready before loginUri builds the request.
		CipherKeys.init(activity);
		server().addAccount(name, PASSWORD);
		// A one-slot array lets the anonymous callback hand back either a UserInfo or a Throwable;
		// if login failed, the cast below throws ClassCastException instead of the test timing
		// out.
		final Object[] box = new Object[1];
		new UriRequest(CipherKeys.loginUri(name, PASSWORD), new DataCallback() {
			public void onSuccess(Object o) { box[0] = o; }
			public void onFailure(Throwable t) { box[0] = t; }
		}).execute();
		waitFor(() -> box[0] != null);
		UserInfo user = (UserInfo) box[0];
		// The password is put on the returned object before it is saved, so the stored account
		// carries the password the account was registered with.
		user.password = PASSWORD;
		Util.saveUserTO(activity, user);
		AccountStore.getInstance(activity).saveAccount(user);
		return user;
	}

	public static String newName()
	{
		// The remainder keeps at most nine digits; for example, nanoTime 12345678901234 gives
		// "u678901234".
		return "u" + (System.nanoTime() % 1000000000L);
	}

	/** 打开 SdkActivity 的某个页面, 返回它显示的对话框 */
	public static <T> T open(int position, Class<T> type)
	{
		// KEY_POSITION picks the page: the tests use 1 for the member center, 2 for the payment
		// page and 3 for the float-menu charge.
		Intent intent = new Intent().putExtra("KEY_POSITION", position);
		Robolectric.buildActivity(SdkActivity.class, intent).setup();
		// cast throws ClassCastException when the latest dialog is of another type, so a wrong
		// page fails at once.
		return type.cast(ShadowDialog.getLatestDialog());
	}

	public static void click(View root, int id)
	{
		root.findViewById(id).performClick();
		// Idling runs whatever the click handler posted to the main looper before the caller
		// checks the result.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * 用户在支付页面点"完成支付": 如 WebView 那样载入服务器的完成页面, 把页面文字交给 android.onResult,
	 * 页面里的结果地址 (跳转或链接) 交给 WebViewClient
	 */
	public static void finishPayPage(WebView page) throws Exception
	{
		WebViewClient client = shadowOf(page).getWebViewClient();
		String done = "http://127.0.0.1:18080/pay/done?orderNo=" + server().lastPageOrder();
		client.shouldOverrideUrlLoading(page, done);
		// With the "\A" delimiter, Scanner returns the whole stream as one token, which is the
		// full page HTML.
		String html = new Scanner(new URL(done).openStream(), "UTF-8").useDelimiter("\\A").next();
		client.onPageFinished(page, done);
		((RechargePage) shadowOf(page).getJavascriptInterface("android")).onResult(html.replaceAll("<[^>]*>", ""));
		// Each match runs from the scheme to just before the next double quote, which is the end
		// of an attribute value.
		Matcher result = Pattern.compile("djpaymentresult://[^\"]*").matcher(html);
		while (result.find())
			client.shouldOverrideUrlLoading(page, result.group());
		shadowOf(Looper.getMainLooper()).idle();
	}

	public static void waitFor(BooleanSupplier done)
	{
		// Deadline of about 8 seconds from the first call.
		long end = System.currentTimeMillis() + 8000;
		while (true)
		{
			shadowOf(Looper.getMainLooper()).idle();
			if (done.getAsBoolean())
				return;
			// The deadline is checked only after the condition, so a condition that becomes true
			// right at the deadline still passes.
			assertTrue("timed out", System.currentTimeMillis() < end);
			// An interrupt ends the wait without failing; the caller's later asserts then decide
			// the outcome.
			try { Thread.sleep(20); } catch (InterruptedException e) { return; }
		}
	}
}
