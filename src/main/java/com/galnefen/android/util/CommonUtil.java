package com.galnefen.android.util;

import android.content.Context;
import android.graphics.Point;
import android.os.Environment;
import android.util.DisplayMetrics;

/**
 * Device helpers shared by the app's screens.
 */
public final class CommonUtil {

    private CommonUtil() {
    }

    /** The screen size in pixels: x the width, y the height. */
    public static Point getDeviceSize(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return new Point(dm.widthPixels, dm.heightPixels);
    }

    /** Whether external storage is mounted and writable. */
    public static boolean isHasSDCard() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }
}
