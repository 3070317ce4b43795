// Stand-in for the iFlytek speech SDK (com.iflytek.cloud): told when a recogniser has been set up;
// code 0 is success. Written from the app's callers.
package com.iflytek.cloud;

public interface InitListener {
    void onInit(int code);
}
