/*
 * Walks a user through password recovery inside one dialog whose pages are all inflated into a
 * single container, with showView keeping exactly one of them visible. The account name is checked
 * first. The security-answer path and the phone path both end in reset, which sends the answer or
 * the texted code to the server along with the new password. Each server call runs through
 * UriRequest with a callback built on this dialog and is guarded by its own busy flag. The
 * matching finish method must run when that request ends, or the action stays ignored.
 * checkAnswer, sendCode and reset all read user, so user must be set before they run.
 */
package com.dorrevik.ui.login;

import android.app.Activity;
import android.app.ProgressDialog;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.dorrevik.CallbackListener;
import com.dorrevik.data.CipherKeys;
import com.dorrevik.data.UriRequest;
import com.dorrevik.to.UserInfo;
import com.dorrevik.util.R;
import com.dorrevik.widget.common.BaseDialog;

/**
 * @Description:找回密码：检查帐号，按绑定的手机或密保问题重设密码
 */
public final class QuickLoginDialog extends BaseDialog implements View.OnClickListener {

	final Activity activity;
	final CallbackListener callbackListener;
	/** 检查帐号得到的用户 */
	UserInfo user;

	View emailAndPhoneView, emailView, phoneView, messageView, answerCorrectView, accountInfoPage;
	TextView phoneText, messageText, accountNameText, passwordText, bindPhoneText;
	EditText usernameEdit;
	Button sendCodeButton;
	boolean emailAndPhoneBound;
	/**
	 * Time in milliseconds at which the current tip was shown; each new tip overwrites it.
	 */
	long tipShowTime;
	View tipView;

	private final ViewGroup content;
	private final View inputPage;
	private final TextView tipText, questionText;
	private final EditText answerEdit, codeEdit, phonePasswordEdit, newPasswordEdit, passwordAgainEdit;
	private final Handler handler;
	/**
	 * Set when a timer thread is started and cleared only by clearHideTimer.
	 */
	private HideTimerThread hideTimer;
	private ProgressDialog loadingDialog;
	/**
	 * Answer accepted by checkAnswer, later sent by submitNewPassword to reset as the verification
	 * value in place of a phone code.
	 */
	private String answer;
	/**
	 * One busy flag per request type; while a flag is set, repeated taps are dropped, and each
	 * flag is cleared only by its finish method.
	 */
	private boolean checking, answerChecking, sendingCode, resetting;

