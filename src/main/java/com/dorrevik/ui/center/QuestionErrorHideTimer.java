/*
 * A background thread hides the error layer once ERROR_DISPLAY_MS has passed since the latest
 * error. It polls every 500 ms and rereads lastErrorTime, so a newer error extends the wait. For
 * example, errors at 0 and 2000 ms hide at about 5000 ms.
 */
package com.dorrevik.ui.center;

final class QuestionErrorHideTimer extends Thread
{
	private volatile boolean running = true;
	
	final SecurityQuestionDialog dialog;
	
	QuestionErrorHideTimer(SecurityQuestionDialog dialog)
	{
		this.dialog = dialog;
	}
	
	/**
	 * Clearing errorTimer lets the next showError start a new timer. This one then exits without
	 * hiding anything.
	 */
	public final void stopTimer(){
		dialog.errorTimer = null;
		running = false;
	}
		
	@Override
	public final void run(){
		long now = System.currentTimeMillis();
		// 错误提示显示3秒后自动隐藏
		while(running && now - dialog.lastErrorTime < SecurityQuestionDialog.ERROR_DISPLAY_MS){
			try {
				Thread.sleep(500);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			now = System.currentTimeMillis();
		}
		if (running){
			dialog.activity.runOnUiThread(new HideErrorRunnable(this));
			dialog.errorTimer = null;
		}
	}
}
