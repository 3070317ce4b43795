package com.elnenix.yangfan.upload.storage;

/**
 * Settings of the resumable uploads: the slice size, the size above which a file goes up in
 * slices, and where progress is recorded.
 */
public final class Configuration {

    /** Bytes of one slice. */
    public final int chunkSize;
    /** Files larger than this go up in slices. */
    public final int putThreshold;
    /** Keeps the progress records; null when uploads are not recorded. */
    public final Recorder recorder;
    /** Names the record of a file. */
    public final KeyGenerator keyGen;

    private Configuration(Builder builder) {
        chunkSize = builder.chunkSize;
        putThreshold = builder.putThreshold;
        recorder = builder.recorder;
        keyGen = builder.keyGen;
    }

    public static class Builder {
        private int chunkSize = 256 * 1024;
        private int putThreshold = 512 * 1024;
        private Recorder recorder = null;
        private KeyGenerator keyGen = null;

        public Builder recorder(Recorder recorder, KeyGenerator keyGen) {
            this.recorder = recorder;
            this.keyGen = keyGen;
            return this;
        }

        public Configuration build() {
            return new Configuration(this);
        }
    }
}
