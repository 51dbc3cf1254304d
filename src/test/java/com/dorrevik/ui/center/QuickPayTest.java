package com.dorrevik.ui.center;

import static com.dorrevik.ui.center.CenterTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.widget.ImageView;

import com.alipay.android.app.IAlixPay;
import com.alipay.android.app.StandInPayService;
import com.dorrevik.CallbackListener;
import com.dorrevik.DorrevikError;
import com.dorrevik.data.CipherKeys;
import com.dorrevik.payment.alipay.PayConstants;
import com.dorrevik.util.R;
import com.unionpay.mpay.views.PayPanel;
import com.unionpay.uppay.PayActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;

/** 支付页面上的快捷支付: 支付宝 (已安装/未安装) 和银联 */
@RunWith(RobolectricTestRunner.class)
public class QuickPayTest
{
	/**
	 * The tests compare the order text the service receives against this string character for
	 * character, so it must survive Uri.encode and the page's decoding unchanged.
	 */
	private static final String ORDER_INFO = "partner=\"1\"&out_trade_no=\"XM5\"&subject=\"元宝\"&total_fee=\"6.0\"&sign=\"x==\"&sign_type=\"RSA\"";
	private Activity activity;
	private RechargePage page;
	/**
	 * Callback tokens in call order, such as "unpaid:104;" or "paid:XM5;".
	 */
	private final StringBuilder calls = new StringBuilder();

	@Before
	public void setUp()
	{
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		CipherKeys.init(activity);
		login(activity, newName());
		Bundle args = new Bundle();
		args.putFloat("KEY_MONEY", 6f);
		args.putString("KEY_OEDER_NO", "XM5");
		page = new RechargePage(activity, null, new CallbackListener() {
			public void onError(Error e) { calls.append("error;"); }
			public void onPaymentSuccess(String orderNo) { calls.append("paid:").append(orderNo).append(';'); }
			public void onPaymentError(DorrevikError e, String orderNo) { calls.append("unpaid:").append(e.getMErrorCode()).append(';'); }
		}, args);
	}

	/**
	 * Returns whether the client consumed the URL, which the tests assert for quick-pay links.
	 */
	private boolean navigate(String url)
	{
		return RechargePageTest.client(page).shouldOverrideUrlLoading(page.webView, url);
	}

	private StandInPayService installAlipay()
	{
		PackageInfo alipay = new PackageInfo();
		alipay.packageName = "com.alipay.android.app";
		// Registers the package with the shadow package manager and maps a bind on the IAlixPay
		// action in that package to the returned service, so the page's service calls reach it.
		shadowOf(activity.getPackageManager()).installPackage(alipay);
		StandInPayService service = new StandInPayService();
		shadowOf(activity.getApplication()).setComponentNameAndServiceForBindServiceForIntent(
				new Intent(IAlixPay.class.getName()).setPackage("com.alipay.android.app"), new ComponentName("com.alipay.android.app", "AlixPayService"), service);
		return service;
	}

	@Test
	public void alipayInstalledPaysThroughPayService()
	{
		StandInPayService service = installAlipay();
		String url = "http://quickpay_alipay:" + Uri.encode(ORDER_INFO);

		assertTrue(navigate(url));
		// The second call still returns true, but orders().size() stays 1 below, so a repeat while
		// paying sends nothing.
		assertTrue(navigate(url));   // 支付中: 第二次被拒绝
		waitFor(() -> calls.length() > 0);
		// The service answers unpaid until setPaid(true), and that answer comes back through
		// onPaymentError with code 104.
		assertEquals("unpaid:104;", calls.toString());
		assertEquals(1, service.orders().size());
		assertEquals(ORDER_INFO, service.orders().get(0));

		service.setPaid(true);
		// A fresh navigate after the service is marked paid sends the order again, which is why
		// the count becomes 2.
		navigate(url);
		waitFor(() -> calls.toString().contains("paid:XM5"));
		assertEquals(2, service.orders().size());
	}

	/** 服务器支付页面上的支付宝链接: 带空格的商品名原样交给支付宝 */
	@Test
	public void alipayLinkOfServerPageKeepsProductName() throws Exception
	{
		StandInPayService service = installAlipay();
		Bundle args = new Bundle();
		args.putFloat("KEY_MONEY", 6f);
		args.putString("KEY_PRDUCTNAME", "金币 礼包");
		args.putString("KEY_OEDER_NO", "XM6");
		// The listener is null here because only the order text that reaches the service is
		// checked.
		page = new RechargePage(activity, null, null, args);
		// Fetches the same URL the WebView was told to load, just as the WebView would.
		String html = new String(readAll(new URL(shadowOf(page.webView).getLastLoadedUrl()).openStream()), "UTF-8");
		// (?s) lets .* span line breaks, so the whole page is replaced by the href of the element
		// with id "alipay".
		navigate(html.replaceAll("(?s).*id=\"alipay\" href=\"([^\"]*)\".*", "$1"));
		waitFor(() -> service.orders().size() == 1);
		// The order text is the assert message, so a failure shows what the service actually got.
		assertTrue(service.orders().get(0), service.orders().get(0).contains("subject=\"金币 礼包\""));
	}

