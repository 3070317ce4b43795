/*
 * Tracks whether a newer app version exists and drives its download by caching the server's
 * upgrade data in SettingDao and reading it back later. onResponseSucc stores the URL, version,
 * content, SHA1 and force flag, then compares the server version with the local versionName
 * through ApkDownloadManager.isDownLoadPackage and reports the outcome through the callback.
 * hasNewVersion, startDownloadApk, getApkPath, enableShowNewVersionDialog and autoDownloadWhenWifi
 * read those cached keys, so until onResponseSucc has stored them they see empty strings or the
 * "0" default. A downloaded APK counts as usable only when its file name matches the cached
 * version and its SHA1 matches the cached hash. The dialog helpers offer a retry, and when the
 * cached force flag is "1" they send an exit broadcast and set static quit flags.
 */
package com.elnenix.yangfan.version;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.galnefen.android.components.CommonDialog;
import com.galnefen.android.http.BaseRespBean;
import com.galnefen.android.log.KLog;
import com.elnenix.library.util.CommonUtil;
import com.elnenix.library.util.NetWorkUtil;
import com.elnenix.library.util.SHA1Validate;
import com.elnenix.yangfan.R;
import com.elnenix.yangfan.constant.Constants;
import com.elnenix.yangfan.db.dao.ConfigType;
import com.elnenix.yangfan.db.dao.SettingDao;
import com.elnenix.yangfan.helper.AppDirectoryHelper;
import com.elnenix.yangfan.http.bean.UpgradeBean;
import com.elnenix.yangfan.ui.activity.SettingActivity;
import com.elnenix.yangfan.ui.biz.BizMainFragmentAct;

import java.io.File;

/**
 * 版本升级信息管理类
 *
 */
public class CheckNewVersionManager{
    /**
     * Values of the force flag as stored under KEY_FORCE_UPDATE; the methods below compare against
     * the literals "1" and "0" directly.
     */
    public static final String UN_FORCE_PROGRADE = "0";
    public static final String FORCE_PROGRADE = "1";

    private static CheckNewVersionManager mInstance;

    /**
     * 以单例的形式创建CheckNewVersionManager
     * @return 单例的CheckNewVersionManager
     */
    public static CheckNewVersionManager getInstance(){
        // Created on the first call; every other method in the class is static, so none of them
        // need this instance.
        if(mInstance == null){
            mInstance = new CheckNewVersionManager();
        }
        return mInstance;
    }

    private CheckNewVersionManager(){
       
    }

    /**
     * 本地版本与服务器缓存的服务端版本比较，判断有无新版本
     * @return 有新版本，返回true；否则，返回false
     */
    public static boolean hasNewVersion(){
        String localVersion = CommonUtil.getPackageInfo().versionName;

        SettingDao settingDao = SettingDao.getDao();
        // Empty until onResponseSucc has cached a server version; how an empty string compares is
        // decided by ApkDownloadManager.isDownLoadPackage.
        String serverVersion = settingDao.getKeyValue(ConfigType.KEY_SERVER_SOFT_VERSION,"");

        KLog.d("localVersion="+localVersion+"|serverVersion="+serverVersion);

        boolean result = false;
        if (ApkDownloadManager.isDownLoadPackage(localVersion, serverVersion)) {
            KLog.d("检查到新版本");
            result = true;
        } else {
            KLog.d("未检查到新版本");
        }
        return result;
    }

    /**
     * 获取本地版本号
     * @return 本地版本号
     */
    public static String getLocalVersion(){
        return CommonUtil.getPackageInfo().versionName;
    }

