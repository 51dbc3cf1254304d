// Stand-in for UnionPay's plug-in entry com.unionpay.UPPayAssistEx: starts the stand-in plug-in (uppay.PayActivity) for a
// trade number. Billing stand-in: every trade answers unpaid unless a test's own call setPaid(tn) says paid.
package com.unionpay;

import android.app.Activity;
import android.content.Intent;

import java.util.HashSet;
import java.util.Set;

public final class UPPayAssistEx {
    public static final int REQUEST_CODE = 10;
    private static final Set<String> paidTrades = new HashSet<String>();

    public static int startPayByJAR(Activity activity, Class<?> payActivity, String spId, String sysProvider, String tn,
            String mode) {
        Intent intent = new Intent(activity, payActivity);
        intent.putExtra("tn", tn);
        intent.putExtra("mode", mode);
        activity.startActivityForResult(intent, REQUEST_CODE);
        return 0;
    }

    public static synchronized void setPaid(String tn) {
        paidTrades.add(tn);
    }

    public static synchronized boolean isPaid(String tn) {
        return paidTrades.contains(tn);
    }
}
