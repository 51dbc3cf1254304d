// Stand-in for UnionPay's plug-in pay panel com.unionpay.mpay.views.PayPanel, built from the plug-in's listeners: keypad keys
// (TextClickListener), clear (ResetClickListener), card type picker (OptionClickListener) and pay (ActionClickListener).
// The pay action answers "fail" (unpaid) unless a test's own UPPayAssistEx.setPaid(tn) said paid.
package com.unionpay.mpay.views;

import android.app.Activity;
import android.content.Intent;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.unionpay.UPPayAssistEx;
import com.unionpay.mpay.widgets.PickerWidget;

public class PayPanel extends LinearLayout {
    final ViewController helper;
    final ViewController panelState;
    private final Activity activity;
    private final String tn;
    public final PickerWidget picker;
    public final Button payButton;
    public final Button resetButton;

    public PayPanel(Activity activity, String tn) {
        super(activity);
        this.activity = activity;
        this.tn = tn;
        setOrientation(VERTICAL);
        TextView display = new TextView(activity);
        addView(display);
        helper = new ViewController(display);
        panelState = helper;
        picker = new PickerWidget(activity, "借记卡", helper);
        addView(picker);
        for (int i = 0; i < 10; i++) {
            Button key = new Button(activity);
            key.setText(String.valueOf(i));
            key.setOnClickListener(new TextClickListener(helper, String.valueOf(i)));
            addView(key);
        }
        resetButton = new Button(activity);
        resetButton.setText("清除");
        resetButton.setOnClickListener(new ResetClickListener(helper));
        addView(resetButton);
        payButton = new Button(activity);
        payButton.setText("支付");
        payButton.setOnClickListener(new ActionClickListener(this));
        addView(payButton);
    }

    void performAction(String cardNo, String cardType) {
        // Any non-empty card number is accepted here; the real plug-in checks the card with the
        // bank.
        boolean paid = cardNo.length() > 0 && cardType.length() > 0 && UPPayAssistEx.isPaid(tn);
        activity.setResult(Activity.RESULT_OK, new Intent().putExtra("pay_result", paid ? "success" : "fail"));
        activity.finish();
    }
}
