/*
 * Supplies the paged list of the user's recharge records. The constructor asks the base adapter
 * for the first page at once. Page URIs come from the recharge record URI built with the user's
 * id, account and page number. Each record becomes a RechargeRecordItemView showing order, amount,
 * mode and date, and load errors reach the listener's onMemberCenterError if one is set.
 */
package com.dorrevik.ui.center;

import android.content.Context;
import android.net.Uri;
import android.view.View;

import com.dorrevik.CallbackListener;
import com.dorrevik.DorrevikError;
import com.dorrevik.data.CipherKeys;
import com.dorrevik.to.PaymentRecord;
import com.dorrevik.to.ResTO;
import com.dorrevik.to.UserInfo;
import com.dorrevik.widget.paging.PagedListAdapter;

public final class RechargeRecordAdapter extends PagedListAdapter {
    private UserInfo user;
    private CallbackListener listener;
    
    public RechargeRecordAdapter(Context context, UserInfo user, CallbackListener listener) {
        super(context, listener);
        this.listener = listener;
        this.user = user;
        // The user is set before the first request because getUrl reads it.
        loadNextPage();
    }

    @Override
    public final Uri getUrl(int pageNo) {
        return CipherKeys.getRechargeRecordUri(user.userId, user.account, pageNo);
    }

    @Override
    public final View buildItemView(ResTO res) {
        PaymentRecord record = (PaymentRecord) res;
        
        RechargeRecordItemView itemView = new RechargeRecordItemView(context);
        itemView.setOrderNum(record.orderNum);
        itemView.setAmount(record.amount, record.currency);
        itemView.setRechargeMode(record.rechargeMode);
        itemView.setDateTime(record.dateTime);
        
        return itemView;
    }

    @Override
    protected final void onError(int errorCode, String errorMsg) {
        if (listener != null) {
            listener.onMemberCenterError(new DorrevikError(errorCode, errorMsg));
        }
    }

}
