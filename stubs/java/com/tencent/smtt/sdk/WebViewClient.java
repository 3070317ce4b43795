// Stand-in for the Tencent X5 web SDK (com.tencent.smtt): the page-loading callbacks of the X5
// WebView. WebView.setWebViewClient hands each of them on from Android's own WebViewClient.
// Written from the app's callers.
package com.tencent.smtt.sdk;

import android.graphics.Bitmap;

public class WebViewClient {

    /**
     * true keeps the web view from loading the url (the app has handled it).
     */
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        return false;
    }

    public void onPageStarted(WebView view, String url, Bitmap favicon) {
    }

    public void onPageFinished(WebView view, String url) {
    }

    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
    }
}
