/*
 * Helper bound to a RechargePage that keeps its own ProgressDialog. Its private helpers show a
 * progress message only when flag is 1 and dismiss it. They also open a TokenErrorDialog for a
 * JSON-like message that contains the token error text. Two more helpers close the page's loading
 * dialog and destroy its web view, or step the web view back.
 */
package com.dorrevik.ui.center;

import android.app.ProgressDialog;
import android.view.Window;
import android.view.WindowManager;

import com.dorrevik.util.R;
import com.dorrevik.util.Util;

/**
 * 加载web页面对话框
 *
 *
 */
public final class PayProgressHelper {
	final RechargePage page;
	private ProgressDialog progressDialog;

	public PayProgressHelper(RechargePage page) {
		this.page = page;
	}

	/**
	 * 关闭 progress 窗口
	 */
	private void dismissProgress() {
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
			// Clearing the reference after dismissing lets the next showProgress build a new
			// dialog.
			progressDialog = null;
		}
	}

	/**
	 * token error 窗口
	 */
	private void showTokenError(String strMsg) {
		// A token error is recognised only when the message starts with "{" and contains the
		// localised dcn_token_error text. Any other message opens no dialog.
		if (strMsg != null && strMsg.startsWith("{")
				&& strMsg.contains(page.activity.getString(R.string.dcn_token_error))) {
			TokenErrorDialog tokenErrorDialog = new TokenErrorDialog(
					page.activity, R.style.dcn_dialog_login);
			WindowManager.LayoutParams lp = tokenErrorDialog.getWindow()
					.getAttributes();
			// The dialog width is 460 dp, converted to pixels for the current screen density.
			lp.width = Util.dpToPx(page.activity, 460);
			tokenErrorDialog.getWindow().setAttributes(lp);
			tokenErrorDialog.show();
		}
	}

	/**
	 * 加载 progress 窗口
	 */
	private void showProgress(String strMsg, int flag) {
		// Any flag other than 1 shows nothing.
		if (flag != 1)
			return;

		progressDialog = new ProgressDialog(page.activity);
		progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		progressDialog.setCanceledOnTouchOutside(false);
		progressDialog.setMessage(strMsg);
		progressDialog.show();

	}

	/**
	 * 销毁界面
	 */
	private void destroyWeb() {
		if (page.loadingDialog != null && page.loadingDialog.isShowing()) {
			page.loadingDialog.dismiss();
		}
		// The web view is destroyed after the loading dialog is dismissed, so it must not be used
		// again afterwards.
		page.webView.destroy();
	}

	/**
	 * 回到上一个页面
	 */
	private void goBack() {
		page.webView.goBack();
	}

}
