/*
 * Posted by HideTimerThread to the UI thread to set the dialog's tipView to GONE.
 */
package com.dorrevik.ui.login;

import android.view.View;

final class HideViewRunnable implements Runnable {
	
	final HideTimerThread timer;
	
	HideViewRunnable(HideTimerThread timer) {
		this.timer = timer;
	}
	
	@Override
	public final void run() {
		this.timer.dialog.tipView.setVisibility(View.GONE);
	}
}
