// Stand-in for the iFlytek speech SDK (com.iflytek.cloud): one piece of recognised text, as the
// JSON string the app parses. Written from the app's callers.
package com.iflytek.cloud;

public class RecognizerResult {
    private final String resultString;

    public RecognizerResult(String resultString) {
        this.resultString = resultString;
    }

    public String getResultString() {
        return resultString;
    }
}
