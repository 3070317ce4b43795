// Stand-in for NoHttp's OnResponseListener (NoHttp is served by no registry).
package com.yanzhenjie.nohttp.rest;

/**
 * Callbacks of a queued request, all on the main thread: onStart, then onSucceed or onFailed, then
 * onFinish. A cancelled request gets none after the cancel.
 */
public interface OnResponseListener<T> {
    void onStart(int what);

    void onSucceed(int what, Response<T> response);

    void onFailed(int what, Response<T> response);

    void onFinish(int what);
}
