/*
 * Holds the progress callback for an upload and, when none is given, supplies one that only logs
 * single-file progress.
 */
package com.elnenix.yangfan.upload.storage;

import android.util.Log;

/**
 * 上传选项
 */
public final class UploadOptions {
    final UpProgressHandler progressHandler;//上传进度

    public UploadOptions(final UpProgressHandler progressHandler) {
        // The null check guarantees progressHandler is never null, so callers can skip their own
        // checks.
        this.progressHandler = progressHandler == null ? new UpProgressHandler() {
            @Override
            public void multiProgress(String key, String speed, double percent, int index) {

            }

            @Override
            public void progress(String key, String speed, double percent) {
                Log.d(" up progress", "" + percent);
            }
        } : progressHandler;
    }

    static UploadOptions defaultOptions() {
        return new UploadOptions(null);
    }
}
