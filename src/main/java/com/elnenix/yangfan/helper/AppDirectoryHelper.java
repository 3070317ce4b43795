package com.elnenix.yangfan.helper;

import android.os.Environment;

import com.galnefen.android.log.KLog;

import java.io.File;

/**
 * 应用在外部存储上的目录：日志、下载、图片等各占 BASE_DIR 下的一个子目录。
 */
public class AppDirectoryHelper {

    /**
     * Ends with a separator, so a folder name can be appended directly.
     */
    public static final String BASE_DIR = Environment.getExternalStorageDirectory().getAbsolutePath()
            + File.separator + "gmzhiku" + File.separator;

    public static final String HEAD_ICON_FOLDER = "headIconFolder";
    public static final String BACK_GROUND_FOLDER = "backGroundFolder";

    private static final String[] FOLDERS = {"appLog", "downloadFolder", "downloadApk", "inforPicFolder",
            "sharePicFolder", HEAD_ICON_FOLDER, BACK_GROUND_FOLDER};

    /**
     * Creates every folder the app writes to; one that cannot be made is only logged.
     */
    public static void init() {
        for (String folder : FOLDERS) {
            File dir = new File(getDir(folder));
            if (!dir.exists() && !dir.mkdirs()) {
                KLog.w("cannot create " + dir.getAbsolutePath());
            }
        }
    }

    /**
     * Path of a folder under BASE_DIR, without a trailing separator.
     */
    public static String getDir(String folder) {
        return BASE_DIR + folder;
    }
}
