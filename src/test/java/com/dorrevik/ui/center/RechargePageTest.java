/*
 * Tests how RechargePage's WebViewClient turns page results into callbacks, and the amount dialogs
 * that lead to the page. The listener records each callback as a token in calls, and the owner
 * Handler records each message's what in messages, so both order and routing are checked as
 * strings. orderPage builds a page for 6 with a given order number; a null number gives a recharge
 * page rather than an order page. The later tests run end to end: the float menu or member center
 * opens RechargeController, the amount becomes the page URL, and payRecharge pays on the server
 * and replays the done page.
 */
package com.dorrevik.ui.center;

import static com.dorrevik.ui.center.CenterTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.TextView;

import com.dorrevik.CallbackListener;
import com.dorrevik.Dorrevik;
import com.dorrevik.DorrevikError;
import com.dorrevik.data.CipherKeys;
import com.dorrevik.activity.SdkActivity;
import com.dorrevik.to.UserInfo;
import com.dorrevik.util.R;
import com.dorrevik.widget.common.BaseDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;
import java.net.URL;

@RunWith(RobolectricTestRunner.class)
public class RechargePageTest
{
	private Activity activity;
	private UserInfo user;
	private final StringBuilder calls = new StringBuilder();
	private final StringBuilder messages = new StringBuilder();
	/**
	 * The handler runs on the main looper, so messages appear only after the looper idles; the
	 * tests idle before comparing.
	 */
	private final Handler owner = new Handler(Looper.getMainLooper(), m -> { messages.append(m.what).append(';'); return true; });
	private final CallbackListener listener = new CallbackListener() {
		public void onError(Error e) { calls.append("error:").append(e.getMessage()).append(';'); }
		public void onPaymentSuccess(String orderNo) { calls.append("paid:").append(orderNo).append(';'); }
		public void onPaymentError(DorrevikError e, String orderNo) { calls.append("unpaid:").append(e.getMErrorCode()).append(':').append(e.getMErrorMessage()).append(':').append(orderNo).append(';'); }
		public void onRechargeSuccess(String s) { calls.append("recharged:").append(s).append(';'); }
	};

	@Before
	public void setUp()
	{
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		CipherKeys.init(activity);
		user = login(activity, newName());
	}

	private RechargePage orderPage(String orderNo)
	{
		Bundle args = new Bundle();
		args.putFloat("KEY_MONEY", 6f);
		args.putString("KEY_PRDUCTNAME", "元宝");
		args.putString("KEY_OEDER_NO", orderNo);
		return new RechargePage(activity, owner, listener, args);
	}

	/**
	 * Package-private and static so QuickPayTest can reuse it.
	 */
	static WebViewClient client(RechargePage page)
	{
		return shadowOf(page.webView).getWebViewClient();
	}

	/** 页面结束加载后 PayWebViewClient 向页面要文字, 页面经 android.onResult 回答 */
	@Test
	public void pageAnswerThroughJavascriptInterfaceIsThePaymentResult()
	{
		RechargePage page = orderPage("XM7");
		client(page).onPageFinished(page.webView, "http://x/pay/done");
		// When a page finishes loading, the client loads a javascript: URL that sends the body
		// text back through android.onResult.
		assertEquals("javascript:android.onResult(document.body.innerText);", shadowOf(page.webView).getLastLoadedUrl());
		// Ordinary page text is not taken as a result; " success\n" is, despite its whitespace,
		// and gives one paid callback and message 100005.
		page.onResult("元宝 6元 订单XM7");   // 普通页面: 不是结果
		page.onResult(" success\n");
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("paid:XM7;", calls.toString());
		assertEquals("100005;", messages.toString());
	}

	@Test
	public void resultUrlsSplitIntoRechargeAndPaymentResults()
	{
		RechargePage page = orderPage("XM8");
		WebView view = page.webView;
		// Each result URL is consumed and never loaded into the view.
		assertTrue(client(page).shouldOverrideUrlLoading(view, "djpaymentresult://success"));
		assertTrue(client(page).shouldOverrideUrlLoading(view, "djpaymentresult://wait"));
		assertTrue(client(page).shouldOverrideUrlLoading(view, "djpaymentresult://fail"));   // 订单页面: 支付失败
		assertTrue(client(page).shouldOverrideUrlLoading(view, "djpaymentresult://unfinish?order_no=XM8"));
		// The member-center scheme is recognised even in its URL-encoded form.
		assertTrue(client(page).shouldOverrideUrlLoading(view, "djmembercenter%3A%2F%2Fresult"));
		// Callbacks and messages are compared only after the main looper has idled.
		shadowOf(Looper.getMainLooper()).idle();
		// For an order page, a failed result carries code 104, the pay-failed string and the order
		// number.
		String failed = "unpaid:104:" + activity.getString(R.string.dcn_rqf_pay_failed) + ":XM8;";
		assertEquals("recharged:Success;" + failed + failed + "paid:XM8;", calls.toString());
		assertEquals("100004;100004;100005;100005;100005;", messages.toString());

		// A plain http URL is not a result and is loaded into the view.
		client(page).shouldOverrideUrlLoading(view, "http://127.0.0.1:18080/pay/other");
		assertEquals("http://127.0.0.1:18080/pay/other", shadowOf(view).getLastLoadedUrl());
		// onReceivedError reaches onError with the description, code and URL joined into one
		// message.
		client(page).onReceivedError(view, -2, "host lookup", "http://bad/");
		assertTrue(calls.toString().endsWith("error:[description:host lookup] [errorCode:-2] [failingUrl:http://bad/];"));
	}