	public QuickLoginDialog(Activity activity, CallbackListener callbackListener) {
		super(activity, R.style.dcn_dialog_login);
		this.activity = activity;
		this.callbackListener = callbackListener;
		// Handler(Callback) routes its messages to TextRefreshHandler, which is built with this
		// dialog; this handler is what SelectAccountDialog receives.
		handler = new Handler(new TextRefreshHandler(this));
		View root = LayoutInflater.from(activity).inflate(R.layout.dcn_retrieve_password_main, null);
		setContentView(root);
		content = (ViewGroup) root.findViewById(R.id.content);
		tipView = root.findViewById(R.id.dcn_error_layer);
		tipText = (TextView) root.findViewById(R.id.dcn_error_message);
		// Pages are added in this order and showView walks them as content's children, so a new
		// page must go through addPage to be switchable.
		inputPage = addPage(R.layout.dcn_retrieve_password_input_account);
		emailAndPhoneView = addPage(R.layout.dcn_retrieve_password_select_method);
		emailView = addPage(R.layout.dcn_retrieve_password_method_question);
		phoneView = addPage(R.layout.dcn_retrieve_password_method_phone);
		answerCorrectView = addPage(R.layout.dcn_retrieve_password_new_password);
		messageView = addPage(R.layout.dcn_retrieve_password_no_verify);
		accountInfoPage = addPage(R.layout.dcn_retrieve_password_complete);
		usernameEdit = (EditText) inputPage.findViewById(R.id.dcn_input_account);
		usernameEdit.setOnEditorActionListener(new CheckAccountImeListener(this));
		questionText = (TextView) emailView.findViewById(R.id.dcn_ask);
		answerEdit = (EditText) emailView.findViewById(R.id.dcn_answer);
		answerEdit.setOnEditorActionListener(new SecurityAnswerImeListener(this));
		phoneText = (TextView) phoneView.findViewById(R.id.dcn_phone_number);
		sendCodeButton = (Button) phoneView.findViewById(R.id.dcn_get_code);
		codeEdit = (EditText) phoneView.findViewById(R.id.dcn_code);
		phonePasswordEdit = (EditText) phoneView.findViewById(R.id.dcn_password);
		phonePasswordEdit.setOnEditorActionListener(new ImeDoneListener(this));
		newPasswordEdit = (EditText) answerCorrectView.findViewById(R.id.dcn_new_password);
		passwordAgainEdit = (EditText) answerCorrectView.findViewById(R.id.dcn_password_again);
		passwordAgainEdit.setOnEditorActionListener(new NewPasswordImeListener(this));
		messageText = (TextView) messageView.findViewById(R.id.dcn_no_verify);
		accountNameText = (TextView) accountInfoPage.findViewById(R.id.dcn_name);
		passwordText = (TextView) accountInfoPage.findViewById(R.id.dcn_password);
		bindPhoneText = (TextView) accountInfoPage.findViewById(R.id.dcn_phone_bound);
		// Ids are looked up from the root, so each must exist in some page; a missing id makes
		// findViewById return null and the listener call throw.
		int[] clickIds = { R.id.dcn_back, R.id.dcn_select_name, R.id.dcn_next_step, R.id.dcn_method_phone,
				R.id.dcn_method_question, R.id.dcn_question_next_step, R.id.dcn_get_code, R.id.dcn_phone_next_step,
				R.id.dcn_complete, R.id.dcn_back_to_login };
		for (int id : clickIds) {
			root.findViewById(id).setOnClickListener(this);
		}
		// Starts on the account page; every other page becomes GONE.
		showView(inputPage);
	}

