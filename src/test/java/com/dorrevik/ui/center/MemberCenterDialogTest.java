package com.dorrevik.ui.center;

import static com.dorrevik.ui.center.CenterTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.dorrevik.CallbackListener;
import com.dorrevik.Dorrevik;
import com.dorrevik.activity.SdkActivity;
import com.dorrevik.receiver.RestartBroadcastReceiver;
import com.dorrevik.to.UserInfo;
import com.dorrevik.util.R;
import com.dorrevik.util.Util;
import com.obvelor.lostempire.SplashActivity;
import com.torberio.game.proxy.GameProxy;
import com.torberio.game.proxy.XMUser;
import com.torberio.game.proxy.XMUserListener;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MemberCenterDialogTest
{
	private Activity activity;
	private UserInfo user;
	private final StringBuilder calls = new StringBuilder();

	@Before
	public void setUp()
	{
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		user = login(activity, newName());
		// Each callback appends a marker to calls, so tests can check which ones fired.
		SdkActivity.callbackListener = new CallbackListener() {
			public void onError(Error e) { calls.append("error;"); }
			public void onMemberCenterError(com.dorrevik.DorrevikError e) { calls.append("center:" + e.getMErrorMessage() + ";"); }
			public void onSwitchAccountAndRestart() { calls.append("switch;"); }
		};
	}

	/** 按下并松开返回键 */
	private static void back(Dialog dialog)
	{
		// A full press is sent: key down, then key up.
		dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static String text(View root, int id)
	{
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	/** 用户中心里点绑定手机: 输入号码, 取验证码, 填入后确定 */
	private static BindSecurityDialog bindPhone(View root, String phone)
	{
		click(root, R.id.dcn_ucenter_binding_phone_number);
		BindSecurityDialog bind = (BindSecurityDialog) ShadowDialog.getLatestDialog();
		View form = bind.getWindow().getDecorView();
		((EditText) form.findViewById(R.id.dcn_phone_number)).setText(phone);
		click(form, R.id.dcn_get_code);
		// Waits until the server has issued a code for this number and the dialog has stopped
		// requesting, so the code typed in is the one just sent.
		waitFor(() -> server().lastCode(phone) != null && !bind.requesting);
		((EditText) form.findViewById(R.id.dcn_code_et)).setText(server().lastCode(phone));
		click(form, R.id.dcn_binding_ok);
		return bind;
	}

	@Test
	public void memberCentreShowsInfoAndBalanceAndBindsPhone()
	{
		// A balance of 1250 shows as "1250" in the le dou field and as 12.5 in the account
		// balance, i.e. divided by 100.
		server().setBalance(user.mid, 1250);
		MemberCenterDialog center = open(1, MemberCenterDialog.class);
		View root = center.getWindow().getDecorView();
		waitFor(() -> text(root, R.id.dcn_account_balance_text).contains("12.5"));
		assertEquals(user.userName, text(root, R.id.dcn_user_name_text));
		assertEquals("1250", text(root, R.id.dcn_le_dou_recharge_text));
		assertEquals(user.token, center.user.token);

		BindSecurityDialog bind = bindPhone(root, "13800001234");
		// On success the bind dialog closes itself, and the centre then shows the number the
		// server stored.
		waitFor(() -> !bind.isShowing());
		assertEquals("13800001234", text(root, R.id.dcn_binding_phone_number_text));
		assertEquals("13800001234", server().account(user.userName).phone);

		click(root, R.id.dcn_ucenter_message_center);
		assertTrue(ShadowDialog.getLatestDialog() instanceof MessageCenterDialog);
	}

	/** 充值结束 (100004) 后重新加载余额失败: 提示加载失败并报告回调 */
	@Test
	public void failedBalanceLoadShowsTipAndTellsCallback()
	{
		MemberCenterDialog center = open(1, MemberCenterDialog.class);
		// Waits for the first balance load so that the later failure can come only from the
		// reload.
		waitFor(() -> center.walletMoney != null);
		// With the server stopped, message 100004 triggers a reload that fails, which shows the
		// tip and calls onError.
		server().stop();
		center.dialogListener.obtainMessage(100004, "").sendToTarget();
		waitFor(() -> calls.toString().contains("error;"));
		assertEquals(activity.getString(R.string.dcn_load_balance_failed), ShadowToast.getTextOfLatestToast());
	}

	/** 悬浮菜单的消息中心同步了两条消息; 用户中心的角标显示未读数, 全部已读后隐藏 */
	@Test
	public void badgeFollowsUnreadMessages()
	{
		server().addMessage(user.mid, "公告", "开服活动");
		server().addMessage(user.mid, "通知", "维护");
		// Position 8 opens the message centre, which syncs both messages into the local store; the
		// badge is expected to read 2 only after that sync.
		MessageCenterDialog messages = open(8, MessageCenterDialog.class);
		waitFor(() -> messages.adapter.getMessage(1) != null);
		messages.dismiss();
		MemberCenterDialog center = open(1, MemberCenterDialog.class);
		View root = center.getWindow().getDecorView();
		assertEquals("2", text(root, R.id.dcn_unread_msg_count));
		click(root, R.id.dcn_ucenter_message_center);
		MessageCenterDialog fromCenter = (MessageCenterDialog) ShadowDialog.getLatestDialog();
		waitFor(() -> fromCenter.adapter.getMessage(1) != null);
		click(fromCenter.getWindow().getDecorView(), R.id.dcn_read_all_button);
		// Reading all in the message centre hides the member centre badge without reopening the
		// centre.
		assertEquals(View.GONE, root.findViewById(R.id.dcn_unread_msg_count).getVisibility());
	}

	@Test
	public void wrongCodeShowsServerErrorAndTellsCallback()
	{
		// The dialog is built directly and no code is requested, so the code typed in is one the
		// server never issued.
		BindSecurityDialog bind = new BindSecurityDialog(activity, R.style.dcn_full_screen_dialog,
				SdkActivity.callbackListener, user, null, false);
		bind.show();
		View form = bind.getWindow().getDecorView();
		((EditText) form.findViewById(R.id.dcn_phone_number)).setText("13800001235");
		((EditText) form.findViewById(R.id.dcn_code_et)).setText("000000x");
		click(form, R.id.dcn_binding_ok);
		// Once the callback fires, the server's message is shown in the error layer and the dialog
		// stays open.
		waitFor(() -> calls.length() > 0);
		assertEquals(View.VISIBLE, form.findViewById(R.id.dcn_error_layer).getVisibility());
		assertEquals("验证码错误", text(form, R.id.dcn_error_message));
		assertTrue(bind.isShowing());
	}

	@Test
	public void helpListsGroupsAndBackCloses()
	{
		MemberCenterDialog center = open(1, MemberCenterDialog.class);
		click(center.getWindow().getDecorView(), R.id.dcn_recharge_help);
		HelpDialog help = (HelpDialog) ShadowDialog.getLatestDialog();
		ExpandableListView list = (ExpandableListView) help.findViewById(R.id.expandableListView);
		assertEquals(2, list.getExpandableListAdapter().getGroupCount());
		assertTrue(list.getExpandableListAdapter().getChildrenCount(0) > 0);
		click(help.getWindow().getDecorView(), R.id.dcn_recharge_help_back);
		assertFalse(help.isShowing());
	}

	@Test
	public void switchAccountRestartsAndLogsOut()
	{
		// 游戏经代理登录了这个用户
		StringBuilder game = new StringBuilder();
		// The listener records the proxy's login and logout events in game.
		GameProxy.getInstance().setUserListener(activity, new XMUserListener() {
			public void onLoginFailed(String reason, Object params) {}
			public void onLoginSuccess(XMUser xmUser, Object params) { game.append("login;"); }
			public void onLogout(Object params) { game.append("logout;"); }
		});
		Dorrevik.getInstance(activity, "", "", "", "");
		GameProxy.getInstance().login(activity, null);
		waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.dcn_content_login) != null);
		View login = ShadowDialog.getLatestDialog().findViewById(R.id.dcn_content_login);
		((EditText) login.findViewById(R.id.dcn_name)).setText(user.userName);
		((EditText) login.findViewById(R.id.dcn_password)).setText(PASSWORD);
		click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.dcn_login);
		waitFor(() -> game.toString().endsWith("login;"));

		MemberCenterDialog center = open(1, MemberCenterDialog.class);
		click(center.getWindow().getDecorView(), R.id.dcn_switch_account_button);
		// Cancel closes the confirmation and leaves the session alone; only the second attempt,
		// through restart, switches the account.
		click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.dcn_cancel_button);
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		click(center.getWindow().getDecorView(), R.id.dcn_switch_account_button);
		SwitchAccountDialog dialog = (SwitchAccountDialog) ShadowDialog.getLatestDialog();
		click(dialog.getWindow().getDecorView(), R.id.dcn_restart_button);
		// Restart reports the switch, logs the user out and sets the restart flag in the
		// "dorrevik_sdk" preferences.
		assertTrue(calls.toString().contains("switch;"));
		assertFalse(Util.isLogined(activity));
		assertTrue(activity.getSharedPreferences("dorrevik_sdk", 0).getBoolean("KEY_SP_RESTART_APP_TO_SWITCH_ACCOUNT", false));
		Application app = RuntimeEnvironment.getApplication();
		List<Intent> sent = shadowOf(app).getBroadcastIntents();
		// The restart broadcast is the last intent sent.
		Intent restart = sent.get(sent.size() - 1);
		assertEquals(RestartBroadcastReceiver.ACTION_RESTART, restart.getAction());
		// 清单里的接收者收到广播 (Robolectric 不替清单接收者投递), 从启动页重开游戏; 重开的游戏登录时代理先告诉它用户已登出
		String receiver = app.getPackageManager().queryBroadcastReceivers(restart, 0).get(0).activityInfo.name;
		assertEquals(RestartBroadcastReceiver.class.getName(), receiver);
		new RestartBroadcastReceiver().onReceive(app, restart);
		assertEquals(SplashActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
		GameProxy.getInstance().login(activity, null);
		assertTrue(game.toString().endsWith("login;logout;"));
	}

	@Test
	public void tokenErrorShowsRestartDialog()
	{
		server().setQuestion(user.userName, activity.getString(R.string.dcn_question_2), "abc");
		// An invalid token makes the user info load fail; the toast shows the server's message and
		// onMemberCenterError fires.
		user.token = "expired";
		user.question = activity.getString(R.string.dcn_question_2);
		Util.saveUserTO(activity, user);
		MemberCenterDialog center = open(1, MemberCenterDialog.class);
		waitFor(() -> calls.toString().contains("center:"));
		assertEquals("token无效，请重新登录", ShadowToast.getTextOfLatestToast()); // 加载用户信息失败: 服务器的错误
		click(center.getWindow().getDecorView(), R.id.dcn_ucenter_set_security_question);
		SecurityQuestionDialog question = (SecurityQuestionDialog) ShadowDialog.getLatestDialog();
		question.answerEdit.setText("abc");
		click(question.getWindow().getDecorView(), R.id.dcn_set_ok);
		// Setting the question with the same bad token leads to the token error dialog, whose
		// restart button sends the restart broadcast.
		waitFor(() -> ShadowDialog.getLatestDialog() instanceof TokenErrorDialog);
		click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.dcn_restart_button);
		List<Intent> sent = shadowOf((Application) RuntimeEnvironment.getApplication()).getBroadcastIntents();
		assertEquals(RestartBroadcastReceiver.ACTION_RESTART, sent.get(sent.size() - 1).getAction());
	}

	/** 令牌过期时绑定手机: 弹出重启对话框 */
	@Test
	public void bindPhoneWithExpiredTokenShowsRestartDialog()
	{
		user.token = "expired";
		Util.saveUserTO(activity, user);
		MemberCenterDialog center = open(1, MemberCenterDialog.class);
		bindPhone(center.getWindow().getDecorView(), "13800001236");
		waitFor(() -> ShadowDialog.getLatestDialog() instanceof TokenErrorDialog);
	}

	/** 账号在服务器上有论坛和专区链接: 用户信息应答带回, 两个标签打开它们而不是"敬请期待" */
	@Test
	public void forumAndPrefectureTabsOpenTheAccountsLinks()
	{
		server().setLinks(user.userName, "http://127.0.0.1:18080/forum", "http://127.0.0.1:18080/zone");
		MemberCenterDialog center = open(1, MemberCenterDialog.class);
		// Waits until the user info answer has set the links before the tabs are tapped.
		waitFor(() -> center.user.forumLink != null);
		click(center.getWindow().getDecorView(), R.id.dcn_ucenter_forum);
		assertEquals("http://127.0.0.1:18080/forum", shadowOf(center.webView).getLastLoadedUrl());
		click(center.getWindow().getDecorView(), R.id.dcn_ucenter_prefecture);
		assertEquals("http://127.0.0.1:18080/zone", shadowOf(center.prefectureWebView).getLastLoadedUrl());
	}

	@Test
	public void linkOpensInWebPageAndBackReturnsThenCloses()
	{
		// Position 4 with KEY_LINK and IS_FORUM opens the member centre directly on the forum
		// page.
		Intent intent = new Intent().putExtra("KEY_POSITION", 4).putExtra("KEY_LINK", "http://127.0.0.1:18080/forum")
				.putExtra("IS_FORUM", true);
		SdkActivity host = Robolectric.buildActivity(SdkActivity.class, intent).setup().get();
		MemberCenterDialog center = (MemberCenterDialog) ShadowDialog.getLatestDialog();
		assertEquals("http://127.0.0.1:18080/forum", shadowOf(center.webView).getLastLoadedUrl());
		View forumPage = (View) center.webView.getParent();
		assertEquals(View.VISIBLE, forumPage.getVisibility());
		click(center.getWindow().getDecorView(), R.id.dcn_ucenter_prefecture);
		// Only the forum link was given, so the zone tab shows the coming soon tip.
		assertEquals(activity.getString(R.string.dcn_tip_coming_soon), ShadowToast.getTextOfLatestToast());
		// The first back hides the web page and keeps the dialog; the second back closes it.
		back(center);
		assertTrue(center.isShowing());
		assertEquals(View.GONE, forumPage.getVisibility());
		back(center);
		assertFalse(center.isShowing());
		waitFor(host::isFinishing); // 关闭的通知经主线程送到 SdkActivity
	}

	/** 支付页面显示时返回键交给页面 (PaymentChecker): 页面能后退就后退, 否则关闭 */
	@Test
	public void backOnPaymentPartGoesBackInPageThenCloses()
	{
		server().addOrder("XM45", 600, "元宝");
		Intent intent = new Intent().putExtra("KEY_POSITION", 2).putExtra("KEY_MONEY", 6f)
				.putExtra("KEY_PRDUCTNAME", "元宝").putExtra("KEY_OEDER_NO", "XM45");
		SdkActivity host = Robolectric.buildActivity(SdkActivity.class, intent).setup().get();
		MemberCenterDialog center = (MemberCenterDialog) ShadowDialog.getLatestDialog();
		WebView page = center.payment.webView;
		shadowOf(page).pushEntryToHistory(shadowOf(page).getLastLoadedUrl()); // 支付页面, 和从它点开的下一页
		shadowOf(page).pushEntryToHistory("http://127.0.0.1:18080/pay/other");
		back(center);
		assertTrue(center.isShowing());
		// With history present, the first back calls goBack exactly once and keeps the dialog; the
		// second back closes it.
		assertEquals(1, shadowOf(page).getGoBackInvocations());
		back(center);
		assertFalse(center.isShowing());
		waitFor(host::isFinishing);
	}
}
