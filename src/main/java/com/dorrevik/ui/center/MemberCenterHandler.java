/*
 * Applies messages posted to the member center dialog's handler. Messages 100003, 100006 and
 * 100001 each copy only their changed fields from the message's UserInfo into the dialog's user
 * before applying it. Message 100002 updates the unread message badge from the account store. The
 * other codes refresh the views, dismiss the dialog, or open the recharge or security binding
 * dialogs.
 */
package com.dorrevik.ui.center;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.dorrevik.database.AccountStore;
import com.dorrevik.to.UserInfo;
import com.dorrevik.util.R;

final class MemberCenterHandler implements Handler.Callback {
    final MemberCenterDialog owner;

    MemberCenterHandler(final MemberCenterDialog owner) {
        this.owner = owner;
    }

    /**
     * {@inheritDoc}
     */
    public final boolean handleMessage(final Message msg) {
        // Only message 100003 returns true; for every other code false is returned, so the Handler
        // goes on to its own handleMessage as well.
        boolean result = false;
        if (msg.what == 100003) {
            final UserInfo user = (UserInfo) msg.obj;
            owner.user.isPayPassword = user.isPayPassword;
            owner.applyUserInfo(user);

            result = true;
        } else if (msg.what == 100006) {
            final UserInfo user = (UserInfo) msg.obj;
            owner.user.question = user.question;
            owner.applyUserInfo(user);
        } else if (msg.what == 100001) {
            final UserInfo user = (UserInfo) msg.obj;
            owner.user.isBindMobile = user.isBindMobile;
            owner.user.mobile = user.mobile;
            owner.applyUserInfo(user);
        } else if (msg.what == 100002) {
            // in charge of the message tips of the message center.
            int count = AccountStore.getInstance(owner.context).getMessages().size();
            // A count of 150 shows the capped max string, 42 shows "42", and zero hides the badge.
            if (count > 0) {
                owner.messageBadge.setVisibility(View.VISIBLE);
                if (count > 99) {
                    owner.messageBadge.setText(owner.context.getString(R.string.dcn_max_msg_num));
                } else {
                    owner.messageBadge.setText(String.valueOf(count));
                }
            } else {
                owner.messageBadge.setVisibility(View.GONE);
            }
        } else if (msg.what == 100004) {
            owner.refreshViews();
        } else if (msg.what == 100005) {
            // 支付有了结果: 关闭支付页面
            owner.dismiss();
        } else if (msg.what == 100008) {
            // Both new dialogs share this dialog's callback, user and dialog listener.
            RechargeController controller = new RechargeController(owner.context, R.style.dcn_full_screen_dialog, owner.callback, owner.user, owner.dialogListener, false);
            controller.show();
        } else if (msg.what == 100009) {
            new BindSecurityDialog(owner.context, R.style.dcn_full_screen_dialog, owner.callback, owner.user, owner.dialogListener, false).show();
        }
        
        return result;
    }
}
