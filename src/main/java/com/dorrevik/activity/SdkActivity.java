/*
 * Hosts SDK pages as dialogs over an otherwise empty Activity. onCreate picks the page from the
 * KEY_POSITION extra and shows it, and the page's dismissal finishes the Activity. The listener
 * comes from the static callbackListener, which Dorrevik.openPaymentDialog sets before starting
 * this Activity.
 */
package com.dorrevik.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import com.dorrevik.CallbackListener;
import com.dorrevik.ui.center.MemberCenterDialog;
import com.dorrevik.ui.center.MessageCenterDialog;
import com.dorrevik.ui.center.RechargeController;
import com.dorrevik.util.R;
import com.dorrevik.util.Util;

/**
 * SDK 页面的宿主: 按 KEY_POSITION 显示用户中心(1), 支付页面(2), 充值(3), 网页链接(4), 消息中心(8); 页面关闭时结束
 */
public final class SdkActivity extends Activity implements DialogInterface.OnDismissListener
{
	public static CallbackListener callbackListener;
	private Dialog page;

	protected final void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		int position = intent.getIntExtra("KEY_POSITION", 1);
		// Every position needs a logged-in user; otherwise a toast is shown and the Activity ends
		// before any page is built.
		if (!Util.isLogined(this))
		{
			Util.showToast(this, getString(R.string.dcn_tip_no_login));
			finish();
			return;
		}
		if (position == 3)
		{
			page = new RechargeController(this, R.style.dcn_full_screen_dialog, callbackListener, Util.getUserTO(this), null, false);
		} else if (position == 8)
		{
			page = new MessageCenterDialog(this, R.style.dcn_full_screen_dialog, null);
		} else
		{
			// Any position other than 3 or 8, including the default 1, opens the member center; 2
			// and 4 then switch it to the payment page or a link.
			MemberCenterDialog center = new MemberCenterDialog(this, callbackListener, Util.getUserTO(this));
			if (position == 2)
				center.showPayment(intent.getExtras());
			else if (position == 4)
				center.showLink(intent.getStringExtra("KEY_LINK"), intent.getBooleanExtra("IS_FORUM", true));
			page = center;
		}
		page.setOnDismissListener(this);
		page.show();
	}

	public final void onDismiss(DialogInterface dialog)
	{
		finish();
	}

	protected final void onDestroy()
	{
		if (page != null && page.isShowing())
		{
			// Removing the listener first keeps this dismiss from calling finish again while the
			// Activity is already being destroyed.
			page.setOnDismissListener(null);
			page.dismiss();
		}
		super.onDestroy();
	}
}
