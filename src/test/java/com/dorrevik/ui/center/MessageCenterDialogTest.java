package com.dorrevik.ui.center;

import static com.dorrevik.ui.center.CenterTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.dorrevik.Dorrevik;
import com.dorrevik.database.AccountStore;
import com.dorrevik.to.Message;
import com.dorrevik.to.UserInfo;
import com.dorrevik.util.R;
import com.dorrevik.util.Util;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
public class MessageCenterDialogTest
{
	private Activity activity;
	private UserInfo user;

	@Before
	public void setUp() throws Exception
	{
		// Robolectric 每个测试把时钟拨回起点: 清掉上个测试留下的点击时间, 免得首次点击被当作连击
		Field lastClick = Util.class.getDeclaredField("lastClickTime");
		lastClick.setAccessible(true);
		// lastClickTime is static, so it keeps its value from one test to the next in the same
		// JVM.
		lastClick.setLong(null, 0);
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		user = login(activity, newName());
	}

	private MessageCenterDialog openWith(int count)
	{
		for (int i = 1; i <= count; i++)
			server().addMessage(user.mid, "标题" + i, "<p>内容<b>" + i + "</b></p>");
		MessageCenterDialog center = open(8, MessageCenterDialog.class);
		// Waits for the item at index count - 1; with 0 messages there is nothing to wait for.
		waitFor(() -> count == 0 || center.adapter.getMessage(count - 1) != null);
		return center;
	}

	@Test
	public void syncStoresAndListsMessages()
	{
		MessageCenterDialog center = openWith(2);
		ListView list = (ListView) center.findViewById(R.id.dcn_message_list);
		View item = center.adapter.getView(0, null, list); // 新的在前
		assertEquals("标题2", ((TextView) item.findViewById(R.id.dcn_msg_title)).getText().toString());
		assertEquals("内容2", ((TextView) item.findViewById(R.id.dcn_msg_content)).getText().toString().trim());
		// Unread items use the unread title colour.
		assertEquals(activity.getResources().getColor(R.color.dcn_message_title_unread),
				((TextView) item.findViewById(R.id.dcn_msg_title)).getCurrentTextColor());
		assertFalse(((TextView) item.findViewById(R.id.dcn_msg_time)).getText().toString().isEmpty());
		assertEquals(2, AccountStore.getInstance(activity).getUnreadMessages().size());
	}

	/** 每次打开消息中心带上已存的同步标记: 服务器给出其后的 20 条, 再次打开取到其余的 */
	@Test
	public void eachSyncBringsTheMessagesAfterTheMark()
	{
		for (int i = 1; i <= 25; i++)
			server().addMessage(user.mid, "标题" + i, "内容");
		// With 25 on the server, the first opening stores 20. The second opening sends the saved
		// mark and gets the other 5, with 标题25 newest on top.
		click(open(8, MessageCenterDialog.class).getWindow().getDecorView(), R.id.dcn_msg_back);
		waitFor(() -> AccountStore.getInstance(activity).getUnreadMessages().size() == 20);
		open(8, MessageCenterDialog.class);
		waitFor(() -> AccountStore.getInstance(activity).getUnreadMessages().size() == 25);
		assertEquals("标题25", ((Message) AccountStore.getInstance(activity).getUnreadMessages().get(0)).title);
	}

	@Test
	public void noMessagesShowsEmptyText() throws Exception
	{
		MessageCenterDialog center = openWith(0);
		// There is no item to wait for, so it sleeps briefly and drains the looper once before
		// checking the empty view.
		Thread.sleep(300);
		waitFor(() -> true);
		assertEquals(View.VISIBLE, center.findViewById(R.id.dcn_no_message).getVisibility());
	}

	@Test
	public void readOneMarksItAndWalksDetail()
	{
		MessageCenterDialog center = openWith(2);
		int before = server().requests("/api/msgRead");
		ListView list = (ListView) center.findViewById(R.id.dcn_message_list);
		shadowOf(list).performItemClick(0);
		MessageDetailDialog detail = (MessageDetailDialog) ShadowDialog.getLatestDialog();
		// The first item has nothing before it, so prev is hidden and next is shown.
		assertEquals(View.INVISIBLE, detail.findViewById(R.id.dcn_msg_prev).getVisibility());
		assertEquals(View.VISIBLE, detail.findViewById(R.id.dcn_msg_next).getVisibility());
		// Opening an item marks it read locally at once; the report to the server follows
		// asynchronously.
		assertEquals(1, AccountStore.getInstance(activity).getUnreadMessages().size());
		waitFor(() -> server().requests("/api/msgRead") > before);
		click(detail.getWindow().getDecorView(), R.id.dcn_msg_next);
		assertEquals(View.INVISIBLE, detail.findViewById(R.id.dcn_msg_next).getVisibility());
		waitFor(() -> server().requests("/api/msgRead") == before + 2); // 翻到的未读消息也报给服务器
	}

