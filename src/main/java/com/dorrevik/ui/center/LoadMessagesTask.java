/*
 * Runs on the thread started in MessageCenterDialog.bindViews, syncing server messages and then
 * refreshing that dialog's adapter.
 */
package com.dorrevik.ui.center;

final class LoadMessagesTask implements Runnable {
	final MessageCenterDialog dialog;

	LoadMessagesTask(MessageCenterDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void run() {
		MessageCenterDialog.fetchMessages(dialog.context, dialog.adapter);
	}
}
