/*
 * Tests SecurityQuestionDialog opened from the member center: the saved-password step, question
 * choice, answer rules for each question, binding or changing on the server, and the error bar.
 * openQuestion opens the member center on page 1, keeps it in center so its labels can be read
 * afterwards, and clicks the set-question entry. refused checks that a rejected answer shows its
 * own warning and sends no /api/bindAnswer request, by comparing the server's request count before
 * and after. Each test logs in a new account, so no question is set unless a test sets one on both
 * the server and the saved user.
 */
package com.dorrevik.ui.center;

import static com.dorrevik.ui.center.CenterTestSupport.*;
import static org.junit.Assert.*;

import android.app.Activity;
import android.os.Looper;
import android.text.InputType;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.dorrevik.to.UserInfo;
import com.dorrevik.util.R;
import com.dorrevik.util.Util;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SecurityQuestionDialogTest
{
	private Activity activity;
	private UserInfo user;
	private MemberCenterDialog center;

	@Before
	public void setUp()
	{
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		user = login(activity, newName());
	}

	private SecurityQuestionDialog openQuestion()
	{
		// center is kept so a test can check the member center's label after the dialog closes.
		center = open(1, MemberCenterDialog.class);
		click(center.getWindow().getDecorView(), R.id.dcn_ucenter_set_security_question);
		return (SecurityQuestionDialog) ShadowDialog.getLatestDialog();
	}

	private static void type(View root, int id, String text)
	{
		((EditText) root.findViewById(id)).setText(text);
	}

	private static String error(View root)
	{
		return ((TextView) root.findViewById(R.id.dcn_error_message)).getText().toString();
	}

	@Test
	public void firstQuestionAsksForSavedPassword()
	{
		SecurityQuestionDialog dialog = openQuestion();
		View root = dialog.getWindow().getDecorView();
		assertEquals(View.VISIBLE, root.findViewById(R.id.dcn_password_grop).getVisibility());
		EditText password = (EditText) root.findViewById(R.id.dcn_password_et);
		type(root, R.id.dcn_password_et, "wrong");
		// The delete button clears the password field.
		click(root, R.id.dcn_delete_password);
		assertEquals("", password.getText().toString());
		type(root, R.id.dcn_password_et, "wrong");
		click(root, R.id.dcn_set_ok);
		assertEquals(activity.getString(R.string.dcn_wrong_password_warning), error(root));
		// Before the switch, the password is either masked or has no transformation method.
		assertTrue(password.getTransformationMethod() instanceof PasswordTransformationMethod
				|| password.getTransformationMethod() == null);
		click(root, R.id.dcn_password_switch);
		assertFalse(password.getTransformationMethod() instanceof PasswordTransformationMethod);
		// The right password hides the password group and shows the question group.
		type(root, R.id.dcn_password_et, PASSWORD);
		click(root, R.id.dcn_set_ok);
		assertEquals(View.VISIBLE, root.findViewById(R.id.dcn_check_question_grop).getVisibility());
		assertEquals(View.GONE, root.findViewById(R.id.dcn_password_grop).getVisibility());
	}

	/** 打开问题选择框 (列出四个问题), 点击第 index 个 */
	private String pick(View root, int index)
	{
		click(root, R.id.select_question);
		ListView list = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.dcn_question_list);
		int[] questions = {R.string.dcn_question_1, R.string.dcn_question_2, R.string.dcn_question_3, R.string.dcn_question_4};
		// The choice dialog must list exactly the four question strings, in order.
		assertEquals(4, list.getChildCount());
		for (int i = 0; i < 4; i++)
			assertEquals(activity.getString(questions[i]),
					((TextView) list.getChildAt(i).findViewById(R.id.dcn_question_item)).getText().toString());
		list.getChildAt(index).performClick();
		// Idling lets the selection's posted work update the dialog before the caller checks it.
		idle();
		return activity.getString(questions[index]);
	}

	/** 答案不合规则: 显示它自己的提示, 不发请求 */
	private void refused(View root, String answer, int warning)
	{
		// Request count before the attempt; it must be unchanged afterwards.
		int binds = server().requests("/api/bindAnswer");
		type(root, R.id.dcn_answer, answer);
		click(root, R.id.dcn_set_ok);
		assertEquals(activity.getString(warning), error(root));
		assertEquals(binds, server().requests("/api/bindAnswer"));
	}

	@Test
	public void chooseAndBindQuestion()
	{
		SecurityQuestionDialog dialog = openQuestion();
		View root = dialog.getWindow().getDecorView();
		type(root, R.id.dcn_password_et, PASSWORD);
		click(root, R.id.dcn_set_ok);
		pick(root, 1);   // 其他问题: 2 到 16 个字符
		// The question at index 1 takes text input, judged by the class bits of the input type.
		assertEquals(InputType.TYPE_CLASS_TEXT, dialog.answerEdit.getInputType() & InputType.TYPE_MASK_CLASS);
		refused(root, "", R.string.dcn_no_answer_warning);
		refused(root, "a", R.string.dcn_wrong_answer_length_warning);
		click(root, R.id.dcn_delete_answer);
		assertEquals("", dialog.answerEdit.getText().toString());
		String question = pick(root, 0);   // 第一个问题: 6 位数字
		assertEquals(question, dialog.questionEdit.getText().toString());
		// The first question takes numbers only, and the whole input type is compared.
		assertEquals(InputType.TYPE_CLASS_NUMBER, dialog.answerEdit.getInputType());
		refused(root, "12345", R.string.dcn_answer_length_short);
		// Typing seven digits keeps only the first six, so the field limits the length itself.
		type(root, R.id.dcn_answer, "1234567");
		assertEquals("123456", dialog.answerEdit.getText().toString());
		click(root, R.id.dcn_set_ok);
		waitFor(() -> !dialog.isShowing());
		assertEquals(activity.getString(R.string.dcn_bind_answer_success), ShadowToast.getTextOfLatestToast());
		// The server stores the chosen question text for the account.
		assertEquals(question, server().account(user.userName).question);
		assertEquals(activity.getString(R.string.dcn_has_been_set),
				((TextView) center.findViewById(R.id.dcn_set_security_question_text)).getText().toString());
	}

	/** 连不上服务器: 绑定失败显示在错误条中, 窗口不关 */
	@Test
	public void bindFailureShowsInErrorBar()
	{
		SecurityQuestionDialog dialog = openQuestion();
		View root = dialog.getWindow().getDecorView();
		type(root, R.id.dcn_password_et, PASSWORD);
		click(root, R.id.dcn_set_ok);
		pick(root, 2);
		type(root, R.id.dcn_answer, "小学");
		// With the server stopped, the bind request fails.
		server().stop();
		try
		{
			click(root, R.id.dcn_set_ok);
			// answerBinding is cleared when the bind request ends, whether it succeeded or failed.
			waitFor(() -> !dialog.answerBinding);
		} finally
		{
			// server() is called again in finally so StandInServer.start runs after stop(), even
			// if the click or the wait threw.
			server();
		}
		assertEquals(activity.getString(R.string.dcn_bind_answer_failed), error(root));
		assertTrue(dialog.isShowing());
	}

	@Test
	public void changeQuestionChecksOldAnswerFirst()
	{
		String old = activity.getString(R.string.dcn_question_2);
		server().setQuestion(user.userName, old, "小红");
		// The saved user must carry the old question too, so the dialog opens in change mode.
		user.question = old;
		Util.saveUserTO(activity, user);
		SecurityQuestionDialog dialog = openQuestion();
		View root = dialog.getWindow().getDecorView();
		// Question choice stays hidden until the old answer is right.
		assertEquals(View.GONE, root.findViewById(R.id.select_question).getVisibility());
		assertEquals(old, dialog.questionEdit.getText().toString());
		type(root, R.id.dcn_answer, "小白");
		click(root, R.id.dcn_set_ok);
		waitFor(() -> !dialog.answerChecking);
		// The server's error text is shown as is in the error bar.
		assertEquals("密保答案错误", error(root));
		type(root, R.id.dcn_answer, "小红");
		click(root, R.id.dcn_set_ok);
		waitFor(() -> !dialog.answerChecking);
		assertEquals(View.VISIBLE, root.findViewById(R.id.select_question).getVisibility());
		String question = activity.getString(R.string.dcn_question_1);
		// After the right old answer, the question shown resets to the first one.
		assertEquals(question, dialog.questionEdit.getText().toString());
		// 答对后输入框仍按旧问题限制 (最多 16 个字符): 过长的答案由第一个问题的 6 位规则拦下
		refused(root, "1234567", R.string.dcn_answer_length_exceed);
		type(root, R.id.dcn_answer, "123456");
		click(root, R.id.dcn_set_ok);
		waitFor(() -> !dialog.isShowing());
		assertEquals(activity.getString(R.string.dcn_change_answer_success), ShadowToast.getTextOfLatestToast());
		// The server stores the new answer.
		assertEquals("123456", server().account(user.userName).answer);
	}

	// 绑定手机模式 (答对后通知用户中心 100008 并关闭): RechargePageTest#bindPhoneCheckOpensRechargeAndPaidRechargeReloadsBalance

	/** 密保问题表单出现时, 密码组连同它的输入框离开屏幕 */
	@Test
	public void questionFormHidesPasswordField()
	{
		SecurityQuestionDialog dialog = openQuestion();
		View root = dialog.getWindow().getDecorView();
		assertTrue(root.findViewById(R.id.dcn_password_et).isShown());
		assertFalse(root.findViewById(R.id.dcn_answer).isShown());
		type(root, R.id.dcn_password_et, PASSWORD);
		click(root, R.id.dcn_set_ok);
		assertFalse(root.findViewById(R.id.dcn_password_et).isShown());
		assertTrue(root.findViewById(R.id.dcn_answer).isShown());
	}

	@Test
	public void errorBarHidesAfterThreeSecondsOrOnClose() throws Exception
	{
		SecurityQuestionDialog dialog = openQuestion();
		View root = dialog.getWindow().getDecorView();
		// Confirming with an empty password shows the error bar.
		click(root, R.id.dcn_set_ok);
		assertEquals(View.VISIBLE, dialog.errorLayer.getVisibility());
		click(root, R.id.dcn_error_exit);
		assertEquals(View.GONE, dialog.errorLayer.getVisibility());
		click(root, R.id.dcn_set_ok);
		assertEquals(View.VISIBLE, dialog.errorLayer.getVisibility());
		// Still visible after 2 seconds, so it does not hide early; waitFor then sees it hide
		// within its 8-second limit.
		Thread.sleep(2000);
		idle();
		assertEquals(View.VISIBLE, dialog.errorLayer.getVisibility());
		waitFor(() -> dialog.errorLayer.getVisibility() == View.GONE);
	}

	private static void idle()
	{
		// Fully qualified because this file has no static import of shadowOf.
		org.robolectric.Shadows.shadowOf(Looper.getMainLooper()).idle();
	}
}
