/*
 * One row of the payment record list, inflated from its layout and filled through setters for
 * order number, game name, amount with currency, and date time.
 */
package com.dorrevik.ui.center;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.dorrevik.util.R;

public final class PaymentRecordItemView extends FrameLayout{
    private Context context;
    private TextView orderNumText;
    private TextView gameNameText;
    private TextView payMoneyText;
    private TextView payMoneySuffixText;
    private TextView dateTimeText;
    
    public PaymentRecordItemView(Context context) {
        super(context);
        this.context = context;
        
        // Passing true attaches the inflated layout to this FrameLayout, so the returned root is
        // this view and the lookups below search its children.
        View root = LayoutInflater.from(context).inflate(R.layout.dcn_trading_payment_record_item, this, true);
        orderNumText = (TextView) root.findViewById(R.id.dcn_order_num_text);
        gameNameText = (TextView) root.findViewById(R.id.dcn_game_name_val);
        payMoneyText = (TextView) root.findViewById(R.id.dcn_pay_money_val);
        payMoneySuffixText = (TextView) root.findViewById(R.id.dcn_pay_money_val_suffix);
        dateTimeText = (TextView) root.findViewById(R.id.dcn_date_time);
    }
    
    /**
     * The amount is shown as the raw integer with no division by 100; the currency is put into the
     * item money format string and shown in a separate suffix view.
     */
    public final void setAmount(int amount, String currency) {
        payMoneyText.setText(String.valueOf(amount));
        String suffix = String.format(context.getString(R.string.dcn_trading_item_money), currency);
        payMoneySuffixText.setText(suffix);
    }
    
    public final void setOrderNum(String orderNum) {
        orderNumText.setText(orderNum);
    }
    
    public final void setGameName(String gameName) {
        gameNameText.setText(gameName);
    }
    
    public final void setDateTime(String dateTime) {
        dateTimeText.setText(dateTime);
    }
}
