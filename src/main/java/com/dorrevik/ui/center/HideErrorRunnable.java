package com.dorrevik.ui.center;

import android.view.View;

final class HideErrorRunnable implements Runnable
{
	
	final ErrorHideTimer2 timer;
	
	HideErrorRunnable(ErrorHideTimer2 timer)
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
