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

import com.dorrevik.CallbackListener;
import com.dorrevik.DorrevikError;
import com.dorrevik.data.CipherKeys;
import com.dorrevik.activity.SdkActivity;
import com.dorrevik.util.R;
import com.dorrevik.widget.common.BaseDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.InputStream;
import java.net.URL;

@RunWith(RobolectricTestRunner.class)
public class RechargePageTest
{
	private Activity activity;
	private final StringBuilder calls = new StringBuilder();
	private final StringBuilder messages = new StringBuilder();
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
		login(activity, newName());
	}

	private RechargePage orderPage(String orderNo)
	{
		Bundle args = new Bundle();
		args.putFloat("KEY_MONEY", 6f);
		args.putString("KEY_PRDUCTNAME", "元宝");
		args.putString("KEY_OEDER_NO", orderNo);
		return new RechargePage(activity, owner, listener, args);
	}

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
		assertEquals("javascript:android.onResult(document.body.innerText);", shadowOf(page.webView).getLastLoadedUrl());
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
		assertTrue(client(page).shouldOverrideUrlLoading(view, "djpaymentresult://success"));
		assertTrue(client(page).shouldOverrideUrlLoading(view, "djpaymentresult://wait"));
		assertTrue(client(page).shouldOverrideUrlLoading(view, "djpaymentresult://fail"));   // 订单页面: 支付失败
		assertTrue(client(page).shouldOverrideUrlLoading(view, "djpaymentresult://unfinish?order_no=XM8"));
		assertTrue(client(page).shouldOverrideUrlLoading(view, "djmembercenter%3A%2F%2Fresult"));
		shadowOf(Looper.getMainLooper()).idle();
		String failed = "unpaid:104:" + activity.getString(R.string.dcn_rqf_pay_failed) + ":XM8;";
		assertEquals("recharged:Success;" + failed + failed + "paid:XM8;", calls.toString());
		assertEquals("100004;100004;100005;100005;100005;", messages.toString());

		client(page).shouldOverrideUrlLoading(view, "http://127.0.0.1:18080/pay/other");
		assertEquals("http://127.0.0.1:18080/pay/other", shadowOf(view).getLastLoadedUrl());
		client(page).onReceivedError(view, -2, "host lookup", "http://bad/");
		assertTrue(calls.toString().endsWith("error:[description:host lookup] [errorCode:-2] [failingUrl:http://bad/];"));
	}

	/** 没有订单的充值页面: fail 是充值结果 */
	@Test
	public void failOfRechargePageIsARechargeResult()
	{
		RechargePage page = orderPage(null);
		assertFalse(page.failMode);
		client(page).shouldOverrideUrlLoading(page.webView, "djpaymentresult://fail");
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("", calls.toString());
		assertEquals("100004;", messages.toString());
	}

	/** 悬浮菜单的充值: 输入金额, 键盘完成键打开充值页面; 付款后报告充值成功, 外层刷新余额 */
	@Test
	public void rechargeFromAmountToPaidResult() throws Exception
	{
		RechargeController controller = new RechargeController(activity, R.style.dcn_full_screen_dialog, listener,
				null, owner, false);
		controller.show();
		View root = controller.getWindow().getDecorView();
		EditText amount = (EditText) root.findViewById(R.id.dcn_user_enter_value);
		amount.setText("0");
		amount.onEditorAction(EditorInfo.IME_ACTION_DONE);
		assertEquals(View.VISIBLE, root.findViewById(R.id.dcn_error_layer).getVisibility());
		assertNull(controller.page);

		amount.setText("12.345");
		amount.onEditorAction(EditorInfo.IME_ACTION_DONE);
		String url = shadowOf(controller.page.webView).getLastLoadedUrl();
		assertTrue(url, url.contains("money=12.34"));
		// 如 WebView 那样取页面, 然后服务器上付款, 页面转到结果地址
		InputStream in = new URL(url).openStream();
		while (in.read() != -1) { }
		in.close();
		server().setPaid(server().lastPageOrder());
		client(controller.page).shouldOverrideUrlLoading(controller.page.webView, server().resultUrl(server().lastPageOrder()));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("recharged:Success;", calls.toString());
		assertEquals("100004;", messages.toString());
		assertFalse(controller.isShowing());
	}

	/** 输入充值金额: 错误金额提示, 正确金额 (两位小数) 打开 SdkActivity 支付页面, 取消关闭 */
	@Test
	public void amountInputChecksAndOpensPaymentPage()
	{
		BaseDialog dialog = new BaseDialog(activity, R.style.dcn_full_screen_dialog);
		Bundle args = new Bundle();
		args.putString("KEY_PRDUCTNAME", "元宝");
		args.putString("KEY_OEDER_NO", "XM9");
		RechargeInputPage input = new RechargeInputPage(activity, dialog, listener, args);
		dialog.setContentView(input.getRootView());
		dialog.show();
		View root = input.getRootView();
		EditText amount = (EditText) root.findViewById(R.id.dcn_user_enter_value);
		for (String bad : new String[] {"", ".", "0", "100000"})
		{
			amount.setText(bad);
			click(root, R.id.dcn_confirm_button);
			assertEquals(bad, View.VISIBLE, root.findViewById(R.id.dcn_error_layer).getVisibility());
			click(root, R.id.dcn_error_exit);
			assertEquals(View.GONE, root.findViewById(R.id.dcn_error_layer).getVisibility());
		}
		assertNull(shadowOf(activity).getNextStartedActivity());
		amount.setText("8.999");
		click(root, R.id.dcn_confirm_button);
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(SdkActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(2, next.getIntExtra("KEY_POSITION", 0));
		assertEquals(8.99f, next.getFloatExtra("KEY_MONEY", 0), 0.0001f);
		assertEquals("XM9", next.getStringExtra("KEY_OEDER_NO"));
		assertSame(listener, SdkActivity.callbackListener);
		assertFalse(dialog.isShowing());

		dialog.show();
		click(root, R.id.dcn_cancel_button);
		assertFalse(dialog.isShowing());
		dialog.show();
		click(root, R.id.dcn_recharge_user_enger_exit);
		assertFalse(dialog.isShowing());
	}
}
