// Stand-in for the Baidu map SDK (com.baidu.mapapi): the picture of a marker. Written from the app's
// callers.
package com.baidu.mapapi.map;

import android.graphics.Bitmap;

public class BitmapDescriptor {
    final Bitmap bitmap;

    BitmapDescriptor(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    /**
     * Frees the picture; a marker still showing it is then drawn without it.
     */
    public void recycle() {
        if (!bitmap.isRecycled()) {
            bitmap.recycle();
        }
    }
}
