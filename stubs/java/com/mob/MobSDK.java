// Stand-in for MobSDK (com.mob), the set-up of ShareSDK with the app's key and secret. Nothing is
// registered anywhere; the context is kept for the ShareSDK stand-in's accounts. Written from the
// app's callers.
package com.mob;

import android.content.Context;

public class MobSDK {
    private static Context context;

    private MobSDK() {
    }

    public static void init(Context context, String appKey, String appSecret) {
        MobSDK.context = context.getApplicationContext();
    }

    public static Context getContext() {
        return context;
    }
}
