/*
 * Dialog without a title bar whose window is sized to the full display width and height in pixels,
 * both on creation and whenever refresh is called.
 */
package com.dorrevik.widget.common;

import android.content.Context;
import android.os.Bundle;

public final class FullScreenDialog extends BaseDialog
{

	private Context context;

	public FullScreenDialog(Context context)
	{
		super(context, android.R.style.Theme_NoTitleBar);
		this.context = context;
	}

	private void applyFullScreen()
	{
		android.view.WindowManager.LayoutParams layoutparams = getWindow()
				.getAttributes();
		android.util.DisplayMetrics displaymetrics = context.getResources()
				.getDisplayMetrics();
		// The size comes from the context's current display metrics, so calling refresh after they
		// change resizes the window to match.
		layoutparams.width = displaymetrics.widthPixels;
		layoutparams.height = displaymetrics.heightPixels;
		getWindow().setAttributes(layoutparams);
	}

	public final void refresh()
	{
		applyFullScreen();
	}

	protected final void onCreate(Bundle bundle)
	{
		super.onCreate(bundle);
		applyFullScreen();
	}
}
