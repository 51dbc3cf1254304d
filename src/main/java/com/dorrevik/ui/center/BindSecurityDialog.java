/*
 * Dialog for binding or changing a phone number: the user enters a number, asks for a code, then
 * submits both. Requests go through UriRequest with BindPhoneCallback, which uses this dialog's
 * context, callback, user and handler fields, clears requesting and shows errors through
 * showError. The dialog is also the Runnable that hides the error layer after three seconds.
 */
package com.dorrevik.ui.center;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dorrevik.CallbackListener;
import com.dorrevik.data.CipherKeys;
import com.dorrevik.data.UriRequest;
import com.dorrevik.to.UserInfo;
import com.dorrevik.util.R;
import com.dorrevik.util.Util;
import com.dorrevik.widget.ClearButtonWatcher;

/**
 * 绑定手机: 输入手机号, 获取验证码, 提交绑定
 */
final class BindSecurityDialog extends Dialog implements View.OnClickListener, Runnable
{
	/**
	 * How long an error stays visible before run hides it.
	 */
	private static final long ERROR_DISPLAY_MS = 3000L;
	final Context context;
	final CallbackListener callback;
	final UserInfo user;
	final Handler resultHandler;
	final EditText phoneEdit;
	final EditText codeEdit;
	private final View errorLayer;
	private final TextView errorMessage;
	/**
	 * Set before each request and cleared by BindPhoneCallback; while true, the code and submit
	 * buttons are ignored, so only one request runs at a time.
	 */
	boolean requesting = false;

	BindSecurityDialog(Context context, int theme, CallbackListener callback, UserInfo user,
			Handler handler, boolean changePhone)
	{
		super(context, theme);
		this.context = context;
		this.callback = callback;
		this.user = user;
		this.resultHandler = handler;
		View root = LayoutInflater.from(context).inflate(R.layout.dcn_binding_phone, null);
		setContentView(root);
		((TextView) root.findViewById(R.id.dcn_binding_phone_title)).setText(context.getString(
				changePhone ? R.string.dcn_change_binding_phone_num : R.string.dcn_binding_phone_num));
		phoneEdit = (EditText) root.findViewById(R.id.dcn_phone_number);
		phoneEdit.addTextChangedListener(new ClearButtonWatcher(phoneEdit, root.findViewById(R.id.dcn_delete_phone_number)));
		codeEdit = (EditText) root.findViewById(R.id.dcn_code_et);
		codeEdit.addTextChangedListener(new ClearButtonWatcher(codeEdit, root.findViewById(R.id.dcn_delete_code)));
		errorLayer = root.findViewById(R.id.dcn_error_layer);
		errorMessage = (TextView) root.findViewById(R.id.dcn_error_message);
		int[] clickable = {R.id.dcn_binding_phone_back, R.id.dcn_get_code, R.id.dcn_binding_ok, R.id.dcn_error_exit};
		for (int id : clickable)
			root.findViewById(id).setOnClickListener(this);
	}

	final void showError(String message)
	{
		errorMessage.setText(message);
		errorLayer.setVisibility(View.VISIBLE);
		// Cancels any pending hide before posting a new one, so each new error stays the full 3000
		// ms instead of vanishing early.
		errorLayer.removeCallbacks(this);
		errorLayer.postDelayed(this, ERROR_DISPLAY_MS);
	}

	/**
	 * 隐藏错误提示
	 */
	public final void run()
	{
		errorLayer.setVisibility(View.GONE);
	}

	/**
	 * 手机号为11位数字
	 */
	private String checkedPhone()
	{
		String phone = phoneEdit.getText().toString().trim();
		// Returns the trimmed number only when it is a 1 followed by ten digits; an empty or
		// malformed entry shows its own error and returns null, e.g. a ten-digit entry gets the
		// wrong-number message.
		if (TextUtils.isEmpty(phone))
			showError(context.getString(R.string.dcn_no_phone_num_warning));
		else if (!phone.matches("1\\d{10}"))
			showError(context.getString(R.string.dcn_wrong_phone_num_warning));
		else
			return phone;
		return null;
	}

	public final void onClick(View v)
	{
		int id = v.getId();
		// Back and error-close work even while a request is running; every other button is blocked
		// while requesting or without a network.
		if (id == R.id.dcn_binding_phone_back)
		{
			dismiss();
		} else if (id == R.id.dcn_error_exit)
		{
			run();
		} else if (requesting || !Util.checkNet(context))
		{
			return;
		} else if (id == R.id.dcn_get_code)
		{
			String phone = checkedPhone();
			if (phone != null)
			{
				requesting = true;
				new UriRequest(CipherKeys.sendCodeUri(phone), new BindPhoneCallback(this, null)).execute();
			}
		} else if (id == R.id.dcn_binding_ok)
		{
			String phone = checkedPhone();
			String code = codeEdit.getText().toString().trim();
			// checkedPhone has already shown its error when phone is null, so the code check runs
			// only for a valid number and never covers the phone message.
			if (phone != null && TextUtils.isEmpty(code))
			{
				showError(context.getString(R.string.dcn_no_code_warning));
			} else if (phone != null)
			{
				requesting = true;
				new UriRequest(CipherKeys.bindPhoneUri(user.token, user.userId, phone, code),
						new BindPhoneCallback(this, phone)).execute();
			}
		}
	}
}
