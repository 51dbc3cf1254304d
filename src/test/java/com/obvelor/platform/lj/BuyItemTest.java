/*
 * Robolectric tests for the engine's buyItem flow. setUp logs a new account into the game against
 * the server on port 18080. buy() then follows the chain of started activities, LostEmpire to
 * XinMeiPayActivity to SdkActivity, and returns the payment WebView. Outcomes are read from the
 * log lines and toasts that the pay callbacks produce. Individual tests mark the order paid, leave
 * it unpaid, back out, or have the server refuse the order.
 */
package com.obvelor.platform.lj;

import static com.obvelor.platform.lj.PlatFormHelperLJTest.engine;
import static com.obvelor.platform.lj.PlatFormHelperLJTest.startGame;
import static com.obvelor.platform.lj.PlatFormHelperLJTest.waitFor;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;

import com.dorrevik.Dorrevik;
import com.dorrevik.activity.SdkActivity;
import com.dorrevik.server.StandInServer;
import com.dorrevik.ui.center.CenterTestSupport;
import com.dorrevik.util.R;
import com.easyndk.classes.AndroidNDKHelper;
import com.obvelor.lostempire.LostEmpire;
import com.torberio.game.proxy.XinMeiPayActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;

/** 引擎的 buyItem: XM 下单, 当乐支付页面, 结果回到 PayCallBack */
@RunWith(RobolectricTestRunner.class)
public class BuyItemTest {
	/**
	 * Static so it keeps counting across the tests that share the loaded class, giving buyer1,
	 * buyer2 and so on, so each test logs in with a fresh account.
	 */
	private static int accounts;
	private StandInServer server;
	private LostEmpire game;
	private Activity pay;

	@Before
	public void setUp() throws Exception {
		AndroidNDKHelper.clearMessages();
		server = StandInServer.start(18080);
		game = startGame().get();
		engine("initSdk", "{}");
		String name = "buyer" + (++accounts);
		server.addAccount(name, "secret1");
		engine("login", "{}");
		Dialog dialog = ShadowDialog.getLatestDialog();
		((EditText) dialog.findViewById(R.id.dcn_name)).setText(name);
		((EditText) dialog.findViewById(R.id.dcn_password)).setText("secret1");
		dialog.findViewById(R.id.dcn_login).performClick();
		// setUp only returns once the engine has received loginformCall, so every test starts
		// logged in.
		waitFor(() -> AndroidNDKHelper.lastParams("loginformCall") != null);
	}

	@After
	public void tearDown() {
		// Clears the refusal flag that refusedOrderEndsInFail sets, so it does not carry into
		// later tests.
		server.setRefuseOrders(false);
	}

	/** 游戏买 6 元的道具, 直到支付页面打开; 返回 XinMeiPayActivity 打开的 SdkActivity 的 WebView */
	private WebView buy() throws Exception {
		// A cost of "6" must reach SdkActivity as KEY_MONEY 6.0 with KEY_POSITION 2.
		engine("buyItem", "{\"productid\":\"7\",\"cost\":\"6\",\"productname\":\"元宝\",\"gid\":\"9\",\"serverSid\":\"1\"}");
		Intent charge = shadowOf(game).getNextStartedActivity();
		assertEquals(XinMeiPayActivity.class.getName(), charge.getComponent().getClassName());
		pay = Robolectric.buildActivity(XinMeiPayActivity.class, charge).setup().get();
		// Waits until the pay activity starts something, or until a payment failure has been
		// logged. In the second case no activity was started and buy() returns null.
		waitFor(() -> shadowOf(pay).peekNextStartedActivity() != null || failed());
		Intent sdk = shadowOf(pay).getNextStartedActivity();
		if (sdk == null) {
			return null;
		}
		assertEquals(SdkActivity.class.getName(), sdk.getComponent().getClassName());
		assertEquals(2, sdk.getIntExtra("KEY_POSITION", 0));
		assertEquals(6f, sdk.getFloatExtra("KEY_MONEY", 0), 0.001f);
		Robolectric.buildActivity(SdkActivity.class, sdk).setup();
		// The WebView is found in the dialog that SdkActivity shows.
		WebView page = (WebView) ShadowDialog.getLatestDialog().findViewById(R.id.dcn_webview);
		// 如 WebView 那样取支付页面
		InputStream in = new URL(shadowOf(page).getLastLoadedUrl()).openStream();
		// The response is read to its end before the stream is closed and the page returned.
		while (in.read() != -1) { }
		in.close();
		return page;
	}

