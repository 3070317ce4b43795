/*
 * Runs app start-up commands. executeCommand stores an int under the "command" extra and starts
 * the service, and onStartCommand switches on that value. Three commands each run their work on a
 * new thread, while the contract upload is called directly inside onStartCommand. An intent
 * without the extra reads 0 and matches no case. Binding is not supported, since onBind returns
 * null.
 */
package com.elnenix.yangfan.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.support.annotation.Nullable;

import com.galnefen.android.log.KLog;
import com.elnenix.library.tools.ToolPhoneInfo;
import com.elnenix.yangfan.userbehavior.CollectBehaviorManager;

/**
 * 功能描述 ：主应用服务<br>
 * 主要用于处理应用初始化操作
 */

public class YangFanAppService extends Service {

    /**
     * Codes read from the "command" extra; 0 is the default for a missing extra, so it must not be
     * used as a code.
     */
    public static final int COMMAND_INIT_SYSTEMPARAMS = 1;//初始化系统参数

    public static final int COMMAND_INIT_COLUMNDATA = 2;//初始化栏目数据

    public static final int COMMAND_INIT_STARTUP_PICS = 3;//初始化APP启动图

    public static final int COMMAND_UPLOAD_CONTRACT_INFO = 4;//上传合约机信息
    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        KLog.i("begin");
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        KLog.i("begin");
        if (intent != null) {
            int command = intent.getIntExtra("command", 0);
            switch (command) {
                case COMMAND_INIT_SYSTEMPARAMS:
                    KLog.i("初始化系统参数");
                    // The work goes on its own thread because onStartCommand runs on the main
                    // thread; the phone info is printed right away, without waiting for that
                    // thread.
                    new Thread(new InitSystemParamsRunnable()).start();
                    ToolPhoneInfo.printPhoneInfo();
                    break;
                case COMMAND_INIT_COLUMNDATA:
                    KLog.i("初始化栏目数据");
                    new Thread(new InitColumnsDataRunnable()).start();
                    break;
                case COMMAND_INIT_STARTUP_PICS:
                    KLog.i("初始化启动图数据");
                    new Thread(new InitBootImgDataRunnable()).start();
                    break;
                case COMMAND_UPLOAD_CONTRACT_INFO:
                    KLog.i("上传合约机信息");
                    // Unlike the other cases, this call runs directly on the thread that runs
                    // onStartCommand.
                    CollectBehaviorManager.getInstance().collectContractsAction();
                    break;
            }
        }
        KLog.i("end");
        // Returns the restart mode chosen by the base Service.
        return  super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        KLog.i("begin");
    }

    public static void executeCommand(Context context, int command){
        Intent intent = new Intent();
        // No component is set; delivery depends on this action resolving to a service inside this
        // app's package.
        intent.setAction("com.galnefen.gmzhiku.service.YangFanAppService");
        intent.setPackage(context.getPackageName());
        intent.putExtra("command", command);
        context.startService(intent);
    }
}
