// Stand-in for NoHttp's DownloadRequest (NoHttp is served by no registry).
package com.yanzhenjie.nohttp.download;

import com.yanzhenjie.nohttp.Headers;
import com.yanzhenjie.nohttp.NoHttp;
import com.yanzhenjie.nohttp.RequestMethod;
import com.yanzhenjie.nohttp.URLConnectionNetworkExecutor;
import com.yanzhenjie.nohttp.error.NetworkError;
import com.yanzhenjie.nohttp.error.TimeoutError;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;

/**
 * A GET of url into fileFolder/fileName. The bytes go to fileName + ".nohttp" first and are renamed
 * when complete; with isRange a leftover partial file is continued with a Range header. Without
 * isDeleteOld an existing file is the result at once.
 */
public class DownloadRequest {
    private final String url;
    private final String fileFolder;
    private final String fileName;
    private final boolean isRange;
    private final boolean isDeleteOld;
    private volatile boolean canceled;

    public DownloadRequest(String url, String fileFolder, String fileName, boolean isRange, boolean isDeleteOld) {
        this.url = url;
        this.fileFolder = fileFolder;
        this.fileName = fileName;
        this.isRange = isRange;
        this.isDeleteOld = isDeleteOld;
    }

    public void cancel() {
        canceled = true;
    }

    public boolean isCanceled() {
        return canceled;
    }

    /** Receives the callbacks on the calling (worker) thread; DownloadQueue moves them. */
    interface Events {
        void start(boolean isResume, long rangeSize, Headers headers, long allCount);

        void progress(int progress, long fileCount, long speed);
    }

    /** Downloads on the calling thread; the finished file's path. */
    String execute(Events events) throws Exception {
        File dir = new File(fileFolder);
        dir.mkdirs();
        File target = new File(dir, fileName);
        if (target.exists()) {
            if (!isDeleteOld) {
                events.start(false, target.length(), new Headers(), target.length());
                events.progress(100, target.length(), 0);
                return target.getAbsolutePath();
            }
            target.delete();
        }
        File temp = new File(dir, fileName + ".nohttp");
        long have = isRange && temp.exists() ? temp.length() : 0;
        if (!isRange) {
            temp.delete();
        }
        Headers requestHeaders = new Headers();
        if (have > 0) {
            requestHeaders.set("Range", "bytes=" + have + "-");
        }
        HttpURLConnection conn = null;
        try {
            conn = NoHttp.getNetworkExecutor().open(url, RequestMethod.GET, requestHeaders,
                    NoHttp.getConnectTimeout(), NoHttp.getReadTimeout());
            int code = conn.getResponseCode();
            if (code >= 400) {
                throw new IOException("HTTP " + code + " from " + url);
            }
            boolean resume = have > 0 && code == HttpURLConnection.HTTP_PARTIAL;
            if (!resume) {
                have = 0;
            }
            long length = conn.getContentLengthLong();
            long all = length < 0 ? 0 : length + have;
            events.start(resume, have, URLConnectionNetworkExecutor.responseHeaders(conn), all);
            long started = System.currentTimeMillis();
            long done = have;
            int lastProgress = -1;
            try (InputStream in = URLConnectionNetworkExecutor.responseStream(conn);
                 OutputStream out = new FileOutputStream(temp, resume)) {
                byte[] buf = new byte[8192];
                int n;
                while ((n = in.read(buf)) > 0) {
                    if (canceled) {
                        return null;
                    }
                    out.write(buf, 0, n);
                    done += n;
                    int progress = all > 0 ? (int) (done * 100 / all) : 0;
                    if (progress != lastProgress) {
                        lastProgress = progress;
                        long millis = Math.max(1, System.currentTimeMillis() - started);
                        events.progress(progress, all, (done - have) * 1000 / millis);
                    }
                }
            }
            if (!temp.renameTo(target)) {
                throw new IOException("cannot rename " + temp + " to " + target);
            }
            return target.getAbsolutePath();
        } catch (SocketTimeoutException e) {
            throw new TimeoutError("timeout: " + url, e);
        } catch (IOException e) {
            throw new NetworkError("download failed: " + url + ": " + e, e);
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
