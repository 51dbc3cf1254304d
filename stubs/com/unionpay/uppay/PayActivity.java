// Stand-in for UnionPay's plug-in activity com.unionpay.uppay.PayActivity: shows the stand-in pay panel for the trade
// number it was started with and returns "pay_result" (success / fail) to its caller.
package com.unionpay.uppay;

import android.app.Activity;
import android.os.Bundle;

import com.unionpay.mpay.views.PayPanel;

/**
 * Back leaves no pay_result here, unlike the real plug-in, which answers "cancel".
 */
public class PayActivity extends Activity {
    PayPanel panel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        panel = new PayPanel(this, getIntent().getStringExtra("tn"));
        setContentView(panel);
    }
}
