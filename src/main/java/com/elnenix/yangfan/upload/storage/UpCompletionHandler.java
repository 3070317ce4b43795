package com.elnenix.yangfan.upload.storage;

/**
 * The end of an upload: code 0 done, -1 network or server error, -2 paused, -3 file error,
 * -4 deleted.
 */
public interface UpCompletionHandler {

    void complete(String key, int code);
}
