/*
 * Footer view for a list that shows one of three states: a loading indicator, a load-more button
 * or a retry button. The same ActionButton serves both button states, with its text and click
 * listener swapped by showLoadMore and showRetry, while showProgress hides it and shows the
 * LoadingView. Listeners are only stored by the setters and take effect at the next show call.
 */
package com.dorrevik.widget.common;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.dorrevik.util.R;
import com.dorrevik.util.Util;

public final class LoadMoreView extends LinearLayout
{

	private View.OnClickListener moreClickListener;
	private View.OnClickListener retryClickListener;
	private ActionButton actionButton;
	private LoadingView progressView;

	public LoadMoreView(Context context)
	{
		super(context);
		setOrientation(LinearLayout.VERTICAL);
		setGravity(Gravity.CENTER);
		setBackgroundColor(getResources().getColor(R.color.dcn_info_bg));
		// Both children share this 60 dp height; the button is stretched to full width while the
		// loading view wraps its content width.
		int height = Util.dpToPx(context, 60);
		actionButton = new ActionButton(context);
		addView(actionButton);
		progressView = new LoadingView(context);
		progressView.setLayoutParams(new android.widget.LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, height));
		addView(progressView);
		actionButton
				.setLayoutParams(new android.widget.LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT, height));
		// Both start hidden, so the footer is empty until one of the show methods runs.
		actionButton.setVisibility(View.GONE);
		progressView.setVisibility(View.GONE);
	}

	public final void showProgress()
	{
		progressView.setVisibility(View.VISIBLE);
		actionButton.setVisibility(View.GONE);
	}

	/**
	 * 设置加载更多的事件监听
	 * @param clicklistener 加载更多的事件监听
	 */
	public final void setLoadMoreListener(
			android.view.View.OnClickListener clicklistener)
	{
		moreClickListener = clicklistener;
	}

	public final void showLoadMore()
	{
		progressView.setVisibility(View.GONE);
		actionButton.setVisibility(View.VISIBLE);
		actionButton.setButtonText("加载更多信息...");
		// The listener is picked when this method runs, so setLoadMoreListener must be called
		// first to take effect; otherwise a fallback listener is installed.
		if (moreClickListener != null)
			actionButton.setButtonClickListener(moreClickListener);
		else
			actionButton.setButtonClickListener(new DefaultMoreListener(this));
	}

	/**
	 * 设置重试的事件监听
	 * @param clicklistener 重试的事件监听
	 */
	public final void setRetryListener(
			android.view.View.OnClickListener clicklistener)
	{
		retryClickListener = clicklistener;
	}

	public final void showRetry()
	{
		progressView.setVisibility(View.GONE);
		actionButton.setButtonText("加载失败，点击重试...");
		actionButton.setVisibility(View.VISIBLE);
		// As in showLoadMore, the retry listener set before this call is used, or a fallback when
		// none was set.
		if (retryClickListener != null)
			actionButton.setButtonClickListener(retryClickListener);
		else
			actionButton.setButtonClickListener(new DefaultRetryListener(this));
	}
}
