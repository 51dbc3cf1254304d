/*
 * Runs a one-minute countdown on its own thread, sending each label and enabled state to the
 * button through the Activity's UI thread.
 */
package com.dorrevik.util;

import android.app.Activity;
import android.widget.TextView;

/**
 * 验证码发送后的倒计时：按钮不可点，显示剩余秒数，结束后恢复
 */
public class CountdownThread extends Thread {

	public static final int SECONDS = 60;

	private final Activity activity;
	private final TextView button;
	private final CharSequence text;

	public CountdownThread(Activity activity, TextView button) {
		this.activity = activity;
		this.button = button;
		this.text = button.getText();
	}

	@Override
	public void run() {
		// Counts from "60s" down to "1s", one second apart; "0s" is never shown before the saved
		// text returns.
		for (int i = SECONDS; i > 0; i--) {
			show(i + "s", false);
			try {
				Thread.sleep(1000);
			} catch (InterruptedException e) {
				// An interrupt ends the countdown early but still falls through to restore the
				// button.
				break;
			}
		}
		show(text, true);
	}

	private void show(final CharSequence label, final boolean enabled) {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				button.setText(label);
				button.setEnabled(enabled);
			}
		});
	}
}