	/** 本机存入 n 条消息, 标题1..标题n */
	private void storeMessages(int n)
	{
		for (int i = 1; i <= n; i++)
		{
			Message m = new Message();
			// id and syncMark are both i, so a higher number means a newer message.
			m.id = m.syncMark = i;
			m.title = "标题" + i;
			m.content = "内容";
			AccountStore.getInstance(activity).insertMessage(m);
		}
	}

	/** 本机存有满一页 (100 条) 消息时列表多一行加载视图; "下一条"停在第 100 条消息 */
	@Test
	public void nextStopsAtLastMessageOfFullPage()
	{
		storeMessages(100);
		MessageCenterDialog center = open(8, MessageCenterDialog.class);
		// Newest first, index k shows 标题(100 - k), so 98 is 标题2. Next moves to 标题1, the 100th
		// message, and is then hidden because row 101 is the loading view.
		shadowOf((ListView) center.findViewById(R.id.dcn_message_list)).performItemClick(98);
		MessageDetailDialog detail = (MessageDetailDialog) ShadowDialog.getLatestDialog();
		click(detail.getWindow().getDecorView(), R.id.dcn_msg_next);
		assertEquals("标题1", ((TextView) detail.findViewById(R.id.dcn_msg_detail_title)).getText().toString());
		assertEquals(View.INVISIBLE, detail.findViewById(R.id.dcn_msg_next).getVisibility());
	}

	@Test
	public void filterAndReadAll()
	{
		MessageCenterDialog center = openWith(3);
		ListView list = (ListView) center.findViewById(R.id.dcn_message_list);
		// Reading item 0 leaves 2 of 3 unread for the filter checks.
		shadowOf(list).performItemClick(0);
		ShadowDialog.getLatestDialog().dismiss();
		click(center.getWindow().getDecorView(), R.id.dcn_action_xiala);
		// The filter menu is a popup window, reached through the application shadow.
		View menu = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		click(menu, R.id.dcn_msg_unread);
		assertEquals(2, center.adapter.getCount());
		assertEquals(View.VISIBLE, menu.findViewById(R.id.dcn_msg_unread_iv).getVisibility());
		click(menu, R.id.dcn_msg_read);
		assertEquals(1, center.adapter.getCount());
		click(menu, R.id.dcn_msg_all);
		assertEquals(3, center.adapter.getCount());
		assertEquals(View.GONE, menu.findViewById(R.id.dcn_msg_read_iv).getVisibility());
		// Read all clears the local unread set at once and reports to the server afterwards.
		int before = server().requests("/api/msgRead");
		click(center.getWindow().getDecorView(), R.id.dcn_read_all_button);
		assertEquals(0, AccountStore.getInstance(activity).getUnreadMessages().size());
		waitFor(() -> server().requests("/api/msgRead") > before);
	}

	/** 列表每页从 AccountStore 取 100 条, 滚到底取下一页, 不满一页即结束 */
	@Test
	public void scrollingToEndLoadsNextStoredPage()
	{
		storeMessages(101);
		MessageCenterDialog center = open(8, MessageCenterDialog.class);
		ListView list = (ListView) center.findViewById(R.id.dcn_message_list);
		assertEquals(101, center.adapter.getCount()); // 100 条加底部的加载视图
		assertNull(center.adapter.getMessage(100));
		AbsListView.OnScrollListener scroll = shadowOf(list).getOnScrollListener();
		// The visible rows end at 101 (90 + 11), then the list goes idle. That loads the next page
		// of 1, which is short of 100, so the end is reached and the count stays 101.
		scroll.onScroll(list, 90, 11, 101);
		scroll.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		assertEquals("标题1", center.adapter.getMessage(100).title);
		assertTrue(center.adapter.hasReachedEnd());
		assertEquals(101, center.adapter.getCount());
	}

	/** 支付页得到结果后稍后再同步消息, 悬浮菜单的未读数随之更新 */
	@Test
	public void paymentResultSyncsMessagesLater()
	{
		// resume shows the floating menu, whose badge stays hidden while nothing is unread.
		Dorrevik.getInstance(activity, "", "", "", "").resume(activity);
		TextView badge = (TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dcn_message_count);
		assertEquals(View.GONE, badge.getVisibility());
		server().addMessage(user.mid, "充值到账", "6元");
		Bundle args = new Bundle();
		args.putFloat("KEY_MONEY", 6f);
		args.putString("KEY_PRDUCTNAME", "元宝");
		args.putString("KEY_OEDER_NO", "XM1");
		RechargePage page = new RechargePage(activity, null, null, args);
		// A result URL starts a delayed sync; the badge shows 1 once the new message is stored.
		shadowOf(page.webView).getWebViewClient().shouldOverrideUrlLoading(page.webView, server().resultUrl("XM1"));
		waitFor(() -> "1".equals(badge.getText().toString()) && badge.getVisibility() == View.VISIBLE);
		assertEquals("充值到账", ((Message) AccountStore.getInstance(activity).getUnreadMessages().get(0)).title);
	}
}
