/*
 * List adapter that pages messages from the local AccountStore and reports read state to the
 * server. loadNextPage appends each page both to allMessages, the full loaded set, and to
 * messages, the rows shown; showAll, showUnread and showRead rebuild messages from allMessages.
 * Until the last page is reached, one extra row holds a LoadMoreView footer, which lets
 * MessageScrollListener trigger the next page. markAsRead sends one report at a time and queues
 * ids that arrive meanwhile in pendingReadIds until MarkReadCallback calls markReadDone.
 */
package com.dorrevik.ui.center;

import android.content.Context;
import android.net.Uri;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dorrevik.data.CipherKeys;
import com.dorrevik.data.UriRequest;
import com.dorrevik.database.AccountStore;
import com.dorrevik.to.Message;
import com.dorrevik.to.MessageList;
import com.dorrevik.to.ResTO;
import com.dorrevik.to.UserInfo;
import com.dorrevik.util.R;
import com.dorrevik.util.Util;
import com.dorrevik.widget.common.LoadMoreView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class MessageListAdapter extends BaseAdapter {
	protected Context context;
	private List messages;
	private List allMessages;
	private AccountStore msgStore;
	private UserInfo userInfo;
	/**
	 * Number of pages read so far; it advances only when a page returns rows.
	 */
	private int pageIndex = 0;
	private int pageSize = 100;
	/**
	 * Set once a page comes back short or empty. From then on getCount drops the footer row and
	 * MessageScrollListener stops paging.
	 */
	private boolean reachedEnd = false;
	/**
	 * Guards loadNextPage against re-entry. It is set and cleared within the same call, since
	 * queryMessages returns its list directly.
	 */
	private boolean loading = false;
	private LoadMoreView loadMoreView;
	private int readColor;
	private int unreadColor;
	private String filterKey;
	/**
	 * True while a read report is in flight; markReadDone clears it when MarkReadCallback sees
	 * success or failure.
	 */
	boolean markingRead = false;
	/** Ids read while a report was in flight (comma-separated), reported when it ends. */
	private String pendingReadIds = "";
	private TextView updateText;
	private View rootView;

	public MessageListAdapter(Context context, View rootView) {
		super();
		this.context = context;
		this.rootView = rootView;
		userInfo = Util.getUserTO(this.context);
		msgStore = AccountStore.getInstance(this.context);
		messages = new ArrayList();
		allMessages = new ArrayList();
		unreadColor = this.context.getResources().getColor(R.color.dcn_ucenter_msg_unread);
		readColor = this.context.getResources().getColor(R.color.dcn_ucenter_msg_read);
		loadMoreView = new LoadMoreView(context);
		updateText = (TextView) rootView.findViewById(R.id.dcn_update_message);
		loadNextPage();
	}

	private int getPageSize() {
		return pageSize;
	}

	/**
	 * Indexes the shown, possibly filtered, list and returns null at or past its end, as for the
	 * footer row.
	 */
	public Message getMessage(int index) {
		if (messages != null && messages.size() > index) {
			return (Message) messages.get(index);
		}
		return null;
	}

	public void loadNextPage() {
		if (loading) {
			return;
		}
		loading = true;
		MessageList list = msgStore.queryMessages(pageIndex,
				getPageSize(), filterKey);
		// Example with pageSize 100: 100 rows advance pageIndex and show updateText, 37 rows
		// advance pageIndex and set reachedEnd, and 0 rows only set reachedEnd.
		if (list.items != null && list.items.size() > 0) {
			messages.addAll(list.items);
			allMessages.addAll(list.items);
			pageIndex++;
			// A full page means there may be more messages to load.
			if (list.items.size() == getPageSize()) {
				updateText.setVisibility(View.VISIBLE);
			} else {
				reachedEnd = true;
			}
		} else {
			reachedEnd = true;
		}
		notifyDataSetChanged();
		loading = false;
	}

	/** Reports the given message ids (comma-separated) as read to the server. */
	public void markAsRead(final String msgIds) {
		if (markingRead) {
			// Each call adds its ids plus a comma: "12" and then "15" give "12,15,", which
			// markReadDone later sends as one report.
			pendingReadIds += msgIds + ",";
			return;
		}
		// Without a network, the footer switches to its retry state, and nothing is sent or
		// queued.
		if (!Util.checkNet(context)) {
			loadMoreView.showRetry();
			return;
		}
		markingRead = true;
		Uri uri = CipherKeys.setMsgReadUri(userInfo.userId, userInfo.token, msgIds);
		new UriRequest(uri, new MarkReadCallback(this)).execute();
	}

	/** A read report ended: reports the ids read meanwhile. */
	void markReadDone() {
		markingRead = false;
		// Clearing pendingReadIds before the call lets markAsRead start a fresh queue for ids read
		// during the new report.
		if (pendingReadIds.length() > 0) {
			String ids = pendingReadIds;
			pendingReadIds = "";
			markAsRead(ids);
		}
	}

	public boolean hasReachedEnd() {
		return reachedEnd;
	}

	public void showAll() {
		if (allMessages != null) {
			messages.clear();
			messages.addAll(allMessages);
			notifyDataSetChanged();
		}
	}

	/**
	 * Rebuilds the shown list from allMessages, keeping only unread rows; once the last page is
	 * loaded, the updateText hint is hidden.
	 */
	public void showUnread() {
		if (allMessages != null) {
			messages.clear();
			for (int i = 0; i < allMessages.size(); i++) {
				Message msg = (Message) allMessages.get(i);
				if (msg.read == false) {
					messages.add(msg);
				}
			}
			if (reachedEnd) {
				updateText.setVisibility(View.GONE);
			}
			notifyDataSetChanged();
		}
	}

	/**
	 * Same as showUnread, but keeps the rows whose read flag is true.
	 */
	public void showRead() {
		if (allMessages != null) {
			messages.clear();
			for (int i = 0; i < allMessages.size(); i++) {
				Message msg = (Message) allMessages.get(i);
				if (msg.read == true) {
					messages.add(msg);
				}
			}
			if (reachedEnd) {
				updateText.setVisibility(View.GONE);
			}
			notifyDataSetChanged();
		}
	}

	public void markAllRead() {
		// Covers only the currently shown rows, so under the unread filter only those are marked;
		// ids 7 and 9 give the report string "7,9,".
		StringBuffer ids = new StringBuffer();
		Iterator it = messages.iterator();
		while (it.hasNext()) {
			Message msg = (Message) it.next();
			msg.read = true;
			AccountStore.getInstance(context).updateMessage(msg);
			ids.append(Long.toString(msg.id)).append(",");
		}
		notifyDataSetChanged();
		markAsRead(ids.toString());
	}

	@Override
	public int getCount() {
		// One extra row for the load-more footer until the last page is reached.
		if (reachedEnd) {
			return messages.size();
		} else {
			return messages.size() + 1;
		}
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (!reachedEnd && position == getCount() - 1) {
			return loadMoreView;
		} else {
			Message message = (Message) messages.get(position);
			MessageItemView view = new MessageItemView(context);
			view.getIcon().setImageBitmap(Util.getUserDefaultIcon(context));
			Util.loadBitmap(context, view.getIcon(), message.iconUrl,
					Util.getUserDefaultIcon(context));
			view.setTime(message.time);
			view.setTitle(message.title);
			// content is parsed as HTML and shown as plain text with the markup removed.
			view.setContent(Html.fromHtml(message.content).toString());
			// Read and unread rows differ in flag color and in the title and content text colors.
			if (message.read) {
				view.setFlagColor(readColor);
				view.getTitle().setTextColor(
						context.getResources().getColor(R.color.dcn_black));
				view.getContent().setTextColor(
						context.getResources().getColor(
								R.color.dcn_ucenter_info_text));
			} else {
				view.setFlagColor(unreadColor);
				view.getTitle().setTextColor(
						context.getResources().getColor(
								R.color.dcn_message_title_unread));
				view.getContent().setTextColor(
						context.getResources().getColor(
								R.color.dcn_message_content_unread));
			}
			return view;
		}
	}

	private View buildItemView(ResTO result) {
		Message message = (Message) result;
		MessageItemView view = new MessageItemView(context);
		view.getIcon().setImageBitmap(Util.getUserDefaultIcon(context));
		Util.loadBitmap(context, view.getIcon(), message.iconUrl,
				Util.getUserDefaultIcon(context));
		view.setTime(message.time);
		view.setTitle(message.title);
		view.setContent(Html.fromHtml(message.content).toString());
		if (message.read) {
			view.setFlagColor(readColor);
			view.getTitle().setTextColor(
					context.getResources().getColor(R.color.dcn_black));
			view.getContent().setTextColor(
					context.getResources().getColor(
							R.color.dcn_ucenter_info_text));
		} else {
			view.setFlagColor(unreadColor);
			view.getTitle().setTextColor(
					context.getResources().getColor(
							R.color.dcn_message_title_unread));
			view.getContent().setTextColor(
					context.getResources().getColor(
							R.color.dcn_message_content_unread));
		}
		return view;
	}

}
