/*
 * A two-state switch view that starts off, flips on each performClick, swaps its background
 * drawable and tells the listener before normal click handling runs.
 */
package com.dorrevik.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.dorrevik.util.R;

/**
 * 滑动开关: 点击在打开和关闭之间切换
 */
public final class SlipSwitch extends View
{
	/**
	 * Held only here with no setter, so it can change only through clicks.
	 */
	private boolean state = false;
	private SwitchChangeListener listener;

	public SlipSwitch(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		setClickable(true);
		setBackgroundResource(R.drawable.dcn_slipswitch_off);
	}

	public final void setOnSwitchChangeListener(SwitchChangeListener listener)
	{
		this.listener = listener;
	}

	public final boolean performClick()
	{
		state = !state;
		setBackgroundResource(state ? R.drawable.dcn_slipswitch_on : R.drawable.dcn_slipswitch_off);
		if (listener != null)
			listener.onSwitchChanged(this, state);
		return super.performClick();
	}
}
