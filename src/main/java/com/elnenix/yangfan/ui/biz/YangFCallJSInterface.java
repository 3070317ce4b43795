/*
 * Holds an Activity and exposes an empty submit method that page JavaScript can call through
 * @JavascriptInterface.
 */
package com.elnenix.yangfan.ui.biz;

import android.app.Activity;
import android.webkit.JavascriptInterface;

public class YangFCallJSInterface {
    private Activity mActivity;

    public YangFCallJSInterface(Activity activity){
        this.mActivity = activity;
    }

    @JavascriptInterface
    public void submit() {
    }

}
