/*
 * The error timer posts this to the UI thread to hide the dialog's error layer.
 */
package com.dorrevik.ui.center;

import android.view.View;

final class HideErrorRunnable implements Runnable
{
	
	final QuestionErrorHideTimer timer;
	
	HideErrorRunnable(QuestionErrorHideTimer timer)
	{
		super();
		this.timer = timer;
	}
	
	@Override
	public final void run()
	{
		timer.dialog.errorLayer.setVisibility(View.GONE);
	}
}