	private View addPage(int layout) {
		// Inflating against content with attachToRoot false gives the page content's layout params
		// without attaching it, so the addView below adds it exactly once.
		View page = LayoutInflater.from(activity).inflate(layout, content, false);
		content.addView(page);
		return page;
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.dcn_back || id == R.id.dcn_back_to_login) {
			dismiss();
		} else if (id == R.id.dcn_select_name) {
			new SelectAccountDialog(activity, R.style.dcn_dialog_login, handler).show();
		} else if (id == R.id.dcn_next_step) {
			checkAccount();
		} else if (id == R.id.dcn_method_phone) {
			showView(phoneView);
		} else if (id == R.id.dcn_method_question) {
			showView(emailView);
		} else if (id == R.id.dcn_question_next_step) {
			checkAnswer();
		} else if (id == R.id.dcn_get_code) {
			sendCode();
		} else if (id == R.id.dcn_phone_next_step) {
			onInputDone();
		} else if (id == R.id.dcn_complete) {
			submitNewPassword();
		}
	}

	void showView(View page) {
		// GONE rather than INVISIBLE, so hidden pages take no space; passing a view that is not a
		// child hides every page.
		for (int i = 0; i < content.getChildCount(); i++) {
			View child = content.getChildAt(i);
			child.setVisibility(child == page ? View.VISIBLE : View.GONE);
		}
	}

	/**
	 * 检查帐号
	 */
	void checkAccount() {
		// Trimmed, so a name of only spaces counts as empty and shows the warning.
		String name = usernameEdit.getText().toString().trim();
		if (TextUtils.isEmpty(name)) {
			showErrorTip(activity.getString(R.string.dcn_no_name_warning));
		} else if (!checking) {
			checking = true;
			user = null;
			showLoading(activity.getString(R.string.dcn_check_account_progress));
			new UriRequest(CipherKeys.checkAccountUri(name), new CheckAccountCallback(this, name)).execute();
		}
	}

	/**
	 * 检查密保答案
	 */
	void checkAnswer() {
		String text = answerEdit.getText().toString().trim();
		if (TextUtils.isEmpty(text)) {
			showErrorTip(activity.getString(R.string.dcn_no_answer_warning));
		} else if (!answerChecking) {
			answerChecking = true;
			answer = text;
			showLoading(activity.getString(R.string.dcn_checking_answer_progress));
			new UriRequest(CipherKeys.securityAnswerUri(user.userName, text), new SecurityAnswerCallback(this)).execute();
		}
	}

	/**
	 * 答对密保后设置新密码
	 */
	void submitNewPassword() {
		String password = newPasswordEdit.getText().toString();
		// Length is taken on the untrimmed text: "abc12" (5 characters) is rejected while six
		// spaces pass. The second field must match exactly.
		if (password.length() < 6) {
			showErrorTip(activity.getString(R.string.dcn_password_length_warning));
		} else if (!password.equals(passwordAgainEdit.getText().toString())) {
			showErrorTip(activity.getString(R.string.dcn_two_password_not_same_warning));
		} else {
			reset(answer, password);
		}
	}

	/**
	 * 用手机验证码设置新密码
	 */
	void onInputDone() {
		String code = codeEdit.getText().toString().trim();
		String password = phonePasswordEdit.getText().toString();
		// The code is trimmed but the password is not, and this path has no repeat-password field
		// to compare.
		if (TextUtils.isEmpty(code)) {
			showErrorTip(activity.getString(R.string.dcn_no_code_warning));
		} else if (password.length() < 6) {
			showErrorTip(activity.getString(R.string.dcn_password_length_warning));
		} else {
			reset(code, password);
		}
	}

	private void reset(String code, String password) {
		// Only one reset runs at a time; the password goes to ResetCallback as well as into the
		// URI.
		if (!resetting) {
			resetting = true;
			showLoading(activity.getString(R.string.dcn_resetting_progress));
			Uri uri = CipherKeys.resetPasswordUri(user.userName, code, password);
			new UriRequest(uri, new ResetCallback(this, password)).execute();
		}
	}

	private void sendCode() {
		if (!sendingCode) {
			sendingCode = true;
			showLoading(activity.getString(R.string.dcn_sending_code_progress));
			// Uses the phone number of the checked account, not anything typed on this page.
			new UriRequest(CipherKeys.sendCodeUri(user.phone), new CountdownSendCodeCallback(this)).execute();
		}
	}

	private void showLoading(String message) {
		// One progress dialog is created lazily and reused, and later calls only change its
		// message. It is not cancelable, so the user cannot back out while a request runs.
		if (loadingDialog == null) {
			loadingDialog = new ProgressDialog(activity);
			loadingDialog.setCancelable(false);
		}
		loadingDialog.setMessage(message);
		loadingDialog.show();
	}

	void hideLoading() {
		// Does nothing if loading was never shown or is already closed.
		if (loadingDialog != null && loadingDialog.isShowing()) {
			loadingDialog.dismiss();
		}
	}

	/**
	 * 显示提示，3秒后由HideTimerThread隐藏
	 */
	void showErrorTip(String message) {
		tipText.setText(message);
		tipView.setVisibility(View.VISIBLE);
		tipShowTime = System.currentTimeMillis();
		// A second tip while a timer thread exists only refreshes tipShowTime and starts no new
		// thread; after clearHideTimer, the next tip starts one.
		if (hideTimer == null) {
			hideTimer = new HideTimerThread(this);
			hideTimer.start();
		}
	}

	void finishReset() {
		resetting = false;
	}

	/** 帐号检查成功：同步用户 */
	void onAccountChecked() {
		// Refreshes what the phone and question pages display; if the account has no question,
		// questionText keeps whatever it showed before.
		user.sync();
		phoneText.setText(user.phone);
		if (!TextUtils.isEmpty(user.question)) {
			questionText.setText(user.question);
		}
	}

	/** 帐号检查请求结束 */
	void finishChecking() {
		checking = false;
	}

	/** 密保答案检查请求结束 */
	void finishAnswerChecking() {
		answerChecking = false;
	}

	/** 发送验证码请求结束 */
	void finishSendingCode() {
		sendingCode = false;
	}

	/** 隐藏提示的计时结束 */
	void clearHideTimer() {
		hideTimer = null;
	}
}
