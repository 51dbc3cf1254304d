/*
 * Turns the download state codes sent by DownloadRunnable into DownloadListener calls, run on the
 * thread of the Looper passed in.
 */
package com.dorrevik.payment.alipay;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * 在主线程上通知下载状态
 */
final class CallbackHandler extends Handler {
    static final int START = 0;
    static final int SUCCESS = 1;
    static final int FAILURE = 2;
    final ApkDownloader downloader;

    CallbackHandler(final ApkDownloader downloader, Looper looper) {
        super(looper);
        this.downloader = downloader;
    }

    @Override
    public final void handleMessage(Message msg) {
        // The listener is read when each message is handled, so one set after the download starts
        // is still used; with none, messages are dropped.
        DownloadListener listener = downloader.listener;
        if(listener == null) {
            return;
        }
        switch(msg.what) {
            case START:
                listener.onStart();
                break;
            case SUCCESS:
                listener.onSuccess();
                break;
            // FAILURE and any unknown code both end in onFailure.
            default:
                listener.onFailure();
                break;
        }
    }
}
