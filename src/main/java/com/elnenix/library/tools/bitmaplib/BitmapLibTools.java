package com.elnenix.library.tools.bitmaplib;

/**
 * File name helpers for pictures and uploads.
 */
public final class BitmapLibTools {

    private BitmapLibTools() {
    }

    /** The suffix of a file name with its dot, e.g. ".jpg" for "a.b.jpg"; "" when there is none. */
    public static String getFileSuffixName(String fileName) {
        if (fileName == null) {
            return "";
        }
        int dot = fileName.lastIndexOf('.');
        return dot < 0 ? "" : fileName.substring(dot);
    }
}
