// Stand-in for Alipay's quick pay service (the plug-in's IAlixPay binder). A run or test registers it for the bind intent
// IAlixPay.class.getName() through Robolectric. It answers unpaid unless the test's own setPaid(true) says paid.
package com.alipay.android.app;

public class StandInPayService extends IAlixPay.Stub {
    private boolean paid;
    private IRemoteServiceCallback callback;
    private final java.util.List<String> orders = new java.util.ArrayList<String>();

    public void setPaid(boolean paid) {
        this.paid = paid;
    }

    /** Order infos Pay was called with, in order. */
    public synchronized java.util.List<String> orders() {
        return new java.util.ArrayList<String>(orders);
    }

    @Override
    public synchronized String Pay(String orderInfo) {
        if (callback == null) {
            return "resultStatus={4000};memo={系统繁忙，请稍后再试};result={}";
        }
        orders.add(orderInfo);
        if (!paid) {
            return "resultStatus={6001};memo={操作已经取消。};result={}";
        }
        return "resultStatus={9000};memo={};result={" + orderInfo + "&success=\"true\"}";
    }

    @Override
    public synchronized void registerCallback(IRemoteServiceCallback callback) {
        this.callback = callback;
    }

    @Override
    public synchronized void unregisterCallback(IRemoteServiceCallback callback) {
        if (this.callback == callback) {
            this.callback = null;
        }
    }
}
