/*
 * Exposes View.postOnAnimation, which needs API 16, through one static helper.
 */
package com.elnenix.yangfan.viewphoto;

import android.annotation.TargetApi;
import android.os.Build;
import android.view.View;

@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
public class SDK16 {
    public static void postOnAnimation(View view, Runnable r) {
        view.postOnAnimation(r);
    }
}
