package com.elnenix.yangfan;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.elnenix.yangfan.db.dao.ConfigType;
import com.elnenix.yangfan.db.dao.SettingDao;
import com.elnenix.yangfan.http.HttpRequestManager;
import com.elnenix.yangfan.http.bean.UserBean;
import com.galnefen.android.util.SPUtil;
import com.galnefen.server.BackendServer;

import com.yanzhenjie.nohttp.NoHttp;
import com.yanzhenjie.nohttp.rest.RequestQueue;

import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ThreadPoolExecutor;

/** Steps the tests share: the backend stand-in with the app pointed at it, waiting for answers, the seed user logged in. */
public final class StandIn {
    /** The seed user of the stand-in's users. */
    public static final String SEED_UID = "10001";

    private static final long WAIT_MS = 20000;

    private StandIn() {
    }

    /** Starts the stand-in on a free port and points the app's host setting at it. */
    public static BackendServer start() throws Exception {
        // FileProvider keeps its roots for the process, made from the folders of the first test
        // that shared a file; each test has folders of its own.
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
        BackendServer server = BackendServer.start(0);
        SPUtil.put(AppApplication.getApp(), HttpRequestManager.KEY_HTTP_HOST, server.baseUrl());
        HttpRequestManager.configHttpHost();
        return server;
    }

    /**
     * Lets the requests still in flight answer, then stops the stand-in: an answer that came after
     * the test would reach the next test's start, where the app is not set up yet.
     */
    public static void stop(BackendServer server) throws Exception {
        Field field = RequestQueue.class.getDeclaredField("workers");
        field.setAccessible(true);
        ThreadPoolExecutor workers = (ThreadPoolExecutor) field.get(NoHttp.getRequestQueueInstance());
        Callable<Boolean> idle = () -> workers.getActiveCount() == 0 && workers.getQueue().isEmpty();
        int quiet = 0;
        while (quiet < 3) {
            waitUntil("the requests in flight", idle);
            // A request is queued by a thread of its own once signed: look again a little later.
            Thread.sleep(30);
            shadowOf(Looper.getMainLooper()).idle();
            quiet = idle.call() ? quiet + 1 : 0;
        }
        server.stop();
    }

    /** Lets the stand-in's answers reach the main thread until done, for at most 20 s of real time. */
    public static void waitUntil(String what, Callable<Boolean> done) throws Exception {
        long deadline = System.currentTimeMillis() + WAIT_MS;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (Boolean.TRUE.equals(done.call())) {
                return;
            }
            if (System.currentTimeMillis() > deadline) {
                throw new AssertionError("timed out waiting for " + what + "; last toast: "
                        + ShadowToast.getTextOfLatestToast());
            }
            Thread.sleep(20);
        }
    }

    /** Logs the seed user in with the token, its account saved as the login screen saves it. */
    public static void saveSeedAccount(BackendServer server, String token) {
        JSONObject user = server.data("users").getJSONArray("users").getJSONObject(0);
        user.put("oauth_token", token);
        SettingDao.getDao().saveAccount(JSON.toJavaObject(user, UserBean.class));
    }

    /** Logs the seed user in by its id and the token "oauth-" + id in the settings. */
    public static void logInSeedUser(BackendServer server) {
        server.data("users").getJSONArray("users").getJSONObject(0).put("oauth_token", "oauth-" + SEED_UID);
        SettingDao.getDao().setKeyValue(ConfigType.KEY_USER_ID, SEED_UID);
        SettingDao.getDao().setKeyValue(ConfigType.KEY_OAUTH_TOKEN, "oauth-" + SEED_UID);
    }

    /** The row of a list on the screen that shows the text, or null. */
    public static View row(Activity activity, String text) {
        return find(activity.getWindow().getDecorView(), text, null);
    }

    private static View find(View view, String text, View row) {
        if (view instanceof RecyclerView) {
            view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
            view.layout(0, 0, 1080, 4000);
        }
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString()) && row != null) {
            return row;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = find(group.getChildAt(i), text, view instanceof RecyclerView ? group.getChildAt(i) : row);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
