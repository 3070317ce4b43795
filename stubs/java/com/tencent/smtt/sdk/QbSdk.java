// Stand-in for the Tencent X5 web SDK (com.tencent.smtt): the X5 environment set-up. There is no
// X5 core here: the set-up reports at once that the core step is done and that the X5 view is not
// in use (the web view hands on to Android's own). Written from the app's callers.
package com.tencent.smtt.sdk;

import android.content.Context;

public class QbSdk {
    private static TbsListener sTbsListener;

    private QbSdk() {
    }

    /**
     * Called back when the set-up is done; onViewInitFinished(false) means the system web view
     * serves the pages.
     */
    public interface PreInitCallback {
        void onCoreInitFinished();

        void onViewInitFinished(boolean isX5Core);
    }

    /**
     * Kept for core download and install events; the stand-in downloads nothing, so it is never
     * called.
     */
    public static void setTbsListener(TbsListener listener) {
        sTbsListener = listener;
    }

    public static void initX5Environment(Context context, PreInitCallback callback) {
        if (callback != null) {
            callback.onCoreInitFinished();
            callback.onViewInitFinished(false);
        }
    }
}
