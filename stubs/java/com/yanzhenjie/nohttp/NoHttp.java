// Stand-in for NoHttp's NoHttp entry class (NoHttp is served by no registry).
package com.yanzhenjie.nohttp;

import com.yanzhenjie.nohttp.download.DownloadQueue;
import com.yanzhenjie.nohttp.download.DownloadRequest;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.RequestQueue;
import com.yanzhenjie.nohttp.rest.StringRequest;

/**
 * Global settings and the two shared queues: requests and downloads.
 */
public final class NoHttp {
    private static volatile InitializationConfig config;
    private static RequestQueue requestQueue;
    private static DownloadQueue downloadQueue;

    private NoHttp() {
    }

    public static void initialize(InitializationConfig initializationConfig) {
        config = initializationConfig;
    }

    /** The connect timeout for requests that set none (10 s before initialize). */
    public static int getConnectTimeout() {
        return config == null ? 10000 : config.connectTimeout;
    }

    public static int getReadTimeout() {
        return config == null ? 10000 : config.readTimeout;
    }

    public static URLConnectionNetworkExecutor getNetworkExecutor() {
        return config == null ? new URLConnectionNetworkExecutor() : config.executor;
    }

    public static synchronized RequestQueue getRequestQueueInstance() {
        if (requestQueue == null) {
            requestQueue = new RequestQueue(3);
        }
        return requestQueue;
    }

    public static synchronized DownloadQueue getDownloadQueueInstance() {
        if (downloadQueue == null) {
            downloadQueue = new DownloadQueue(3);
        }
        return downloadQueue;
    }

    public static Request<String> createStringRequest(String url, RequestMethod method) {
        return new StringRequest(url, method);
    }

    /**
     * A download of url into fileFolder/filename. isRange resumes a partial download; isDeleteOld
     * replaces an existing file, otherwise an existing file counts as already downloaded.
     */
    public static DownloadRequest createDownloadRequest(String url, String fileFolder, String filename,
                                                        boolean isRange, boolean isDeleteOld) {
        return new DownloadRequest(url, fileFolder, filename, isRange, isDeleteOld);
    }
}
