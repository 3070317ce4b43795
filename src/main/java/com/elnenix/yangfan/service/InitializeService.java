/*
 * Sets up the app's runtime environment on the IntentService worker thread: app directories, file
 * logging, the crash handler and the HTTP host. start() sends an explicit intent carrying the init
 * action, and onHandleIntent calls performInit only for that action. The speech SDK and the X5 web
 * engine are set up only when the current process name equals the package name. The host
 * configuration runs in any process that handles the intent.
 */
package com.elnenix.yangfan.service;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.Nullable;

import com.galnefen.android.base.CrashHandler;
import com.galnefen.android.log.KLog;
import com.iflytek.cloud.SpeechUtility;
import com.tencent.smtt.sdk.QbSdk;
import com.tencent.smtt.sdk.TbsDownloader;
import com.tencent.smtt.sdk.TbsListener;
import com.tencent.smtt.sdk.WebView;
import com.elnenix.library.tools.ToolPhoneInfo;
import com.elnenix.yangfan.AppApplication;
import com.elnenix.yangfan.helper.AppDirectoryHelper;
import com.elnenix.yangfan.http.HttpRequestManager;

import solid.ren.skinlibrary.SkinConfig;

/**
 * 功能描述 ：初始化应用运行环境<br>
 */

public class InitializeService extends IntentService {

    /**
     * Action checked in onHandleIntent; an intent with any other action is ignored.
     */
    private static final String ACTION_INIT_WHEN_APP_CREATE = "com.galnefen.gmzhiku.service.action.INIT";

    private static String X5TAG = "X5WebView";//X5功能日志TAG

    public InitializeService() {
        super("InitializeService");
    }

    /**
     * 功能描述 ：启动客户端初始化
     *
     * @param context
     */
    public static void start(Context context) {
        // The intent names this class directly and is limited to this app's package.
        Intent intent = new Intent(context, InitializeService.class);
        intent.setAction(ACTION_INIT_WHEN_APP_CREATE);
        intent.setPackage(context.getPackageName());
        context.startService(intent);
    }

    @Override
    protected void onHandleIntent(@Nullable Intent intent) {
        // A null intent is ignored.
        if (intent != null) {
            final String action = intent.getAction();
            if (ACTION_INIT_WHEN_APP_CREATE.equals(action)) {
                performInit();
            }
        }
    }

    /**
     * 功能描述 ：初始化任务，工作在非主线程中
     */
    private void performInit() {
        // Directories are set up before logging, because the log directory handed to KLog.init
        // comes from this same helper.
        AppDirectoryHelper.init();
        KLog.init(true, this, AppDirectoryHelper.getDir("appLog"));
        CrashHandler crashHandler = CrashHandler.getInstance();
        crashHandler.init(AppApplication.getApp());

        // Compares the running process name with the package name to detect the default process; a
        // null name skips the SDK setup.
        String processName = ToolPhoneInfo.getProcessName(this, android.os.Process.myPid());
        if (processName != null) {
            boolean defaultProcess = processName.equals(getPackageName());
            if (defaultProcess) {
                initMainProc();
            }
        }

        // Runs whatever the process check above decided.
        HttpRequestManager.configHttpHost();//配置网络请求主机地址
    }

    /**
     * 功能描述 ：主进程初始化操作，初始化第三方SDK<br>
     */
    private void initMainProc() {

        SpeechUtility.createUtility(AppApplication.getApp(), "appid=YOUR_IFLYTEK_APP_ID");

        // When no X5 core download is needed, the installed core and SDK versions are logged.
        boolean needDownload = TbsDownloader.needDownload(getApplicationContext(), false);
        KLog.i(X5TAG, " needDownload is " + needDownload);
        if (!needDownload) {
            int coreVer = WebView.getTbsCoreVersion(AppApplication.getApp());
            int sdkVer = WebView.getTbsSDKVersion(AppApplication.getApp());
            KLog.i(X5TAG, "coreVer=" + coreVer + " sdkVer=" + sdkVer);
        }

        QbSdk.PreInitCallback cb = new QbSdk.PreInitCallback() {
            @Override
            public void onViewInitFinished(boolean arg0) {
                KLog.i(X5TAG, " onViewInitFinished is " + arg0);
            }

            @Override
            public void onCoreInitFinished() {
                KLog.i(X5TAG, " onCoreInitFinished");
            }
        };
        // The listener is set before initX5Environment is called, so download and install events
        // during that initialization are logged.
        QbSdk.setTbsListener(new TbsListener() {
            @Override
            public void onDownloadFinish(int i) {
                KLog.i(X5TAG, "onDownloadFinish is " + i);
            }

            @Override
            public void onInstallFinish(int i) {
                KLog.i(X5TAG, "onInstallFinish is " + i);
            }

            @Override
            public void onDownloadProgress(int i) {
                KLog.i(X5TAG, "onDownloadProgress:" + i);
            }
        });
        QbSdk.initX5Environment(AppApplication.getApp(), cb);
        SkinConfig.setDebug(true);
    }

    private void initTopicCB() {
    }
}
