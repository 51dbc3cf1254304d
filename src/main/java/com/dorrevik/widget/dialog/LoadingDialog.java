/*
 * A waiting dialog with a spinner beside a message line; the text is empty until setMessage is
 * called.
 */
package com.dorrevik.widget.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dorrevik.util.R;

/**
 * 等待对话框: 进度圈和提示文字, 不可取消
 */
public final class LoadingDialog extends Dialog
{
	private final TextView messageView;

	public LoadingDialog(Activity activity)
	{
		super(activity, R.style.dcn_dialog_waiting);
		// Back press cannot close it, so whoever shows it has to dismiss it.
		setCancelable(false);
		LinearLayout layout = new LinearLayout(activity);
		layout.setGravity(Gravity.CENTER_VERTICAL);
		layout.addView(new ProgressBar(activity));
		messageView = new TextView(activity);
		layout.addView(messageView);
		setContentView(layout);
	}

	public final void setMessage(String message)
	{
		messageView.setText(message);
	}
}
