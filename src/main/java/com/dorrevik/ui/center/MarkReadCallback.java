/*
 * Handles the reply to a read report sent by MessageListAdapter.markAsRead. It shows a toast on
 * failure or on a server error, then calls markReadDone so that ids queued in the meantime get
 * reported.
 */
package com.dorrevik.ui.center;

import android.text.TextUtils;

import com.dorrevik.android.base.data.DataCallback;
import com.dorrevik.to.ResTO;
import com.dorrevik.util.Util;

final class MarkReadCallback implements DataCallback {
	final MessageListAdapter adapter;

	MarkReadCallback(MessageListAdapter adapter) {
		this.adapter = adapter;
	}

	private void showResult(ResTO result) {
		if ((result.errorMsg != null || result.errorCode > 0)
				&& !TextUtils.isEmpty(result.errorMsg)) {
			Util.showToast(adapter.context, result.errorMsg);
		}
		adapter.markReadDone();
	}

	@Override
	public void onFailure(Throwable e) {
		Util.showToast(adapter.context, "onFailure");
		// markReadDone must run on failure too; otherwise markingRead would stay true and every
		// later report would only be queued.
		adapter.markReadDone();
		
	}

	@Override
	public void onSuccess(Object response) {
		ResTO result = (ResTO) response;
		// A toast appears only when errorMsg is non-empty; a positive errorCode with no text shows
		// nothing.
		if ((result.errorMsg != null || result.errorCode > 0)
				&& !TextUtils.isEmpty(result.errorMsg)) {
			Util.showToast(adapter.context, result.errorMsg);
		}
		adapter.markReadDone();
	}
}
