// Stand-in for the iFlytek speech SDK (com.iflytek.cloud): a speech recogniser with no audio or
// recognition engine behind it. It is set up (init code 0) and keeps its parameters, and every
// listening session ends with a SpeechError (no engine), reported on the main thread. Written from
// the app's callers.
package com.iflytek.cloud;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

public class SpeechRecognizer {
    private final Map<String, String> parameters = new HashMap<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private SpeechRecognizer() {
    }

    /**
     * Reports onInit(0) to listener on the main thread, after this returns.
     */
    public static SpeechRecognizer createRecognizer(Context context, final InitListener listener) {
        SpeechRecognizer recognizer = new SpeechRecognizer();
        if (listener != null) {
            recognizer.mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onInit(0);
                }
            });
        }
        return recognizer;
    }

    /**
     * Sets one parameter; the key "params" with a null value clears them all.
     */
    public boolean setParameter(String key, String value) {
        if ("params".equals(key) && value == null) {
            parameters.clear();
        } else if (value == null) {
            parameters.remove(key);
        } else {
            parameters.put(key, value);
        }
        return true;
    }

    /**
     * Accepts the session (returns 0); it then ends with the no-engine error through
     * listener.onError.
     */
    public int startListening(final RecognizerListener listener) {
        if (listener != null) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onError(new SpeechError(SpeechError.NO_ENGINE, SpeechError.NO_ENGINE_DESCRIPTION));
                }
            });
        }
        return 0;
    }

    /** Ends the session: a pending onInit or onError is not reported. */
    public void cancel() {
        mainHandler.removeCallbacksAndMessages(null);
    }

    public boolean destroy() {
        cancel();
        return true;
    }
}
