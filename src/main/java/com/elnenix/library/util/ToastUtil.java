/*
 * Shows at most one toast at a time: calls made off the main thread are reposted to it, and each
 * new text cancels the previous toast.
 */
package com.elnenix.library.util;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import com.elnenix.yangfan.AppApplication;

/**
 * Short toasts on the application's context, from any thread; a new text replaces the one shown.
 */
public final class ToastUtil {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static Toast sToast;

    private ToastUtil() {
    }

    public static void showToast(final String text) {
        if (TextUtils.isEmpty(text)) {
            return;
        }
        // Toasts must be made on the main looper; the repost calls this method again, so the
        // checks run there.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            MAIN.post(new Runnable() {
                @Override
                public void run() {
                    showToast(text);
                }
            });
            return;
        }
        // sToast is only touched on the main thread, so cancel and replace cannot race.
        if (sToast != null) {
            sToast.cancel();
        }
        sToast = Toast.makeText(AppApplication.getApp(), text, Toast.LENGTH_SHORT);
        sToast.show();
    }
}
