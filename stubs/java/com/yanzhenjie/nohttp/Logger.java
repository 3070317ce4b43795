// Stand-in for NoHttp's Logger (NoHttp is served by no registry).
package com.yanzhenjie.nohttp;

import android.util.Log;

/**
 * Logs the requests of this HTTP stand-in through android.util.Log when debugging is on.
 */
public final class Logger {
    private static boolean debug;
    private static String tag = "NoHttp";

    private Logger() {
    }

    public static void setDebug(boolean debug) {
        Logger.debug = debug;
    }

    public static void setTag(String tag) {
        Logger.tag = tag;
    }

    static void d(String message) {
        if (debug) {
            Log.d(tag, message);
        }
    }
}
