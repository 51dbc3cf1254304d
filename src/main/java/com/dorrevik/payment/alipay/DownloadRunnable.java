/*
 * Runs one download and sends START, then SUCCESS or FAILURE based on download's boolean, to the
 * handler; download does blocking network and file I/O.
 */
package com.dorrevik.payment.alipay;

final class DownloadRunnable implements Runnable {
    final ApkDownloader downloader;
    private final CallbackHandler handler;

    DownloadRunnable(final ApkDownloader downloader, CallbackHandler handler) {
        super();
        this.downloader = downloader;
        this.handler = handler;
    }

    @Override
    public final void run() {
        handler.sendEmptyMessage(CallbackHandler.START);
        boolean ok = downloader.download();
        handler.sendEmptyMessage(ok ? CallbackHandler.SUCCESS : CallbackHandler.FAILURE);
    }
}
