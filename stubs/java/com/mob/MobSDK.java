// Stand-in for MobSDK (com.mob), the set-up of ShareSDK with the app's key and secret. Nothing is
// registered anywhere. Written from the app's callers.
package com.mob;

import android.content.Context;

public class MobSDK {

    private MobSDK() {
    }

    public static void init(Context context, String appKey, String appSecret) {
    }
}
