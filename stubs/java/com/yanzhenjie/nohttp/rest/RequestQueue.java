// Stand-in for NoHttp's RequestQueue (NoHttp is served by no registry).
package com.yanzhenjie.nohttp.rest;

import android.os.Handler;
import android.os.Looper;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs requests on a few worker threads and answers each listener on the main thread; a request
 * is executed only after its onStart has been delivered.
 */
public class RequestQueue {
    private final ExecutorService workers;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<Request<?>> pending = new CopyOnWriteArrayList<>();

    public RequestQueue(int threadCount) {
        workers = Executors.newFixedThreadPool(threadCount, r -> {
            Thread t = new Thread(r, "NoHttp-request");
            t.setDaemon(true);
            return t;
        });
    }

    public <T> void add(final int what, final Request<T> request, final OnResponseListener<T> listener) {
        pending.add(request);
        // A request goes out only after its onStart has run on the main thread.
        mainHandler.post(() -> {
            if (request.isCanceled()) {
                pending.remove(request);
                return;
            }
            listener.onStart(what);
            workers.execute(() -> {
                try {
                    if (request.isCanceled()) {
                        return;
                    }
                    final Response<T> response = request.execute();
                    post(request, () -> {
                        if (response.isSucceed()) {
                            listener.onSucceed(what, response);
                        } else {
                            listener.onFailed(what, response);
                        }
                    });
                    post(request, () -> listener.onFinish(what));
                } finally {
                    pending.remove(request);
                }
            });
        });
    }

    /** Cancels every request, queued or running, whose cancel sign equals sign. */
    public void cancelBySign(Object sign) {
        for (Request<?> r : pending) {
            r.cancelBySign(sign);
        }
    }

    private void post(final Request<?> request, final Runnable callback) {
        mainHandler.post(() -> {
            if (!request.isCanceled()) {
                callback.run();
            }
        });
    }
}
