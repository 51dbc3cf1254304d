/*
 * One message row. It inflates the item layout into itself and exposes setters for time, title,
 * content and flag color. Its getters for the icon, title and content views let MessageListAdapter
 * load the picture and set text colors by read state.
 */
package com.dorrevik.ui.center;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorrevik.util.R;

public final class MessageItemView extends FrameLayout {
	private Context context;
	private ImageView icon;
	private TextView timeView;
	private TextView titleView;
	private TextView contentView;
	private TextView leftFlag;

	public MessageItemView(Context context) {
		super(context);
		this.context = context;
		// With attachToRoot true, the inflated layout becomes a child of this frame and the call
		// returns the frame, so the lookups below search that subtree.
		View view = LayoutInflater.from(context).inflate(
				R.layout.dcn_message_center_item, this, true);
		icon = (ImageView) view.findViewById(R.id.dcn_user_image);
		titleView = (TextView) view.findViewById(R.id.dcn_msg_title);
		contentView = (TextView) view.findViewById(R.id.dcn_msg_content);
		timeView = (TextView) view.findViewById(R.id.dcn_msg_time);
		leftFlag = (TextView) view.findViewById(R.id.dcn_msg_left_flag);
	}

	public ImageView getIcon() {
		return icon;
	}

	public void setFlagColor(int color) {
		leftFlag.setBackgroundColor(color);
	}

	public void setTime(String time) {
		this.timeView.setText(time);
	}

	public TextView getTitle() {
		return titleView;
	}

	public void setTitle(String title) {
		titleView.setText(title);
	}

	public TextView getContent() {
		return contentView;
	}

	public void setContent(String content) {
		contentView.setText(content);
	}

}
