/*
 * Relays download outcomes for one APK path to the owning InstallManager's handler. Success posts
 * message 2 and failure posts message 3, each with the path as obj, and InstallPromptHandler shows
 * the same install dialog for both; onStart does nothing.
 */
package com.dorrevik.payment.alipay;

import android.os.Message;

final class DownloadCallback implements DownloadListener {
    private final String apkPath;
    final ApkInstallRunnable task;

    DownloadCallback(final ApkInstallRunnable installTask, String apkPath) {
        super();
        task = installTask;
        this.apkPath = apkPath;
    }

    @Override
    public final void onStart() {
    }

    @Override
    public final void onSuccess() {
        Message msg = task.owner.handler.obtainMessage(2, apkPath);
        task.owner.handler.sendMessage(msg);
    }

    @Override
    public final void onFailure() {
        Message msg = task.owner.handler.obtainMessage(3, apkPath);
        task.owner.handler.sendMessage(msg);
    }
}
