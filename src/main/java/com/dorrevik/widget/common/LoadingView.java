/*
 * Horizontal loading row with an inflated progress indicator followed by a fixed text label, both
 * vertically centered.
 */
package com.dorrevik.widget.common;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorrevik.util.R;
import com.dorrevik.util.Util;

public final class LoadingView extends LinearLayout
{

	public LoadingView(Context context)
	{
		super(context);
		setGravity(Gravity.CENTER_VERTICAL);
		int progressSize = Util.dpToPx(context, 30);
		// Inflated with a null root, so the layout's own params are dropped and replaced by the
		// explicit 30 dp square set below.
		View progressIndicator = LayoutInflater.from(context).inflate(
				R.layout.dcn_layout_progress, null);
		android.widget.LinearLayout.LayoutParams lparams = new android.widget.LinearLayout.LayoutParams(
				progressSize, progressSize);
		lparams.leftMargin = Util.dpToPx(context, 20);
		progressIndicator.setLayoutParams(lparams);
		addView(progressIndicator);
		TextView label = new TextView(context);
		android.widget.LinearLayout.LayoutParams labelParams = new android.widget.LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		// The label reuses the indicator's 20 dp left margin, giving the same gap between
		// indicator and text as before the indicator.
		labelParams.leftMargin = lparams.leftMargin;
		label.setLayoutParams(labelParams);
		addView(label);
		label.setTextSize(Util.getTextSize(context, 20));
		label.setTextColor(getResources().getColor(
				R.color.dcn_title_button_unchoosed));
		label.setText("正在加载数据，请稍候...");
	}
}
