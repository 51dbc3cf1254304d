/*
 * Starts one payment at a time by binding to the remote pay service and handing the order to a
 * background PayTask. PayServiceConnection fills service and notifies lock, which PayTask waits on
 * before calling Pay. The paying flag, service, activity and callback are shared with those
 * classes, and PayTask clears paying after a completed call.
 */
package com.dorrevik.payment.alipay;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;

import com.alipay.android.app.IAlixPay;
import com.alipay.android.app.IRemoteServiceCallback;

public final class AlipayPayer {
    Integer lock;
    IAlixPay service;
    IRemoteServiceCallback callback;
    boolean paying;
    Activity activity;
    ServiceConnection connection;
    
    public AlipayPayer() {
        super();
        lock = Integer.valueOf(0);
        service = null;
        paying = false;
        activity = null;
        connection = new PayServiceConnection(this);
        callback = new PayServiceCallback(this);
    }
    
    public final boolean pay(String orderInfo, Handler handler, Activity activity) {
        boolean result = true;
        // A second call while a payment is in progress returns false without binding or starting
        // another task.
        if(this.paying) {
            result = false;
        }
        else {
            this.paying = true;
            this.activity = activity;
            if(this.service == null) {
                this.activity.getApplicationContext().bindService(new Intent(IAlixPay.class.getName()).setPackage("com.alipay.android.app"), this.connection, Context.BIND_AUTO_CREATE);
            }
            new Thread(new PayTask(this, orderInfo, handler)).start();
        }
        
        return result;
    }
}
