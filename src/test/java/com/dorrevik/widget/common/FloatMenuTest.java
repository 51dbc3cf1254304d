package com.dorrevik.widget.common;

import static com.dorrevik.ui.center.CenterTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.dorrevik.Dorrevik;
import com.dorrevik.activity.SdkActivity;
import com.dorrevik.database.AccountStore;
import com.dorrevik.to.Message;
import com.dorrevik.to.UserInfo;
import com.dorrevik.ui.center.MessageCenterDialog;
import com.dorrevik.util.R;
import com.dorrevik.util.Util;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FloatMenuTest
{
	/**
	 * One flow over the float menu: the message badge, the menu buttons, and hiding on pause.
	 */
	@Test
	public void floatMenuShowsBadgeOpensPagesAndHidesOnPause()
	{
		Activity game = Robolectric.buildActivity(Activity.class).setup().get();
		UserInfo user = login(game, newName());
		server().addMessage(user.mid, "公告", "开服活动");
		server().addMessage(user.mid, "通知", "维护");
		Dorrevik sdk = Dorrevik.getInstance(game, "", "", "", "");
		sdk.resume(game);
		FloatMenu menu = (FloatMenu) ShadowDialog.getLatestDialog();
		assertTrue(menu.isShowing());
		TextView badge = (TextView) menu.findViewById(R.id.dcn_message_count);
		// The badge stays hidden until messages are loaded; the two added messages then show as
		// "2".
		assertEquals(View.GONE, badge.getVisibility());
		MessageCenterDialog.loadMessagesLater(game);
		waitFor(() -> "2".equals(badge.getText().toString()) && badge.getVisibility() == View.VISIBLE);
		// With 98 more messages stored and the count set to 98, the badge shows the max-count
		// string instead of a number.
		for (int i = 1; i <= 98; i++)
		{
			Message msg = new Message();
			msg.id = i;
			AccountStore.getInstance(game).insertMessage(msg);
		}
		sdk.setNewMsgNum(98);
		assertEquals(game.getString(R.string.dcn_max_msg_num), badge.getText().toString());

		click(menu.getWindow().getDecorView(), R.id.dcn_forum);
		assertEquals(game.getString(R.string.dcn_tip_coming_soon), ShadowToast.getTextOfLatestToast());
		click(menu.getWindow().getDecorView(), R.id.dcn_ucenter);
		// The user-center button starts SdkActivity with position 1.
		Intent next = shadowOf(game).getNextStartedActivity();
		assertEquals(SdkActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(1, next.getIntExtra("KEY_POSITION", 0));

		// 用户有专区链接: 在 SdkActivity 里的专区网页打开
		sdk.resume(game);
		// The link is saved after the menu exists and before the click, so the menu must read it
		// from the saved user at click time.
		user.prefectureLink = "http://127.0.0.1:18080/zone";
		Util.saveUserTO(game, user);
		click(menu.getWindow().getDecorView(), R.id.dcn_prefeture);
		// Robolectric only records the started intent, so the activity is built by hand.
		Robolectric.buildActivity(SdkActivity.class, shadowOf(game).getNextStartedActivity()).setup();
		WebView zone = (WebView) ShadowDialog.getLatestDialog().findViewById(R.id.dcn_prefecture_webview);
		assertEquals("http://127.0.0.1:18080/zone", shadowOf(zone).getLastLoadedUrl());
		assertEquals(View.VISIBLE, ((View) zone.getParent()).getVisibility());

		sdk.resume(game);
		sdk.pause();
		assertFalse(menu.isShowing());
		// With the saved user cleared, charge shows the not-logged-in toast and starts nothing,
		// even on a menu shown by hand.
		Util.cleanUserTO(game);
		menu.show();
		click(menu.getWindow().getDecorView(), R.id.dcn_charge);
		assertEquals("您还没有登录...", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(game).getNextStartedActivity());
	}
}
