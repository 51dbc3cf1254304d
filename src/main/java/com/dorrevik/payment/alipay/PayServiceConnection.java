/*
 * Receives the binding of the remote pay service for one AlipayPayer. It stores the interface in
 * payer.service and wakes a PayTask waiting on payer.lock; setting the field inside the lock means
 * the woken thread sees it. Disconnection clears the field.
 */
package com.dorrevik.payment.alipay;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.alipay.android.app.IAlixPay;

final class PayServiceConnection implements ServiceConnection {
    PayServiceConnection(AlipayPayer alipayPayer) {
        super();
        payer = alipayPayer;
    }

	final AlipayPayer payer;

	@Override
	public final void onServiceConnected(ComponentName name, IBinder service) {
		synchronized(payer.lock) {
			payer.service = IAlixPay.Stub.asInterface(service);
			payer.lock.notify();
		}
	}

	@Override
	public final void onServiceDisconnected(ComponentName name) {
		payer.service = null;
	}
}
