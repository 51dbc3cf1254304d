/*
 * Full-screen message list dialog. The constructor inflates the layout, and bindViews wires the
 * controls, builds a MessageListAdapter that fills itself from the local store, and starts a
 * background sync. fetchMessages asks the server for messages after the stored last mark and hands
 * the reply to MessageSyncCallback, which saves them and, when given an adapter, pulls the next
 * page into the list. A drop-down menu switches the list between all, unread and read messages,
 * and the read-all button marks the shown messages read. Read changes are posted to the optional
 * handler.
 */
package com.dorrevik.ui.center;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dorrevik.data.CipherKeys;
import com.dorrevik.data.UriRequest;
import com.dorrevik.database.AccountStore;
import com.dorrevik.to.UserInfo;
import com.dorrevik.util.R;
import com.dorrevik.util.Util;

import java.util.ArrayList;

public final class MessageCenterDialog extends Dialog implements
		OnClickListener {

	private LinearLayout backLayout;
	/**
	 * Index of the last row on screen. MessageScrollListener.onScroll writes it, and it is
	 * compared with the adapter count to decide when to load another page.
	 */
	int lastVisibleItem = 0;
	/**
	 * Package-private so the listener and task classes in this package can reach it.
	 */
	MessageListAdapter adapter;
	private ListView listView;
	private TextView emptyText;
	private View rootView;
	private LayoutInflater inflater;
	private Button readAllButton;
	private LinearLayout dropDownLayout;
	private PopupWindow popupWindow;
	private View allItem, unreadItem, readItem;
	private ImageView allIcon, unreadIcon, readIcon;
	private TextView titleView;
	Context context;
	Handler handler;
	private ArrayList unreadList;

	public static final String ACTION_UPLOAD_MSG_SUCCESS = "DCN_ACTION_UPLOAD_MSG_SUCCESS";

	public MessageCenterDialog(Context context, int theme, Handler handler) {
		super(context, theme);
		this.context = context;
		this.handler = handler;
		unreadList = new ArrayList();
		inflater = LayoutInflater.from(this.context);
		rootView = inflater.inflate(R.layout.dcn_message_center, null);
		setContentView(rootView);
		// bindViews finds every control inside rootView, so it has to follow the inflate.
		bindViews();
	}

	private void bindViews() {
		backLayout = (LinearLayout) rootView.findViewById(R.id.dcn_msg_back);
		backLayout.setOnClickListener(this);
		emptyText = (TextView) rootView.findViewById(R.id.dcn_no_message);
		readAllButton = (Button) rootView
				.findViewById(R.id.dcn_read_all_button);
		readAllButton.setOnClickListener(this);
		dropDownLayout = (LinearLayout) rootView
				.findViewById(R.id.dcn_action_xiala);
		dropDownLayout.setOnClickListener(this);
		View view = inflater.inflate(R.layout.dcn_message_popmenu, null);
		popupWindow = new PopupWindow(view, LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		popupWindow.setBackgroundDrawable(new ColorDrawable(0));
		popupWindow.setOutsideTouchable(true);
		allItem = view.findViewById(R.id.dcn_msg_all);
		allItem.setOnClickListener(this);
		unreadItem = view.findViewById(R.id.dcn_msg_unread);
		unreadItem.setOnClickListener(this);
		readItem = view.findViewById(R.id.dcn_msg_read);
		readItem.setOnClickListener(this);
		allIcon = (ImageView) view.findViewById(R.id.dcn_msg_all_iv);
		unreadIcon = (ImageView) view.findViewById(R.id.dcn_msg_unread_iv);
		readIcon = (ImageView) view.findViewById(R.id.dcn_msg_read_iv);
		listView = (ListView) rootView.findViewById(R.id.dcn_message_list);
		// The adapter's constructor already reads the first page from the local store on this
		// thread; the server sync below runs on a new thread.
		adapter = new MessageListAdapter(context, rootView);
		listView.setEmptyView(emptyText);
		listView.setAdapter(adapter);
		listView.setOnScrollListener(new MessageScrollListener(this));
		listView.setOnItemClickListener(new MessageItemClickListener(this));
		new Thread(new LoadMessagesTask(this)).start();
	}

	/**
	 * Syncs into the store on a new thread after a 200 ms wait, with no list to refresh, because
	 * DelayedLoadTask passes a null adapter.
	 */
	public static void loadMessagesLater(Context context) {
		new Thread(new DelayedLoadTask(context)).start();
	}

	/**
	 * Builds the request from the current user's id and token, the fixed arguments 1 and 20, and
	 * the last mark saved by the previous sync. The adapter may be null, in which case
	 * MessageSyncCallback only stores the results.
	 */
	public static void fetchMessages(Context context,
			MessageListAdapter adapter) {
		UserInfo userTO = Util.getUserTO(context);
		String lastMark = AccountStore.getInstance(context).getLastMark();
		Uri uri = CipherKeys.getMessagesUri(userTO.userId, userTO.token, 1, 20, lastMark);
		new UriRequest(uri, new MessageSyncCallback(context, adapter)).execute();
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		// Two chains run in turn: this one matches the ids of the main layout's controls, and the
		// next one matches the popup's item views by identity.
		if (id == R.id.dcn_msg_back) {
			dismiss();
		} else if (id == R.id.dcn_action_xiala) {
			popupWindow.showAsDropDown(dropDownLayout);
			// update() applies the focusable flag to the popup that is already showing.
			popupWindow.setFocusable(true);
			popupWindow.update();
		} else if (id == R.id.dcn_read_all_button) {
			adapter.markAllRead();
			if (handler != null) {
				handler.obtainMessage(100002, "").sendToTarget();
			}
		}
		// Each filter item shows only its own check icon, closes the menu and refilters the
		// adapter's list.
		if (v == allItem) {
			unreadIcon.setVisibility(View.GONE);
			readIcon.setVisibility(View.GONE);
			allIcon.setVisibility(View.VISIBLE);
			popupWindow.dismiss();
			adapter.showAll();
		} else if (v == unreadItem) {
			readIcon.setVisibility(View.GONE);
			allIcon.setVisibility(View.GONE);
			unreadIcon.setVisibility(View.VISIBLE);
			popupWindow.dismiss();
			adapter.showUnread();
		} else if (v == readItem) {
			allIcon.setVisibility(View.GONE);
			unreadIcon.setVisibility(View.GONE);
			readIcon.setVisibility(View.VISIBLE);
			popupWindow.dismiss();
			adapter.showRead();
		}
	}

	private boolean hasUnread() {
		AccountStore msgStore = AccountStore.getInstance(context);
		unreadList = msgStore.getUnreadMessages();
		return unreadList.size() > 0;
	}
}
