package com.elnenix.yangfan.upload.task;

import android.content.Context;
import android.text.TextUtils;

import com.elnenix.library.tools.ToolPhoneInfo;
import com.elnenix.yangfan.AppApplication;
import com.elnenix.yangfan.helper.AppDirectoryHelper;
import com.elnenix.yangfan.upload.utils.FtpUploadUtil;
import com.galnefen.android.log.KLog;
import com.galnefen.android.log.LogFileManager;
import com.galnefen.android.util.DateUtil;
import com.galnefen.android.util.SPUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * 打包上传日志文件: packs the log files that KLog/LogFileManager wrote into the "appLog" folder
 * (Log yyyyMMdd .txt) into one zip, "log_" + device id + "_" + yyyyMMddHHmmss + ".zip", and sends
 * it to the log FTP server through FtpUploadUtil; the zip is removed afterwards. Started by the
 * settings screen on its own thread.
 *
 * <p>The FTP server comes from the app's settings (SharedPreferences through SPUtil):
 * {@link #KEY_FTP_HOST} (the host; nothing is sent while it is empty), {@link #KEY_FTP_PORT}
 * (default "21"), {@link #KEY_FTP_USER} (default "anonymous"), {@link #KEY_FTP_PASSWORD}
 * (default "") and {@link #KEY_FTP_DIR}, the remote folder (default "appLog").
 */
public class UploadLogFileTask implements Runnable {
    public static final String KEY_FTP_HOST = "log_ftp_host";
    public static final String KEY_FTP_PORT = "log_ftp_port";
    public static final String KEY_FTP_USER = "log_ftp_user";
    public static final String KEY_FTP_PASSWORD = "log_ftp_password";
    public static final String KEY_FTP_DIR = "log_ftp_dir";

    @Override
    public void run() {
        Context context = AppApplication.getApp();
        String host = (String) SPUtil.get(context, KEY_FTP_HOST, "");
        if (TextUtils.isEmpty(host)) {
            KLog.w("no log ftp server set, nothing uploaded");
            return;
        }
        File[] logs = new File(AppDirectoryHelper.getDir("appLog")).listFiles(new FilenameFilter() {
            @Override
            public boolean accept(File dir, String name) {
                return name.startsWith(LogFileManager.LOG_FILE_PREFIX) && name.endsWith(LogFileManager.LOG_FILE_EXTENSION);
            }
        });
        if (logs == null || logs.length == 0) {
            KLog.w("no log files to upload");
            return;
        }
        File zip = new File(context.getCacheDir(), "log_" + ToolPhoneInfo.getDeviceUniqueId(context) + "_"
                + DateUtil.getCurrentTimeSpecifyFormat(DateUtil.SERVER_FORMAT) + ".zip");
        try {
            pack(logs, zip);
            boolean succ = FtpUploadUtil.ftpUpload(host, (String) SPUtil.get(context, KEY_FTP_PORT, "21"),
                    (String) SPUtil.get(context, KEY_FTP_USER, "anonymous"),
                    (String) SPUtil.get(context, KEY_FTP_PASSWORD, ""),
                    (String) SPUtil.get(context, KEY_FTP_DIR, "appLog"), zip);
            KLog.d("upload " + zip.getName() + " (" + logs.length + " log files) succ=" + succ);
        } catch (IOException e) {
            KLog.e(e);
        } finally {
            if (zip.exists() && !zip.delete()) {
                KLog.w("cannot delete " + zip.getAbsolutePath());
            }
        }
    }

    private static void pack(File[] files, File zip) throws IOException {
        byte[] buf = new byte[8192];
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
            for (File file : files) {
                out.putNextEntry(new ZipEntry(file.getName()));
                try (InputStream in = new FileInputStream(file)) {
                    int n;
                    while ((n = in.read(buf)) > 0) {
                        out.write(buf, 0, n);
                    }
                }
                out.closeEntry();
            }
        }
    }
}
