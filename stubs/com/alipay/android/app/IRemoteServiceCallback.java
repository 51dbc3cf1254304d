// Stand-in for Alipay's AIDL callback com.alipay.android.app.IRemoteServiceCallback (the pay service asks the caller to open its pages).
package com.alipay.android.app;

import android.os.Bundle;

public interface IRemoteServiceCallback {
    void startActivity(String packageName, String className, int flags, Bundle extras);
}
