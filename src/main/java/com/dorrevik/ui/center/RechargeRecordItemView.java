/*
 * One row of the recharge record list, inflated into this FrameLayout and filled by setters for
 * order number, amount with currency, recharge mode and date time.
 */
package com.dorrevik.ui.center;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.dorrevik.util.R;

public final class RechargeRecordItemView extends FrameLayout{
    private Context context;
    private TextView orderNumText;
    private TextView rechargeMoneyText;
    private TextView rechargeMoneySuffixText;
    private TextView rechargeModeText;
    private TextView dateTimeText;
    
    public RechargeRecordItemView(Context context) {
        super(context);
        this.context = context;
        
        // With attachToRoot true the layout's views become children of this view, which the
        // lookups below then search.
        View root = LayoutInflater.from(context).inflate(R.layout.dcn_trading_recharge_record_item, this, true);
        orderNumText = (TextView) root.findViewById(R.id.dcn_order_num_text);
        rechargeMoneyText = (TextView) root.findViewById(R.id.dcn_recharge_money);
        rechargeMoneySuffixText = (TextView) root.findViewById(R.id.dcn_recharge_money_suffix);
        rechargeModeText = (TextView) root.findViewById(R.id.dcn_recharge_mode);
        dateTimeText = (TextView) root.findViewById(R.id.dcn_date_time);
    }
    
    /**
     * The raw integer amount is shown unchanged, so 500 shows as 500, and the currency goes
     * through the item money format string into a separate suffix view.
     */
    public final void setAmount(int amount, String currency) {
        rechargeMoneyText.setText(String.valueOf(amount));
        String suffix = String.format(context.getString(R.string.dcn_trading_item_money), currency);
        rechargeMoneySuffixText.setText(suffix);
    }
    
    public final void setOrderNum(String orderNum) {
        orderNumText.setText(orderNum);
    }
    
    public final void setRechargeMode(String rechargeMode) {
        rechargeModeText.setText(rechargeMode);
    }
    
    public final void setDateTime(String dateTime) {
        dateTimeText.setText(dateTime);
    }
}
