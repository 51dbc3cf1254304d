package com.dorrevik.ui.center;

import static com.dorrevik.ui.center.CenterTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.dorrevik.CallbackListener;
import com.dorrevik.activity.SdkActivity;
import com.dorrevik.receiver.RestartBroadcastReceiver;
import com.dorrevik.to.UserInfo;
import com.dorrevik.util.R;
import com.dorrevik.util.Util;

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
		SdkActivity.callbackListener = new CallbackListener() {
			public void onError(Error e) { calls.append("error;"); }
			public void onMemberCenterError(com.dorrevik.DorrevikError e) { calls.append("center:" + e.getMErrorMessage() + ";"); }
			public void onSwitchAccountAndRestart() { calls.append("switch;"); }
		};
	}

	private static String text(View root, int id)
	{
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	@Test
	public void memberCentreShowsInfoAndBalanceAndBindsPhone()
	{
		server().setBalance(user.mid, 1250);
		MemberCenterDialog center = open(1, MemberCenterDialog.class);
		View root = center.getWindow().getDecorView();
		waitFor(() -> text(root, R.id.dcn_account_balance_text).contains("12.5"));
		assertEquals(user.userName, text(root, R.id.dcn_user_name_text));
		assertEquals("1250", text(root, R.id.dcn_le_dou_recharge_text));
		assertEquals(user.token, center.user.token);

		click(root, R.id.dcn_ucenter_binding_phone_number);
		BindSecurityDialog bind = (BindSecurityDialog) ShadowDialog.getLatestDialog();
		View form = bind.getWindow().getDecorView();
		((EditText) form.findViewById(R.id.dcn_phone_number)).setText("13800001234");
		click(form, R.id.dcn_get_code);
		waitFor(() -> server().lastCode("13800001234") != null);
		((EditText) form.findViewById(R.id.dcn_code_et)).setText(server().lastCode("13800001234"));
		click(form, R.id.dcn_binding_ok);
		waitFor(() -> !bind.isShowing());
		assertEquals("13800001234", text(root, R.id.dcn_binding_phone_number_text));
		assertEquals("13800001234", server().account(user.userName).phone);

		click(root, R.id.dcn_ucenter_message_center);
		assertTrue(ShadowDialog.getLatestDialog() instanceof MessageCenterDialog);
	}

	@Test
	public void wrongCodeShowsServerErrorAndTellsCallback()
	{
		BindSecurityDialog bind = new BindSecurityDialog(activity, R.style.dcn_full_screen_dialog,
				SdkActivity.callbackListener, user, null, false);
		bind.show();
		View form = bind.getWindow().getDecorView();
		((EditText) form.findViewById(R.id.dcn_phone_number)).setText("13800001235");
		((EditText) form.findViewById(R.id.dcn_code_et)).setText("000000x");
		click(form, R.id.dcn_binding_ok);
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
		MemberCenterDialog center = open(1, MemberCenterDialog.class);
		click(center.getWindow().getDecorView(), R.id.dcn_switch_account_button);
		SwitchAccountDialog dialog = (SwitchAccountDialog) ShadowDialog.getLatestDialog();
		click(dialog.getWindow().getDecorView(), R.id.dcn_restart_button);
		assertTrue(calls.toString().contains("switch;"));
		assertFalse(Util.isLogined(activity));
		List<Intent> sent = shadowOf((Application) RuntimeEnvironment.getApplication()).getBroadcastIntents();
		assertEquals(RestartBroadcastReceiver.ACTION_RESTART, sent.get(sent.size() - 1).getAction());
	}

	@Test
	public void tokenErrorShowsRestartDialog()
	{
		server().setQuestion(user.userName, activity.getString(R.string.dcn_question_2), "abc");
		user.token = "expired";
		user.question = activity.getString(R.string.dcn_question_2);
		Util.saveUserTO(activity, user);
		MemberCenterDialog center = open(1, MemberCenterDialog.class);
		waitFor(() -> calls.toString().contains("center:"));
		click(center.getWindow().getDecorView(), R.id.dcn_ucenter_set_security_question);
		SecurityQuestionDialog question = (SecurityQuestionDialog) ShadowDialog.getLatestDialog();
		question.answerEdit.setText("abc");
		click(question.getWindow().getDecorView(), R.id.dcn_set_ok);
		waitFor(() -> ShadowDialog.getLatestDialog() instanceof TokenErrorDialog);
		click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.dcn_restart_button);
		List<Intent> sent = shadowOf((Application) RuntimeEnvironment.getApplication()).getBroadcastIntents();
		assertEquals(RestartBroadcastReceiver.ACTION_RESTART, sent.get(sent.size() - 1).getAction());
	}

	@Test
	public void linkOpensInWebPageAndBackReturnsThenCloses()
	{
		Intent intent = new Intent().putExtra("KEY_POSITION", 4).putExtra("KEY_LINK", "http://127.0.0.1:18080/forum")
				.putExtra("IS_FORUM", true);
		SdkActivity host = Robolectric.buildActivity(SdkActivity.class, intent).setup().get();
		MemberCenterDialog center = (MemberCenterDialog) ShadowDialog.getLatestDialog();
		assertEquals("http://127.0.0.1:18080/forum", shadowOf(center.webView).getLastLoadedUrl());
		View forumPage = (View) center.webView.getParent();
		assertEquals(View.VISIBLE, forumPage.getVisibility());
		click(center.getWindow().getDecorView(), R.id.dcn_ucenter_prefecture);
		assertEquals(activity.getString(R.string.dcn_tip_coming_soon), ShadowToast.getTextOfLatestToast());
		center.onBackPressed();
		assertTrue(center.isShowing());
		assertEquals(View.GONE, forumPage.getVisibility());
		center.onBackPressed();
		assertFalse(center.isShowing());
		waitFor(host::isFinishing); // 关闭的通知经主线程送到 SdkActivity
	}
}