    /**
     * 服务端返回时，缓存新版本相关参数，并根据新版本自动升级（是否自动提示）
     * @param respBean 版本升级的响应Bean
     * @param mCallback 升级状态变化的回调，用于更新UI
     * @param tag 请求的标识
     */
    public static void onResponseSucc(BaseRespBean respBean, UpdateIfNewVersionCallback mCallback, String tag) {
        // If parsing yields null, nothing is cached and the callback is never called.
        UpgradeBean bean = respBean.parseData(UpgradeBean.class);
        if (bean != null) {
            SettingDao settingDao = SettingDao.getDao();
            String localVersion = getLocalVersion();
            String softVersion = bean.getVersion();

            // The server data is cached before the version comparison, so later reads see the
            // newest response even when no upgrade is needed.
            settingDao.setKeyValue(ConfigType.KEY_SERVER_APK_DOWNLOAD_URL, bean.getUrl());
            settingDao.setKeyValue(ConfigType.KEY_SERVER_SOFT_VERSION, bean.getVersion());
            settingDao.setKeyValue(ConfigType.KEY_VERSION_CONTENT, bean.getContent());
            settingDao.setKeyValue(ConfigType.KEY_SERVER_APK_SHA1, bean.getSha1());
            // Concatenation stores the force value as text; the later checks treat only the exact
            // text "1" as forced and only "0" as allowing a wifi auto-download.
            settingDao.setKeyValue(ConfigType.KEY_FORCE_UPDATE, ""+bean.getIsForce());

            // No newer version: the callback gets only completeInterface(true, false, tag).
            if (!ApkDownloadManager.isDownLoadPackage(localVersion, softVersion)) {
                if (mCallback != null) {
                    mCallback.completeInterface(true, false, tag);
                }
            } else {
                // Newer version: the callback runs updateUIifNewVersion first, then
                // completeInterface(true, true, tag), then autoShowDialogIfNewVersion with the
                // force flag and the release notes.
                if (mCallback != null) {
                    mCallback.updateUIifNewVersion();
                }

                boolean forceupdate = false;
                // Only the exact string "1" marks a forced upgrade; anything else, null included,
                // is non-forced.
                if ("1".equals(bean.getIsForce())) {
                    KLog.d("强制升级");
                    forceupdate = true;
                } else {
                    KLog.d("非强制升级");
                }

                if (mCallback != null) {
                    KLog.d("");
                    mCallback.completeInterface(true, true, tag);
                    mCallback.autoShowDialogIfNewVersion(forceupdate, bean.getContent());
                }
            }
        }
    }

    /**
     * 主动开始下载apk，该方法之前必须已知新版本信息（下载地址，版本号）*请在UIThread中执行
     * @param activityContext 界面的上下文参数context
     */
    public static void startDownloadApk(Context activityContext) {
        if (activityContext == null) {
            KLog.d("activityContext null");
            return;
        }

        //如果apk已经在下载中，显示下载对话框
        if (ApkUpdateManager.isDownLoading()) {
            KLog.d("apk正在下载");
            ApkUpdateManager manager = ApkUpdateManager.getInstance(activityContext);
            manager.showDownloadDialog(activityContext);
            return;
        }

        //否则，取出缓存中最新版本号和下载地址，开始下载
        SettingDao settingDao = SettingDao.getDao();
        // Both values default to empty strings when no server response has been cached.
        String serverVersion = settingDao.getKeyValue(ConfigType.KEY_SERVER_SOFT_VERSION, "");
        String apkUrl = settingDao.getKeyValue(ConfigType.KEY_SERVER_APK_DOWNLOAD_URL, "");

        KLog.d("取出缓存中服务端版本号与下载地址:serverVersion=" + serverVersion + "|apkUrl=" +apkUrl);
        ApkDownloadManager apkmanager = new ApkDownloadManager(activityContext);
        apkmanager.setDownLoadUrl(apkUrl);
        // The version string is passed as the file name, in line with getApkPath, which names the
        // file after the cached version.
        apkmanager.setFilename(serverVersion);
        apkmanager.isInstallOrLoadApk(false);
    }

    /**
     * 是否有可安装的新版本
     * @return  有可安装的新版本，返回true，否则，返回false
     */
    public static boolean hasUpVersionAPKToInstall() {
        //是否有新版本
        boolean succ = hasNewVersion();
        // The file check runs only when a newer version exists; with the force flag at "1",
        // enableShowNewVersionDialog returns true without looking at the file, so the result
        // equals hasNewVersion.
        if(succ){
            //检查是否有新版本apk安装包可安装
            succ = enableShowNewVersionDialog();
        }

        return succ;
    }

    /**
     * 弹出 下载失败对话框，每次都弹出 *请在UIThread中执行
     * @param text  文本信息
     * @param forceUpdate  是否是强制升级  {@link #FORCE_PROGRADE} {@link #UN_FORCE_PROGRADE}
     * @param activityContext 界面的上下文参数context
     */
    public static void downAPKFailDialog(String text, String forceUpdate, Activity activityContext) {
        if(activityContext == null) {
            KLog.d("activityContext null");
            return;
        }

        String cancelText = "";
        // A forced upgrade labels the cancel button as exit; otherwise it is a plain cancel.
        if("1".equals(forceUpdate)) {
            cancelText = activityContext.getResources().getString(R.string.version_update_exit);
        } else {
            cancelText = activityContext.getResources().getString(R.string.version_update_cancel);
        }

        CommonDialog faildialog = new CommonDialog(activityContext);
        // The dialog can't be dismissed by back or an outside tap, so the user must choose a
        // button.
        faildialog.setCancelable(false);
        faildialog.setMessage(text);
        faildialog.setCancleButton(new CommonDialog.BtnClickedListener() {
            @Override
            public void onBtnClicked() {
                KLog.d("下载失败对话框 点‘退出’");
                if("1".equals(forceUpdate)) {
                    // stopServiceAndExitApp checks the cached force flag again, so the app exits
                    // only when both this argument and the cached value are "1".
                    stopServiceAndExitApp(activityContext); //强制升级，点“取消”对话框后，退出应用程序
                }
            }
        }, cancelText);

        faildialog.setPositiveButton(new CommonDialog.BtnClickedListener() {
            @Override
            public void onBtnClicked() {
                KLog.d("下载失败对话框 点‘重新下载’");
                //重新开始下载
                startDownloadApk(activityContext);
            }
        }, activityContext.getResources().getString(R.string.version_update_download_retry));

        faildialog.showDialog();
    }

