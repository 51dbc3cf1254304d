package com.dorrevik.ui.center;

import android.widget.AbsListView;

final class TradingRecordScrollListener implements AbsListView.OnScrollListener {
    final TradingRecordDialog dialog;

    TradingRecordScrollListener(TradingRecordDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // position of last visible item in the screen
        dialog.lastVisibleItem = firstVisibleItem + visibleItemCount - 1;
    }

    @Override
    public final void onScrollStateChanged(AbsListView view, int scrollState) {
        // If last visible item in screen is the last one of adapter and adapter can load next page
        if (dialog.lastVisibleItem == dialog.rechargeAdapter.getCount() - 1 && dialog.currentTab == 1
                && scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
            // it is ok to load more
            if (!dialog.rechargeAdapter.hasReachedEnd()) {
                dialog.rechargeAdapter.loadNextPage();
            }
        } else if (dialog.lastVisibleItem == dialog.paymentAdapter.getCount() - 1 && dialog.currentTab == 0
                && scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
            // it is ok to load more
            if (!dialog.paymentAdapter.hasReachedEnd()) {
                dialog.paymentAdapter.loadNextPage();
            }
        }
    }
}
