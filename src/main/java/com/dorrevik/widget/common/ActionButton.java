/*
 * Centered wrapper layout holding a single styled Button of fixed size, exposing only the button's
 * text and click listener to callers.
 */
package com.dorrevik.widget.common;

import android.content.Context;
import android.view.Gravity;
import android.widget.Button;
import android.widget.LinearLayout;

import com.dorrevik.util.R;
import com.dorrevik.util.Util;

public final class ActionButton extends LinearLayout
{

	private Button button;

	public ActionButton(Context context)
	{
		super(context);
		setGravity(Gravity.CENTER);
		// The button keeps this fixed 200 by 42 dp size even when the wrapper is stretched, as
		// LoadMoreView does to full width and 60 dp; the wrapper's gravity keeps it centered.
		int width = Util.dpToPx(context, 200);
		int height = Util.dpToPx(context, 42);
		button = new Button(context);
		button.setLayoutParams(new android.widget.LinearLayout.LayoutParams(
				width, height));
		button.setGravity(Gravity.CENTER);
		button.setTextSize(Util.getTextSize(context, 18));
		button.setTextColor(getResources().getColor(
				R.color.dcn_title_button_unchoosed));
		button.setBackgroundResource(R.drawable.dcn_select_login_button_lh);
		addView(button);
	}

	public final void setButtonClickListener(
			android.view.View.OnClickListener clicklistener)
	{
		// Each call replaces whatever listener the button had before.
		button.setOnClickListener(clicklistener);
	}

	public final void setButtonText(String text)
	{
		button.setText(text);
	}
}
