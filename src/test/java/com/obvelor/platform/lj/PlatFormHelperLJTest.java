/*
 * Robolectric tests for LostEmpire on its default platform, driven by JSON engine messages through
 * AndroidNDKHelper against the server on the configured port. The static helpers engine, waitFor,
 * startGame and helper are shared with BuyItemTest. logIn runs a full dialog login and returns the
 * loginformCall answer. The tests cover the splash, the initSdk, getPlatformInfo, getResourceUrl
 * and sendMUData answers, the back key, the floating menu's timing across lifecycle and relogin,
 * and the relogin paths.
 */
package com.obvelor.platform.lj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.dorrevik.Dorrevik;
import com.dorrevik.server.StandInServer;
import com.dorrevik.activity.SdkActivity;
import com.dorrevik.util.R;
import com.dorrevik.util.Util;
import com.dorrevik.widget.common.FloatMenu;
import com.easyndk.classes.AndroidNDKHelper;
import com.obvelor.lostempire.LostEmpire;
import com.obvelor.lostempire.SplashActivity;
import com.torberio.game.proxy.GameProxy;
import com.torberio.game.proxy.XMUtils;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWifiInfo;

import java.time.Duration;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class PlatFormHelperLJTest {
	/**
	 * Pre-incremented in logIn, so its current value names the last account created, hero1, hero2
	 * and so on.
	 */
	private static int accounts;
	private StandInServer server;

	@Before
	public void setUp() {
		AndroidNDKHelper.clearMessages();
		Context app = RuntimeEnvironment.getApplication();
		server = StandInServer.start(Uri.parse(XMUtils.getXMConfig(app, "DORREVIK_SERVER")).getPort());
	}

	/** 引擎发来一个调用，并让UI线程（和"GL线程"）把它处理完 */
	static void engine(String name, String params) {
		AndroidNDKHelper.RecieveCppMessage("{\"calling_method_name\":\"" + name + "\",\"calling_method_params\":" + params + "}");
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * The condition is checked before each round. While it is false, each round fails once ten
	 * seconds of wall time have passed, otherwise idles the main looper and sleeps 20 ms. A
	 * condition that is already true returns without idling.
	 */
	static void waitFor(BooleanSupplier condition) throws InterruptedException {
		for (long end = System.currentTimeMillis() + 10000; !condition.getAsBoolean(); Thread.sleep(20)) {
			if (System.currentTimeMillis() > end) {
				fail("timed out");
			}
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	/** 启动器：闪屏 -> LostEmpire */
	static ActivityController<LostEmpire> startGame() {
		ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		Intent next = shadowOf(splash.get()).getNextStartedActivity();
		return Robolectric.buildActivity(LostEmpire.class, next).setup();
	}

	/**
	 * Reads LostEmpire's private platformHelper by reflection. The cast throws if a different
	 * helper type was created.
	 */
	static PlatFormHelperLJ helper(LostEmpire game) throws Exception {
		java.lang.reflect.Field field = LostEmpire.class.getDeclaredField("platformHelper");
		field.setAccessible(true);
		return (PlatFormHelperLJ) field.get(game);
	}

	/** 引擎发来 call（login/relogin），在随后打开的当乐登录框里（此时助手没有用户）输入帐号密码登录，直到引擎收到 loginformCall */
	private JSONObject logIn(LostEmpire game, String call) throws Exception {
		String name = "hero" + (++accounts);
		server.addAccount(name, "secret1");
		Dialog before = ShadowDialog.getLatestDialog();
		AndroidNDKHelper.clearMessages();
		engine(call, "{}");
		waitFor(() -> ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog().isShowing());
		assertNull(helper(game).user);
		Dialog dialog = ShadowDialog.getLatestDialog();
		View page = dialog.findViewById(R.id.dcn_content_login);
		((EditText) page.findViewById(R.id.dcn_name)).setText(name);
		((EditText) page.findViewById(R.id.dcn_password)).setText("secret1");
		dialog.findViewById(R.id.dcn_login).performClick();
		waitFor(() -> AndroidNDKHelper.lastParams("loginformCall") != null);
		return AndroidNDKHelper.lastParams("loginformCall");
	}

	@Test
	public void launchShowsSplashThenGameTakesEngineCalls() {
		ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
		View content = ((ViewGroup) splash.get().findViewById(android.R.id.content)).getChildAt(0);
		assertEquals(Color.WHITE, ((ColorDrawable) content.getBackground()).getColor());
		assertNull(shadowOf(splash.get()).getNextStartedActivity());

		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		Intent next = shadowOf(splash.get()).getNextStartedActivity();
		assertEquals(LostEmpire.class.getName(), next.getComponent().getClassName());
		assertTrue(splash.get().isFinishing());

		LostEmpire game = Robolectric.buildActivity(LostEmpire.class, next).setup().get();
		assertTrue((game.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
		engine("getPlatformInfo", "{}");
		assertNotNull(AndroidNDKHelper.lastParams("getPlatformInfoCall"));
	}

	@Test
	public void initSdkSetsUpChannelAndAnswers() {
		startGame();
		engine("initSdk", "{}");
		// Index 0 holds the first message sent since setUp cleared the list.
		assertEquals("initSdkComplete", AndroidNDKHelper.sentMessages.get(0));
		assertNotNull(Dorrevik.getInstance());
	}

	@Test
	public void getPlatformInfoAnswersMacWithoutColons() throws Exception {
		LostEmpire game = startGame().get();
		WifiInfo wifi = ShadowWifiInfo.newInstance();
		shadowOf(wifi).setMacAddress("a1:b2:c3:d4:e5:f6");
		shadowOf((WifiManager) game.getApplicationContext().getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(wifi);

		engine("getPlatformInfo", "{}");
		JSONObject info = AndroidNDKHelper.lastParams("getPlatformInfoCall");
		assertEquals("a1b2c3d4e5f6", info.getString("macaddress"));
		assertEquals("androidlj", info.getString("platform"));
		assertEquals("http://203.0.113.1:8000", info.getString("KResBaseRequestUrl"));
		assertFalse(info.getBoolean("isUseLogin"));
	}

	@Test
	public void getResourceUrlAnswersAppIdentity() throws Exception {
		LostEmpire game = startGame().get();
		WifiInfo wifi = ShadowWifiInfo.newInstance();
		shadowOf(wifi).setMacAddress(null); // 设备给不出mac
		shadowOf((WifiManager) game.getApplicationContext().getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(wifi);
		engine("getResourceUrl", "{}");
		JSONObject res = AndroidNDKHelper.lastParams("getResourceUrlCall");
		// A null MAC is answered as an empty string, not as a missing key.
		assertEquals("", res.getString("macaddress"));
		assertEquals("http://203.0.113.1:8000/api/ret.index_cocos?p=app_store", res.getString("KResRequestUrl"));
		assertEquals("com.obvelor.lostempire.andrioddl", res.getString("appName"));
		assertEquals("1.0", res.getString("appVersion"));
		assertEquals("", res.getString("appBuild"));
	}

	@Test
	public void sendMUDataReachesProxy() throws Exception {
		startGame();
		// The params object is kept as GameProxy's ext data, so its fields come back unchanged
		// when parsed.
		engine("sendMUData", "{\"roleId\":\"r7\",\"level\":12}");
		JSONObject kept = new JSONObject(GameProxy.getInstance().getExtData());
		assertEquals("r7", kept.getString("roleId"));
		assertEquals(12, kept.getInt("level"));
	}

	@Test
	public void backKeyShowsGamesExitDialog() {
		startGame();
		engine("onBackKeyDown", "{}");
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		assertEquals("退出游戏！", shadowOf(dialog).getTitle().toString());
		// 退出按钮调用 System.exit(0)，测试里不点
		assertEquals("退出", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
	}

	@Test
	public void lifecycleMovesChannelFloatFourSecondsLater() throws Exception {
		ActivityController<LostEmpire> game = startGame();
		engine("initSdk", "{}");
		logIn(game.get(), "login");

		game.pause();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
		game.resume();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		Dialog latest = ShadowDialog.getLatestDialog();
		assertFalse(latest instanceof FloatMenu && latest.isShowing());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		Dialog floatMenu = ShadowDialog.getLatestDialog();
		assertTrue(floatMenu instanceof FloatMenu && floatMenu.isShowing());

		game.pause();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
		assertFalse(floatMenu.isShowing());

		Intent request = new Intent("pick");
		game.get().startActivityForResult(request, 7);
		shadowOf(game.get()).receiveResult(request, Activity.RESULT_OK, null);
		game.stop().destroy();
		assertNull(Dorrevik.getInstance());
		String log = ShadowLog.getLogsForTag("XM").toString();
		assertTrue(log.contains("GameProxy onActivityResult 7 -1") && log.contains("GameProxy onStop"));
	}

	/** 登录慢于4秒：悬浮菜单在登录前已显示，登录后仍在 */
	@Test
	public void floatShowsBeforeASlowLogin() throws Exception {
		ActivityController<LostEmpire> game = startGame();
		engine("initSdk", "{}");
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
		Dialog floatMenu = ShadowDialog.getLatestDialog();
		assertTrue(floatMenu instanceof FloatMenu && floatMenu.isShowing());
		logIn(game.get(), "login");
		assertTrue(floatMenu.isShowing());
	}

	@Test
	public void floatStaysThroughReloginForTheNextAccount() throws Exception {
		ActivityController<LostEmpire> game = startGame();
		engine("initSdk", "{}");
		logIn(game.get(), "login");
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
		Dialog floatMenu = ShadowDialog.getLatestDialog();
		logIn(game.get(), "relogin");
		String second = "hero" + accounts;
		assertTrue(floatMenu.isShowing());
		floatMenu.findViewById(R.id.dcn_ucenter).performClick();
		Robolectric.buildActivity(SdkActivity.class, shadowOf(game.get()).getNextStartedActivity()).setup();
		View center = ShadowDialog.getLatestDialog().getWindow().getDecorView();
		assertEquals(second, ((TextView) center.findViewById(R.id.dcn_user_name_text)).getText().toString());
	}

	/** 退出登录框：代理报告登录失败，助手提示后重新打开登录框 */
	@Test
	public void cancellingLoginReportsFailureAndOpensLoginAgain() throws Exception {
		startGame();
		engine("initSdk", "{}");
		engine("login", "{}");
		Dialog first = ShadowDialog.getLatestDialog();
		first.onBackPressed();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("登录失败", ShadowToast.getTextOfLatestToast());
		Dialog again = ShadowDialog.getLatestDialog();
		assertTrue(again != first && again.isShowing() && again.findViewById(R.id.dcn_content_login) != null);
	}

	/** 切换帐号时连不上服务器取不到用户信息：直接打开登录框 */
	@Test
	public void reloginWithoutServerStillOpensLogin() throws Exception {
		ActivityController<LostEmpire> game = startGame();
		engine("initSdk", "{}");
		logIn(game.get(), "login");
		Dialog before = ShadowDialog.getLatestDialog();
		server.stop();
		engine("relogin", "{}");
		waitFor(() -> ShadowDialog.getLatestDialog() != before
				&& ShadowDialog.getLatestDialog().findViewById(R.id.dcn_content_login) != null);
	}

	@Test
	public void reloginOpensLoginOrLogsOutThenSwitchesAccount() throws Exception {
		ActivityController<LostEmpire> game = startGame();
		engine("initSdk", "{}");
		int infos = server.requests("/api/userInfo"), logouts = server.requests("/api/logout");
		// 没有用户时 relogin 直接打开登录框
		String first = logIn(game.get(), "relogin").getString("userid");
		assertEquals(infos, server.requests("/api/userInfo"));
		assertEquals(first, helper(game.get()).user.getUserID());

		// 已登录：取用户信息、注销（代理报告登出，助手忘掉用户），再打开登录框换号登录
		String second = logIn(game.get(), "relogin").getString("userid");
		assertEquals(infos + 1, server.requests("/api/userInfo"));
		assertEquals(logouts + 1, server.requests("/api/logout"));
		assertNotEquals(first, second);
		assertEquals(second, helper(game.get()).user.getUserID());
		assertEquals(second, "dangle_" + Util.getUserTO(game.get()).mid);
	}
}
