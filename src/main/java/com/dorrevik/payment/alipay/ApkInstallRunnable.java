/*
 * Looks up the archive info for a local APK path, then either downloads the file to that same path
 * or reports straight to the owner's handler. When InstallManager.getDownloadUrl yields a URL, an
 * ApkDownloader runs on a new thread and its outcome is relayed through DownloadCallback. With no
 * URL, message 4 carrying the path is sent, which InstallPromptHandler answers with the install
 * dialog.
 */
package com.dorrevik.payment.alipay;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.os.Message;

final class ApkInstallRunnable implements Runnable {
    private final String apkPath;
    final InstallManager owner;

    ApkInstallRunnable(final InstallManager manager, String apkPath) {
        super();
        owner = manager;
        this.apkPath = apkPath;
    }

    @Override
    public final void run() {
        Message msg;
        PackageInfo info = owner.context.getPackageManager().getPackageArchiveInfo(apkPath, PackageManager.GET_META_DATA);
        String url = owner.getDownloadUrl(info);
        if(url != null) {
            ApkDownloader downloader = new ApkDownloader();
            downloader.setUrl(url);
            downloader.setSavePath(apkPath);
            downloader.setListener(new DownloadCallback(this, apkPath));
            CallbackHandler handler = new CallbackHandler(downloader, Looper.getMainLooper());
            new Thread(new DownloadRunnable(downloader, handler)).start();
        }
        else {
            msg = owner.handler.obtainMessage(4, apkPath);
            owner.handler.sendMessage(msg);
        }
    }
}
