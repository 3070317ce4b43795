package com.elnenix.yangfan.upload.storage;

/**
 * Keeps the progress record of each upload under its record key, so an upload can resume.
 */
public interface Recorder {

    /** Stores the record of key, replacing any earlier one. */
    void set(String key, byte[] data);

    /** The record of key, or null when there is none. */
    byte[] get(String key);

    /** Removes the record of key. */
    void del(String key);
}
