/*
 * Tests TradingRecordDialog opened from the member center: payment records shown first, recharge
 * records after a switch in the popup menu, empty text, paging on scroll, and retry after a server
 * error. Records are added on the server before the dialog opens. Loading is asynchronous, so each
 * wait checks both the adapter count and a non-null item at the last position. Amounts are stored
 * in cents and shown in whole units, for example 3000 as "30" and 1000 as "10".
 */
package com.dorrevik.ui.center;

import static com.dorrevik.ui.center.CenterTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.dorrevik.CallbackListener;
import com.dorrevik.DorrevikError;
import com.dorrevik.activity.SdkActivity;
import com.dorrevik.to.UserInfo;
import com.dorrevik.util.R;
import com.dorrevik.widget.common.LoadMoreView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class TradingRecordDialogTest
{
	private Activity activity;
	private UserInfo user;

	@Before
	public void setUp()
	{
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		user = login(activity, newName());
	}

	private TradingRecordDialog openRecords()
	{
		MemberCenterDialog center = open(1, MemberCenterDialog.class);
		click(center.getWindow().getDecorView(), R.id.dcn_ucenter_trading_record);
		return (TradingRecordDialog) ShadowDialog.getLatestDialog();
	}

	@Test
	public void paymentRecordsThenRechargeRecords()
	{
		server().addPaymentRecord(user.mid, "失落帝国", 3000);   // 记录按分存, 30 元
		server().addRechargeRecord(user.mid, "支付宝", 1000);
		TradingRecordDialog dialog = openRecords();
		ListView list = (ListView) dialog.findViewById(R.id.dcn_trading_list);
		// A count alone is not enough; the item must be loaded as well before it is rendered.
		waitFor(() -> dialog.paymentAdapter.getCount() == 1 && dialog.paymentAdapter.getItem(0) != null);
		View item = dialog.paymentAdapter.getView(0, null, list);
		assertEquals("失落帝国", ((TextView) item.findViewById(R.id.dcn_game_name_val)).getText().toString());
		assertEquals("30", ((TextView) item.findViewById(R.id.dcn_pay_money_val)).getText().toString());
		assertEquals("RMB", ((TextView) item.findViewById(R.id.dcn_pay_money_val_suffix)).getText().toString());

		click(dialog.getWindow().getDecorView(), R.id.dcn_action_xiala);
		// The menu is the latest popup window the application has shown.
		View menu = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		click(menu, R.id.dcn_recharge);
		// Choosing recharge swaps the list's adapter and marks the recharge entry as checked.
		assertSame(dialog.rechargeAdapter, list.getAdapter());
		assertEquals(View.VISIBLE, menu.findViewById(R.id.dcn_recharge_checked).getVisibility());
		waitFor(() -> dialog.rechargeAdapter.getCount() == 1 && dialog.rechargeAdapter.getItem(0) != null);
		item = dialog.rechargeAdapter.getView(0, null, list);
		assertEquals("支付宝", ((TextView) item.findViewById(R.id.dcn_recharge_mode)).getText().toString());
		assertEquals("10", ((TextView) item.findViewById(R.id.dcn_recharge_money)).getText().toString());
	}

	@Test
	public void noRecordsShowsEmptyText()
	{
		TradingRecordDialog dialog = openRecords();
		waitFor(() -> dialog.paymentAdapter.getCount() == 0);
		assertEquals(View.VISIBLE, dialog.findViewById(R.id.dcn_no_pay_record).getVisibility());
	}

	@Test
	public void scrollingToEndLoadsNextPageUntilShortPage()
	{
		// Twelve records: the first load returns 10, and the next page returns the remaining 2.
		for (int i = 0; i < 12; i++)
			server().addPaymentRecord(user.mid, "失落帝国", 100 + i);
		TradingRecordDialog dialog = openRecords();
		ListView list = (ListView) dialog.findViewById(R.id.dcn_trading_list);
		waitFor(() -> dialog.paymentAdapter.getCount() == 10 && dialog.paymentAdapter.getItem(9) != null);
		AbsListView.OnScrollListener scroll = shadowOf(list).getOnScrollListener();
		// Reports the last item as visible and then an idle scroll state, which asks for the next
		// page.
		scroll.onScroll(list, 0, 10, 10);
		scroll.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		// Position 10, one past the loaded items, renders the LoadMoreView footer; its child 1
		// shows loading.
		LoadMoreView footer = (LoadMoreView) dialog.paymentAdapter.getView(10, null, list);
		assertEquals(View.VISIBLE, footer.getChildAt(1).getVisibility()); // 加载中
		waitFor(() -> dialog.paymentAdapter.getCount() == 12 && dialog.paymentAdapter.getItem(11) != null);
		// The short second page of 2 items marks the end.
		assertTrue(dialog.paymentAdapter.hasReachedEnd());
	}

	/** 服务器答错误(账号被冻结): 回调 onMemberCenterError, 底部显示重试, 解冻后点重试再加载该页 */
	@Test
	public void serverErrorReachesCallbackAndRetryReloadsPage()
	{
		final StringBuilder errors = new StringBuilder();
		SdkActivity.callbackListener = new CallbackListener() {
			public void onMemberCenterError(DorrevikError e) { errors.append(e.getMErrorCode()).append(':').append(e.getMErrorMessage()).append(';'); }
		};
		server().addPaymentRecord(user.mid, "失落帝国", 600);
		// Frozen makes the server answer with an error, code 102.
		server().account(user.userName).frozen = true;
		TradingRecordDialog dialog = openRecords();
		ListView list = (ListView) dialog.findViewById(R.id.dcn_trading_list);
		waitFor(() -> errors.toString().contains("102:该账号已被冻结"));
		// With no items, position 0 is the footer, and its child 0 holds the retry button.
		LoadMoreView footer = (LoadMoreView) dialog.paymentAdapter.getView(0, null, list);
		assertEquals(View.VISIBLE, footer.getChildAt(0).getVisibility());
		server().account(user.userName).frozen = false;
		// 点击 LoadMoreView 的重试按钮
		((ViewGroup) footer.getChildAt(0)).getChildAt(0).performClick();
		// After unfreezing, a retry loads the same page again.
		waitFor(() -> dialog.paymentAdapter.getItem(0) != null);
		assertEquals(1, dialog.paymentAdapter.getCount());
	}
}
