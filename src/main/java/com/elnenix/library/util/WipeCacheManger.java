/*
 * Measures and empties the app's internal cache directory and, when there is one, its external
 * cache directory. getCacheSize adds up file sizes on the calling thread and tells the listeners
 * the total before returning it. wipeCache sends onWipeBegin on the calling thread, then deletes
 * on a new thread and sends onWipeEnd from that thread. The one shared instance keeps the listener
 * list, which both threads read.
 */
package com.elnenix.library.util;

import android.content.Context;

import com.elnenix.yangfan.AppApplication;
import com.galnefen.android.log.KLog;

import java.io.File;
import java.text.DecimalFormat;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Measures and clears the app's cache directories (internal and external), reporting to its
 * listeners.
 */
public final class WipeCacheManger {

    /** Reports of the cache manager; they may come on any thread. */
    public interface CacheListener {
        void onCalculateArrived(long size);

        void onWipeBegin();

        void onWipeEnd();
    }

    private static final WipeCacheManger INSTANCE = new WipeCacheManger();
    /**
     * A copy-on-write list lets the worker thread loop over the listeners while other threads add
     * or remove them, without a ConcurrentModificationException.
     */
    private final List<CacheListener> listeners = new CopyOnWriteArrayList<>();

    private WipeCacheManger() {
    }

    public static WipeCacheManger getInstance() {
        return INSTANCE;
    }

    public void addCacheListener(CacheListener listener) {
        // Null and duplicate listeners are ignored, so each registered listener hears each event
        // once.
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeCacheListener(CacheListener listener) {
        listeners.remove(listener);
    }

    /** The bytes in the cache directories now; also reported through onCalculateArrived. */
    public long getCacheSize() {
        long size = 0;
        // This uses the application context, so it relies on AppApplication having already set its
        // instance in onCreate.
        for (File dir : cacheDirs(AppApplication.getApp())) {
            size += sizeOf(dir);
        }
        for (CacheListener listener : listeners) {
            listener.onCalculateArrived(size);
        }
        return size;
    }

    /** Empties the cache directories on a worker thread, between onWipeBegin and onWipeEnd. */
    public void wipeCache(final Context context) {
        for (CacheListener listener : listeners) {
            listener.onWipeBegin();
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Only the entries inside each cache directory are deleted, so the directories
                // themselves remain.
                for (File dir : cacheDirs(context)) {
                    File[] children = dir.listFiles();
                    if (children != null) {
                        for (File child : children) {
                            delete(child);
                        }
                    }
                }
                // Delete failures are only logged, so onWipeEnd is still sent, from the worker
                // thread, once every directory has been walked.
                for (CacheListener listener : listeners) {
                    listener.onWipeEnd();
                }
            }
        }, "wipe-cache").start();
    }

    /**
     * A size in bytes as text: zeroText for 0, else "B", "K", "M" or "G" with two decimals, e.g.
     * 1536 gives "1.50 K".
     */
    public static String FormatFileSize(long size, String zeroText) {
        if (size <= 0) {
            return zeroText;
        }
        DecimalFormat df = new DecimalFormat("0.00");
        if (size < 1024) {
            // Sizes in bytes are printed as whole numbers, so 512 gives "512 B". 3145728 gives
            // "3.00 M".
            return size + " B";
        } else if (size < 1024L * 1024) {
            return df.format(size / 1024.0) + " K";
        } else if (size < 1024L * 1024 * 1024) {
            return df.format(size / (1024.0 * 1024)) + " M";
        }
        return df.format(size / (1024.0 * 1024 * 1024)) + " G";
    }

    private static File[] cacheDirs(Context context) {
        File external = context.getExternalCacheDir();
        // getExternalCacheDir returns null when external storage is unavailable, and then only the
        // internal directory is used.
        return external == null ? new File[]{context.getCacheDir()} : new File[]{context.getCacheDir(), external};
    }

    /**
     * A directory's own entry adds nothing to the total. When listFiles returns null, for example
     * for an unreadable directory, that directory counts as 0.
     */
    private static long sizeOf(File file) {
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += sizeOf(child);
            }
        }
        return size;
    }

    /**
     * Children are removed first because File.delete fails on a non-empty directory. For a plain
     * file, listFiles is null and only the file itself is deleted.
     */
    private static void delete(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        if (!file.delete()) {
            KLog.w("cannot delete " + file.getAbsolutePath());
        }
    }
}
