// Stand-in for the Tencent X5 web SDK (com.tencent.smtt): the answer to a page's prompt dialog,
// handed on to Android's android.webkit.JsPromptResult. Written from the app's callers.
package com.tencent.smtt.export.external.interfaces;

public interface JsPromptResult extends JsResult {
    void confirm(String result);
}
