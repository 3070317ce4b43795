// Stand-in for the Tencent X5 web SDK (com.tencent.smtt): the browser-side callbacks of the X5
// WebView (title, progress, full-screen views, file choosers, JavaScript dialogs, location
// requests). WebView.setWebChromeClient hands each of them on from Android's own WebChromeClient.
// Written from the app's callers.
package com.tencent.smtt.sdk;

import android.net.Uri;
import android.view.View;

import com.tencent.smtt.export.external.interfaces.GeolocationPermissionsCallback;
import com.tencent.smtt.export.external.interfaces.IX5WebChromeClient;
import com.tencent.smtt.export.external.interfaces.JsPromptResult;
import com.tencent.smtt.export.external.interfaces.JsResult;

public class WebChromeClient {

    /**
     * What a page's file input asks for. Only its type is used by the app.
     */
    public static class FileChooserParams {
        protected FileChooserParams() {
        }
    }

    public void onProgressChanged(WebView view, int newProgress) {
    }

    public void onReceivedTitle(WebView view, String title) {
    }

    public void onShowCustomView(View view, IX5WebChromeClient.CustomViewCallback callback) {
    }

    public void onHideCustomView() {
    }

    /**
     * The file chooser of older web views; Android's web view asks through onShowFileChooser. By
     * default no file is picked.
     */
    public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
        uploadMsg.onReceiveValue(null);
    }

    /**
     * true means the app shows a chooser and answers through uploadMsg; false lets the web view
     * cancel the request.
     */
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> uploadMsg, FileChooserParams fileChooserParams) {
        return false;
    }

    /**
     * Each JavaScript dialog returns true when the app handled it (and answered result), false to
     * let the web view handle it.
     */
    public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
        return false;
    }

    public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
        return false;
    }

    public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
        return false;
    }

    public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissionsCallback callback) {
    }
}