	/** 支付宝未安装: 检测时显示进度, 准备好安装包后弹出安装提示 (dcn_info 图标, 安装提示) */
	private AlertDialog installPrompt()
	{
		navigate("http://quickpay_alipay:" + Uri.encode(ORDER_INFO));
		// The progress dialog must already be showing right after navigate returns, before any
		// idle.
		assertTrue(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog);
		// Waits for the check to finish, which is when the progress dialog is replaced by another
		// dialog.
		waitFor(() -> !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));
		AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("安装提示", shadowOf(prompt).getTitle().toString());
		ImageView icon = (ImageView) prompt.findViewById(android.R.id.icon);
		// getCreatedFromResId shows which drawable resource the icon was built from.
		assertEquals(R.drawable.dcn_info, shadowOf(icon.getDrawable()).getCreatedFromResId());
		return prompt;
	}

	/** 未安装: 无新版本 (4) 提示安装携带的安装包, 新版本下载失败 (3) 也是; 下载成功 (2) 提示安装新版本 */
	@Test
	public void alipayMissingPromptsInstallOfCarriedOrDownloadedApk() throws Exception
	{
		// The cache-dir file that the prompt's install intent points to.
		File saved = new File(activity.getCacheDir(), PayConstants.ALIPAY_APK_NAME);
		byte[] carried = readAll(activity.getAssets().open(PayConstants.ALIPAY_APK_NAME));
		// Counts download requests before the run, so each case can show whether a download was
		// attempted.
		int downloads = server().requests("/alipay/apk");
		// With no version and no APK the server offers no update, so the carried asset is copied
		// and nothing is downloaded.
		server().setAlipayUpdate(null, null);
		AlertDialog prompt = installPrompt();
		assertArrayEquals(carried, Files.readAllBytes(saved.toPath()));
		assertEquals(downloads, server().requests("/alipay/apk"));
		// Clicking the positive button must start an ACTION_VIEW with the APK MIME type on the
		// saved file's path.
		prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		Intent install = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		assertEquals(saved.getAbsolutePath(), install.getData().getPath());

		// A version with no APK makes one download attempt, which fails, and the carried copy
		// stays in place.
		server().setAlipayUpdate("3.5.5", null);   // 新版本地址下载不到
		installPrompt();
		assertEquals(downloads + 1, server().requests("/alipay/apk"));
		assertArrayEquals(carried, Files.readAllBytes(saved.toPath()));

		byte[] apk = "newer alipay apk".getBytes("UTF-8");
		// When the download succeeds, the saved file is replaced with the downloaded bytes.
		server().setAlipayUpdate("3.5.5", apk);
		installPrompt();
		assertArrayEquals(apk, Files.readAllBytes(saved.toPath()));
		// No listener callback happens anywhere in the install flow.
		assertEquals("", calls.toString());
	}

	private static byte[] readAll(InputStream in) throws Exception
	{
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// Reads one byte at a time until read returns -1 at the end of the stream.
		for (int b; (b = in.read()) != -1;)
			out.write(b);
		in.close();
		return out.toByteArray();
	}

	@Test
	public void unionPayStartsPluginWithTradeNumberAndPluginAnswersUnpaid()
	{
		// The server must know the order before it can return a trade number for it.
		server().addOrder("XM5", 600, "元宝");
		navigate("http://quickpay_udpay:XM5");
		// The loading dialog is shown at once and closes when the trade-number request ends.
		assertTrue(page.loadingDialog.isShowing());
		waitFor(() -> !page.loadingDialog.isShowing());
		Intent plugin = shadowOf(activity).getNextStartedActivity();
		assertEquals(PayActivity.class.getName(), plugin.getComponent().getClassName());
		assertEquals("00", plugin.getStringExtra("mode"));
		// The trade number comes from the server and starts with "tn" plus the order number, and
		// the page keeps the same value in payUrl.
		assertTrue(plugin.getStringExtra("tn").startsWith("tnXM5"));
		assertEquals(page.payUrl, plugin.getStringExtra("tn"));

		PayActivity pay = Robolectric.buildActivity(PayActivity.class, plugin).setup().get();
		PayPanel panel = (PayPanel) shadowOf(pay).getContentView();
		// Drives the plugin panel: the picker, the child at index 3 and the pay button; the plugin
		// then finishes with pay_result "fail".
		panel.picker.performClick();
		panel.getChildAt(3).performClick();   // 键盘 "1"
		panel.payButton.performClick();
		assertTrue(pay.isFinishing());
		assertEquals("fail", shadowOf(pay).getResultIntent().getStringExtra("pay_result"));

		// 取流水号失败 (服务器不认识的订单): 只关闭进度框
		navigate("http://quickpay_udpay:NOPE");
		waitFor(() -> !page.loadingDialog.isShowing());
		assertNull(shadowOf(activity).getNextStartedActivity());
	}
}