    /**
     * 弹出 下载空间不足对话框，每次都弹出 *请在UIThread中执行
     * @param text  文本信息
     * @param activityContext 界面的上下文参数context
     */
    public static void downAPKUltraSpaceDialog(String text, Activity activityContext) {
        if(activityContext == null) {
            KLog.d("activityContext null");
            return;
        }

        CommonDialog nospacedialog = new CommonDialog(activityContext);
        nospacedialog.setCancelable(false);
        nospacedialog.setMessage(text);
        nospacedialog.setPositiveButton(new CommonDialog.BtnClickedListener() {
            @Override
            public void onBtnClicked() {
                KLog.d("下载空间不足对话框 点‘确定’");
                // OK always goes to stopServiceAndExitApp, which exits only when the cached force
                // flag is "1" and otherwise only logs.
                stopServiceAndExitApp(activityContext);  // 强制升级时退出应用程序
            }
        }, R.string.ok);

        nospacedialog.showDialog();
    }

    /**
     * 强制升级时，发送退出广播并退出程序
     */
    private static void stopServiceAndExitApp(Activity activityContext){
        if(activityContext == null) {
            KLog.d("activityContext null");
            return;
        }

        // Reads the cached flag rather than a parameter, defaulting to "0" when nothing is cached.
        String forceUpdate = SettingDao.getDao().getKeyValue(ConfigType.KEY_FORCE_UPDATE,"0");
        boolean force = "1".equals(forceUpdate);
        if(!force){
            KLog.d("非强制升级下载失败，留在当前页面");
        }else{
            KLog.d("强制升级下载失败，退出");
            // Besides the exit broadcast, the static isQuitApp and isFinish flags are set on
            // BizMainFragmentAct and SettingActivity.
            activityContext.sendBroadcast(new Intent("com.galnefen.gmzhiku.action.exit.activity"));
            BizMainFragmentAct.isQuitApp = true;
            SettingActivity.isFinish = true;
        }

    }

    /**
     * 在缓存中最新版本号，其对应的安装包文件是否存在
     * @return true 存在，false 不存在（包括文件不完整）
     */
    public static boolean enableShowNewVersionDialog() {
		// A forced upgrade returns true without any file check, so its prompt is shown whether or
		// not an APK is on disk.
		if (SettingDao.getDao().getKeyValue(ConfigType.KEY_FORCE_UPDATE, "0").equals("1")) {
			return true;
		}

		String apkpath = getApkPath(); //根据缓存的最新版本，获取安装包路径名
        String serviceVer = SettingDao.getDao().getKeyValue(ConfigType.KEY_SERVER_SOFT_VERSION, "");

        KLog.d("apkpath=" +apkpath+"|serviceVer="+serviceVer);
        return isAPKFileExists(apkpath, serviceVer);
	}

    /**
     * 缓存新版本，其对应的安装包本地路径
     * @return 新版本，其对应的安装包本地路径
     */
    public static String getApkPath(){
        String versionNo = SettingDao.getDao().getKeyValue(ConfigType.KEY_SERVER_SOFT_VERSION, "");
        // The file is named SOFT_NAME followed by the cached version, e.g. version "2.1.0" gives
        // SOFT_NAME + "2.1.0.apk" inside the downloadApk directory; an empty version gives
        // SOFT_NAME + ".apk".
        String path = AppDirectoryHelper.getDir("downloadApk") + File.separator + Constants.SOFT_NAME+versionNo + ".apk";
        KLog.d("apkPath="+path);
        return path;
    }

