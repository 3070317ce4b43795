// Stand-in for the Tencent X5 web SDK (com.tencent.smtt): the listener of X5 core downloads and
// installs. The stand-in has no X5 core to fetch, so nothing calls it. Written from the app's
// callers.
package com.tencent.smtt.sdk;

public interface TbsListener {
    void onDownloadFinish(int code);

    void onInstallFinish(int code);

    void onDownloadProgress(int progress);
}
