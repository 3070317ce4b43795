/*
 * A WebView subclass from the com.tencent.smtt SDK whose three constructors only pass their
 * arguments on to the SDK's WebView.
 */
package com.elnenix.yangfan.component;

import android.content.Context;
import android.util.AttributeSet;

import com.tencent.smtt.sdk.WebView;

public class PauseableWebView extends WebView {
    private boolean isGone = false;

    public PauseableWebView(Context context) {
        super(context);
    }

    public PauseableWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PauseableWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

}
