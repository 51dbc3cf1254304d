/*
 * Handles the reply to a wallet balance request for the member center dialog. A reply with no
 * error message and an error code of zero or below is read as a PaymentRecord. Its amount fills
 * the wallet and balance views and is kept in the dialog's walletMoney. Any other reply, or a
 * failed request, shows a toast and, when the dialog has a callback, reports the error to it.
 */
package com.dorrevik.ui.center;

import android.text.TextUtils;

import com.dorrevik.DorrevikError;
import com.dorrevik.android.base.data.DataCallback;
import com.dorrevik.to.PaymentRecord;
import com.dorrevik.to.ResTO;
import com.dorrevik.util.R;
import com.dorrevik.util.Util;

/**
 * Callback for wallet money.
 */
final class BalanceCallback implements DataCallback {
    final MemberCenterDialog owner;

    BalanceCallback(final MemberCenterDialog owner) {
        this.owner = owner;
    }

    private void handleBalance(final ResTO object) {
        if (object.errorMsg == null && object.errorCode <= 0) {
            PaymentRecord orderTo = (PaymentRecord) object;
            String str = orderTo.amount + "";
            owner.walletText.setText(str);
            // The balance line shows the amount divided by 100 as a float, so 1250 becomes "12.5",
            // while the wallet view and walletMoney keep the undivided 1250.
            String monetaryUnit = String.valueOf(orderTo.amount / 100f);
            String money = String.format(owner.context.getString(R.string.dcn_ucenter_balance_money),
                                               monetaryUnit);
            owner.balanceText.setTextColor(owner.context.getResources().getColor(R.color.dcn_ucenter_info_text));
            owner.balanceText.setText(money);
            // 记录钱包里的余额
            owner.walletMoney = String.valueOf(orderTo.amount);
        } else {
            if (!TextUtils.isEmpty(object.errorMsg)) {
                Util.showToast(owner.context, object.errorMsg);
            } else {
                Util.showToast(owner.context, owner.context.getString(R.string.dcn_load_balance_failed));
            }

            // Without a dialog callback the failure is shown only as a toast.
            if (owner.callback != null) {
                owner.callback.onPaymentError(new DorrevikError(object.errorCode,
                        object.errorMsg), null);
            }
        }
    }

    public final void onFailure(final Throwable t) {
        Util.showToast(owner.context, owner.context.getString(R.string.dcn_load_balance_failed));
        if (owner.callback != null) {
            String message = t != null ? t.getMessage() : "";
            owner.callback.onError(new Error(message));
        }
    }

    public final void onSuccess(final Object object) {
        handleBalance((ResTO) object);
    }
}
