// Stand-in for the Tencent X5 web SDK (com.tencent.smtt): holds the callback of a full-screen
// (custom) view, handed on to Android's WebChromeClient.CustomViewCallback. Written from the app's
// callers.
package com.tencent.smtt.export.external.interfaces;

public interface IX5WebChromeClient {

    /**
     * Tells the web view that the full-screen view the page asked for has been closed.
     */
    interface CustomViewCallback {
        void onCustomViewHidden();
    }
}
