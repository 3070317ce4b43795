package com.elnenix.yangfan.version;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Environment;
import android.os.Looper;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.elnenix.yangfan.AppApplication;
import com.elnenix.yangfan.R;
import com.elnenix.yangfan.StandIn;
import com.elnenix.yangfan.db.dao.ConfigType;
import com.elnenix.yangfan.db.dao.SettingDao;
import com.elnenix.yangfan.helper.AppDirectoryHelper;
import com.elnenix.yangfan.ui.activity.SettingActivity;
import com.galnefen.server.BackendServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;

/**
 * The new APK that the stand-in names in its upgrade answer is downloaded by ApkUpdateManager,
 * checked against the SHA-1 of that answer and handed to the installer; a corrupted download is
 * refused.
 */
@RunWith(RobolectricTestRunner.class)
public class ApkDownloadTest {
    private static final String SUCC = "com.galnefen.gmzhiku.action.download.succ";
    private static final String FAIL_IO = "com.galnefen.gmzhiku.action.download.fail.ioexception";

    private BackendServer server;
    private final List<String> results = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        server = StandIn.start();
        AppApplication app = AppApplication.getApp();
        // A device with a card and room on it and nothing downloaded yet. The app's folders are
        // fixed once per process (when AppDirectoryHelper loads), so the card of each test is the
        // one they lie on.
        File card = new File(AppDirectoryHelper.BASE_DIR).getParentFile();
        ShadowEnvironment.setExternalStorageDirectory(card.toPath());
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShadowStatFs.registerStats(card, 1 << 20, 1 << 19, 1 << 19);
        File[] downloaded = new File(AppDirectoryHelper.getDir("downloadApk")).listFiles();
        for (int i = 0; downloaded != null && i < downloaded.length; i++) {
            downloaded[i].delete();
        }
        IntentFilter filter = new IntentFilter(SUCC);
        filter.addAction(FAIL_IO);
        filter.addAction("com.galnefen.gmzhiku.action.download.fail.netexception");
        filter.addAction("com.galnefen.gmzhiku.action.ultraspace");
        app.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                results.add(intent.getAction());
            }
        }, filter);
    }

    @After
    public void stopStandIn() throws Exception {
        StandIn.stop(server);
    }

    /**
     * The settings screen as the user opens it: BizSetting checks the version 500 ms after the
     * page is created and marks the new version through its UpdateIfNewVersionCallback; a tap on
     * that row opens NewVersionDialog with BizSetting as its callback, and its update button
     * starts the download. Returns the address the check cached for the download.
     */
    private String openNewVersionDialog() throws Exception {
        SettingActivity screen = Robolectric.buildActivity(SettingActivity.class).setup().get();
        View mark = screen.findViewById(R.id.ic_new);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        StandIn.waitUntil("the download", () -> mark.getVisibility() == View.VISIBLE);
        assertEquals(true, CheckNewVersionManager.hasNewVersion());
        screen.findViewById(R.id.version_view).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return SettingDao.getDao().getKeyValue(ConfigType.KEY_SERVER_APK_DOWNLOAD_URL, "");
    }

    /** The update button of the open NewVersionDialog; waits for the result broadcast. */
    private void download() throws Exception {
        ShadowDialog.getLatestDialog().findViewById(com.galnefen.android.R.id.common_dialog_ok).performClick();
        StandIn.waitUntil("the download", () -> !results.isEmpty());
    }

    private static File apkFile() {
        return new File(CheckNewVersionManager.getApkPath());
    }

    private byte[] served(String url) {
        String path = url.substring(server.baseUrl().length());
        return Base64.getDecoder().decode(server.data("download").getJSONObject("files").getString(path));
    }

    @Test
    public void namedApkPassesSha1AndGoesToInstaller() throws Exception {
        String url = openNewVersionDialog();
        download();

        assertEquals(Arrays.asList(SUCC), results);
        assertArrayEquals(served(url), Files.readAllBytes(apkFile().toPath()));
        Intent install = shadowOf(AppApplication.getApp()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
    }

    @Test
    public void corruptedDownloadIsRefusedAndRemoved() throws Exception {
        String url = openNewVersionDialog();
        // The stand-in's file changes after it named its SHA-1: one byte differs on the way.
        byte[] bytes = served(url);
        bytes[bytes.length / 2] ^= 0x5a;
        JSONObject files = server.data("download").getJSONObject("files");
        synchronized (server.data("download")) {
            files.put(url.substring(server.baseUrl().length()), Base64.getEncoder().encodeToString(bytes));
        }
        download();

        assertEquals(Arrays.asList(FAIL_IO), results);
        assertFalse(apkFile().exists());
        assertNull(shadowOf(AppApplication.getApp()).getNextStartedActivity());
    }
}
