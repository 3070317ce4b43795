// Stand-in for the Tencent X5 web SDK (com.tencent.smtt): the answer to a page's alert or confirm
// dialog, handed on to Android's android.webkit.JsResult. Written from the app's callers.
package com.tencent.smtt.export.external.interfaces;

public interface JsResult {
    void cancel();

    void confirm();
}
