package com.elnenix.yangfan.upload.utils;

import android.os.Handler;
import android.os.Looper;

/**
 * Starts an uploader later on the main thread, where the answers of its requests come too, so its
 * callbacks never run at once with the caller's code.
 */
public final class AsyncRun {

    private AsyncRun() {
    }

    public static void run(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }
}
