/*
 * Shows the user's payment and recharge records in one list and switches between two paged
 * adapters from a dropdown popup. Both adapters are built in the constructor, each starting to
 * fetch its first page then, and the list starts on the payment adapter. The popup's pay and
 * recharge items swap the list's adapter and set currentTab, 0 for payment and 1 for recharge. The
 * scroll listener reads currentTab, lastVisibleItem and the adapters to fetch the next page of the
 * tab on screen.
 */
package com.dorrevik.ui.center;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dorrevik.CallbackListener;
import com.dorrevik.to.UserInfo;
import com.dorrevik.util.R;

/**
 * Simply lists user's payment and recharge records.
 */
public final class TradingRecordDialog extends Dialog implements View.OnClickListener{
    private Context context;
    private UserInfo user;
    private CallbackListener listener;
    
    private LayoutInflater inflater;
    private View contentView;
    private TextView noRecordText;
    private ListView recordList;
    private PopupWindow popupMenu;
    private View payButton;
    private View rechargeButton;
    private ImageView payChecked;
    
    private ImageView rechargeChecked;
    private LinearLayout backButton;

    private LinearLayout dropdownButton;
    /**
     * These four fields are package-private because TradingRecordScrollListener reads the adapters
     * and currentTab and writes lastVisibleItem.
     */
    RechargeRecordAdapter rechargeAdapter;
    PaymentRecordAdapter paymentAdapter;
    int currentTab = 0;
    int lastVisibleItem = 0;
    public TradingRecordDialog(Context context, int theme, CallbackListener callback, UserInfo user) {
        super(context, theme);
        this.context = context;
        this.user = user;
        this.listener = callback;
        
        inflater = LayoutInflater.from(this.context);
        contentView = inflater.inflate(R.layout.dcn_trading_record, null);
        setContentView(contentView);
        
        noRecordText = (TextView) contentView.findViewById(R.id.dcn_no_pay_record);
        recordList = (ListView) contentView.findViewById(R.id.dcn_trading_list);
        rechargeAdapter = new RechargeRecordAdapter(context, user, listener);
        paymentAdapter = new PaymentRecordAdapter(context, user, listener);
        
        // The no record text takes the list's place whenever the shown adapter is empty.
        recordList.setEmptyView(noRecordText);
        recordList.setAdapter(paymentAdapter);
        currentTab = 0;
        
        backButton = (LinearLayout) contentView.findViewById(R.id.dcn_trading_record_back);
        backButton.setOnClickListener(this);
        
        dropdownButton = (LinearLayout) contentView.findViewById(R.id.dcn_action_xiala);
        dropdownButton.setOnClickListener(this);
        
        recordList.setOnScrollListener(new TradingRecordScrollListener(this));
        
        View menuView = inflater.inflate(R.layout.dcn_trading_record_popmenu, null);
        // The popup spans the screen width and wraps its height; a transparent background is set
        // with outside touch enabled so a tap outside the popup can close it.
        popupMenu = new PopupWindow(menuView,LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        popupMenu.setBackgroundDrawable(new ColorDrawable(0x00000000));
        popupMenu.setOutsideTouchable(true);
        payButton = menuView.findViewById(R.id.dcn_pay);
        payButton.setOnClickListener(this);
        rechargeButton = menuView.findViewById(R.id.dcn_recharge);
        rechargeButton.setOnClickListener(this);
        payChecked = (ImageView) menuView.findViewById(R.id.dcn_pay_checked);
        rechargeChecked = (ImageView) menuView.findViewById(R.id.dcn_recharge_checked);
    }
    
    @Override
    public final void onClick(View v) {
        final int id = v.getId();
        if (id == R.id.dcn_trading_record_back) {
            dismiss();
        } else if (id == R.id.dcn_action_xiala) {
            popupMenu.showAsDropDown(dropdownButton);
            // Focusable is set after showing, so update is called to apply the change to the open
            // popup.
            popupMenu.setFocusable(true);
            popupMenu.update();
        }
        // Popup items are matched by view reference rather than by id; the check marks, the shown
        // adapter and currentTab are switched together so the scroll listener pages the adapter
        // that is on screen.
        if (v == payButton) {
            rechargeChecked.setVisibility(View.GONE);
            payChecked.setVisibility(View.VISIBLE);
            popupMenu.dismiss();
            recordList.setAdapter(paymentAdapter);
            currentTab =0;
        } else if (v == rechargeButton) {
            payChecked.setVisibility(View.GONE);
            rechargeChecked.setVisibility(View.VISIBLE);
            popupMenu.dismiss();
            recordList.setAdapter(rechargeAdapter);
            currentTab =1;
        }
    }

}
