package com.dorrevik.ui.center;

import static com.dorrevik.ui.center.CenterTestSupport.*;
import static org.junit.Assert.*;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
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
		click(root, R.id.dcn_delete_password);
		assertEquals("", password.getText().toString());
		type(root, R.id.dcn_password_et, "wrong");
		click(root, R.id.dcn_set_ok);
		assertEquals(activity.getString(R.string.dcn_wrong_password_warning), error(root));
		assertTrue(password.getTransformationMethod() instanceof PasswordTransformationMethod
				|| password.getTransformationMethod() == null);
		click(root, R.id.dcn_password_switch);
		assertFalse(password.getTransformationMethod() instanceof PasswordTransformationMethod);
		type(root, R.id.dcn_password_et, PASSWORD);
		click(root, R.id.dcn_set_ok);
		assertEquals(View.VISIBLE, root.findViewById(R.id.dcn_check_question_grop).getVisibility());
		assertEquals(View.GONE, root.findViewById(R.id.dcn_password_grop).getVisibility());
	}

	@Test
	public void chooseAndBindQuestion()
	{
		SecurityQuestionDialog dialog = openQuestion();
		View root = dialog.getWindow().getDecorView();
		type(root, R.id.dcn_password_et, PASSWORD);
		click(root, R.id.dcn_set_ok);
		click(root, R.id.select_question);
		QuestionSelectDialog picker = (QuestionSelectDialog) ShadowDialog.getLatestDialog();
		ListView questions = (ListView) picker.findViewById(R.id.dcn_question_list);
		assertEquals(4, questions.getAdapter().getCount());
		questions.getAdapter().getView(1, null, questions).performClick();
		idle();
		String question = activity.getString(R.string.dcn_question_2);
		assertEquals(question, dialog.questionEdit.getText().toString());
		int binds = server().requests("/api/bindAnswer");
		click(root, R.id.dcn_set_ok);
		assertEquals(activity.getString(R.string.dcn_no_answer_warning), error(root));
		type(root, R.id.dcn_answer, "a");
		click(root, R.id.dcn_set_ok);
		assertEquals(activity.getString(R.string.dcn_wrong_answer_length_warning), error(root));
		assertEquals(binds, server().requests("/api/bindAnswer"));
		type(root, R.id.dcn_answer, "北京");
		click(root, R.id.dcn_set_ok);
		waitFor(() -> !dialog.isShowing());
		assertEquals(activity.getString(R.string.dcn_bind_answer_success), ShadowToast.getTextOfLatestToast());
		assertEquals(question, server().account(user.userName).question);
		assertEquals(activity.getString(R.string.dcn_has_been_set),
				((TextView) center.findViewById(R.id.dcn_set_security_question_text)).getText().toString());
	}

	@Test
	public void changeQuestionChecksOldAnswerFirst()
	{
		String question = activity.getString(R.string.dcn_question_1);
		server().setQuestion(user.userName, question, "123456");
		user.question = question;
		Util.saveUserTO(activity, user);
		SecurityQuestionDialog dialog = openQuestion();
		View root = dialog.getWindow().getDecorView();
		assertEquals(View.GONE, root.findViewById(R.id.select_question).getVisibility());
		type(root, R.id.dcn_answer, "12345");
		click(root, R.id.dcn_set_ok);
		assertEquals(activity.getString(R.string.dcn_answer_length_short), error(root));
		type(root, R.id.dcn_answer, "654321");
		click(root, R.id.dcn_set_ok);
		waitFor(() -> !dialog.answerChecking);
		assertEquals("密保答案错误", error(root));
		type(root, R.id.dcn_answer, "123456");
		click(root, R.id.dcn_set_ok);
		waitFor(() -> !dialog.answerChecking);
		assertFalse(dialog.answerMode);
		assertEquals(View.VISIBLE, root.findViewById(R.id.select_question).getVisibility());
	}

	@Test
	public void bindPhoneModeTellsMemberCentreAndCloses()
	{
		server().setQuestion(user.userName, activity.getString(R.string.dcn_question_3), "小明");
		user.question = activity.getString(R.string.dcn_question_3);
		final int[] what = {0};
		Handler centre = new Handler(Looper.getMainLooper(), m -> { what[0] = m.what; return true; });
		SecurityQuestionDialog dialog = new SecurityQuestionDialog(activity, R.style.dcn_full_screen_dialog, null,
				user, centre, true);
		dialog.show();
		type(dialog.getWindow().getDecorView(), R.id.dcn_answer, "小明");
		click(dialog.getWindow().getDecorView(), R.id.dcn_set_ok);
		waitFor(() -> what[0] == 100008);
		assertFalse(dialog.isShowing());
	}

	@Test
	public void errorBarHidesAfterThreeSecondsOrOnClose() throws Exception
	{
		SecurityQuestionDialog dialog = openQuestion();
		View root = dialog.getWindow().getDecorView();
		click(root, R.id.dcn_set_ok);
		assertEquals(View.VISIBLE, dialog.errorLayer.getVisibility());
		click(root, R.id.dcn_error_exit);
		assertEquals(View.GONE, dialog.errorLayer.getVisibility());
		click(root, R.id.dcn_set_ok);
		assertEquals(View.VISIBLE, dialog.errorLayer.getVisibility());
		Thread.sleep(2000);
		idle();
		assertEquals(View.VISIBLE, dialog.errorLayer.getVisibility());
		waitFor(() -> dialog.errorLayer.getVisibility() == View.GONE);
	}

	private static void idle()
	{
		org.robolectric.Shadows.shadowOf(Looper.getMainLooper()).idle();
	}
}
