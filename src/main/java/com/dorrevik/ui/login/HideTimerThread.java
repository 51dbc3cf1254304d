/*
 * Background timer that polls every 500 ms until the dialog's tip has been visible for 3000 ms
 * since tipShowTime. It then hides the tip on the UI thread, unless cancel was called first.
 */
package com.dorrevik.ui.login;

final class HideTimerThread extends Thread {

	final QuickLoginDialog dialog;
	/**
	 * Volatile, so a cancel made on another thread is seen by the loop.
	 */
	private volatile boolean running;
	
	HideTimerThread(QuickLoginDialog dialog) {
		this.dialog = dialog;
		this.running = true;
	}
	
	public final void cancel()
	  {
	    dialog.clearHideTimer();
	    this.running = false;
	  }
	
	@Override
	public final void run() {

		// 等待提示显示满3秒
		while ((this.running) && (System.currentTimeMillis() - dialog.tipShowTime < 3000L)) {
			try {
				Thread.sleep(500L);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
		// 隐藏显示的操作要在UI线程中执行！
		if (this.running)
		{
			dialog.activity.runOnUiThread(new HideViewRunnable(this));
			dialog.clearHideTimer();
		}
	}
}
