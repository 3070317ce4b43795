/*
 * Decides whether the APK for a given version can be installed from a local file or must be
 * downloaded. setDownLoadUrl and setFilename supply the URL and version that isInstallOrLoadApk
 * uses, so both should be set before that call. isInstallOrLoadApk compares the saved APK path
 * from CheckNewVersionManager with the expected name SOFT_NAME + versionNo + ".apk". It then
 * checks a found file's SHA1 against the server value stored in SettingDao. A file that passes
 * opens the system installer; a missing or bad file is deleted and customDownLoadApk hands the
 * download to ApkUpdateManager. isDownLoadPackage is a standalone comparison of dotted version
 * strings.
 */
package com.elnenix.yangfan.version;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.Toast;

import com.galnefen.android.log.KLog;
import com.galnefen.android.util.CommonUtil;
import com.elnenix.library.tools.DocumentsHelper;
import com.elnenix.library.util.SHA1Validate;
import com.elnenix.yangfan.constant.Constants;
import com.elnenix.yangfan.db.dao.ConfigType;
import com.elnenix.yangfan.db.dao.SettingDao;

import java.io.File;

/**
 * 该类的主要功能为判断apk是否存在，然后再判断是否安装
 */
@SuppressWarnings("ALL")
public class ApkDownloadManager {

    /* 软件下载地址 */
    private String downLoadAddress;
    /* 版本号 */
    private String versionNo;
    /**
     * Used for toasts, building the file URI and starting the installer, and passed to
     * ApkUpdateManager.getInstance.
     */
    private Context mContext = null;

    /**
     * @param activityContext 用于提示和启动安装界面的 Context
     */
    public ApkDownloadManager(Context activityContext) {
        mContext = activityContext;
    }

    public void setDownLoadUrl(String downloadUrl) {
        downLoadAddress = downloadUrl;
    }

    /**
     * Stored as versionNo, which forms the expected file name SOFT_NAME + versionNo + ".apk" and
     * is passed on as the download's file name.
     */
    public void setFilename(String filename) {
        versionNo = filename;
    }

    /**
     * 判断apk是否存在，存在则安装，不存在则检测存储卡下载
     *
     * @return true 正在下载、开始下载 或 存在apk需要安装
     */
    public boolean isInstallOrLoadApk(boolean showDownloadDailog) {
        // While ApkUpdateManager reports a download in progress, only a toast is shown and true is
        // returned, so no second download starts.
        if (ApkUpdateManager.isDownLoading()) {
            Toast.makeText(mContext, "软件正在下载升级中...", Toast.LENGTH_SHORT).show();
            KLog.d("Toast:软件正在下载升级中...");
            return true;
        }

        String path = CheckNewVersionManager.getApkPath();
        String fileApk = "";
        KLog.d("文件路径：" + path);
        if (!TextUtils.isEmpty(path)) {
            // Keeps only the text after the last slash, so a saved path ending in /foo.apk gives
            // foo.apk. A path with no slash is kept whole, since lastIndexOf returns -1.
            fileApk = path.substring(path.lastIndexOf("/") + 1);
        }
        KLog.d("fileApk=" + fileApk);
        KLog.d("本地保存的版本号:" + Constants.SOFT_NAME + versionNo + ".apk");

        // A matching name means the saved APK belongs to the version now offered, so that file is
        // verified before reuse.
        if ((Constants.SOFT_NAME + versionNo + ".apk").equals(fileApk)) {
            KLog.d("服务端版本号和本地保存的版本号相同");
            if (!TextUtils.isEmpty(path)) {
                // A file-scheme path loses everything up to its first colon, so file:/x/y.apk
                // becomes /x/y.apk before the File is built.
                if (path.startsWith("file")) {
                    path = path.substring(path.indexOf(":") + 1);
                }
                File file = new File(path);
                if (file.exists()) {
                    String serverSHA1 = SettingDao.getDao().getKeyValue(ConfigType.KEY_SERVER_APK_SHA1, "");
                    // The server SHA1 defaults to an empty string when none is stored. On a
                    // mismatch the file is deleted and downloaded again; on a match the installer
                    // is launched.
                    boolean consistency = SHA1Validate.validationSHA1(path, serverSHA1);
                    if (!consistency) {
                        boolean succ = file.delete();
                        KLog.d("SHA1值校验不通过，删除已下载的APK succ=" + succ);
                        KLog.d("开始自定义下载");
                        customDownLoadApk(downLoadAddress, versionNo);
                        return true;
                    } else {
                        KLog.d("APK已经存在，SHA1值校验通过，开始安装");
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        // The URI comes from DocumentsHelper, and the intent gets its permission
                        // flags before the data and MIME type are set. FLAG_ACTIVITY_NEW_TASK lets
                        // startActivity work from a non-Activity context.
                        Uri uri = DocumentsHelper.getFileUrl(mContext, new File(path));
                        DocumentsHelper.addUriPermission(intent);
                        intent.setDataAndType(uri, "application/vnd.android.package-archive");
                        mContext.startActivity(intent);
                        KLog.d("startActivity Intent.ACTION_VIEW");
                        return true;
                    }
                } else {
                    KLog.d("文件不存在, 开始自定义下载");
                    customDownLoadApk(downLoadAddress, versionNo);
                    return true;
                }
            }
        } else {
            KLog.d("服务端版本号和本地保存的版本号不相同");
            // Names differ, so the code looks for the expected file name under the relative
            // directory downloadApk.
            File apkFile = new File("downloadApk" + File.separator
                    + Constants.SOFT_NAME + versionNo + ".apk");
            if (apkFile.exists()) {
                String serverSHA1 = SettingDao.getDao().getKeyValue(ConfigType.KEY_SERVER_APK_SHA1, "");
                boolean consistency = SHA1Validate.validationSHA1(apkFile.getAbsolutePath(), serverSHA1);
                if (consistency) {
                    KLog.d("APK已经存在，SHA1值校验通过，开始安装2");
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    Uri uri = DocumentsHelper.getFileUrl(mContext, apkFile);
                    DocumentsHelper.addUriPermission(intent);
                    intent.setDataAndType(uri, "application/vnd.android.package-archive");
                    mContext.startActivity(intent);
                    KLog.d("startActivity Intent.ACTION_VIEW");
                    // After a verified file is handed to the installer, its absolute path is saved
                    // under KEY_SERVER_APK_DOWNLOAD_URL.
                    SettingDao.getDao().setKeyValue(ConfigType.KEY_SERVER_APK_DOWNLOAD_URL, apkFile.getAbsolutePath());
                    return true;
                } else {
                    KLog.d("本地已有apk，需断点续传");
                    // A file that fails the SHA1 check is deleted and fetched again from
                    // downLoadAddress.
                    boolean succ = apkFile.delete();
                    KLog.d("删除  一个错误的、完整的APK文件succ:" + succ);
                    customDownLoadApk(downLoadAddress, versionNo);
                    return true;
                }
            } else {
                // downloadApk is cleared first only when an SD card is present. A plain file is
                // deleted, and a directory loses only its direct entries. The download below
                // starts with or without a card.
                if (CommonUtil.isHasSDCard()) {
                    KLog.d("删除已有的apk文件,目录为：downloadApk");
                    File file = new File("downloadApk");
                    if (file.exists()) {
                        boolean succ;
                        if (file.isFile()) {
                            succ = file.delete();
                            KLog.d("删除 netphone_APK 文件succ:" + succ);
                        } else if (file.isDirectory()) {
                            File[] files = file.listFiles();
                            if ((files != null) && (files.length > 0)) {
                                for (int i = 0; i < files.length; i++) {
                                    File delFile = files[i].getAbsoluteFile();
                                    succ = delFile.delete();
                                    KLog.d("删除 netphone APK下 文件 ：" + delFile.getName() + " succ:" + succ);
                                }
                            }
                        }
                    }
                }
                KLog.d("开始自定义下载");
                customDownLoadApk(downLoadAddress, versionNo);
                return true;
            }
        }
        return false;
    }

