/*
 * Handles the server reply to MessageCenterDialog.fetchMessages. For a reply with no error and at
 * least one message, it saves the last message's syncMark as the store's last mark, so the next
 * fetch continues after it. It then inserts each message stamped with the current user's id as
 * owner and passes the count to Dorrevik's setNewMsgNum. When an adapter was given, it also reads
 * that adapter's next page from the store. Failures and error replies change nothing.
 */
package com.dorrevik.ui.center;

import android.content.Context;

import com.dorrevik.Dorrevik;
import com.dorrevik.android.base.data.DataCallback;
import com.dorrevik.database.AccountStore;
import com.dorrevik.to.Message;
import com.dorrevik.to.MessageList;
import com.dorrevik.to.ResTO;
import com.dorrevik.to.UserInfo;
import com.dorrevik.util.Util;

import java.util.Iterator;

final class MessageSyncCallback implements DataCallback {
	private final Context context;
	private final MessageListAdapter adapter;

	MessageSyncCallback(Context context, MessageListAdapter adapter) {
		this.context = context;
		this.adapter = adapter;
	}

	private void saveResult(ResTO result) {
		UserInfo info = Util.getUserTO(context);
		String myId = String.valueOf(info.userId);
		if (result.errorMsg != null || result.errorCode > 0) {
			return;
		}
		MessageList list = (MessageList) result;
		if (list.items == null || list.items.size() <= 0) {
			return;
		}
		Message msg = (Message) list.items.get(list.items.size() - 1);
		AccountStore messageStore = AccountStore.getInstance(context);
		messageStore.setLastMark(String.valueOf(msg.syncMark));
		Iterator it = list.items.iterator();
		while (it.hasNext()) {
			Message message = (Message) it.next();
			message.ownerId = myId;
			AccountStore.getInstance(context).insertMessage(message);
		}
		int rowCount = list.items.size();
		if (rowCount > 0) {
			Dorrevik.getInstance(context, "", "", "", "").setNewMsgNum(rowCount);
		}
		if (adapter != null) {
			adapter.loadNextPage();
		}
	}

	@Override
	public void onFailure(Throwable e) {
	}

	@Override
	public void onSuccess(Object response) {
		ResTO result = (ResTO) response;
		UserInfo info = Util.getUserTO(context);
		String myId = String.valueOf(info.userId);
		// A reply counts as an error when errorMsg is set or errorCode is positive; in that case
		// nothing is stored.
		if (result.errorMsg != null || result.errorCode > 0) {
			return;
		}
		MessageList list = (MessageList) result;
		if (list.items == null || list.items.size() <= 0) {
			return;
		}
		// The last item in the reply supplies the mark, so the reply's order decides where the
		// next sync starts.
		Message msg = (Message) list.items.get(list.items.size() - 1);
		AccountStore messageStore = AccountStore.getInstance(context);
		messageStore.setLastMark(String.valueOf(msg.syncMark));
		Iterator it = list.items.iterator();
		while (it.hasNext()) {
			Message message = (Message) it.next();
			// ownerId ties each stored row to the user whose token fetched it.
			message.ownerId = myId;
			AccountStore.getInstance(context).insertMessage(message);
		}
		int rowCount = list.items.size();
		if (rowCount > 0) {
			Dorrevik.getInstance(context, "", "", "", "").setNewMsgNum(rowCount);
		}
		if (adapter != null) {
			adapter.loadNextPage();
		}
	}
}
