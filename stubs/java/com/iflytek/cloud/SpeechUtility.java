// Stand-in for the iFlytek speech SDK (com.iflytek.cloud): the SDK set-up with the app's id.
// There is no speech engine behind it; it keeps the parameters it was given. Written from the
// app's callers.
package com.iflytek.cloud;

import android.content.Context;

public class SpeechUtility {
    private static SpeechUtility sUtility;

    private final String params;

    private SpeechUtility(String params) {
        this.params = params;
    }

    public static synchronized SpeechUtility createUtility(Context context, String params) {
        sUtility = new SpeechUtility(params);
        return sUtility;
    }
}
