/*
 * Runs the start-up commands of YangFanAppService against a local BackendServer and checks what
 * lands in the settings and category tables. Each test gets its own server from StandIn.start,
 * which also repoints the app's host. StandIn.stop ends the server only once no request is still
 * in flight. executeCommands issues the commands, then runs every recorded start of the service by
 * hand. The tests poll the DAOs with StandIn.waitUntil until the data is there, then compare it
 * with the server's seed file.
 */
package com.elnenix.yangfan.service;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.elnenix.yangfan.AppApplication;
import com.elnenix.yangfan.StandIn;
import com.elnenix.yangfan.db.dao.CategoryDao;
import com.elnenix.yangfan.db.dao.ConfigType;
import com.elnenix.yangfan.db.dao.SettingDao;
import com.elnenix.yangfan.db.entity.ColumnEntity;
import com.elnenix.yangfan.http.ValueConstant;
import com.elnenix.yangfan.http.bean.BootListPic;
import com.elnenix.yangfan.http.bean.BootPicBean2;
import com.elnenix.yangfan.http.bean.ColumnBean;
import com.galnefen.server.BackendServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowApplication;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The start-up data jobs of YangFanAppService, started as WelcomeActivity starts them, against the
 * backend stand-in: what the stand-in serves from its seed ends up in the database.
 */
@RunWith(RobolectricTestRunner.class)
public class StartupDataJobTest {

    /**
     * A new server on a new port for each test, so expected addresses are built from server.port()
     * rather than fixed.
     */
    private BackendServer server;

    @Before
    public void pointAppAtStandIn() throws Exception {
        server = StandIn.start();
    }

    @After
    public void stopStandIn() throws Exception {
        // Without this wait, an answer arriving after the test would land in the next test's
        // setup.
        StandIn.stop(server);
    }

    /** Sends the commands as WelcomeActivity does and runs each YangFanAppService start. */
    private static void executeCommands(int... commands) {
        AppApplication app = AppApplication.getApp();
        for (int command : commands) {
            // Under Robolectric a started service is only recorded, not run, so the loop below
            // pulls each recorded intent from ShadowApplication and drives the service itself.
            YangFanAppService.executeCommand(app, command);
        }
        ShadowApplication shadowApp = shadowOf(app);
        Intent intent;
        // Pre-incremented, so the first start gets id 1, the second 2, and so on.
        int startId = 0;
        while ((intent = shadowApp.getNextStartedService()) != null) {
            // Other recorded starts are skipped; each matching intent gets a freshly created
            // service instance.
            if ("com.galnefen.gmzhiku.service.YangFanAppService".equals(intent.getAction())) {
                Robolectric.buildService(YangFanAppService.class, intent).create().startCommand(0, ++startId);
            }
        }
    }

