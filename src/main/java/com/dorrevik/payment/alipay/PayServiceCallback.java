/*
 * Lets the payment service open one of its screens. The service passes a package, class, flags and
 * optional extras; this builds an explicit Intent from them and starts it from the AlipayPayer's
 * activity field, so the screen opens from the caller's Activity.
 */
package com.dorrevik.payment.alipay;

import android.content.Intent;
import android.os.Bundle;

import com.alipay.android.app.IRemoteServiceCallback;

/**
 * 支付服务回调: 支付服务请求在调用方的界面中打开它的页面
 */
final class PayServiceCallback implements IRemoteServiceCallback {
    final AlipayPayer payer;

    PayServiceCallback(final AlipayPayer alipayPayer) {
        super();
        payer = alipayPayer;
    }

    @Override
    public final void startActivity(String packageName, String className, int flags, Bundle extras) {
        Intent intent = new Intent();
        intent.setClassName(packageName, className);
        intent.addFlags(flags);
        if(extras != null) {
            intent.putExtras(extras);
        }
        payer.activity.startActivity(intent);
    }
}
