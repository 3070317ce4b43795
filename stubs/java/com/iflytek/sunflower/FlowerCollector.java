// Stand-in for the iFlytek statistics SDK (com.iflytek.sunflower): event counting. It records
// nothing. Written from the app's callers.
package com.iflytek.sunflower;

import android.content.Context;

public class FlowerCollector {

    private FlowerCollector() {
    }

    public static void onEvent(Context context, String eventId) {
    }
}
