// Stand-in for Tencent XG push (com.tencent.android.tpush): the result of a registration, holding
// the device's push token, as handed to the app's XGPushBaseReceiver. Written from the app's
// callers.
package com.tencent.android.tpush;

public class XGPushRegisterResult {
    private final String token;

    XGPushRegisterResult(String token) {
        this.token = token;
    }

    @Override
    public String toString() {
        return "XGPushRegisterResult [token=" + token + "]";
    }
}
