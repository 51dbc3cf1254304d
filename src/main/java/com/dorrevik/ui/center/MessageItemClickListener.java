/*
 * Opens MessageDetailDialog for a tapped row. Before that, it marks the message read in the store,
 * on the server and via the dialog's handler, so the detail view finds it already read.
 */
package com.dorrevik.ui.center;

import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

import com.dorrevik.database.AccountStore;
import com.dorrevik.to.Message;
import com.dorrevik.util.R;
import com.dorrevik.util.Util;

final class MessageItemClickListener implements OnItemClickListener {
	final MessageCenterDialog dialog;

	MessageItemClickListener(MessageCenterDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position,
			long id) {
		if (Util.isFastDoubleClick()) {
			return;
		}
		if (dialog.adapter != null && position >= 0) {
			MessageListAdapter adapter = dialog.adapter;
			Message msg = dialog.adapter.getMessage(position);
			// getMessage returns null for the load-more footer row, whose position equals the
			// message count, so no dialog opens for that row.
			if (msg != null && !msg.read) {
				msg.read = true;
				AccountStore.getInstance(dialog.context).updateMessage(msg);
				adapter.markAsRead(Long.toString(msg.id));
				if (dialog.handler != null) {
					dialog.handler.obtainMessage(100002, msg).sendToTarget();
				}
			}
			if (msg != null) {
				MessageDetailDialog messageDialog = new MessageDetailDialog(
						dialog.context, R.style.dcn_full_screen_dialog, adapter,
						msg, position, dialog.handler);
				messageDialog.show();
			}
			// Runs even when msg is null, redrawing the rows so a newly read one shows its read
			// colors.
			adapter.notifyDataSetChanged();
		}
	}
}
