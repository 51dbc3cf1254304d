/*
 * Full-screen view of one message, opened by MessageItemClickListener with the message and its
 * index in the adapter's visible list. Prev and next step that index and redisplay through
 * showMessage. showMessage sets button visibility from the index, fills the views, and marks an
 * unread message read in the store, on the server and via the handler.
 */
package com.dorrevik.ui.center;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorrevik.database.AccountStore;
import com.dorrevik.to.Message;
import com.dorrevik.util.R;
import com.dorrevik.util.Util;

public final class MessageDetailDialog extends Dialog implements
		OnClickListener {
	private LinearLayout backLayout;
	private ImageView userIcon;
	private TextView fromView;
	private TextView titleView;
	private TextView timeView;
	private TextView contentView;
	private View rootView;
	private LayoutInflater inflater;
	private Context context;
	private TextView prevButton, nextButton;
	private MessageListAdapter adapter;
	/**
	 * Index in the adapter's current visible list. onClick changes it before calling showMessage,
	 * so the button checks use the new value.
	 */
	private int position;
	private Message message;
	private Handler handler;

	public MessageDetailDialog(Context context, int theme,
			MessageListAdapter adapter, Message message, int position,
			Handler handler) {
		super(context, theme);
		this.context = context;
		this.message = message;
		this.adapter = adapter;
		this.position = position;
		this.handler = handler;
		inflater = LayoutInflater.from(this.context);
		rootView = inflater.inflate(R.layout.dcn_message_detail, null);
		setContentView(rootView);
		bindViews();
		showMessage(this.message);
	}

	private void bindViews() {
		backLayout = (LinearLayout) rootView
				.findViewById(R.id.dcn_msg_detail_back);
		backLayout.setOnClickListener(this);
		userIcon = (ImageView) rootView.findViewById(R.id.dcn_msg_user_icon);
		titleView = (TextView) rootView.findViewById(R.id.dcn_msg_detail_title);
		fromView = (TextView) rootView.findViewById(R.id.dcn_msg_detail_from);
		timeView = (TextView) rootView.findViewById(R.id.dcn_msg_detail_time);
		contentView = (TextView) rootView
				.findViewById(R.id.dcn_msg_detail_text);
		prevButton = (TextView) rootView.findViewById(R.id.dcn_msg_prev);
		prevButton.setOnClickListener(this);
		nextButton = (TextView) rootView.findViewById(R.id.dcn_msg_next);
		nextButton.setOnClickListener(this);
	}

	private void showMessage(Message msg) {
		// Prev is hidden at index 0, so the decrement in onClick cannot go below 0 through the
		// button.
		if (position <= 0) {
			prevButton.setVisibility(View.INVISIBLE);
		} else {
			prevButton.setVisibility(View.VISIBLE);
		}
		// Next shows only while a message exists after this one; getMessage returns null past the
		// end, for example at index 4 of a 5-item list.
		if (adapter.getMessage(position + 1) != null) {
			nextButton.setVisibility(View.VISIBLE);
		} else {
			nextButton.setVisibility(View.INVISIBLE);
		}
		// The default icon is set first and is also passed to loadBitmap along with iconUrl.
		userIcon.setImageBitmap(Util.getUserDefaultIcon(context));
		Util.loadBitmap(context, userIcon, msg.iconUrl,
				Util.getUserDefaultIcon(context));
		titleView.setText(msg.title);
		fromView.setText(msg.title);
		timeView.setText(msg.time);
		contentView.setText(msg.content);
		// Messages opened from the list arrive already marked read by MessageItemClickListener, so
		// this branch mainly runs for messages reached with prev or next.
		if (!msg.read) {
			msg.read = true;
			AccountStore.getInstance(context).updateMessage(msg);
			adapter.markAsRead(Long.toString(msg.id));
			if (handler != null) {
				handler.obtainMessage(100002, msg).sendToTarget();
			}
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.dcn_msg_detail_back) {
			dismiss();
		} else if (id == R.id.dcn_msg_prev) {
			showMessage(adapter.getMessage(--position));
		} else if (id == R.id.dcn_msg_next) {
			showMessage(adapter.getMessage(++position));
		}
	}
}
