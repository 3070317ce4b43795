/*
 * Vibrates once for the given time, and does nothing when the device has no vibrator or the
 * service is unavailable.
 */
package com.elnenix.library.util;

import android.content.Context;
import android.os.Vibrator;

/**
 * Short vibrations, e.g. when a drag starts.
 */
public final class VibratorUtil {

    private VibratorUtil() {
    }

    public static void Vibrate(Context context, long milliseconds) {
        Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        if (vibrator != null && vibrator.hasVibrator()) {
            vibrator.vibrate(milliseconds);
        }
    }
}