	/** 没有订单的充值页面: fail 是充值结果 */
	@Test
	public void failOfRechargePageIsARechargeResult()
	{
		RechargePage page = orderPage(null);
		// With no order number the page is not in fail mode.
		assertFalse(page.failMode);
		client(page).shouldOverrideUrlLoading(page.webView, "djpaymentresult://fail");
		shadowOf(Looper.getMainLooper()).idle();
		// In that case fail produces no listener call, only message 100004 to the owner.
		assertEquals("", calls.toString());
		assertEquals("100004;", messages.toString());
	}

	/** 如 WebView 那样取充值页面; 服务器上付款, 用户点"完成支付" */
	private static void payRecharge(RechargePage page) throws Exception
	{
		InputStream in = new URL(shadowOf(page.webView).getLastLoadedUrl()).openStream();
		// Reads the page to the end like a WebView load before asking the server for
		// lastPageOrder.
		while (in.read() != -1) { }
		in.close();
		server().setPaid(server().lastPageOrder());
		finishPayPage(page.webView);
	}

	/** 悬浮菜单的充值 (SdkActivity 3): 输入金额, 键盘完成键打开充值页面; 付款后报告充值成功 */
	@Test
	public void floatMenuChargeFromAmountToPaidResult() throws Exception
	{
		SdkActivity.callbackListener = listener;   // 游戏先前打开支付时留下的回调
		// resume shows the float menu; its charge button starts SdkActivity on page 3.
		Dorrevik.getInstance(activity, "", "", "", "").resume(activity);
		click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.dcn_charge);
		Intent charge = shadowOf(activity).getNextStartedActivity();
		assertEquals(3, charge.getIntExtra("KEY_POSITION", 0));
		SdkActivity sdk = Robolectric.buildActivity(SdkActivity.class, charge).setup().get();
		RechargeController controller = (RechargeController) ShadowDialog.getLatestDialog();
		View root = controller.getWindow().getDecorView();
		EditText amount = (EditText) root.findViewById(R.id.dcn_user_enter_value);
		// An amount of "0" shows the error layer and creates no page.
		amount.setText("0");
		amount.onEditorAction(EditorInfo.IME_ACTION_DONE);
		assertEquals(View.VISIBLE, root.findViewById(R.id.dcn_error_layer).getVisibility());
		assertNull(controller.page);

