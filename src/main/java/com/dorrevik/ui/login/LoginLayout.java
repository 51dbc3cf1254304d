/*
 * Login dialog with four pages: login, choice of registration method, registration by name, and
 * registration by phone. Each form validates its input, sets a busy flag so repeated taps send no
 * second request, shows a progress dialog, and fires a UriRequest with a helper callback.
 * onLoginResult, onLoginFailure, loginAsRegistered, finishRegistering and finishSendingCode take
 * the outcomes. A successful login saves the user through Util and AccountStore, tells the
 * CallbackListener, and dismisses the dialog. SMS quick registration uses this class itself as the
 * DataCallback: it gets a fresh account from the server, texts it to a fixed number, and listens
 * for the sent broadcast with SmsSendReceiver until the dialog is dismissed.
 */
package com.dorrevik.ui.login;

import android.app.Activity;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Handler;
import android.telephony.SmsManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.dorrevik.CallbackListener;
import com.dorrevik.Dorrevik;
import com.dorrevik.android.base.data.DataCallback;
import com.dorrevik.data.CipherKeys;
import com.dorrevik.data.UriRequest;
import com.dorrevik.database.AccountStore;
import com.dorrevik.to.ResTO;
import com.dorrevik.to.UserInfo;
import com.dorrevik.util.R;
import com.dorrevik.util.Util;
import com.dorrevik.widget.common.BaseDialog;

import java.util.List;

/**
 * @Description:登录对话框：登录、注册(用户名/手机/短信快速注册)、找回密码入口
 */
public final class LoginLayout implements View.OnClickListener, DataCallback {

	static final String TAG = "LoginLayout";
	/** 快速注册短信的发送结果广播 */
	static final String SMS_SEND_ACTION = "com.dorrevik.action.SMS_SEND";
	/** 快速注册短信通道号码 */
	static final String SMS_NUMBER = "1069009012345";

	/**
	 * Static, so shared by every LoginLayout instance; show resets both flags.
	 */
	static boolean loginFinished;
	static boolean loggingIn;

	final Activity activity;
	final CallbackListener callbackListener;
	UserInfo user;
	EditText userNameEdit;
	EditText passwordEdit;
	String displayUserName;
	Button sendCodeButton;

	private final BaseDialog dialog;
	private final Handler handler;
	private final TextView warningText;
	private final View backButton;
	private final View[] pages;
	private final EditText regNameEdit, regPasswordEdit, phoneEdit, codeEdit, phonePasswordEdit;
	private View currentPage;
	private ProgressDialog loadingDialog;
	private SmsSendReceiver smsReceiver;
	private String loginPassword;
	private String registerPassword;
	private boolean registering;
	private boolean sendingCode;

