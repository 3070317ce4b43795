package com.elnenix.yangfan.upload.utils;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Locale;

/**
 * Helpers of the uploaders: record names and the speed shown while uploading.
 */
public final class Tools {

    private Tools() {
    }

    /** The SHA-1 digest of the text's UTF-8 bytes. */
    public static byte[] sha1(String text) throws NoSuchAlgorithmException, UnsupportedEncodingException {
        MessageDigest md = MessageDigest.getInstance("SHA-1");
        return md.digest(text.getBytes(UrlSafeBase64.UTF_8));
    }

    /**
     * The speed of bytes sent in millis, e.g. 51200 bytes in 1000 ms gives "50.0KB/s"; below 1 KB/s
     * in B/s, from 1 MB/s on in MB/s. No time gives "0B/s".
     */
    public static String formatSpeed(long bytes, long millis) {
        if (millis <= 0) {
            return "0B/s";
        }
        double perSecond = bytes * 1000.0 / millis;
        if (perSecond < 1024) {
            return String.format(Locale.US, "%.0fB/s", perSecond);
        } else if (perSecond < 1024 * 1024) {
            return String.format(Locale.US, "%.1fKB/s", perSecond / 1024);
        }
        return String.format(Locale.US, "%.1fMB/s", perSecond / (1024 * 1024));
    }
}
