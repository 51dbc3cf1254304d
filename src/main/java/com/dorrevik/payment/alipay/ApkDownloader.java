/*
 * Downloads a URL into savePath through a temporary file. setUrl and setSavePath must be called
 * before download. DownloadRunnable runs download and reports the result, and CallbackHandler
 * reads the listener field to notify the caller.
 */
package com.dorrevik.payment.alipay;

import java.io.File;
import java.io.FileOutputStream;

/**
 * 下载新版本安装包 (先写入临时文件, 成功后再替换)
 */
final class ApkDownloader {
    private String url;
    private String savePath;
    DownloadListener listener;

    ApkDownloader() {
        super();
    }

    final void setUrl(String url) {
        this.url = url;
    }

    final void setSavePath(String savePath) {
        this.savePath = savePath;
    }

    final void setListener(DownloadListener listener) {
        this.listener = listener;
    }

    final boolean download() {
        File temp = new File(savePath + ".tmp");
        try {
            FileOutputStream out = new FileOutputStream(temp);
            try {
                new HttpsClientHolder().copy(url, out);
            }
            finally {
                out.close();
            }
            // The final file appears only after a complete copy; renameTo's result is returned, so
            // a failed rename also reports failure.
            return temp.renameTo(new File(savePath));
        }
        catch(Exception e) {
            e.printStackTrace();
            // Removes the partial .tmp file, so a failed download leaves no half-written copy
            // behind.
            temp.delete();
            return false;
        }
    }
}
