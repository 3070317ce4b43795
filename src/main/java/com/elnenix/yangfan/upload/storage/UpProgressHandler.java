package com.elnenix.yangfan.upload.storage;

/**
 * Progress of an upload: percent is the fraction sent (0..1), speed a text such as "12.5KB/s".
 */
public interface UpProgressHandler {

    void progress(String key, String speed, double percent);

    /** Progress of the index-th file of an upload of several files. */
    void multiProgress(String key, String speed, double percent, int index);
}
