package com.dorrevik.widget.common;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorrevik.activity.SdkActivity;
import com.dorrevik.database.AccountStore;
import com.dorrevik.to.UserInfo;
import com.dorrevik.util.R;
import com.dorrevik.util.Util;

/**
 * Menu dialog with a message badge and four entries; each entry opens SdkActivity and dismisses
 * the menu, only for a logged-in user.
 */
public final class FloatMenu extends BaseDialog
		implements
			android.view.View.OnClickListener
{

	private int unreadCount = 0;
	protected Context context;
	private ViewGroup messageLayout;
	private TextView messageCount;
	private TextView chargeView;
	private TextView ucenterView;
	private TextView forumView;
	private TextView prefectureView;

	public FloatMenu(Context context, int theme)
	{
		super(context, theme);
		this.context = context;
	}

	private void bindViews()
	{
		messageLayout = (ViewGroup) findViewById(R.id.dcn_message_layout);
		messageLayout.setOnClickListener(this);
		messageCount = (TextView) findViewById(R.id.dcn_message_count);
		android.widget.RelativeLayout.LayoutParams layoutparams = (RelativeLayout.LayoutParams) messageCount
				.getLayoutParams();
		// Negative half the badge background width shifts the count left; e.g. a 40 px badge gives
		// a margin of -20.
		layoutparams.leftMargin = -(getContext().getResources()
				.getDrawable(R.drawable.dcn_badge_number_bg)
				.getIntrinsicWidth() / 2);
		messageCount.setLayoutParams(layoutparams);
		updateMessageCount();
		chargeView = (TextView) findViewById(R.id.dcn_charge);
		chargeView.setOnClickListener(this);
		ucenterView = (TextView) findViewById(R.id.dcn_ucenter);
		ucenterView.setOnClickListener(this);
		forumView = (TextView) findViewById(R.id.dcn_forum);
		forumView.setOnClickListener(this);
		prefectureView = (TextView) findViewById(R.id.dcn_prefeture);
		prefectureView.setOnClickListener(this);
	}

	public final void updateMessageCount()
	{
		// The count is refreshed even before onCreate; the badge view is touched only once it
		// exists.
		unreadCount = AccountStore.getInstance(context).getUnreadMessages().size();
		if (messageCount != null)
			if (unreadCount > 0)
			{
				// Counts above 99 show the dcn_max_msg_num string instead of the number; 0 hides
				// the badge.
				if (unreadCount > 99)
					messageCount
							.setText(context.getString(R.string.dcn_max_msg_num));
				else
					messageCount.setText(String.valueOf(unreadCount));
				messageCount.setVisibility(View.VISIBLE);
			} else
			{
				messageCount.setVisibility(View.GONE);
			}
	}

	public final void onClick(View view)
	{
		// When not logged in only a toast appears; nothing opens and the menu stays shown.
		if (!Util.isLogined(context))
			Util.showToast(context, "您还没有登录...");
		else
		{
			// userinfo is read only by the forum and prefecture entries.
			UserInfo userinfo = Util.getUserTO(context);
			final int id = view.getId();
			Intent intent;
			if (id == R.id.dcn_message_layout)
			{
				intent = new Intent();
				intent.putExtra("KEY_POSITION", 8);
				intent.putExtra("KEY_IS_GO_TO_MSG_LIST", true);
				intent.setClass(context, SdkActivity.class);
				context.startActivity(intent);
				dismiss();
			} else

			if (id == R.id.dcn_charge)
			{
				intent = new Intent();
				intent.putExtra("KEY_POSITION", 3);
				intent.setClass(context, SdkActivity.class);
				context.startActivity(intent);
				dismiss();
			} else

			if (id == R.id.dcn_ucenter)
			{
				intent = new Intent();
				intent.putExtra("KEY_POSITION", 1);
				intent.setClass(context, SdkActivity.class);
				context.startActivity(intent);
				dismiss();
			} else

			if (id == R.id.dcn_forum)
			{
				String forumlink = userinfo.forumLink;
				// An empty link shows a coming-soon toast and keeps the menu open.
				if (!TextUtils.isEmpty(forumlink))
				{
					intent = new Intent();
					intent.putExtra("KEY_POSITION", 4);
					intent.putExtra("KEY_LINK", forumlink);
					intent.putExtra("IS_FORUM", true);
					intent.setClass(context, SdkActivity.class);
					context.startActivity(intent);
					dismiss();
				} else
				{
					Util.showToast(context,
							context.getString(R.string.dcn_tip_coming_soon));
				}
			} else

			if (id == R.id.dcn_prefeture)
			{
				String prefecturelink = userinfo.prefectureLink;
				if (!TextUtils.isEmpty(prefecturelink))
				{
					intent = new Intent();
					// Same position as the forum entry; IS_FORUM false is what tells the two
					// apart.
					intent.putExtra("KEY_POSITION", 4);
					intent.putExtra("KEY_LINK", prefecturelink);
					intent.putExtra("IS_FORUM", false);
					intent.setClass(context, SdkActivity.class);
					context.startActivity(intent);
					dismiss();
				} else
				{
					Util.showToast(context,
							context.getString(R.string.dcn_tip_coming_soon));
				}
			}
		}
	}

	protected final void onCreate(Bundle bundle)
	{
		super.onCreate(bundle);
		setContentView(R.layout.dcn_float_menu);
		// Views exist only after setContentView, so the lookups and the badge update must follow
		// it.
		messageLayout = (ViewGroup) findViewById(R.id.dcn_message_layout);
		messageLayout.setOnClickListener(this);
		messageCount = (TextView) findViewById(R.id.dcn_message_count);
		android.widget.RelativeLayout.LayoutParams layoutparams = (RelativeLayout.LayoutParams) messageCount
				.getLayoutParams();
		layoutparams.leftMargin = -(getContext().getResources()
				.getDrawable(R.drawable.dcn_badge_number_bg)
				.getIntrinsicWidth() / 2);
		messageCount.setLayoutParams(layoutparams);
		updateMessageCount();
		chargeView = (TextView) findViewById(R.id.dcn_charge);
		chargeView.setOnClickListener(this);
		ucenterView = (TextView) findViewById(R.id.dcn_ucenter);
		ucenterView.setOnClickListener(this);
		forumView = (TextView) findViewById(R.id.dcn_forum);
		forumView.setOnClickListener(this);
		prefectureView = (TextView) findViewById(R.id.dcn_prefeture);
		prefectureView.setOnClickListener(this);
	}
}
