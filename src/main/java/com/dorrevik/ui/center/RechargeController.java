/*
 * Shows a dialog where the user types a recharge amount, checks it, and then swaps the dialog's
 * content for a RechargePage built with that amount. The page reports back through a main-looper
 * Handler whose callback is this dialog, and handleMessage passes what and obj on to the owner's
 * Handler, if any, before dismissing. Until submit succeeds, page stays null.
 */
package com.dorrevik.ui.center;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dorrevik.CallbackListener;
import com.dorrevik.to.UserInfo;
import com.dorrevik.util.R;
import com.dorrevik.widget.common.BaseDialog;

/**
 * 充值窗口: 输入充值金额, 然后在窗口中打开充值页面
 */
public final class RechargeController extends BaseDialog implements View.OnClickListener, Handler.Callback {
	private final Activity activity;
	private final CallbackListener callbackListener;
	private final Handler ownerHandler;
	private final boolean failMode;
	private final EditText inputField;
	private final View errorLayer;
	private final TextView errorMessage;
	RechargePage page;

	public RechargeController(Context context, int theme, CallbackListener callbackListener, UserInfo user,
			Handler ownerHandler, boolean failMode) {
		super(context, theme);
		// The cast requires an Activity as the context; any other Context throws
		// ClassCastException here.
		this.activity = (Activity) context;
		this.callbackListener = callbackListener;
		this.ownerHandler = ownerHandler;
		this.failMode = failMode;
		View rootView = LayoutInflater.from(context).inflate(R.layout.dcn_recharge_user_enter, null);
		inputField = (EditText) rootView.findViewById(R.id.dcn_user_enter_value);
		inputField.setOnEditorActionListener(new KeyboardDoneListener(this));
		// This control and cancel have no branch of their own in onClick, so they fall to the else
		// branch and dismiss the dialog.
		rootView.findViewById(R.id.dcn_recharge_user_enger_exit).setOnClickListener(this);
		rootView.findViewById(R.id.dcn_cancel_button).setOnClickListener(this);
		rootView.findViewById(R.id.dcn_confirm_button).setOnClickListener(this);
		rootView.findViewById(R.id.dcn_error_exit).setOnClickListener(this);
		errorLayer = rootView.findViewById(R.id.dcn_error_layer);
		errorMessage = (TextView) rootView.findViewById(R.id.dcn_error_message);
		setContentView(rootView);
	}

	/**
	 * 虚拟键盘完成: 隐藏提示并提交
	 */
	final void handleInputDone() {
		errorLayer.setVisibility(View.GONE);
		submit();
	}

	/**
	 * 检查输入金额 (最多两位小数, 0 < 金额 < 100000), 打开充值页面
	 */
	final void submit() {
		String str = inputField.getText().toString();
		// Cuts the input to two decimals without rounding: "12.345" has its dot at 2 and length 6,
		// 6 - 2 = 4 > 2, so it becomes "12.34".
		if (str.indexOf('.') != -1 && str.length() - str.indexOf('.') > 2) {
			str = str.substring(0, str.indexOf('.') + 3);
		}
		float money = 0;
		// Empty or unparsable text ends as 0, which the range check below rejects.
		try {
			money = Float.parseFloat(str);
		} catch (NumberFormatException e) {
			money = 0;
		}
		if (money <= 0 || money >= 100000) {
			errorMessage.setText(activity.getString(R.string.dcn_recharge_user_enter_error_value));
			errorLayer.setVisibility(View.VISIBLE);
			return;
		}
		Bundle arguments = new Bundle();
		arguments.putFloat("KEY_MONEY", money);
		// The Handler runs on the main looper with this as its callback, so the page's messages
		// reach handleMessage on the UI thread.
		page = new RechargePage(activity, new Handler(Looper.getMainLooper(), this),
				callbackListener, arguments);
		page.failMode = failMode;
		setContentView(page.getRootView());
	}

	/**
	 * 充值/支付结果: 通知外层 (刷新余额) 并关闭窗口
	 */
	public boolean handleMessage(Message msg) {
		if (ownerHandler != null) {
			ownerHandler.obtainMessage(msg.what, msg.obj).sendToTarget();
		}
		dismiss();
		return true;
	}

	@Override
	public void onBackPressed() {
		// While a page is shown, a true result from check() keeps the dialog open; before submit,
		// back always closes it.
		if (page == null || !page.check()) {
			super.onBackPressed();
		}
	}

	public void onClick(View view) {
		int id = view.getId();
		if (id == R.id.dcn_confirm_button) {
			submit();
		} else if (id == R.id.dcn_error_exit) {
			errorLayer.setVisibility(View.GONE);
		} else {
			dismiss();
		}
	}
}
