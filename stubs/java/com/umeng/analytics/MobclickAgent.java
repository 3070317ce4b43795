// Stand-in for Umeng analytics (com.umeng.analytics): page and session statistics. It records
// nothing and sends nothing. Written from the app's callers.
package com.umeng.analytics;

import android.content.Context;

public class MobclickAgent {

    private MobclickAgent() {
    }

    public static void onPageStart(String pageName) {
    }

    public static void onPageEnd(String pageName) {
    }

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }
}
