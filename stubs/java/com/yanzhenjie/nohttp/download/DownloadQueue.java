// Stand-in for NoHttp's DownloadQueue (NoHttp is served by no registry).
package com.yanzhenjie.nohttp.download;

import android.os.Handler;
import android.os.Looper;

import com.yanzhenjie.nohttp.Headers;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs downloads on a few worker threads and answers each listener on the main thread.
 */
public class DownloadQueue {
    private final ExecutorService workers;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public DownloadQueue(int threadCount) {
        workers = Executors.newFixedThreadPool(threadCount, r -> {
            Thread t = new Thread(r, "NoHttp-download");
            t.setDaemon(true);
            return t;
        });
    }

    public void add(final int what, final DownloadRequest request, final DownloadListener listener) {
        workers.execute(() -> {
            try {
                final String path = request.execute(new DownloadRequest.Events() {
                    @Override
                    public void start(boolean isResume, long rangeSize, Headers headers, long allCount) {
                        mainHandler.post(() -> listener.onStart(what, isResume, rangeSize, headers, allCount));
                    }

                    @Override
                    public void progress(int progress, long fileCount, long speed) {
                        mainHandler.post(() -> listener.onProgress(what, progress, fileCount, speed));
                    }
                });
                mainHandler.post(() -> {
                    if (path == null || request.isCanceled()) {
                        listener.onCancel(what);
                    } else {
                        listener.onFinish(what, path);
                    }
                });
            } catch (final Exception e) {
                mainHandler.post(() -> listener.onDownloadError(what, e));
            }
        });
    }
}