	/**
	 * Matches a substring anywhere in every captured log, under any tag, and skips entries with no
	 * message.
	 */
	private static boolean logged(String text) {
		for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
			if (item.msg != null && item.msg.contains(text)) {
				return true;
			}
		}
		return false;
	}

	/** PayCallBack.onFail 记下的日志 */
	private static boolean failed() {
		return logCount("支付失败") > 0;
	}

	/** PayCallBack 记下 msg 这条日志的次数 */
	private static long logCount(String msg) {
		// Counts only exact message matches under the cocos2d-x debug info tag, so a count of 1
		// proves the callback logged once.
		return ShadowLog.getLogsForTag("cocos2d-x debug info").stream().filter(i -> msg.equals(i.msg)).count();
	}

	@Test
	public void unpaidOrderEndsInPaymentError() throws Exception {
		CenterTestSupport.finishPayPage(buy());
		assertTrue(logged("onPaymentError:104|" + game.getString(R.string.dcn_rqf_pay_failed)));
		assertTrue(failed());
		assertFalse(ShadowToast.showedToast("购买成功,请点击刷新按钮"));
	}

	@Test
	public void paidOrderEndsInSuccessToast() throws Exception {
		WebView page = buy();
		// The page's order id starts with "XM". Marking that order paid makes finishing the page
		// end in the success toast, with exactly one success log and no failure log.
		assertTrue(server.lastPageOrder().startsWith("XM"));
		server.setPaid(server.lastPageOrder());
		CenterTestSupport.finishPayPage(page);
		assertEquals("购买成功,请点击刷新按钮", ShadowToast.getTextOfLatestToast());
		// PayCallBack.onSuccess 只一次
		assertEquals(1, logCount("支付成功"));
		assertFalse(failed());
	}

	/** 购买之后从悬浮菜单充值, 没有付款: 充值页面不报告给那次购买 */
	@Test
	public void laterUnpaidRechargeLeavesThePurchaseAlone() throws Exception {
		CenterTestSupport.finishPayPage(buy());
		// The first purchase has already failed once; the recharge below must not add a second
		// failure.
		assertEquals(1, logCount("支付失败"));
		// Resuming shows the floating menu, whose charge button opens the recharge flow in a new
		// SdkActivity.
		Dorrevik.getInstance().resume(game);
		ShadowDialog.getLatestDialog().findViewById(R.id.dcn_charge).performClick();
		Robolectric.buildActivity(SdkActivity.class, shadowOf(game).getNextStartedActivity()).setup();
		Dialog charge = ShadowDialog.getLatestDialog();
		((EditText) charge.findViewById(R.id.dcn_user_enter_value)).setText("6");
		charge.findViewById(R.id.dcn_confirm_button).performClick();
		WebView page = (WebView) charge.findViewById(R.id.dcn_webview);
		// 充值页面一度没能加载 (网络断开), 之后用户没有付款就完成
		shadowOf(page).getWebViewClient().onReceivedError(page, -2, "host lookup", shadowOf(page).getLastLoadedUrl());
		new URL(shadowOf(page).getLastLoadedUrl()).openStream().close();
		CenterTestSupport.finishPayPage(page);
		assertEquals(1, logCount("支付失败"));
	}

	/** 没有结果就退出支付页面: 购买按未付款结束, 盖在游戏上的 XinMeiPayActivity 关闭 */
	@Test
	public void backOutOfPaymentPageEndsUnpaid() throws Exception {
		// Backing out of the payment dialog with no result must log the failure and finish the
		// XinMeiPayActivity.
		buy();
		ShadowDialog.getLatestDialog().onBackPressed();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(failed());
		assertTrue(pay.isFinishing());
	}

	@Test
	public void refusedOrderEndsInFail() throws Exception {
		// When the server refuses orders, no SdkActivity is started, so buy() returns null, and a
		// failure is still logged.
		server.setRefuseOrders(true);
		assertNull(buy());
		assertTrue(failed());
	}
}
