/*
 * Loads the next adapter page when scrolling stops with the last row, the load-more footer, on
 * screen.
 */
package com.dorrevik.ui.center;

import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;

final class MessageScrollListener implements OnScrollListener {
	final MessageCenterDialog dialog;

	MessageScrollListener(MessageCenterDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// Example: a first visible row of 95 with 6 rows visible gives 100, the last index when
		// 100 messages plus the footer make 101 rows.
		dialog.lastVisibleItem = firstVisibleItem + visibleItemCount - 1;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (dialog.lastVisibleItem == dialog.adapter.getCount() - 1
				&& scrollState == OnScrollListener.SCROLL_STATE_IDLE) {
			if (!dialog.adapter.hasReachedEnd()) {
				dialog.adapter.loadNextPage();
			}
		}
	}
}
