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
            // A non-numeric port throws here and is caught below, so the method returns false.
            ftpClient.connect(url, Integer.parseInt(port));
            boolean result = ftpClient.login(username, password);
            int replayCode = ftpClient.getReplyCode();
            // Both the login result and the reply code must be positive before going on.
            if (!result || !FTPReply.isPositiveCompletion(replayCode)) {
                KLog.d("ftp登录失败");
                // Returning here still runs the finally block, so the client is logged out and
                // disconnected.
                return false;
            }
            // The result is ignored, so an already existing directory does not stop the upload.
            ftpClient.makeDirectory(remotePath);
            // storeFile below uses only the bare file name, so the file lands in this directory.
            ftpClient.changeWorkingDirectory(remotePath);
            ftpClient.setBufferSize(1024);
            ftpClient.setControlEncoding("UTF-8");
            ftpClient.enterLocalPassiveMode();
            // Binary type keeps the file bytes unchanged during the transfer.
            ftpClient.setFileType(FTP.BINARY_FILE_TYPE);
            fileInputStream = new FileInputStream(file);
            bufferedInputStream = new BufferedInputStream(fileInputStream);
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
                ftpClient.logout();
                ftpClient.disconnect();
            } catch (Exception e) {
                KLog.e(e);
            }
        }
        return isSuccess;
    }
}
