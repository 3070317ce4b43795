package com.elnenix.yangfan.userbehavior;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.database.Cursor;
import android.os.Looper;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.elnenix.yangfan.AppApplication;
import com.elnenix.yangfan.StandIn;
import com.elnenix.yangfan.db.dao.ConfigType;
import com.elnenix.yangfan.db.dao.SettingDao;
import com.elnenix.yangfan.db.table.ActionTable;
import com.elnenix.yangfan.service.InitSystemParamsRunnable;
import com.elnenix.yangfan.userbehavior.bean.CollectClickBean;
import com.elnenix.yangfan.userbehavior.bean.CollectShareBean;
import com.galnefen.server.BackendServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Behaviours recorded through CollectBehaviorManager, as the screens record them, go to the
 * address the stand-in names in the system parameters and leave the local table once taken.
 */
@RunWith(RobolectricTestRunner.class)
public class BehaviorReportTest {

    private BackendServer server;

    @Before
    public void pointAppAtStandIn() throws Exception {
        server = StandIn.start();
        // The start-up job that fetches the system parameters, as YangFanAppService runs it.
        new InitSystemParamsRunnable().run();
        waitUntil(true, () -> !actionUrl().isEmpty());
    }

    @After
    public void stopStandIn() throws Exception {
        StandIn.stop(server);
    }

    private static String actionUrl() {
        return SettingDao.getDao().getKeyValue(ConfigType.KEY_USER_ACTION_URL, "");
    }

    /** Records a click as InformationYfHtmlActivity does. */
    private static void click(String contentId) {
        CollectClickBean bean = new CollectClickBean();
        bean.setContentid(contentId);
        bean.setChannelid("ch-7");
        bean.setContenttype("");
        bean.setType("");
        bean.setExtendtag("");
        bean.setTagid("");
        CollectBehaviorManager.getInstance().collectClickAction(bean);
    }

    /** The upload status of every row of the local table, sorted. */
    private static List<Integer> statuses() {
        List<Integer> list = new ArrayList<>();
        Cursor c = AppApplication.getApp().getContentResolver().query(ActionTable.URI,
                new String[]{ActionTable.KEY_UPLOADSTATUS}, null, null, null);
        while (c != null && c.moveToNext()) {
            list.add(c.getInt(0));
        }
        if (c != null) {
            c.close();
        }
        Collections.sort(list);
        return list;
    }

    /** The content ids of the behaviours the stand-in took, in arrival order. */
    private List<String> reportedContentIds() {
        List<String> ids = new ArrayList<>();
        JSONObject data = server.data("behavior");
        synchronized (data) {
            JSONArray reports = data.getJSONArray("reports");
            for (int i = 0; reports != null && i < reports.size(); i++) {
                JSONObject r = reports.getJSONObject(i);
                assertEquals("click", r.getString("actiontype"));
                assertEquals("android", r.getString("client"));
                assertEquals("app", r.getString("sourcetype"));
                JSONObject context = r.getJSONObject("actioncontext").getJSONObject("data");
                assertEquals("ch-7", context.getString("channelid"));
                ids.add(context.getString("contentid"));
            }
        }
        return ids;
    }

    /**
     * Waits up to 20 s; answers reach their listeners only while the main looper is idled, so
     * without idling a row marked as uploading (1) stays so until the test lets the answer in.
     */
    private static void waitUntil(boolean idleMain, Callable<Boolean> done) throws Exception {
        long deadline = System.currentTimeMillis() + 20000;
        while (System.currentTimeMillis() < deadline) {
            if (idleMain) {
                shadowOf(Looper.getMainLooper()).idle();
            }
            if (done.call()) {
                return;
            }
            Thread.sleep(30);
        }
        throw new AssertionError("timed out; statuses " + statuses());
    }

    @Test
    public void recordedClickReachesStandInAndLeavesTable() throws Exception {
        click("c-42");
        waitUntil(false, () -> statuses().equals(Collections.singletonList(1)));
        waitUntil(true, () -> statuses().isEmpty());

        assertEquals(Collections.singletonList("c-42"), reportedContentIds());
    }

    @Test
    public void recordedShareReachesStandInWithItsTypeAndUrl() throws Exception {
        // As ShareDialogBuilder records a share: channel, content, title, content type, share type, link.
        CollectBehaviorManager.getInstance().collectShareInfo(new CollectShareBean(
                "ch-7", "c-9", "标题", "info", "wechat", "http://pages.example/c-9.html", ""));
        waitUntil(true, () -> server.data("behavior").getJSONArray("reports") != null);

        JSONObject report = server.data("behavior").getJSONArray("reports").getJSONObject(0);
        assertEquals("share", report.getString("actiontype"));
        JSONObject context = report.getJSONObject("actioncontext").getJSONObject("data");
        assertEquals("wechat", context.getString("sharetype"));
        assertEquals("http://pages.example/c-9.html", context.getString("shareurl"));
    }

    @Test
    public void recordNotTakenStaysAndGoesWithTheNextReport() throws Exception {
        String standIn = actionUrl();
        int closedPort;
        try (ServerSocket s = new ServerSocket(0)) {
            closedPort = s.getLocalPort();
        }
        SettingDao.getDao().setKeyValue(ConfigType.KEY_USER_ACTION_URL,
                "http://127.0.0.1:" + closedPort + "/api/behavior/report");
        click("first");
        waitUntil(false, () -> statuses().equals(Collections.singletonList(1)));
        // The failure puts the row back as not uploaded (2), ready for the next report.
        waitUntil(true, () -> statuses().equals(Collections.singletonList(2)));
        assertNull(server.data("behavior").getJSONArray("reports"));

        SettingDao.getDao().setKeyValue(ConfigType.KEY_USER_ACTION_URL, standIn);
        click("second");
        waitUntil(true, () -> statuses().isEmpty());

        List<String> ids = reportedContentIds();
        Collections.sort(ids);
        assertEquals(Arrays.asList("first", "second"), ids);
    }
}