    private JSONObject seed() throws Exception {
        // Relative path, resolved against the working directory of the test run.
        File f = new File("stubs/server/com/galnefen/server/seed/system.json");
        String text = new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8);
        return JSON.parseObject(text.replace("{host}", "127.0.0.1:" + server.port()));
    }

    /**
     * Keeps list order, so the assertions below check ordering as well as membership.
     */
    private static List<String> ids(List<ColumnBean> beans) {
        List<String> ids = new ArrayList<>();
        for (ColumnBean b : beans) {
            ids.add(b.getId());
        }
        return ids;
    }

    @Test
    public void welcomeCommandsFillParametersColumnsAndBootPictures() throws Exception {
        final SettingDao settings = SettingDao.getDao();
        executeCommands(2, 1, 4, 3);
        // All three results must be present; if any is still missing after 20 s, the test fails
        // with the last toast shown.
        StandIn.waitUntil("the start-up jobs", () -> !settings.getKeyValue(ConfigType.KEY_PASS_TOKEN, "").isEmpty()
                && CategoryDao.getDao().hasSectionData()
                && !settings.getKeyValue(ConfigType.KEY_BOOT_PIC, "").isEmpty());

        JSONObject seed = seed();
        // Counts only the seed parameters that paramKeyMap knows; the check after the loop then
        // requires every mapped key to appear in the seed.
        int known = 0;
        for (Object o : seed.getJSONArray("params")) {
            JSONObject row = (JSONObject) o;
            ConfigType key = ValueConstant.paramKeyMap.get(row.getString("name"));
            if (key != null) {
                known++;
                // The parameter name is the failure message, so a mismatch names the setting.
                assertEquals(row.getString("name"), row.getString("value"), settings.getKeyValue(key, ""));
            }
        }
        assertEquals(ValueConstant.paramKeyMap.size(), known);
        // The upload address is stored as host and port, with no scheme.
        assertEquals("127.0.0.1:" + server.port(), settings.getKeyValue(ConfigType.KEY_FILE_UPLOAD_URL, ""));

        // Sections in server order; home channels with the fixed one first and the location
        // column under its local id.
        assertEquals(Arrays.asList("1", "2", "3"), ids(CategoryDao.getDao().getAllSectionBean()));
        assertEquals(Arrays.asList("101", "102", InitColumnsDataRunnable.LOCATION_COLUMN_LOCAL_ID, "104", "105"),
                ids(CategoryDao.getDao().getAllColumnBeanByParentType(1)));
        // The server id 103 of the location column is kept in this setting, while the column list
        // shows the local id in its place.
        assertEquals("103", settings.getKeyValue(ConfigType.KEY_LOCATION_CITY_COLUMNID, ""));
        assertEquals("新闻", CategoryDao.getDao().getColumnById("102").getName());

        // Only the pictures of type 1 are kept, each with the address it is shown from.
        BootListPic pics = JSON.parseObject(settings.getKeyValue(ConfigType.KEY_BOOT_PIC, ""), BootListPic.class);
        List<String> urls = new ArrayList<>();
        for (BootPicBean2 pic : pics.getRows()) {
            urls.add(pic.getPictureUrl());
            assertEquals(pic.getPictureUrl(), pic.getDispUrl());
        }
        String host = "http://127.0.0.1:" + server.port();
        assertEquals(Arrays.asList(host + "/files/boot/first.jpg", host + "/files/boot/ad-1.jpg",
                host + "/files/boot/ad-2.gif"), urls);
    }

    /**
     * A home column under parent "1", named after its id, with the given server sort position.
     */
    private static ColumnEntity homeColumn(String id, int order) {
        ColumnEntity e = new ColumnEntity();
        e.setId(id);
        e.setParentId("1");
        e.setName(id);
        e.setServersort(order);
        return e;
    }

    @Test
    public void newColumnListKeepsTheUsersOrder() throws Exception {
        ColumnEntity home = new ColumnEntity();
        home.setId("1");
        home.setName("首页");
        home.setSectionSubType(1);
        // Prior state: home section "1" with columns gone, 102 and 104, in that server order.
        CategoryDao.getDao().batchDelAndInsertColumns(Arrays.asList(home,
                homeColumn("gone", 0), homeColumn("102", 1), homeColumn("104", 2)));
        // The user's saved order puts 104 before 102, against the server order, and still lists
        // "gone".
        SettingDao.getDao().insertSortedColumnIds(Arrays.asList("gone", "104", "102"));

        executeCommands(YangFanAppService.COMMAND_INIT_COLUMNDATA);
        // Column 105 does not exist before the run, so its arrival shows the job has stored the
        // new list.
        StandIn.waitUntil("the start-up jobs", () -> !CategoryDao.getDao().getColumnById("105").isEmpty());

        // The fixed column goes first, the dropped one leaves, the user's order stays and the new
        // columns follow it, marked new.
        String loc = InitColumnsDataRunnable.LOCATION_COLUMN_LOCAL_ID;
        // Traced: fixed 101 first, "gone" dropped, the user's 104 then 102, then the new location
        // column and 105.
        List<String> expected = Arrays.asList("101", "104", "102", loc, "105");
        assertEquals(expected, SettingDao.getDao().getSortedColumnIds());
        assertEquals(expected, ids(CategoryDao.getDao().getAllColumnBeanByParentType(1)));
        // The ids absent from the earlier list are exactly three: 101, the location column and
        // 105.
        assertEquals(3, CategoryDao.getDao().getIsnewColumnCount());
    }
}
