/*
 * Loads server records one page at a time into an adapter, showing a LoadMoreView footer row while
 * a request runs or after it failed. loadNextPage asks the subclass for the next page URL and
 * starts a UriRequest. The result comes back through onSuccess or onFailure, and the footer's
 * retry button calls loadNextPage again.
 */
package com.dorrevik.widget.paging;

import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import com.dorrevik.CallbackListener;
import com.dorrevik.android.base.data.DataCallback;
import com.dorrevik.data.UriRequest;
import com.dorrevik.to.RecordList;
import com.dorrevik.to.ResTO;
import com.dorrevik.widget.common.LoadMoreView;

import java.util.ArrayList;

/**
 * 分页加载服务器记录的列表: 每次加载一页, 加载中或失败时在列表末尾显示 LoadMoreView
 */
public abstract class PagedListAdapter extends BaseAdapter implements DataCallback, View.OnClickListener
{
	protected Context context;
	private final CallbackListener callbackListener;
	private final ArrayList<ResTO> items = new ArrayList<ResTO>();
	private final LoadMoreView footer;
	/**
	 * Pages appended so far; the next request asks for page loadedPages + 1, so the first request
	 * is page 1.
	 */
	private int loadedPages = 0;
	private boolean loading = false;
	private boolean failed = false;
	private boolean reachedEnd = false;

	protected PagedListAdapter(Context context, CallbackListener callbackListener)
	{
		this.context = context;
		this.callbackListener = callbackListener;
		footer = new LoadMoreView(context);
		footer.setRetryListener(this);
	}

	/**
	 * @param pageNo 页码, 从 1 开始
	 */
	public abstract Uri getUrl(int pageNo);

	public abstract View buildItemView(ResTO item);

	/**
	 * 服务器返回错误时调用
	 */
	protected abstract void onError(int errorCode, String errorMsg);

	public final void loadNextPage()
	{
		// Repeat calls while a request is pending, or after the last page, are ignored.
		if (loading || reachedEnd)
			return;
		loading = true;
		failed = false;
		footer.showProgress();
		notifyDataSetChanged();
		new UriRequest(getUrl(loadedPages + 1), this).execute();
	}

	public final boolean hasReachedEnd()
	{
		return reachedEnd;
	}

	/**
	 * 重试按钮: 重新加载失败的那一页
	 */
	public final void onClick(View v)
	{
		loadNextPage();
	}

	public final void onSuccess(Object object)
	{
		loading = false;
		ResTO result = (ResTO) object;
		// A server error leaves loadedPages unchanged, so a retry asks for the same page.
		if (result.errorMsg != null || result.errorCode > 0)
		{
			showFailure();
			onError(result.errorCode, result.errorMsg);
			return;
		}
		// With a page size of 20 and total 45, pages of 20, 20 and 5 arrive; the third is short,
		// so reachedEnd turns true at 45 items.
		RecordList page = (RecordList) result;
		for (Object item : page.items)
			items.add((ResTO) item);
		loadedPages++;
		// 不满一页或已全部加载时结束
		reachedEnd = page.items.size() < RecordList.PAGE_SIZE || items.size() >= page.total;
		notifyDataSetChanged();
	}

	public final void onFailure(Throwable t)
	{
		loading = false;
		showFailure();
		if (callbackListener != null)
			callbackListener.onError(new Error(t != null ? t.getMessage() : ""));
	}

	private void showFailure()
	{
		failed = true;
		footer.showRetry();
		notifyDataSetChanged();
	}

	public int getCount()
	{
		// One extra row holds the footer while loading or after a failure, e.g. 40 items and a
		// pending request give 41 rows.
		return items.size() + (loading || failed ? 1 : 0);
	}

	public Object getItem(int position)
	{
		return position < items.size() ? items.get(position) : null;
	}

	public int getItemViewType(int position)
	{
		// 底部的加载视图不参与复用
		return position < items.size() ? 0 : AdapterView.ITEM_VIEW_TYPE_IGNORE;
	}

	public long getItemId(int position)
	{
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent)
	{
		return position < items.size() ? buildItemView(items.get(position)) : footer;
	}
}
