// Stand-in for the Tencent X5 web SDK (com.tencent.smtt): tells whether an X5 core must be
// downloaded. The stand-in's web view is Android's own, so there is never anything to download.
// Written from the app's callers.
package com.tencent.smtt.sdk;

import android.content.Context;

public class TbsDownloader {

    private TbsDownloader() {
    }

    public static boolean needDownload(Context context, boolean isQuery) {
        return false;
    }
}
