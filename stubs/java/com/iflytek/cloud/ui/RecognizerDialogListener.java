// Stand-in for the iFlytek speech SDK (com.iflytek.cloud.ui): the results of RecognizerDialog.
// Written from the app's callers.
package com.iflytek.cloud.ui;

import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechError;

public interface RecognizerDialogListener {
    void onResult(RecognizerResult results, boolean isLast);

    void onError(SpeechError error);
}
