// Stand-in for NoHttp's DownloadListener (NoHttp is served by no registry).
package com.yanzhenjie.nohttp.download;

import com.yanzhenjie.nohttp.Headers;

/**
 * Callbacks of a download, all on the main thread.
 */
public interface DownloadListener {
    void onDownloadError(int what, Exception exception);

    /**
     * isResume: a partial file is continued from rangeSize bytes; allCount: the whole size, 0 when
     * unknown.
     */
    void onStart(int what, boolean isResume, long rangeSize, Headers responseHeaders, long allCount);

    /** progress in percent, fileCount the whole size, speed in bytes per second. */
    void onProgress(int what, int progress, long fileCount, long speed);

    void onFinish(int what, String filePath);

    void onCancel(int what);
}