	public LoginLayout(Activity activity, CallbackListener callbackListener) {
		this.activity = activity;
		this.callbackListener = callbackListener;
		handler = new Handler(new LoginMessageCallback(this));
		dialog = new BaseDialog(activity, R.style.dcn_dialog_login);
		View root = LayoutInflater.from(activity).inflate(R.layout.dcn_login, null);
		dialog.setContentView(root);
		dialog.setBackInterceptor(new LoginBackListener(this));
		dialog.setOnCancelListener(new LoginCancelListener(this, activity));
		dialog.setOnDismissListener(new LoginDismissListener(this));
		warningText = (TextView) root.findViewById(R.id.dcn_error_message);
		backButton = root.findViewById(R.id.dcn_back);
		// The order matters: 0 is login, 1 is the method choice, 2 is the name form and 3 is the
		// phone form. showPage, onClick and backToLoginPage compare against these indexes.
		pages = new View[] { root.findViewById(R.id.dcn_content_login),
				root.findViewById(R.id.dcn_content_select_register_method),
				root.findViewById(R.id.dcn_content_register_by_name),
				root.findViewById(R.id.dcn_content_register_by_phone) };
		userNameEdit = (EditText) pages[0].findViewById(R.id.dcn_name);
		passwordEdit = (EditText) pages[0].findViewById(R.id.dcn_password);
		passwordEdit.setOnEditorActionListener(new LoginImeListener(this));
		regNameEdit = (EditText) pages[2].findViewById(R.id.dcn_name);
		regPasswordEdit = (EditText) pages[2].findViewById(R.id.dcn_password);
		phoneEdit = (EditText) pages[3].findViewById(R.id.dcn_phone_number);
		codeEdit = (EditText) pages[3].findViewById(R.id.dcn_code);
		phonePasswordEdit = (EditText) pages[3].findViewById(R.id.dcn_password);
		sendCodeButton = (Button) pages[3].findViewById(R.id.dcn_get_code);
		int[] clickIds = { R.id.dcn_back, R.id.dcn_exit, R.id.dcn_login, R.id.dcn_register, R.id.dcn_forget_password,
				R.id.dcn_select_name, R.id.dcn_name_register, R.id.dcn_phone_register, R.id.dcn_send, R.id.dcn_get_code };
		for (int id : clickIds) {
			root.findViewById(id).setOnClickListener(this);
		}
		// Both forms contain a button with the register id, so these two are wired from their own
		// pages. onClick tells them apart by currentPage.
		pages[2].findViewById(R.id.dcn_register).setOnClickListener(this);
		pages[3].findViewById(R.id.dcn_register).setOnClickListener(this);
		showPage(pages[0]);
		// 填入最近登录的帐号
		AccountStore.getInstance(activity);
		// The getInstance call above creates the store; without it getAccounts returns an empty
		// list.
		List accounts = AccountStore.getAccounts();
		if (accounts != null && !accounts.isEmpty()) {
			// Message 100014 carries the most recently saved account, which is first in
			// getAccounts order, to LoginMessageCallback.
			handler.obtainMessage(100014, accounts.get(0)).sendToTarget();
		}
	}

	public void show() {
		// Reset on every show, because the static flags may still hold values from an earlier
		// dialog.
		loginFinished = false;
		loggingIn = false;
		dialog.show();
	}

