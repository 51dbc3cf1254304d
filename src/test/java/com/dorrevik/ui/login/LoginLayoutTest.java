/*
 * Robolectric tests for the account dialog that Dorrevik.openLoginDialog shows, and for the same
 * dialog when the game opens it through engine messages. They cover login with a good, empty or
 * wrong password, backing out, the remembered-account picker, and registration by name, by phone
 * code or by a sent SMS. The helpers type, text and tap first find a content page and then the
 * field inside it, because several pages reuse ids such as dcn_name and dcn_password. Callback
 * outcomes collect in calls, so one string assertion checks both which callbacks fired and their
 * order.
 */
package com.dorrevik.ui.login;

import static com.dorrevik.ui.center.CenterTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.telephony.SmsManager;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.dorrevik.CallbackListener;
import com.dorrevik.Dorrevik;
import com.dorrevik.DorrevikError;
import com.dorrevik.database.AccountStore;
import com.dorrevik.to.UserInfo;
import com.dorrevik.util.R;
import com.dorrevik.util.Util;
import com.easyndk.classes.AndroidNDKHelper;
import com.obvelor.lostempire.LostEmpire;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LoginLayoutTest {
	/**
	 * Host activity for the dialog, built fresh for each test in setUp.
	 */
	private Activity activity;
	/**
	 * The dialog most recently shown, set by open() or read from ShadowDialog inside a test.
	 */
	private Dialog dialog;
	/**
	 * Each callback appends one token ending in ';', such as "ok:name;" or "cancel:100:msg;". An
	 * empty string therefore means no callback fired, and comparing the whole string rules out
	 * extra callbacks.
	 */
	private final StringBuilder calls = new StringBuilder();

	/**
	 * server() is called before the activity is built, and the engine messages are cleared so that
	 * lastParams in a test only sees answers sent during that test.
	 */
	@Before
	public void setUp() {
		server();
		AndroidNDKHelper.clearMessages();
		activity = Robolectric.buildActivity(Activity.class).setup().get();
	}

	/** 由 SDK 入口打开登录框 */
	private void open() {
		// Each of the three callbacks appends its own token format, so success, cancel and error
		// can be told apart in calls. The dialog is then taken as the latest one ShadowDialog has
		// seen.
		Dorrevik.getInstance(activity, "", "", "", "").openLoginDialog(activity, new CallbackListener() {
			// On success the recorded value is the dj_username entry of the returned bundle.
			public void onLoginSuccess(android.os.Bundle b) { calls.append("ok:" + b.getString("dj_username") + ";"); }
			// Cancels and login errors record the error code and message, as in
			// "cancel:100:<text>;".
			public void onLoginError(DorrevikError e) { calls.append("cancel:" + e.getMErrorCode() + ":" + e.getMErrorMessage() + ";"); }
			public void onError(Error e) { calls.append("error;"); }
		});
		dialog = ShadowDialog.getLatestDialog();
	}

	/**
	 * The page id comes first, because the same field id appears under different pages, for
	 * example dcn_name under both the login and the register-by-name pages.
	 */
	private void type(int page, int id, String text) {
		((EditText) dialog.findViewById(page).findViewById(id)).setText(text);
	}

	private String text(int page, int id) {
		return ((TextView) dialog.findViewById(page).findViewById(id)).getText().toString();
	}

	/**
	 * The warning line sits on the dialog itself and is not looked up through a page.
	 */
	private String warning() {
		return ((TextView) dialog.findViewById(R.id.dcn_error_message)).getText().toString();
	}

	/**
	 * Idling the main looper after the click runs any posted UI work before the next step or
	 * assertion.
	 */
	private void tap(int page, int id) {
		dialog.findViewById(page).findViewById(id).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void logInFromTheGameReachesEngineAndKeepsUser() throws Exception {
		String name = newName();
		server().addAccount(name, "secret1");
		LostEmpire game = Robolectric.buildActivity(LostEmpire.class).setup().get();
		AndroidNDKHelper.RecieveCppMessage("{\"calling_method_name\":\"initSdk\",\"calling_method_params\":{}}");
		AndroidNDKHelper.RecieveCppMessage("{\"calling_method_name\":\"login\",\"calling_method_params\":{}}");
		shadowOf(Looper.getMainLooper()).idle();
		dialog = ShadowDialog.getLatestDialog();
		type(R.id.dcn_content_login, R.id.dcn_name, name);
		type(R.id.dcn_content_login, R.id.dcn_password, "secret1");
		tap(R.id.dcn_content_login, R.id.dcn_login);
		waitFor(() -> AndroidNDKHelper.lastParams("loginformCall") != null);
		JSONObject params = AndroidNDKHelper.lastParams("loginformCall");
		UserInfo user = Util.getUserTO(game);
		assertEquals(name, user.userName);
		assertEquals(user.token + "~dangle", params.getString("sessionid"));
		assertEquals("dangle_" + user.mid, params.getString("userid"));
		assertEquals(name, params.getString("nickname"));
		assertEquals("dangle", params.getString("channelString"));
		assertEquals("secret1", ((UserInfo) AccountStore.getAccounts().get(0)).password);
		assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
		assertFalse(dialog.isShowing());
		assertFalse(new File(Environment.getExternalStorageDirectory(), "dorrevik").exists()); // 帐号库不在共享存储
	}

	@Test
	public void wrongPasswordShowsServerErrorAndEmptyFieldsSendNothing() {
		String name = newName();
		server().addAccount(name, "secret1");
		open();
		// The count is compared against this snapshot rather than zero, so requests from other
		// tests don't affect the check.
		int before = server().requests("/api/login");
		type(R.id.dcn_content_login, R.id.dcn_name, name);
		type(R.id.dcn_content_login, R.id.dcn_password, "");
		tap(R.id.dcn_content_login, R.id.dcn_login);
		assertEquals(activity.getString(R.string.dcn_no_password_warning), warning());
		assertEquals(before, server().requests("/api/login"));

		// The keyboard's done action on the password field submits the form, just as the login
		// button does.
		type(R.id.dcn_content_login, R.id.dcn_password, "wrong");
		((EditText) dialog.findViewById(R.id.dcn_content_login).findViewById(R.id.dcn_password))
				.onEditorAction(EditorInfo.IME_ACTION_DONE); // 键盘的完成键
		shadowOf(Looper.getMainLooper()).idle();
		waitFor(() -> warning().equals("密码错误"));
		assertTrue(dialog.isShowing());
		assertEquals("", calls.toString());
	}

	@Test
	public void backingOutReportsCancel() {
		open();
		dialog.onBackPressed();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("cancel:100:" + activity.getString(R.string.dcn_cancel_login) + ";", calls.toString());
	}

	@Test
	public void rememberedAccountsFillFieldsAndCanBeDeleted() {
		// The two accounts are saved in order, older first. The picker must list the latest at row
		// 0 and the older one at row 1.
		String older = newName(), latest = newName() + "b";
		for (String name : new String[] { older, latest }) {
			UserInfo u = new UserInfo();
			u.mid = server().addAccount(name, "pw" + name).mid;
			u.userName = name;
			u.password = "pw" + name;
			AccountStore.getInstance(activity).saveAccount(u);
		}
		open();
		tap(R.id.dcn_content_login, R.id.dcn_select_name);
		Dialog select = ShadowDialog.getLatestDialog();
		ListView list = (ListView) select.findViewById(R.id.dcn_accounts);
		// Idling before getChildAt lets the list create its rows.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(latest, ((TextView) list.getChildAt(0).findViewById(R.id.dcn_name)).getText().toString());
		assertEquals(older, ((TextView) list.getChildAt(1).findViewById(R.id.dcn_name)).getText().toString());
		// A long click on a row exposes its delete button. The delete must remove the account from
		// AccountStore at once, since the store is checked before the looper is idled again.
		list.getChildAt(1).performLongClick();
		shadowOf(Looper.getMainLooper()).idle();
		list.getChildAt(1).findViewById(R.id.dcn_delete).performClick();
		for (Object o : AccountStore.getAccounts()) {
			assertNotEquals(older, ((UserInfo) o).userName);
		}
		shadowOf(Looper.getMainLooper()).idle();
		// Choosing the remaining row closes the picker and fills both the name and password fields
		// of the login page.
		list.getChildAt(0).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(select.isShowing());
		assertEquals(latest, text(R.id.dcn_content_login, R.id.dcn_name));
		assertEquals("pw" + latest, text(R.id.dcn_content_login, R.id.dcn_password));
	}

	@Test
	public void registerByNameLogsInAndTakenNameShowsServerError() {
		String name = newName();
		open();
		tap(R.id.dcn_content_login, R.id.dcn_register);
		tap(R.id.dcn_content_select_register_method, R.id.dcn_name_register);
		type(R.id.dcn_content_register_by_name, R.id.dcn_name, name);
		type(R.id.dcn_content_register_by_name, R.id.dcn_password, "secret1");
		tap(R.id.dcn_content_register_by_name, R.id.dcn_register);
		waitFor(() -> !dialog.isShowing());
		assertEquals("ok:" + name + ";", calls.toString());
		assertEquals("secret1", server().account(name).password);

		open();
		tap(R.id.dcn_content_login, R.id.dcn_register);
		tap(R.id.dcn_content_select_register_method, R.id.dcn_name_register);
		type(R.id.dcn_content_register_by_name, R.id.dcn_name, name);
		type(R.id.dcn_content_register_by_name, R.id.dcn_password, "secret2");
		tap(R.id.dcn_content_register_by_name, R.id.dcn_register);
		waitFor(() -> " 用户名已存在".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
		assertTrue(dialog.isShowing());
	}

	@Test
	public void registerByPhoneWithSentCodeLogsIn() {
		// The modulo keeps the suffix between 10000000 and 99999998 when nanoTime is not negative,
		// so the number has 11 digits. For example, a remainder of 5 gives "13910000005".
		String phone = "139" + (10000000 + System.nanoTime() % 89999999);
		open();
		tap(R.id.dcn_content_login, R.id.dcn_register);
		tap(R.id.dcn_content_select_register_method, R.id.dcn_phone_register);
		type(R.id.dcn_content_register_by_phone, R.id.dcn_phone_number, phone);
		tap(R.id.dcn_content_register_by_phone, R.id.dcn_get_code);
		// The get-code button shows a countdown ending in "s" and is disabled until it finishes.
		// The code to type is whatever the server last recorded for this phone.
		waitFor(() -> text(R.id.dcn_content_register_by_phone, R.id.dcn_get_code).endsWith("s"));
		assertFalse(dialog.findViewById(R.id.dcn_get_code).isEnabled());
		type(R.id.dcn_content_register_by_phone, R.id.dcn_code, server().lastCode(phone));
		type(R.id.dcn_content_register_by_phone, R.id.dcn_password, "secret1");
		tap(R.id.dcn_content_register_by_phone, R.id.dcn_register);
		waitFor(() -> !dialog.isShowing());
		assertEquals("ok:" + phone + ";", calls.toString());
	}

	/** 短信发送结果广播：如系统短信服务那样带结果码发出 */
	private void smsSent(int resultCode) {
		PendingIntent sent = shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams().getSentIntent();
		Intent intent = shadowOf(sent).getSavedIntent();
		activity.sendOrderedBroadcast(intent, null, null, null, resultCode, null, null);
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void quickRegisterBySmsLogsInOrWarnsWhenSmsFails() {
		open();
		tap(R.id.dcn_content_login, R.id.dcn_register);
		tap(R.id.dcn_content_select_register_method, R.id.dcn_send);
		waitFor(() -> shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams() != null);
		smsSent(1);
		assertEquals(activity.getString(R.string.dcn_quick_register_sms_error_warning),
				warning());

		smsSent(Activity.RESULT_OK);
		waitFor(() -> !dialog.isShowing());
		String name = text(R.id.dcn_content_login, R.id.dcn_name);
		assertEquals("ok:" + name + ";", calls.toString());
		assertTrue(shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams().getText().contains(name));
	}
}
