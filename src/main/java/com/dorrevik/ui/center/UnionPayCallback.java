/*
 * Callback for building a UnionPay order. Every override dismisses the page's progress dialog. The
 * single-String a stores a non-empty result as page.payUrl and starts UPPay's PayActivity with
 * that URL and mode "00". An empty result only closes the progress dialog.
 */
package com.dorrevik.ui.center;

import android.text.TextUtils;

import com.unionpay.UPPayAssistEx;
import com.unionpay.uppay.PayActivity;

/**
 * 异步生成银联订单回调
 */
final class UnionPayCallback extends com.a.a.a.f {
    final RechargePage page;

    UnionPayCallback(RechargePage page) {
        super();
        this.page = page;
    }

    @Override
    public final void a() {
        super.a();
        page.dismissProgress();
    }

    @Override
    public final void a(String result) {
        page.dismissProgress();

        if (!TextUtils.isEmpty(result)) {
            page.payUrl = result;
            UPPayAssistEx.startPayByJAR(page.activity,
                    PayActivity.class, null, null, page.payUrl, "00");
        }
    }

    @Override
    public final void a(Throwable t, String strMsg) {
        super.a(t, strMsg);
        page.dismissProgress();
    }
}
