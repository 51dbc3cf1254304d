/*
 * Builds the amount-entry view inside a recharge dialog. The constructor reads money, product
 * name, extra info and order number from the Bundle, inflates the layout, and wires the Done key
 * plus the exit, cancel, confirm and error-close clicks. submitRecharge checks the typed amount
 * and, if it passes, starts SdkActivity with KEY_POSITION 2 and dismisses the dialog. Bad input
 * shows an error layer that ErrorHideTimer and HideErrorTask hide 3 s after the last error. They
 * read lastErrorTime, errorLayer and timer through package access.
 */
package com.dorrevik.ui.center;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorrevik.CallbackListener;
import com.dorrevik.activity.SdkActivity;
import com.dorrevik.util.R;
import com.dorrevik.util.Util;
import com.dorrevik.widget.common.BaseDialog;

/**
 * 输入充值金额窗口
 *
 *
 */

public final class RechargeInputPage implements View.OnClickListener {
    private CallbackListener callbackListener;
	/**
	 * Set each time an error is shown. ErrorHideTimer compares it with the current time, so
	 * repeated errors keep the layer visible longer.
	 */
	long lastErrorTime;
	/**
	 * The error layer stays visible at least this long after the most recent error.
	 */
	static final long exitIntervalMillis = 3000L;
	Activity activity;
	private LayoutInflater inflater;
	private BaseDialog dialog;
	private RelativeLayout rootView;
	private Handler handler;
	private float money;
	private String productName;
	private String extInfo;
	private String orderNo;
	private Button cancelButton;
	private Button confirmButton;
	private EditText inputField;
	private View errorExit;
	View errorLayer;
	private TextView errorMessage;
	/**
	 * Non-null while a hide timer runs. The timer or cancel clears it, which lets showError start
	 * a new one.
	 */
	ErrorHideTimer timer;

	public RechargeInputPage(Activity context, BaseDialog dialog,
			CallbackListener callbackListener, Bundle arguments) {
		this.activity = context;
		this.dialog = dialog;
		this.callbackListener = callbackListener;
		money = arguments.getFloat("KEY_MONEY");
		productName = arguments.getString("KEY_PRDUCTNAME");
		extInfo = arguments.getString("KEY_EXTINFO");
		orderNo = arguments.getString("KEY_OEDER_NO");
		inflater = LayoutInflater.from(this.activity);
		rootView = (RelativeLayout) inflater.inflate(
				R.layout.dcn_recharge_user_enter, null);

		inputField = (EditText) rootView.findViewById(R.id.dcn_user_enter_value);
		inputField.setOnEditorActionListener(new InputDoneListener(this));
		rootView.findViewById(R.id.dcn_recharge_user_enger_exit).setOnClickListener(this);
		cancelButton = (Button) rootView.findViewById(R.id.dcn_cancel_button);
		cancelButton.setOnClickListener(this);
		confirmButton = (Button) rootView.findViewById(R.id.dcn_confirm_button);
		confirmButton.setOnClickListener(this);
		errorLayer = rootView.findViewById(R.id.dcn_error_layer);
		errorMessage = (TextView) rootView.findViewById(R.id.dcn_error_message);
		errorExit = rootView.findViewById(R.id.dcn_error_exit);
		errorExit.setOnClickListener(this);
	}


    @SuppressWarnings("deprecation")
    private void showError(String msg) {
		// If Util.showTokenError returns true the message was handled there, and the in-page layer
		// stays hidden.
		if (!Util.showTokenError(activity, msg)) {
			errorLayer.setVisibility(View.VISIBLE);
			errorMessage.setText(msg);
			lastErrorTime = System.currentTimeMillis();
			// A running timer is reused; it picks up the updated lastErrorTime on its next check.
			if (timer == null) {
				timer = new ErrorHideTimer(this);
				timer.start();
			}
		}
	}

	/**
	 * 确认判断输入值
	 */
	final void submitRecharge() {
		// The listener is stored in SdkActivity's static field before any check, so it is set even
		// when validation fails.
		SdkActivity.callbackListener = callbackListener;

		String str = this.inputField.getText().toString();
		// A lone "." is rejected here because Float.valueOf cannot parse it.
		if (str == null || str.length() == 0 || ".".equals(str)) {
			showError(this.activity.getString(R.string.dcn_recharge_user_enter_error_value));
			return;
		}

		// Truncates to two decimals without rounding. For "12.345" the dot is at 2 and the length
		// is 6, and 6 - 2 = 4 > 2, so it becomes substring(0, 5), "12.34". "12.3" is left as is.
		if (str.indexOf(".") != -1) {
			if (str.length() - str.indexOf(".") > 2)
				str = str.substring(0, str.indexOf(".") + 3);
		}

		this.money = Float.valueOf(str);
		// Only amounts strictly between 0 and 100000 pass, so both "0.00" and "100000" show the
		// error.
		if (this.money <= 0 || this.money >= 100000) {
			showError(this.activity.getString(R.string.dcn_recharge_user_enter_error_value));
			return;
		}

		Intent intent = new Intent();
		// The extras reuse the Bundle keys read in the constructor, plus KEY_POSITION 2 for the
		// target screen.
		intent.putExtra("KEY_POSITION", 2);
		intent.putExtra("KEY_MONEY", this.money);
		intent.putExtra("KEY_PRDUCTNAME", this.productName);
		intent.putExtra("KEY_EXTINFO", this.extInfo);
		intent.putExtra("KEY_OEDER_NO", this.orderNo);
		intent.setClass(activity, SdkActivity.class);
		activity.startActivity(intent);

		// The dialog is closed only after the activity has been started.
		if (this.dialog != null && this.dialog.isShowing())
			this.dialog.dismiss();
	}

	/**
	 * 隐藏警告框
	 */
	private void hideError() {
		errorLayer.setVisibility(View.GONE);
		if (timer != null) {
			// cancel clears timer and stops its loop, so no HideErrorTask is posted afterwards.
			timer.cancel();
		}
	}

	public RelativeLayout getRootView() {
		return rootView;
	}

	public void onClick(View view) {
		int id = view.getId();
		if (id == R.id.dcn_recharge_user_enger_exit) {
			if (dialog != null && dialog.isShowing()) {
				dialog.dismiss();
			}

		} else if (id == R.id.dcn_cancel_button) {
			if (dialog != null && dialog.isShowing())
				dialog.dismiss();

		} else if (id == R.id.dcn_confirm_button) {
			submitRecharge();

		} else if (view == errorExit) {
			errorLayer.setVisibility(View.GONE);
			if (timer != null)
				timer.cancel();

		}
	}
}
