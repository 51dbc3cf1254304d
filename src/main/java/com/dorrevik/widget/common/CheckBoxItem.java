/*
 * Builds a horizontal row with a square box view followed by a single-line label, where the box
 * background shows one of two drawables chosen by the checked flag. The constructor sizes the box
 * to 16 dp, builds the box before the label so the label sits to its right, paints the box from
 * the initial flag and attaches a click listener to the whole row. Every change to the flag or the
 * drawables goes through updateBox, so the shown image follows the state.
 */
package com.dorrevik.widget.common;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorrevik.util.R;
import com.dorrevik.util.Util;

public final class CheckBoxItem extends LinearLayout
{

	private Context context;
	private int boxSize;
	private View boxView;
	private TextView labelView;
	private int checkedDrawable;
	private int uncheckedDrawable;
	CheckListener checkListener;
	boolean checked;

	/**
	 * 构造函数
	 * @param checked 是否选中
	 */
	private CheckBoxItem(Context context, boolean checked)
	{
		super(context);
		// boxSize must be set before initBox and initLabel, since both read it.
		boxSize = Util.dpToPx(context, 16);
		this.context = context;
		this.checked = checked;
		setGravity(Gravity.CENTER_VERTICAL);
		initBox();
		initLabel();
		// updateBox dereferences boxView, so it has to run after initBox.
		updateBox();
		setOnClickListener(new CheckBoxClickListener(this));
	}

	private void initBox()
	{
		checkedDrawable = R.drawable.dcn_login_checkbox_choosed;
		uncheckedDrawable = R.drawable.dcn_login_checkbox;
		boxView = new View(context);
		android.widget.LinearLayout.LayoutParams layoutparams = new android.widget.LinearLayout.LayoutParams(
				boxSize, boxSize);
		boxView.setLayoutParams(layoutparams);
		addView(boxView);
	}

	/**
	 * 设置标签字号
	 * @param textSize
	 */
	private void setLabelTextSize(int textSize)
	{
		labelView.setTextSize(textSize);
	}

	/**
	 * 设置选中和非选中时的图片
	 * @param _checkedDrawable 选中的图片
	 * @param _uncheckedDrawable 未选中的图片
	 */
	private void setDrawables(int _checkedDrawable, int _uncheckedDrawable)
	{
		// The new drawables are applied at once by redrawing from the current flag.
		checkedDrawable = _checkedDrawable;
		uncheckedDrawable = _uncheckedDrawable;
		updateBox();
	}

	/**
	 * 设置选中状态变化的监听
	 * @param checklistener
	 */
	private void setCheckListener(CheckListener checklistener)
	{
		checkListener = checklistener;
	}

	/**
	 * 设置文本
	 * @param text
	 */
	private void setLabel(String text)
	{
		labelView.setText(text);
	}

	/**
	 * 设置选中状态
	 * @param checked
	 */
	private void setChecked(boolean checked)
	{
		this.checked = checked;
		updateBox();
	}

	/**
	 * 初始化文本
	 */
	private void initLabel()
	{
		labelView = new TextView(context);
		android.widget.LinearLayout.LayoutParams p = new android.widget.LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		labelView.setLayoutParams(p);
		// p is the same object the label already holds, so setting the margin after
		// setLayoutParams still applies; with a 16 dp box the gap is 8 dp.
		p.leftMargin = boxSize / 2;
		labelView.setTextColor(getResources().getColor(
				R.color.dcn_title_button_choosed));
		labelView.setTextSize(Util.getTextSize(context, 18));
		labelView.setSingleLine(true);
		labelView.setGravity(Gravity.CENTER_VERTICAL);
		addView(labelView);
	}

	/**
	 * 更新状态变化时的图片
	 */
	private void updateBox()
	{
		if (checked)
		{
			boxView.setBackgroundResource(checkedDrawable);
		} else
		{
			boxView.setBackgroundResource(uncheckedDrawable);
		}
	}

	/**
	 * 是否选中
	 */
	private boolean isChecked()
	{
		return checked;
	}
}
