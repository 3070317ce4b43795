/*
 * Uploads one local file to an FTP server in a single blocking call. It connects, logs in, moves
 * into the remote directory (creating missing levels), and then stores the file in binary passive
 * mode under its own name. It returns true only when the server accepts the stored file; any
 * failure is logged and reported as false. The finally block closes the streams, logs out and
 * disconnects, and it runs even after the early returns.
 */
package com.elnenix.yangfan.upload.utils;

import com.galnefen.android.log.KLog;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;

import org.apache.commons.net.ftp.FTP;
import org.apache.commons.net.ftp.FTPClient;
import org.apache.commons.net.ftp.FTPReply;

/**
 * ftp上传工具类
 */
public class FtpUploadUtil {

    /**
     * Ftp上传
     * @param url  地址
     * @param port 端口号
     * @param username  用户名
     * @param password  密码
     * @param remotePath    上传的路径
     * @param file      需要上传的文件
     */
    public static boolean ftpUpload(final String url, final String port, final String username,
            final String password, final String remotePath, final File file) {
        boolean isSuccess = false;
        FTPClient ftpClient = new FTPClient();
        FileInputStream fileInputStream = null;
        BufferedInputStream bufferedInputStream = null;
        try {
            ftpClient.setControlEncoding("UTF-8");
            // A non-numeric port throws NumberFormatException here, which the catch below logs, so
            // the method returns false.
            ftpClient.connect(url, Integer.parseInt(port));
            boolean result = ftpClient.login(username, password);
            int replayCode = ftpClient.getReplyCode();
            // A login that returns true but leaves a non-2xx reply code is still treated as
            // failure.
            if (!result || !FTPReply.isPositiveCompletion(replayCode)) {
                KLog.d("ftp登录失败");
                return false;
            }
            // Each missing directory level is created in turn; an existing one is simply entered.
            if (remotePath.startsWith("/")) {
                // A leading slash makes the path absolute; otherwise levels are resolved from the
                // login directory.
                ftpClient.changeWorkingDirectory("/");
            }
            // Leading or doubled slashes give empty segments, which the check below skips; for
            // example "/a//b" splits into "", "a", "", "b".
            for (String dir : remotePath.split("/")) {
                if (!dir.isEmpty() && !ftpClient.changeWorkingDirectory(dir)) {
                    // The result of makeDirectory is ignored; only the second directory change
                    // decides success, so a directory created concurrently still works.
                    ftpClient.makeDirectory(dir);
                    if (!ftpClient.changeWorkingDirectory(dir)) {
                        KLog.d("ftp目录切换失败");
                        return false;
                    }
                }
            }
            ftpClient.setBufferSize(1024);
            // Passive mode must be set before storeFile so the client opens the data connection.
            ftpClient.enterLocalPassiveMode();
            // Binary type stops the ASCII-mode line-ending conversion that would alter non-text
            // files.
            ftpClient.setFileType(FTP.BINARY_FILE_TYPE);
            fileInputStream = new FileInputStream(file);
            bufferedInputStream = new BufferedInputStream(fileInputStream);
            // The remote name comes from the local file name, placed in the working directory
            // chosen above.
            isSuccess = ftpClient.storeFile(file.getName(), bufferedInputStream);
        } catch (Exception e) {
            KLog.e(e);
        } finally {
            try {
                if (bufferedInputStream != null) {
                    bufferedInputStream.close();
                }
                if (fileInputStream != null) {
                    fileInputStream.close();
                }
                // Logout sits in its own try so that disconnect still runs when logout fails.
                try {
                    ftpClient.logout();
                } catch (Exception e) {
                    KLog.e(e);
                }
                ftpClient.disconnect();
            } catch (Exception e) {
                KLog.e(e);
            }
        }
        return isSuccess;
    }
}
