/*
 * Keeps every link of the member center's prefecture web view loading inside that view, and shows
 * the dialog's loading indicator, with the forum loading text, while a page loads.
 */
package com.dorrevik.ui.center;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.dorrevik.util.R;

/**
 * PrefectureWebView Client.
 */
final class PrefectureWebViewClient extends WebViewClient {
    final MemberCenterDialog owner;

    PrefectureWebViewClient(final MemberCenterDialog owner) {
        this.owner = owner;
    }

    public final void onPageFinished(final WebView view, final String url) {
        owner.hideLoading();

        super.onPageFinished(view, url);
    }

    public final void onPageStarted(final WebView view, final String url, final Bitmap favicon) {
        owner.showLoading(owner.context.getString(R.string.dcn_forum_web_loading));

        super.onPageStarted(view, url, favicon);
    }

    /**
     * Returning true after loading into the owner's prefecture web view keeps the link from being
     * opened anywhere else.
     */
    public final boolean shouldOverrideUrlLoading(final WebView view, final String url) {
        owner.prefectureWebView.loadUrl(url);
        return true;
    }
}
