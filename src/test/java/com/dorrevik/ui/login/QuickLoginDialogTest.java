/*
 * Robolectric tests for QuickLoginDialog, the password-recovery dialog opened by the login
 * dialog's forget-password button. check() types a name into usernameEdit and presses next step.
 * Each test then waits for the page that matches how the server account is set up: an unknown name
 * gives a tip, an account with nothing bound gives the check-failed tip, phone only opens
 * phoneView, email with a question opens emailView, phone plus email opens emailAndPhoneView, and
 * a frozen account opens messageView. The later tests reset the password by phone code or by
 * security answer, and check that the tip hides itself.
 */
package com.dorrevik.ui.login;

import static com.dorrevik.ui.center.CenterTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.dorrevik.CallbackListener;
import com.dorrevik.Dorrevik;
import com.dorrevik.database.AccountStore;
import com.dorrevik.to.UserInfo;
import com.dorrevik.util.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class QuickLoginDialogTest {
	private Activity activity;
	/**
	 * The concrete dialog type gives direct access to its views, such as usernameEdit and
	 * phoneView, since the test is in the same package.
	 */
	private QuickLoginDialog dialog;

	/** 登录框的"忘记密码"打开找回密码对话框 */
	@Before
	public void setUp() {
		server();
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		Dorrevik.getInstance(activity, "", "", "", "").openLoginDialog(activity, new CallbackListener() {
			public void onError(Error e) {}
		});
		Dialog login = ShadowDialog.getLatestDialog();
		login.findViewById(R.id.dcn_forget_password).performClick();
		// The cast assumes the forget-password click made the recovery dialog the latest dialog
		// shown.
		dialog = (QuickLoginDialog) ShadowDialog.getLatestDialog();
	}

	private void type(View page, int id, String text) {
		((EditText) page.findViewById(id)).setText(text);
	}

	private String text(View view) {
		return ((TextView) view).getText().toString();
	}

	private String tip() {
		return text(dialog.findViewById(R.id.dcn_error_message));
	}

	/**
	 * Next step is clicked through the window's decor view, so any button in the dialog can be
	 * found by id.
	 */
	private void check(String name) {
		dialog.usernameEdit.setText(name);
		click(dialog.getWindow().getDecorView(), R.id.dcn_next_step);
	}

	/**
	 * A page counts as shown only when it is VISIBLE; both INVISIBLE and GONE count as hidden.
	 */
	private static boolean shown(View page) {
		return page.getVisibility() == View.VISIBLE;
	}

	@Test
	public void checkAccountShowsThePageForWhatIsBound() {
		// The result depends on the server account: an unknown name shows a not-found tip, and a
		// known account with nothing bound shows dcn_check_failed.
		check(newName());
		waitFor(() -> "该用户不存在".equals(tip()));

		String name = newName();
		server().addAccount(name, "secret1");
		check(name);
		waitFor(() -> activity.getString(R.string.dcn_check_failed).equals(tip()));

		// 从记住的帐号里选 (消息100007) 填入帐号
		UserInfo remembered = new UserInfo();
		remembered.mid = server().account(name).mid;
		remembered.userName = name;
		AccountStore.getInstance(activity).saveAccount(remembered);
		server().setPhone(name, "13700001111");
		// The field is cleared first, so the name checked afterwards can only have come from the
		// picker.
		dialog.usernameEdit.setText("");
		click(dialog.getWindow().getDecorView(), R.id.dcn_select_name);
		Dialog select = ShadowDialog.getLatestDialog();
		((ListView) select.findViewById(R.id.dcn_accounts)).getChildAt(0).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(select.isShowing());
		assertEquals(name, dialog.usernameEdit.getText().toString());
		click(dialog.getWindow().getDecorView(), R.id.dcn_next_step);
		waitFor(() -> shown(dialog.phoneView));
		assertEquals("13700001111", text(dialog.phoneText));

		// With both phone and email bound, the method-choice page appears instead of the phone
		// page.
		server().setEmail(name, "a@b.c");
		check(name);
		waitFor(() -> shown(dialog.emailAndPhoneView));

		// Freezing the account, which still has phone and email bound, must take precedence and
		// show the frozen message.
		server().account(name).frozen = true;
		check(name);
		waitFor(() -> shown(dialog.messageView));
		assertEquals("该账号已被冻结，请联系客服", text(dialog.messageText));
	}

	@Test
	public void resetByPhoneCodeKeepsNewPassword() {
		String name = newName();
		UserInfo remembered = new UserInfo();
		remembered.mid = server().addAccount(name, "old111").mid;
		remembered.userName = name;
		remembered.password = "old111";
		AccountStore.getInstance(activity).saveAccount(remembered);
		server().setPhone(name, "13700002222");
		check(name);
		waitFor(() -> shown(dialog.phoneView));
		click(dialog.phoneView, R.id.dcn_get_code);
		waitFor(() -> text(dialog.sendCodeButton).endsWith("s"));
		type(dialog.phoneView, R.id.dcn_password, "new222");
		type(dialog.phoneView, R.id.dcn_code, "000000");
		click(dialog.phoneView, R.id.dcn_phone_next_step);
		waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));

		type(dialog.phoneView, R.id.dcn_code, server().lastCode("13700002222"));
		click(dialog.phoneView, R.id.dcn_phone_next_step);
		waitFor(() -> shown(dialog.accountInfoPage));
		assertEquals(name, text(dialog.accountNameText));
		assertEquals("new222", text(dialog.passwordText));
		assertEquals("13700002222", text(dialog.bindPhoneText));
		assertEquals("new222", server().account(name).password);
		// Only the remembered entry with this name is checked; other stored accounts are skipped.
		for (Object o : AccountStore.getAccounts()) {
			if (name.equals(((UserInfo) o).userName)) {
				assertEquals("new222", ((UserInfo) o).password);
			}
		}
	}

	@Test
	public void securityAnswerOpensNewPasswordPage() {
		String name = newName();
		server().addAccount(name, "secret1");
		server().setEmail(name, "a@b.c");
		server().setQuestion(name, "我的小学？", "实验小学");
		check(name);
		waitFor(() -> shown(dialog.emailView));
		type(dialog.emailView, R.id.dcn_answer, "别的");
		click(dialog.emailView, R.id.dcn_question_next_step);
		waitFor(() -> activity.getString(R.string.dcn_wrong_answer_warning).equals(tip()));

		type(dialog.emailView, R.id.dcn_answer, "实验小学");
		click(dialog.emailView, R.id.dcn_question_next_step);
		waitFor(() -> shown(dialog.answerCorrectView));
		type(dialog.answerCorrectView, R.id.dcn_new_password, "new333");
		type(dialog.answerCorrectView, R.id.dcn_password_again, "new333");
		click(dialog.answerCorrectView, R.id.dcn_complete);
		waitFor(() -> shown(dialog.accountInfoPage));
		assertEquals(activity.getString(R.string.dcn_not_bind), text(dialog.bindPhoneText));
		assertEquals("new333", server().account(name).password);
	}

	/** 手机邮箱都绑定: 选密保找回, 页面显示账号的密保问题 */
	@Test
	public void questionMethodShowsTheAccountsQuestion() {
		String name = newName();
		server().addAccount(name, "secret1");
		server().setPhone(name, "13700003333");
		server().setEmail(name, "a@b.c");
		server().setQuestion(name, "我的小学？", "实验小学");
		check(name);
		waitFor(() -> shown(dialog.emailAndPhoneView));
		// The method choice switches pages at once, without a server round trip, so no wait is
		// needed before the assertions.
		click(dialog.emailAndPhoneView, R.id.dcn_method_question);
		assertTrue(shown(dialog.emailView));
		assertEquals("我的小学？", text(dialog.emailView.findViewById(R.id.dcn_ask)));
	}

	@Test
	public void tipHidesItselfAfterThreeSeconds() throws Exception {
		check("");
		assertEquals(activity.getString(R.string.dcn_no_name_warning), tip());
		assertTrue(shown(dialog.tipView));
		Thread.sleep(2000);
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(shown(dialog.tipView));
		waitFor(() -> !shown(dialog.tipView));
	}
}
