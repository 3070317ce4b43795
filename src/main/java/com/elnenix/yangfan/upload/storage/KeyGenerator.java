package com.elnenix.yangfan.upload.storage;

import java.io.File;

/**
 * Names the progress record of an upload.
 */
public interface KeyGenerator {

    /**
     * @param key  the name on the server, may be null
     * @param file the local file being uploaded
     * @return the record key
     */
    String gen(String key, File file);
}
