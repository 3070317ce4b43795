/*
 * Appends formatted log lines to one text file per day under a directory set by init, and prunes
 * old daily files on a timer. The directory is static and shared by every instance, and saveLog
 * only logs to logcat and returns until init has set it. saveLog is synchronized per instance and
 * keeps the current day, file and writer in instance fields. The cleanup keeps only the two newest
 * log files by name.
 */
package com.galnefen.android.log;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.galnefen.android.util.DateUtil;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class LogFileManager {
    public static final int LOG_FILE_DELETE_DELAY = 2;
    public static final String LOG_FILE_EXTENSION = ".txt";
    public static final String LOG_FILE_PREFIX = "Log";
    public static final String TAG = "LogFileManager";
    public static final boolean bOpenSaveLogToFile = true;
    private static Context mContext = null;
    /**
     * An empty value means init has not run, so saveLog writes nothing.
     */
    private static String mLogDir = "";
    /**
     * Day key in yyyyMMdd form; when it changes, a new file is started.
     */
    private String curDate = "";
    private File curLogFile = null;
    private BufferedWriter out = null;

    /**
     * Each call also schedules another recurring cleanup of the given directory.
     */
    public static void init(Context conext, String logDir) {
        mContext = conext;
        mLogDir = logDir;
        cleanLogDir(mLogDir);
    }

    public synchronized void saveLog(int pid, int tid, String priorityStr, String tag, String caller, String msg) {
        if (TextUtils.isEmpty(mLogDir)) {
            Log.d(TAG, "LogFileManager未初始化，暂不可用，直接返回不写文件");
        } else {
            File dest = new File(mLogDir);
            if (!dest.exists()) {
                Log.d(TAG, "saveLogToFile, filePath=" + mLogDir);
                // If the directory is missing and cannot be created, the message is dropped.
                if (!dest.mkdirs()) {
                    Log.d(TAG, "sd卡不可用或者没有权限等原因导致无法创建目录的情况，直接返回不写文件");
                    return;
                }
            }
            String date = DateUtil.getCurrentTimeSpecifyFormat("yyyyMMdd HH:mm:ss.SSS");
            StringBuilder logCon = new StringBuilder();
            // Each entry reads "timestamp pid-tid priority/tag caller msg" and is written after a
            // line break.
            logCon.append("").append(date).append(" ").append(pid).append("-").append(tid).append(" ").append(priorityStr).append("/").append(tag).append(" ").append(caller).append(" ").append(msg);
            // The first eight characters, yyyyMMdd, become the day key; a shorter timestamp is
            // used whole.
            if (!(TextUtils.isEmpty(date) || date.length() < 8)) {
                date = date.substring(0, 8);
            }
            boolean isNewLogFile = false;
            try {
                // A first call, a change in the day key or a missing file object each select
                // Log<day>.txt, so entries roll over to a new file when the day changes.
                if (TextUtils.isEmpty(this.curDate)) {
                    this.curDate = date;
                    this.curLogFile = new File(mLogDir, "Log" + this.curDate + LOG_FILE_EXTENSION);
                    isNewLogFile = true;
                } else if (!this.curDate.equals(date)) {
                    this.curDate = date;
                    this.curLogFile = new File(mLogDir, "Log" + this.curDate + LOG_FILE_EXTENSION);
                    isNewLogFile = true;
                } else if (this.curLogFile == null) {
                    this.curLogFile = new File(mLogDir, "Log" + this.curDate + LOG_FILE_EXTENSION);
                    isNewLogFile = true;
                }
                // A file removed by the cleanup or from outside is recreated here. The writer
                // opens in append mode, so earlier entries of the same day are kept.
                if (!this.curLogFile.exists()) {
                    this.curLogFile.createNewFile();
                    isNewLogFile = true;
                }
                if (isNewLogFile || this.out == null) {
                    this.out = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(this.curLogFile, true)));
                }
                this.out.newLine();
                this.out.write(logCon.toString());
                this.out.flush();
                // The writer is closed after every entry, so out is null between calls and each
                // call reopens the file.
                try {
                    if (this.out != null) {
                        this.out.close();
                        this.out = null;
                    }
                } catch (IOException closeError) {
                    Log.e(TAG, "close BufferedWriter error", closeError);
                }
            } catch (Exception e) {
                // Write errors are logged and swallowed once the writer is closed; other
                // throwables close it and are rethrown.
                Log.e(TAG, "write log file error", e);
                try {
                    if (this.out != null) {
                        this.out.close();
                        this.out = null;
                    }
                } catch (IOException closeError) {
                    Log.e(TAG, "close BufferedWriter error", closeError);
                }
            } catch (Throwable th) {
                try {
                    if (this.out != null) {
                        this.out.close();
                        this.out = null;
                    }
                } catch (IOException closeError) {
                    Log.e(TAG, "close BufferedWriter error", closeError);
                }
                throw th;
            }
        }
    }

    public static void cleanLogDir(final String dir) {
        // Runs at once and then every 86400000 ms, which is 24 hours, on the Timer's own thread.
        new Timer().scheduleAtFixedRate(new TimerTask() {
            public void run() {
                Log.d(LogFileManager.TAG, "进入删除历史的日志文件线程");
                try {
                    File path = new File(dir);
                    if (path.exists() && path.isDirectory()) {
                        List<File> files = Arrays.asList(path.listFiles(new FilenameFilter() {
                            public boolean accept(File dir, String filename) {
                                return filename.startsWith("Log") && filename.endsWith(LogFileManager.LOG_FILE_EXTENSION);
                            }
                        }));
                        // Names hold yyyyMMdd, so sorting by name with hyphens removed puts the
                        // oldest days first.
                        Collections.sort(files, new Comparator<File>() {
                            public int compare(File o1, File o2) {
                                return o1.getName().replace("-", "").compareTo(o2.getName().replace("-", ""));
                            }
                        });
                        // All but the last two files are deleted, so five files lose the three
                        // oldest.
                        if (files.size() > 2) {
                            for (int i = 0; i < files.size() - 2; i++) {
                                boolean success = ((File) files.get(i)).delete();
                                Log.d(LogFileManager.TAG, "delete log file:" + ((File) files.get(i)).getName() + "|success:" + success);
                            }
                        }
                    }
                } catch (Exception e) {
                    // Any exception, including one from an unreadable directory, is logged, and
                    // the next run tries again.
                    Log.e(LogFileManager.TAG, "delete log file error", e);
                }
            }
        }, 0, 86400000);
    }
}