	private void showPage(View page) {
		for (View p : pages) {
			p.setVisibility(p == page ? View.VISIBLE : View.GONE);
		}
		currentPage = page;
		// The back button is hidden only on the login page.
		backButton.setVisibility(page == pages[0] ? View.GONE : View.VISIBLE);
		warningText.setVisibility(View.GONE);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.dcn_back) {
			showPage(pages[0]);
		} else if (id == R.id.dcn_exit) {
			dialog.cancel();
		} else if (id == R.id.dcn_login) {
			login();
		} else if (id == R.id.dcn_register) {
			// The same id is used on three pages: on a form it submits, and elsewhere it opens the
			// method-choice page.
			if (currentPage == pages[2]) {
				registerByName();
			} else if (currentPage == pages[3]) {
				registerByPhone();
			} else {
				showPage(pages[1]);
			}
		} else if (id == R.id.dcn_forget_password) {
			new QuickLoginDialog(activity, callbackListener).show();
		} else if (id == R.id.dcn_select_name) {
			new SelectAccountDialog(activity, R.style.dcn_dialog_login, handler).show();
		} else if (id == R.id.dcn_name_register) {
			showPage(pages[2]);
		} else if (id == R.id.dcn_phone_register) {
			showPage(pages[3]);
		} else if (id == R.id.dcn_send) {
			quickRegisterBySms();
		} else if (id == R.id.dcn_get_code) {
			sendCode();
		}
	}

	/**
	 * 用输入的帐号密码登录
	 */
	void login() {
		// The name is trimmed, but the password is used exactly as typed.
		String name = userNameEdit.getText().toString().trim();
		String password = passwordEdit.getText().toString();
		if (TextUtils.isEmpty(name)) {
			showWarning(activity.getString(R.string.dcn_no_name_warning));
		} else if (TextUtils.isEmpty(password)) {
			showWarning(activity.getString(R.string.dcn_no_password_warning));
		} else if (!loggingIn) {
			loggingIn = true;
			// Kept so onLoginResult can store the typed password with the account.
			loginPassword = password;
			warningText.setVisibility(View.GONE);
			showLoading(activity.getString(R.string.dcn_login_now));
			new UriRequest(CipherKeys.loginUri(name, password), new LoginResultCallback(this, true, name)).execute();
		}
	}

	private void registerByName() {
		String name = regNameEdit.getText().toString().trim();
		String password = regPasswordEdit.getText().toString();
		if (TextUtils.isEmpty(name)) {
			showWarning(activity.getString(R.string.dcn_no_name_warning));
		} else if (password.length() < 6) {
			showWarning(activity.getString(R.string.dcn_password_length_warning));
		} else if (!registering) {
			registering = true;
			registerPassword = password;
			showLoading(activity.getString(R.string.dcn_registering_progress));
			new UriRequest(CipherKeys.registerUri(name, password), new RegisterCallback(this, name)).execute();
		}
	}

	private void sendCode() {
		String phone = phoneEdit.getText().toString().trim();
		// Only the length is checked: exactly 11 characters after trimming.
		if (phone.length() != 11) {
			showWarning(activity.getString(R.string.dcn_wrong_phone_num_warning));
		} else if (!sendingCode) {
			sendingCode = true;
			showLoading(activity.getString(R.string.dcn_sending_code_progress));
			new UriRequest(CipherKeys.sendCodeUri(phone), new SendCodeCallback(this)).execute();
		}
	}

	private void registerByPhone() {
		String phone = phoneEdit.getText().toString().trim();
		String code = codeEdit.getText().toString().trim();
		String password = phonePasswordEdit.getText().toString();
		if (phone.length() != 11) {
			showWarning(activity.getString(R.string.dcn_wrong_phone_num_warning));
		} else if (TextUtils.isEmpty(code)) {
			showWarning(activity.getString(R.string.dcn_no_code_warning));
		} else if (password.length() < 6) {
			showWarning(activity.getString(R.string.dcn_password_length_warning));
		} else if (!registering) {
			registering = true;
			registerPassword = password;
			showLoading(activity.getString(R.string.dcn_registering_progress));
			new UriRequest(CipherKeys.registerByPhoneUri(phone, code, password), new RegisterCallback(this, phone)).execute();
		}
	}

	/**
	 * 短信快速注册：先向服务器取一个新帐号，再以短信发往注册通道，发送结果由SmsSendReceiver处理
	 */
	private void quickRegisterBySms() {
		if (!registering) {
			registering = true;
			showLoading(activity.getString(R.string.dcn_registering_progress));
			// This object is the callback, so onSuccess and onFailure below handle only the
			// quick-register reply.
			new UriRequest(CipherKeys.quickRegisterUri(), this).execute();
		}
	}

	/** 快速注册取得帐号 */
	@Override
	public void onSuccess(Object data) {
		registering = false;
		ResTO result = (ResTO) data;
		// Failure means a non-null errorMsg or a positive errorCode. An empty message falls back
		// to the generic text.
		if (result.errorMsg != null || result.errorCode > 0) {
			showWarning(TextUtils.isEmpty(result.errorMsg) ? activity.getString(R.string.dcn_register_failed) : result.errorMsg);
			return;
		}
		// The cast holds because parse builds a UserInfo for the quickRegister path.
		user = (UserInfo) result;
		registerPassword = user.password;
		// Registered at most once per dialog and unregistered in onDialogDismissed.
		if (smsReceiver == null) {
			smsReceiver = new SmsSendReceiver(this);
			IntentFilter filter = new IntentFilter(SMS_SEND_ACTION);
			// From API 33, receivers registered at runtime need an export flag;
			// RECEIVER_NOT_EXPORTED keeps this one from being exported to other apps.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
				activity.registerReceiver(smsReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
			} else {
				activity.registerReceiver(smsReceiver, filter);
			}
		}
		// The explicit package and FLAG_IMMUTABLE tie the sent-status broadcast to this app.
		Intent sent = new Intent(SMS_SEND_ACTION).setPackage(activity.getPackageName());
		PendingIntent sentIntent = PendingIntent.getBroadcast(activity, 0, sent, PendingIntent.FLAG_IMMUTABLE);
		showLoading(activity.getString(R.string.dcn_sending_message_progress));
		try {
			// The text is "ZC " followed by the new user name. The sending result arrives through
			// sentIntent; only an exception thrown here shows a warning.
			SmsManager.getDefault().sendTextMessage(SMS_NUMBER, null, "ZC " + user.userName, sentIntent, null);
		} catch (Exception e) {
			Log.i(TAG, "send sms failed: " + e);
			showWarning(activity.getString(R.string.dcn_quick_register_sms_error_warning));
		}
	}

	@Override
	public void onFailure(Throwable error) {
		registering = false;
		showWarning(activity.getString(R.string.dcn_register_failed));
	}

	/**
	 * 登录结果(UI线程)
	 */
	final void onLoginResult(ResTO result, String userName) {
		hideLoading();
		if (result.errorMsg != null || result.errorCode > 0) {
			showWarning(TextUtils.isEmpty(result.errorMsg) ? activity.getString(R.string.dcn_login_failed) : result.errorMsg);
			return;
		}
		UserInfo info = (UserInfo) result;
		// The typed name is used when the reply carries no user name.
		if (TextUtils.isEmpty(info.userName)) {
			info.userName = userName;
		}
		info.password = loginPassword;
		// The user is stored in Util and AccountStore before the listener is told and the dialog
		// is dismissed.
		user = info.sync();
		loginFinished = true;
		Util.saveUserTO(activity, info);
		AccountStore.getInstance(activity).saveAccount(info);
		if (callbackListener != null) {
			callbackListener.onLoginSuccess(Dorrevik.loginBundle(info));
		}
		dialog.dismiss();
	}

	final void onLoginFailure(Throwable error) {
		hideLoading();
		showWarning(activity.getString(R.string.dcn_login_failed));
		if (callbackListener != null) {
			// A null error is reported with an empty message.
			callbackListener.onError(new Error(error != null ? error.getMessage() : ""));
		}
	}

	private void showLoading(String message) {
		if (loadingDialog == null) {
			loadingDialog = new ProgressDialog(activity);
			// Not cancelable, so the user cannot close it while a request runs.
			loadingDialog.setCancelable(false);
		}
		loadingDialog.setMessage(message);
		loadingDialog.show();
	}

	/** 可在非UI线程调用 */
	final void hideLoading() {
		if (loadingDialog != null && loadingDialog.isShowing()) {
			loadingDialog.dismiss();
		}
	}

	final boolean isLoadingShown() {
		return loadingDialog != null && loadingDialog.isShowing();
	}

	final void showWarning(String message) {
		// A warning always hides the progress dialog first.
		hideLoading();
		warningText.setText(message);
		warningText.setVisibility(View.VISIBLE);
	}

	final void onDialogDismissed() {
		hideLoading();
		if (smsReceiver != null) {
			// Removes the receiver registered in onSuccess so it does not outlive the dialog.
			activity.unregisterReceiver(smsReceiver);
			smsReceiver = null;
		}
	}

	/** 返回键：在注册页时回到登录页 */
	boolean backToLoginPage() {
		if (currentPage == pages[0]) {
			return false;
		}
		showPage(pages[0]);
		return true;
	}

	/** 注册成功：回到登录页，用新帐号登录 */
	void loginAsRegistered(UserInfo newUser) {
		// If the new account carries no password, the one typed during registration is used and
		// put into the login password field.
		if (TextUtils.isEmpty(newUser.password)) {
			newUser.password = registerPassword;
			passwordEdit.setText(newUser.password);
		}
		showPage(pages[0]);
		// login reads the form fields again, so it goes through the same validation and loggingIn
		// check.
		login();
	}

	/** 注册请求结束 */
	void finishRegistering() {
		registering = false;
	}

	/** 发送验证码请求结束 */
	void finishSendingCode() {
		sendingCode = false;
	}
}
