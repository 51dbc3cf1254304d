/*
 * Full-screen dialog for the member center. It has a home page with user details and entry
 * buttons, forum and zone pages each backed by a WebView, and an optional payment page. All pages
 * share one container, and showPage makes exactly one of them visible. On creation it shows the
 * cached user details, requests fresh user info, and posts message 100002 to a Handler driven by
 * MemberCenterHandler; refreshViews repeats the balance request and the 100002 post. Back presses
 * go to MemberCenterBackInterceptor, replaced by PaymentChecker once the payment page is shown.
 * cancel reports an unfinished payment as an error before closing.
 */
package com.dorrevik.ui.center;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.dorrevik.CallbackListener;
import com.dorrevik.DorrevikError;
import com.dorrevik.activity.SdkActivity;
import com.dorrevik.data.CipherKeys;
import com.dorrevik.data.UriRequest;
import com.dorrevik.to.UserInfo;
import com.dorrevik.util.R;
import com.dorrevik.util.Util;
import com.dorrevik.widget.common.BaseDialog;
import com.dorrevik.widget.dialog.LoadingDialog;

/**
 * 用户中心: 首页(用户信息,余额,各项功能入口), 论坛, 专区, 以及支付页面
 */
public final class MemberCenterDialog extends BaseDialog implements View.OnClickListener
{
	Activity context;
	CallbackListener callback;
	UserInfo user;
	Handler dialogListener;
	RechargePage payment;
	TextView walletText;
	TextView balanceText;
	String walletMoney;
	TextView messageBadge;
	WebView webView;
	WebView prefectureWebView;
	private ViewGroup content;
	private View homePage;
	private View forumPage;
	private View prefecturePage;
	private TextView nameText;
	private TextView questionText;
	private TextView phoneText;
	private LoadingDialog loadingDialog;

	public MemberCenterDialog(Activity context, CallbackListener callback, UserInfo user)
	{
		super(context, R.style.dcn_full_screen_dialog);
		this.context = context;
		this.callback = callback;
		this.user = user;
		// Messages sent here are processed by MemberCenterHandler. The child dialogs opened from
		// onClick get this handler as well.
		dialogListener = new Handler(new MemberCenterHandler(this));
		LayoutInflater inflater = LayoutInflater.from(context);
		View root = inflater.inflate(R.layout.dcn_member_center, null);
		setContentView(root);
		content = (ViewGroup) root.findViewById(R.id.dcn_member_center_content);
		// Inflated with the container as parent only for layout params. The three addView calls
		// below attach the pages in order.
		homePage = inflater.inflate(R.layout.dcn_member_center_home, content, false);
		forumPage = inflater.inflate(R.layout.dcn_member_center_forum, content, false);
		prefecturePage = inflater.inflate(R.layout.dcn_member_center_prefecture, content, false);
		content.addView(homePage);
		content.addView(forumPage);
		content.addView(prefecturePage);
		int[] clickable = {R.id.dcn_back, R.id.dcn_ucenter_home, R.id.dcn_ucenter_forum, R.id.dcn_ucenter_prefecture};
		for (int id : clickable)
			root.findViewById(id).setOnClickListener(this);
		int[] entries = {R.id.dcn_ucenter_message_center, R.id.dcn_ucenter_trading_record,
				R.id.dcn_ucenter_set_security_question, R.id.dcn_ucenter_binding_phone_number,
				R.id.dcn_switch_account_button, R.id.dcn_recharge_help};
		for (int id : entries)
			homePage.findViewById(id).setOnClickListener(this);
		nameText = (TextView) homePage.findViewById(R.id.dcn_user_name_text);
		walletText = (TextView) homePage.findViewById(R.id.dcn_le_dou_recharge_text);
		balanceText = (TextView) homePage.findViewById(R.id.dcn_account_balance_text);
		questionText = (TextView) homePage.findViewById(R.id.dcn_set_security_question_text);
		phoneText = (TextView) homePage.findViewById(R.id.dcn_binding_phone_number_text);
		messageBadge = (TextView) homePage.findViewById(R.id.dcn_unread_msg_count);
		webView = (WebView) forumPage.findViewById(R.id.dcn_forum_webview);
		webView.setWebViewClient(new ForumWebViewClient(this));
		prefectureWebView = (WebView) prefecturePage.findViewById(R.id.dcn_prefecture_webview);
		prefectureWebView.setWebViewClient(new PrefectureWebViewClient(this));
		setBackInterceptor(new MemberCenterBackInterceptor(this));
		// Home is shown first, and applyUserInfo fills it from the passed-in user before any
		// server reply arrives.
		showPage(homePage);
		applyUserInfo(user);
		// 从服务器加载用户信息, 成功后刷新余额
		new UriRequest(CipherKeys.userInfoUri(user.userId, user.token), new UserInfoCallback(this)).execute();
		// Message 100002 with an empty payload goes to MemberCenterHandler. refreshViews sends the
		// same message.
		dialogListener.obtainMessage(100002, "").sendToTarget();
	}

	private void showPage(View page)
	{
		// Every child of content, including a payment page added later, is hidden except the
		// chosen one.
		for (int i = 0; i < content.getChildCount(); i++)
			content.getChildAt(i).setVisibility(content.getChildAt(i) == page ? View.VISIBLE : View.GONE);
	}

