package com.elnenix.yangfan.upload.storage.persistent;

import com.galnefen.android.log.KLog;
import com.elnenix.yangfan.upload.storage.Recorder;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Keeps each upload record as a file of the record key's name in one directory, so the records
 * outlive the process and the directory lists the keys.
 */
public final class FileRecorder implements Recorder {

    private final String directory;

    /**
     * @param directory where the records are kept; made when missing
     * @throws IOException when it can't be made or isn't a directory
     */
    public FileRecorder(String directory) throws IOException {
        this.directory = directory;
        File f = new File(directory);
        if (!f.exists() && !f.mkdirs()) {
            throw new IOException("mkdir failed: " + directory);
        }
        if (!f.isDirectory()) {
            throw new IOException("not a directory: " + directory);
        }
    }

    @Override
    public void set(String key, byte[] data) {
        File f = new File(directory, key);
        FileOutputStream fo = null;
        try {
            fo = new FileOutputStream(f);
            fo.write(data);
        } catch (IOException e) {
            KLog.e(e);
        } finally {
            close(fo);
        }
    }

    @Override
    public byte[] get(String key) {
        File f = new File(directory, key);
        if (!f.isFile()) {
            return null;
        }
        FileInputStream fi = null;
        try {
            fi = new FileInputStream(f);
            byte[] data = new byte[(int) f.length()];
            int read = 0;
            while (read < data.length) {
                int n = fi.read(data, read, data.length - read);
                if (n < 0) {
                    break;
                }
                read += n;
            }
            return read == data.length && read > 0 ? data : null;
        } catch (IOException e) {
            KLog.e(e);
            return null;
        } finally {
            close(fi);
        }
    }

    @Override
    public void del(String key) {
        File f = new File(directory, key);
        f.delete();
    }

    private static void close(java.io.Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (IOException e) {
                KLog.e(e);
            }
        }
    }
}
