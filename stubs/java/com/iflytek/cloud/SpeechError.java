// Stand-in for the iFlytek speech SDK (com.iflytek.cloud): the error a recognition ends with.
// Written from the app's callers.
package com.iflytek.cloud;

public class SpeechError extends Exception {
    /**
     * The stand-in's only error: there is no speech engine to listen with.
     */
    static final int NO_ENGINE = 20999;
    static final String NO_ENGINE_DESCRIPTION = "语音识别引擎不可用";

    private final int errorCode;
    private final String description;

    public SpeechError(int errorCode, String description) {
        super(description);
        this.errorCode = errorCode;
        this.description = description;
    }

    /**
     * The description to show, with the error code after it when withCode is true.
     */
    public String getPlainDescription(boolean withCode) {
        return withCode ? description + "(错误码:" + errorCode + ")" : description;
    }
}