	/**
	 * 显示支付页面, 返回键交给支付页面处理
	 */
	public final void showPayment(Bundle extras)
	{
		// The page receives dialogListener, the listener held by SdkActivity at this moment, and
		// the caller's extras.
		payment = new RechargePage(context, dialogListener, SdkActivity.callbackListener, extras);
		// 这次支付的回调只给这个支付页面, 之后打开的页面拿不到
		SdkActivity.callbackListener = null;
		View page = payment.getRootView();
		// Added to the same container as the other pages, so later showPage calls hide it again.
		content.addView(page);
		showPage(page);
		// From here on, back presses go to PaymentChecker instead of the member-center
		// interceptor.
		setBackInterceptor(new PaymentChecker(this));
	}

	/**
	 * 在论坛(isForum)或专区页面中打开链接, 没有链接时提示敬请期待
	 */
	public final void showLink(String link, boolean isForum)
	{
		if (TextUtils.isEmpty(link))
		{
			Util.showToast(context, context.getString(R.string.dcn_tip_coming_soon));
			return;
		}
		showPage(isForum ? forumPage : prefecturePage);
		WebView view = isForum ? webView : prefectureWebView;
		// Reloads only when the link differs from the current URL, so switching back to a tab
		// keeps the page's navigation state.
		if (!link.equals(view.getUrl()))
			view.loadUrl(link);
	}

	final void applyUserInfo(UserInfo info)
	{
		// Falls back to the user name when the nickname is empty.
		nameText.setText(TextUtils.isEmpty(info.nickName) ? info.userName : info.nickName);
		questionText.setText(context.getString(TextUtils.isEmpty(info.question) ? R.string.dcn_not_set : R.string.dcn_has_been_set));
		// The number is shown only when the phone is bound and the number is non-empty; otherwise
		// the not-bound text appears.
		phoneText.setText(info.isBindMobile && !TextUtils.isEmpty(info.mobile) ? info.mobile : context.getString(R.string.dcn_not_bind));
	}

	/**
	 * 刷新余额和消息提示
	 */
	final void refreshViews()
	{
		balanceText.setText(context.getString(R.string.dcn_loading_balance));
		// The loading text stays until BalanceCallback handles the reply.
		new UriRequest(CipherKeys.balanceUri(user.userId, user.token), new BalanceCallback(this)).execute();
		dialogListener.obtainMessage(100002, "").sendToTarget();
	}

	final void showLoading(String message)
	{
		// Created once and reused; later calls only change its message.
		if (loadingDialog == null)
			loadingDialog = new LoadingDialog(context);
		loadingDialog.setMessage(message);
		if (!loadingDialog.isShowing())
			loadingDialog.show();
	}

	final void hideLoading()
	{
		if (loadingDialog != null && loadingDialog.isShowing())
			loadingDialog.dismiss();
	}

	/**
	 * 网页能后退时后退, 不在首页时回到首页; 否则关闭用户中心
	 */
	final boolean handleBack()
	{
		// Picks the WebView whose page is visible, or null when home or the payment page is
		// showing.
		WebView shown = forumPage.getVisibility() == View.VISIBLE ? webView
				: prefecturePage.getVisibility() == View.VISIBLE ? prefectureWebView : null;
		// Goes back inside the web page first, otherwise returns to home. It returns false only
		// when neither web page is visible, leaving the back press to the caller.
		if (shown != null && shown.canGoBack())
			shown.goBack();
		else if (shown != null)
			showPage(homePage);
		return shown != null;
	}

	/**
	 * 没有支付结果就离开支付页面: 按支付失败报告
	 */
	public final void cancel()
	{
		// A payment page that still holds its callback reports error 104 with its order number
		// before the dialog closes. Without a payment page nothing is reported.
		if (payment != null && payment.callbackListener != null)
			payment.callbackListener.onPaymentError(new DorrevikError(104, context.getString(R.string.dcn_rqf_pay_failed)), payment.orderNo);
		super.cancel();
	}

	public final void onClick(View v)
	{
		int id = v.getId();
		// The two phone-number branches depend on their order. The first is taken only when a
		// phone is bound and a question is set; every other case posts 100009 with the user to
		// dialogListener.
		if (id == R.id.dcn_back)
			cancel();
		else if (id == R.id.dcn_ucenter_home)
			showPage(homePage);
		else if (id == R.id.dcn_ucenter_forum)
			showLink(user.forumLink, true);
		else if (id == R.id.dcn_ucenter_prefecture)
			showLink(user.prefectureLink, false);
		else if (id == R.id.dcn_ucenter_message_center)
			new MessageCenterDialog(context, R.style.dcn_full_screen_dialog, dialogListener).show();
		else if (id == R.id.dcn_ucenter_trading_record)
			new TradingRecordDialog(context, R.style.dcn_full_screen_dialog, callback, user).show();
		else if (id == R.id.dcn_ucenter_set_security_question)
			new SecurityQuestionDialog(context, R.style.dcn_full_screen_dialog, callback, user, dialogListener, false).show();
		else if (id == R.id.dcn_ucenter_binding_phone_number && user.isBindMobile && !TextUtils.isEmpty(user.question))
			// 更换已绑定的手机前先验证密保
			new SecurityQuestionDialog(context, R.style.dcn_full_screen_dialog, callback, user, dialogListener, true).show();
		else if (id == R.id.dcn_ucenter_binding_phone_number)
			dialogListener.obtainMessage(100009, user).sendToTarget();
		else if (id == R.id.dcn_switch_account_button)
			new SwitchAccountDialog(context, R.style.dcn_dialog_login, dialogListener, callback).show();
		else if (id == R.id.dcn_recharge_help)
			new HelpDialog(context, R.style.dcn_full_screen_dialog).show();
	}
}
