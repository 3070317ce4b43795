package com.elnenix.yangfan;

import android.app.Application;

import com.galnefen.android.log.KLog;
import com.tencent.android.tpush.XGPushManager;
import com.elnenix.yangfan.db.dao.ConfigType;
import com.elnenix.yangfan.db.dao.SettingDao;
import com.elnenix.yangfan.http.HttpRequestManager;
import com.elnenix.yangfan.service.InitializeService;

/**
 * 应用对象：保存全局实例，启动网络请求框架与初始化服务，管理信鸽推送的注册。
 */
public class AppApplication extends Application {

    /**
     * True while MainFragmentActivity is alive; screens opened from a notification go to the main
     * page first when it is false.
     */
    public static boolean MAIN_ACTIVITY_INIT_FLAG = false;

    private static AppApplication app;

    /**
     * Server time (ms) carried by the last saved column list.
     */
    private long openAppServerTime;

    public static AppApplication getApp() {
        return app;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        app = this;
        KLog.i("begin");
        HttpRequestManager.getInstance().init(this);
        // Logging, crash handler, host setting and SDKs are prepared off the main thread.
        InitializeService.start(this);
        // The push switch is on unless the user turned it off in the settings screen.
        if ("1".equals(SettingDao.getDao().getKeyValue(ConfigType.KEY_PUSH_SWITCH, "1"))) {
            registXGPush();
        }
    }

    public void setOpenAppServerTime(long openAppServerTime) {
        this.openAppServerTime = openAppServerTime;
    }

    public void registXGPush() {
        KLog.d("register push");
        XGPushManager.registerPush(getApplicationContext());
    }

    public void unRegistXGPush() {
        KLog.d("unregister push");
        XGPushManager.unregisterPush(getApplicationContext());
    }
}
