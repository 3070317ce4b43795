// Stand-in for the Tencent X5 web SDK (com.tencent.smtt): a value handed back to the web view (the
// files picked for a page's file input), handed on to Android's android.webkit.ValueCallback.
// Written from the app's callers.
package com.tencent.smtt.sdk;

public interface ValueCallback<T> {
    void onReceiveValue(T value);
}
