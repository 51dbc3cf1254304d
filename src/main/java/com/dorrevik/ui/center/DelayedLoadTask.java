/*
 * Background job started by MessageCenterDialog.loadMessagesLater: it waits 200 ms, then syncs
 * messages into the store with no list to refresh.
 */
package com.dorrevik.ui.center;

import android.content.Context;

final class DelayedLoadTask implements Runnable {
	private final Context context;

	DelayedLoadTask(Context context) {
		this.context = context;
	}

	@Override
	public void run() {
		try {
			Thread.sleep(200);
			MessageCenterDialog.fetchMessages(context, null);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}
}
