/*
 * Performs one payment call on a background thread and posts the outcome to the caller's handler
 * with what 1. It waits on the payer's lock until the service is bound, registers the shared
 * callback, then calls Pay with the order string. After that it clears paying, unregisters the
 * callback and unbinds before sending the returned string.
 */
package com.dorrevik.payment.alipay;

import android.os.Handler;
import android.os.Message;

final class PayTask implements Runnable {
    private final int payType;
    private final Handler handler;
    private final String orderInfo;
    final AlipayPayer payer;

    PayTask(final AlipayPayer alipayPayer, String orderInfo, Handler handler) {
        super();
        payer = alipayPayer;
        this.orderInfo = orderInfo;
        this.payType = 1;
        this.handler = handler;
    }

    @Override
    public final void run() {
        String strRet;
        try {
            // Wait until the service connection has been established
            synchronized(this.payer.lock) {
                // The check and the wait share the lock, so a connection arriving in between
                // cannot slip its notify past this thread. When the service is already bound, the
                // wait is skipped.
                if(this.payer.service == null) {
                    this.payer.lock.wait();
                }
            }
            
            this.payer.service.registerCallback(this.payer.callback);
            strRet = this.payer.service.Pay(this.orderInfo);
            this.payer.paying = false;
            this.payer.service.unregisterCallback(this.payer.callback);
            this.payer.activity.getApplicationContext().unbindService(this.payer.connection);
            Message msg = new Message();
            msg.what = this.payType;
            msg.obj = strRet;
            this.handler.sendMessage(msg);
        }
        catch(Exception e) {
            e.printStackTrace();
            Message msg = new Message();
            msg.what = this.payType;
            msg.obj = e.toString();
            this.handler.sendMessage(msg);
        }
    }
}
