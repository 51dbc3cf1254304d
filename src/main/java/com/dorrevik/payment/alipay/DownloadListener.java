/*
 * Download status callbacks: onStart first, then either onSuccess or onFailure, delivered through
 * CallbackHandler.
 */
package com.dorrevik.payment.alipay;

interface DownloadListener {
    void onStart();

    void onSuccess();

    void onFailure();
}