		// The amount is cut to two decimals rather than rounded: 12.345 becomes money=12.34.
		amount.setText("12.345");
		amount.onEditorAction(EditorInfo.IME_ACTION_DONE);
		String url = shadowOf(controller.page.webView).getLastLoadedUrl();
		assertTrue(url, url.contains("money=12.34"));
		payRecharge(controller.page);
		assertEquals("recharged:Success;", calls.toString());
		// A recharge result closes the controller and finishes SdkActivity.
		assertFalse(controller.isShowing());
		assertTrue(sdk.isFinishing());
	}

	/**
	 * 用户中心: 换绑手机先答密保 (绑定手机模式), 答对后用户中心收到 100008 打开充值窗口;
	 * 提交按钮打开充值页面, 付款后报告充值成功, 用户中心重新加载余额
	 */
	@Test
	public void bindPhoneCheckOpensRechargeAndPaidRechargeReloadsBalance() throws Exception
	{
		String question = activity.getString(R.string.dcn_question_3);
		// With a phone bound and a question set, changing the phone goes through the question
		// check in bind-phone mode.
		server().setPhone(user.userName, "13800002222");
		server().setQuestion(user.userName, question, "小学");
		SdkActivity.callbackListener = listener;
		MemberCenterDialog center = open(1, MemberCenterDialog.class);
		View home = center.getWindow().getDecorView();
		// Waits until the member center has loaded the user's phone flag and a wallet of "0".
		waitFor(() -> center.user.isBindMobile && center.walletText.getText().toString().equals("0"));
		click(home, R.id.dcn_ucenter_binding_phone_number);
		SecurityQuestionDialog check = (SecurityQuestionDialog) ShadowDialog.getLatestDialog();
		assertEquals(question, check.questionEdit.getText().toString());
		check.answerEdit.setText("小学");
		click(check.getWindow().getDecorView(), R.id.dcn_set_ok);
		// A correct answer replaces the check dialog with the recharge controller.
		waitFor(() -> ShadowDialog.getLatestDialog() instanceof RechargeController);
		assertFalse(check.isShowing());

		RechargeController controller = (RechargeController) ShadowDialog.getLatestDialog();
		View root = controller.getWindow().getDecorView();
		((EditText) root.findViewById(R.id.dcn_user_enter_value)).setText("30");
		click(root, R.id.dcn_confirm_button);
		payRecharge(controller.page);
		assertEquals("recharged:Success;", calls.toString());
		assertFalse(controller.isShowing());
		// A recharge of 30 shows 3000 in the wallet text and "30.0元" as the balance.
		waitFor(() -> center.walletText.getText().toString().equals("3000"));
		assertEquals("30.0元", ((TextView) home.findViewById(R.id.dcn_account_balance_text)).getText().toString());
	}

	/** 输入充值金额 (不给金额的支付): 错误金额提示 (3 秒后或点关闭隐藏), 正确金额 (两位小数) 打开 SdkActivity 支付页面, 取消关闭 */
	@Test
	public void amountInputChecksAndOpensPaymentPage()
	{
		// Amount 0 means no amount was given, so the dialog asks for one.
		Dorrevik.getInstance(activity, "", "", "", "").openPaymentDialog(activity, 0, "元宝", "XM9", listener);
		BaseDialog dialog = (BaseDialog) ShadowDialog.getLatestDialog();
		View root = dialog.getWindow().getDecorView();
		EditText amount = (EditText) root.findViewById(R.id.dcn_user_enter_value);
		View error = root.findViewById(R.id.dcn_error_layer);
		// The bad inputs are empty, a lone dot, zero and 100000; each must show the error, and the
		// close button must hide it.
		for (String bad : new String[] {"", ".", "0", "100000"})
		{
			amount.setText(bad);
			click(root, R.id.dcn_confirm_button);
			assertEquals(bad, View.VISIBLE, error.getVisibility());
			click(root, R.id.dcn_error_exit);
			assertEquals(View.GONE, error.getVisibility());
		}
		// "100000" is still in the field, so the error shows again; waitFor then sees the timer
		// hide it, and the elapsed-time check shows it was not hidden early.
		click(root, R.id.dcn_confirm_button);
		long shown = System.currentTimeMillis();
		waitFor(() -> error.getVisibility() == View.GONE);
		assertTrue(System.currentTimeMillis() - shown >= 2500);
		assertNull(shadowOf(activity).getNextStartedActivity());
		// 8.999 is cut to 8.99 and passed on as KEY_MONEY, with page 2 and the order number.
		amount.setText("8.999");
		click(root, R.id.dcn_confirm_button);
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(SdkActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(2, next.getIntExtra("KEY_POSITION", 0));
		assertEquals(8.99f, next.getFloatExtra("KEY_MONEY", 0), 0.0001f);
		assertEquals("XM9", next.getStringExtra("KEY_OEDER_NO"));
		// The listener is handed on through SdkActivity's static field.
		assertSame(listener, SdkActivity.callbackListener);
		assertFalse(dialog.isShowing());

		// The cancel button and the exit button each dismiss a reshown dialog.
		dialog.show();
		click(root, R.id.dcn_cancel_button);
		assertFalse(dialog.isShowing());
		dialog.show();
		click(root, R.id.dcn_recharge_user_enger_exit);
		assertFalse(dialog.isShowing());
	}

	/** 金额错误提示条装着提示文字: 点关闭立即离开屏幕, 否则 3 秒后离开 */
	@Test
	public void amountErrorMessageLeavesTheScreen()
	{
		Dorrevik.getInstance(activity, "", "", "", "").openPaymentDialog(activity, 0, "元宝", "XM10", listener);
		View root = ShadowDialog.getLatestDialog().getWindow().getDecorView();
		View message = root.findViewById(R.id.dcn_error_message);
		// isShown is true only when the view and all its ancestors are visible, so it tracks
		// whether the message is really on screen.
		assertFalse(message.isShown());
		((EditText) root.findViewById(R.id.dcn_user_enter_value)).setText("0");
		click(root, R.id.dcn_confirm_button);
		assertTrue(message.isShown());
		click(root, R.id.dcn_error_exit);
		assertFalse(message.isShown());
		click(root, R.id.dcn_confirm_button);
		assertTrue(message.isShown());
		waitFor(() -> !message.isShown());
	}
}