    public void customDownLoadApk(String downloadurl, String version) {
        // Hands the work to the shared ApkUpdateManager, setting the URL and version on it before
        // downloadApk(true) starts the download.
        ApkUpdateManager manager = ApkUpdateManager.getInstance(mContext);
        manager.setDownLoadUrl(downloadurl);
        manager.setFilename(version);

        String forceUpdate = SettingDao.getDao().getKeyValue(ConfigType.KEY_FORCE_UPDATE, "1");
        boolean forceUpdateBoolean = "1".equals(forceUpdate);
        KLog.d("forceUpdate =" + forceUpdate);
        manager.downloadApk(true);
    }

    /**
     * Returns true only when serviceVersion is newer than localVersion, comparing dot-separated
     * parts as integers from left to right. For example, local 1.10 against server 1.9 gives false
     * because 9 < 10.
     */
    public static boolean isDownLoadPackage(String localVersion, String serviceVersion) {
        boolean result = true;
        KLog.d("localVersion:" + localVersion + "|serverVersion:" + serviceVersion);
        if (!TextUtils.isEmpty(serviceVersion) && !TextUtils.isEmpty(localVersion)) {
            String[] localArray = localVersion.split("\\.");
            String[] serviceArray = serviceVersion.split("\\.");
            int minLength = localArray.length <= serviceArray.length ? localArray.length : serviceArray.length;
            try {
                for (int i = 0; i < minLength; i++) {
                    int localVer = Integer.parseInt(localArray[i]);
                    int serverVer = Integer.parseInt(serviceArray[i]);
                    if (serverVer > localVer) {
                        return true;
                    } else if (serverVer < localVer) {
                        return false;
                    }
                }
                // All shared parts are equal, so the server is newer only if it has extra parts.
                // Local 1.2 against server 1.2.1 gives true, while 2.0 against 2.0 gives false.
                if (localArray.length < serviceArray.length) {
                    return true;
                }
                result = false;
            } catch (NumberFormatException e) {
                // Any part that is not an integer, such as 2b, makes the result false.
                KLog.e("版本号含非数字字符，发生异常", e);
                result = false;
            }
        } else {
            // An empty version on either side also yields false.
            result = false;
        }
        return result;
    }

}
