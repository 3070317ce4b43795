/*
 * Formats byte sizes, upload progress, large counts and cover URLs for display, and strips
 * characters outside an allowed set from user text.
 */
package com.galnefen.android.helper;

import android.text.TextUtils;

import com.galnefen.android.log.KLog;

import java.text.DecimalFormat;
import java.util.regex.Pattern;

public class StringHelper {
    public static final String SIZE_FORMAT1 = "#.#";
    public static final String SIZE_FORMAT2 = "#";
    public static double CONSTANS_1M = 1048576.0d;
    public static double CONSTANS_K = 1024.0d;

    /**
     * Uses megabytes unless they round to "0" under the pattern, and then falls back to kilobytes:
     * 40000 bytes with "#.#" is 0.038 MB, shown as "0", so the result is "39.1K".
     */
    public static String getFileSize(long size, String patten) {
        DecimalFormat df = new DecimalFormat(patten);
        String currentsize = df.format(((double) size) / CONSTANS_1M);
        if ("0".equals(currentsize)) {
            return df.format(((double) size) / CONSTANS_K) + "K";
        }
        return currentsize + "M";
    }

    public static String getUploadSize(int progress, long size) {
        // The product is taken in long arithmetic, so progress 50 of 2097152 bytes gives "1M/2M".
        return String.format("%s/%s", getFileSize((((long) progress) * size) / 100, SIZE_FORMAT1), getFileSize(size, SIZE_FORMAT1));
    }

    public static String getUIFormatCount(int count) {
        KLog.d("count: " + count);
        // Counts of 10000 and up become ten-thousands with a "w" suffix, so 12345 gives "1.2w".
        if (count >= 10000) {
            return new DecimalFormat("#.#w").format(((float) count) / 10000.0F);
        }
        return "" + count;
    }

    public static String formatPlayerCoverUrl(String url) {
        KLog.d("url: " + url);
        // Null or empty input comes back unchanged. Anything not starting with "http:" or "https:"
        // gets the "http:" prefix.
        if (!(TextUtils.isEmpty(url) || url.startsWith("http:") || url.startsWith("https:"))) {
            url = "http:" + url;
        }
        KLog.d("url: " + url);
        return url;
    }

    public static String formatIllegalUserBehaviorStr(String illegalStr) {
        KLog.d("orginal: " + illegalStr);
        String regEx = "^[A-Za-z\\d\\u4E00-\\u9FA5\\p{P}‘’“”]+$";
        Pattern.compile(regEx);
        StringBuilder sb = new StringBuilder(illegalStr);
        int len = illegalStr.length();
        // Deleting from the end keeps the indexes still to be visited valid. A character stays
        // only if it is an ASCII letter, a digit, a CJK ideograph in U+4E00–U+9FA5, punctuation or
        // a curly quote, and the input must be non-null.
        for (int i = len - 1; i >= 0; i--) {
            String temp = String.valueOf(illegalStr.charAt(i));
            if (!Pattern.matches(regEx, temp)) {
                sb.deleteCharAt(i);
            }
        }
        KLog.d("format: " + sb.toString());
        return sb.toString();
    }
}