    /**
     * Wifi情况下，自动下载安装包
     * 条件：（1）是Wifi连接状态；（2）当前没有APK正在下载；（3）缓存中下载地址非空，且非强制升级
     * @return 自动下载安装包成功，返回true；否则，返回false
     */
    public static boolean autoDownloadWhenWifi(Context activity){
        if(NetWorkUtil.isWifiConnected(activity)){  //1. wifi网络状态

            String dlUrl = SettingDao.getDao().getKeyValue(ConfigType.KEY_SERVER_APK_DOWNLOAD_URL, "");

            // No second download is started while one is running.
            if(ApkUpdateManager.isDownLoading()){
                KLog.d("正在下载，不能再下载");
                return false;
            }

            String forceUpdate = SettingDao.getDao().getKeyValue(ConfigType.KEY_FORCE_UPDATE,"0");
            // Auto-download needs a cached URL and a force flag of exactly "0", so forced upgrades
            // are never fetched here.
            if(!TextUtils.isEmpty(dlUrl) && forceUpdate.equals("0")) {

                //检查安装包apk是否已存在
                String apkpath = getApkPath(); //根据缓存的最新版本，获取安装包路径名
                String serviceVer = SettingDao.getDao().getKeyValue(ConfigType.KEY_SERVER_SOFT_VERSION, "");

                boolean isApkFileExist = isAPKFileExists(apkpath, serviceVer);
                // A download starts only when no SHA1-verified APK for the cached version exists.
                if(!isApkFileExist){

                    if(TextUtils.isEmpty(apkpath) && !TextUtils.isEmpty(serviceVer)){
                        File apkPath = new File("downloadApk" + File.separator + Constants.SOFT_NAME+serviceVer + ".apk");
                        if(apkPath.exists()){
                            boolean suc = apkPath.delete();
                            KLog.d("apkpath为空，删除apk："+suc);
                        }
                    }

                    // The shared ApkUpdateManager is configured with the cached URL and version
                    // before downloadApk(false) is called; setSendErr2UI(false) is applied only
                    // when downloadApk returns true.
                    ApkUpdateManager manager = ApkUpdateManager.getInstance(activity);
                    manager.setDownLoadUrl(dlUrl);
                    manager.setFilename(serviceVer);
                    boolean downloadApk = manager.downloadApk(false);
                    if(downloadApk) {
                        manager.setSendErr2UI(false);
                    }

                    return downloadApk;
                }
            }
        }

        // Reached when wifi is off, the URL is empty, the force flag isn't "0", or a verified APK
        // already exists.
        return false;
    }

    /**
     * 检查APK安装包是否存在，或者说是否完整
     * @param apkpath  apk存放在文件系统里的路径
     * @param serviceVer apk的版本号
     * @return true 存在可用，false 不存在（包括文件不完整）
     */
    private static boolean isAPKFileExists(String apkpath, String serviceVer){
        boolean succ = false;

        KLog.d("apkpath:"+apkpath+" | serviceVer:"+serviceVer);
        // Both a path and a version are required; if either is empty the result is false.
        if (!TextUtils.isEmpty(apkpath) && !TextUtils.isEmpty(serviceVer)) {

            // Takes the text after the last "/", e.g. ".../downloadApk/X2.1.apk" yields
            // "X2.1.apk", and compares it with the name built from the cached version.
            String fileName = apkpath.substring(apkpath.lastIndexOf("/") + 1);
            String sourceFileName = Constants.SOFT_NAME+serviceVer+".apk";
            if (sourceFileName.equals(fileName)) {
                if (apkpath.startsWith("file")) {
                    // Cuts everything through the first ":", so "file:/sdcard/a.apk" becomes
                    // "/sdcard/a.apk".
                    apkpath = apkpath.substring(apkpath.indexOf(":") + 1);
                }
                File file = new File(apkpath);
                if (file.exists()) {
                    //与服务器SHA1值校验
                    String serverSHA1 = SettingDao.getDao().getKeyValue(ConfigType.KEY_SERVER_APK_SHA1,"");
                    boolean consistency = SHA1Validate.validationSHA1(apkpath, serverSHA1);
                    // A SHA1 mismatch deletes the file, so the next download starts from scratch,
                    // and the result stays false.
                    if (!consistency) {
                        boolean deleted = file.delete();
                        KLog.d("SHA1值校验不通过，重新下载，删除已下载的APK succ="+deleted);
                    } else {
                        succ = true;
                    }
                } else {
                    succ = false;
                }
            } else {
                // When the name doesn't match, a relative "downloadApk" path is checked instead; a
                // SHA1 mismatch there keeps the file and returns false.
                String apkpath2 = "downloadApk" + File.separator + Constants.SOFT_NAME + serviceVer + ".apk";
                File apkFile = new File(apkpath2);
                if (apkFile.exists()) {
                    //与服务器SHA1值校验
                    String serverSHA1 = SettingDao.getDao().getKeyValue(ConfigType.KEY_SERVER_APK_SHA1,"");
                    boolean consistency = SHA1Validate.validationSHA1(apkFile.getAbsolutePath(), serverSHA1);
                    if (consistency) {
                        KLog.d("APK已经存在，SHA1值校验通过");
                        succ = true;
                    }else{
                        KLog.d("本地已有apk，需断点续传");
                        succ = false;
                    }
                } else {
                    succ = false;
                }
            }

        }

        return succ;
    }


}
