/*
 * Drives the program detail screen end to end under Robolectric, against a BackendServer that
 * StandIn starts fresh for each test, so every assertion reads either the screen's views or the
 * server's JSON data. setUp logs in the seed user and moves the seeded interaction programs onto
 * today's date before any screen is built. The main test goes through the search result, the
 * detail screen, a line switch, the web script bridge and a schedule switch, and ends with the
 * history. Each step polls with StandIn.waitUntil because the server's answers arrive
 * asynchronously. The second test opens an unknown program id, and small helpers read the playing
 * URI, a text view, the tab titles and a program's heart count.
 */
package com.elnenix.yangfan.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.VideoView;

import com.alibaba.fastjson.JSONObject;
import com.elnenix.yangfan.R;
import com.elnenix.yangfan.StandIn;
import com.elnenix.yangfan.db.bean.HistoryBean;
import com.elnenix.yangfan.db.dao.HistoryDao;
import com.elnenix.yangfan.ui.biz.YFJSInterface;
import com.galnefen.server.BackendServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;

import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;

/**
 * The program screen, opened from a tapped search result: it plays the program, switches lines and
 * programs, shows the stand-in's counts and interaction messages, sends hearts and collections, and
 * leaves a history row.
 */
@RunWith(RobolectricTestRunner.class)
public class ProgramScreenTest {
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = StandIn.start();
        StandIn.logInSeedUser(server);
        // The schedule lists today's programs: the seeded ones are moved to today.
        String today = new SimpleDateFormat("yyyyMMdd").format(new Date());
        JSONObject data = server.data("interaction");
        // The data object is locked on itself, as heartsOf also does, so these in-place edits are
        // never read half done by code that locks the same object.
        synchronized (data) {
            for (Object o : data.getJSONArray("programs")) {
                JSONObject p = (JSONObject) o;
                // Only the yyyyMMdd date part is replaced and the time of day is kept, so a
                // program seeded for that date at some hour becomes today at the same hour.
                p.put("startTime", p.getString("startTime").replace("20261217", today));
                p.put("endTime", p.getString("endTime").replace("20261217", today));
                if (p.getString("id").equals("p-501")) { // live, its time is up by its first status check
                    // An end time of the current second has already passed by the time the screen
                    // checks the program's status, and the 20-second step below relies on that.
                    p.put("endTime", new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()));
                }
            }
        }
    }

    @After
    public void tearDown() throws Exception {
        StandIn.stop(server);
    }

    @Test
    public void aTappedProgramPlaysSwitchesAndIsKeptInHistory() throws Exception {
        Intent search = new Intent().putExtra("channel_query_flag", 0).putExtra("channel_query_searchstr", "运河");
        ChannelQueryResultActivity result = Robolectric.buildActivity(ChannelQueryResultActivity.class, search).setup().get();
        ViewPager pages = (ViewPager) result.findViewById(R.id.query_view_pager);
        assertEquals("节目", pages.getAdapter().getPageTitle(1));
        // The program rows are awaited only after switching to this page.
        pages.setCurrentItem(1);
        StandIn.waitUntil("the programs found", () -> StandIn.row(result, "运河夜话") != null);
        StandIn.row(result, "运河夜话").findViewById(R.id.click_view).performClick();

        // The search screen only records the intent it started, so the detail activity is built
        // from that intent; the controller is kept so the lifecycle can be ended later, before the
        // history is read.
        ActivityController<ProgramDetailActivity> controller = Robolectric.buildActivity(ProgramDetailActivity.class,
                shadowOf(result).getNextStartedActivity()).setup();
        ProgramDetailActivity screen = controller.get();
        TextView online = (TextView) screen.findViewById(R.id.online_count);
        TextView banner = (TextView) screen.findViewById(R.id.notice_tv);
        StandIn.waitUntil("the program", () -> "1人在线".equals(online.getText().toString())
                && banner.isShown() && "运河夜话".equals(text(screen, R.id.program_name)));
        // Its shake message shows; it plays its address, a media file of the stand-in.
        assertEquals("摇一摇，赢好礼", banner.getText().toString());
        String played = playing(screen);
        assertTrue(played, played.endsWith("/media/p-501.mp4"));
        // The played address is fetched from the server and its byte count is compared with the
        // app's raw video resource, which shows the server returns that file.
        try (InputStream in = new URL(played).openStream()) {
            assertEquals(Files.size(Paths.get("src/main/res/raw/video.mp4")), in.readAllBytes().length);
        }
        // Live, its time is up: the status check 20 s on stops it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(20));
        StandIn.waitUntil("the status check", () -> shadowOf((VideoView) screen.findViewById(R.id.program_video))
                .getCurrentVideoState() == ShadowVideoView.STOP);
        ViewPager tabs = (ViewPager) screen.findViewById(R.id.program_view_pager);
        assertEquals("[节目单, 直播间, 聊天, 相关, 简介]", titles(tabs));

        // A line plays its own address.
        ListView lines = (ListView) screen.findViewById(R.id.lines_list);
        // getView builds a fresh row for position 1, the second line, and clicks it, so the list
        // does not need to be laid out first.
        lines.getAdapter().getView(1, null, lines).performClick();
        assertTrue(playing(screen).endsWith("/media/v-502.mp4"));

        // The chat tab shows its page of the stand-in; a heart and a collection sent by its script
        // show and reach the stand-in.
        WebView page = ((WebViewFragment) ((FragmentStatePagerAdapter) tabs.getAdapter()).getItem(2)).getWebView();
        // getItem(2) is the third tab, the chat tab in the titles asserted above; its last loaded
        // URL is fetched again from the server to check that the page calls the bridge.
        try (InputStream in = new URL(shadowOf(page).getLastLoadedUrl()).openStream()) {
            assertTrue(new String(in.readAllBytes(), "UTF-8").contains("yangfan.notifyheart"));
        }
        YFJSInterface js = (YFJSInterface) shadowOf(page).getJavascriptInterface("yangfan");
        // The web view calls its script object on a thread of its own.
        Thread bridge = new Thread(() -> {
            js.notifyheart("{}");
            js.notifyCollectProgram("{}");
        });
        bridge.start();
        // join returns only after both bridge calls have returned, so any work they queue on the
        // main looper is already there when it is drained below.
        bridge.join();
        ViewGroup hearts = (ViewGroup) screen.findViewById(R.id.love_layout);
        // Main-looper tasks run one at a time until a heart view appears or the queue is idle, so
        // the check does not depend on how many other tasks come first; an emptied queue leaves
        // the count at 0 and the assert fails.
        while (hearts.getChildCount() == 0 && !shadowOf(Looper.getMainLooper()).isIdle()) {
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
        assertEquals(1, hearts.getChildCount());
        // The server keeps a collection as "kind:id"; here "1:p-501" is this program, while the
        // video test expects "3:v1".
        StandIn.waitUntil("the heart and the collection", () -> heartsOf("p-501") == 1
                && server.data("content").getJSONObject("collections").getJSONArray(StandIn.SEED_UID).contains("1:p-501")
                && "收藏成功".equals(ShadowToast.getTextOfLatestToast()));

        // The schedule's other program of today is played instead.
        ListView schedule = (ListView) screen.findViewById(R.id.program_list);
        StandIn.waitUntil("today's programs", () -> schedule.getAdapter().getCount() == 2);
        // Position 1 is the second of today's two programs; the click needs no row view.
        schedule.performItemClick(null, 1, 1);
        StandIn.waitUntil("the other program", () -> "运河夜话 回看".equals(text(screen, R.id.program_name)));
        assertTrue(playing(screen).endsWith("/media/p-502.mp4"));
        // Its tabs follow: its summary.
        assertEquals("[简介]", titles(tabs));
        WebView summary = (WebView) ((FragmentStatePagerAdapter) tabs.getAdapter()).getItem(0).getView().findViewById(R.id.web_summary);
        StandIn.waitUntil("its summary", () -> shadowOf(summary).getLastLoadDataWithBaseURL() != null);
        assertTrue(shadowOf(summary).getLastLoadDataWithBaseURL().data.contains("运河夜话 回看"));

        // The history row is read only after the screen has been paused, stopped and destroyed,
        // and the newest row, at index 0, must be the program played last.
        controller.pause().stop().destroy();
        HistoryBean history = HistoryDao.getDao().getHistoryList().get(0);
        assertEquals("p-502", history.getProgramId());
        assertEquals("1800", history.getDuration());
        MyHistoryActivity historyScreen = Robolectric.buildActivity(MyHistoryActivity.class).setup().get();
        assertTrue(StandIn.row(historyScreen, "运河夜话 回看") != null);
    }

    @Test
    public void anUnknownProgramEndsTheScreen() throws Exception {
        Intent intent = new Intent().putExtra("programid", "p-none");
        ProgramDetailActivity screen = Robolectric.buildActivity(ProgramDetailActivity.class, intent).setup().get();
        // The screen finishes only after the server's answer, so isFinishing is polled rather than
        // checked once.
        StandIn.waitUntil("the answer", screen::isFinishing);
        assertEquals("节目不存在", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Looks up a program's heartCount in the server data under the same lock as setUp; -1 when no
     * program has the id, which never matches an expected count, so a wait keeps polling.
     */
    private int heartsOf(String id) {
        JSONObject data = server.data("interaction");
        synchronized (data) {
            for (Object o : data.getJSONArray("programs")) {
                if (((JSONObject) o).getString("id").equals(id)) {
                    return ((JSONObject) o).getIntValue("heartCount");
                }
            }
        }
        return -1;
    }

    private static String playing(ProgramDetailActivity screen) {
        return shadowOf((VideoView) screen.findViewById(R.id.program_video)).getVideoURIString();
    }

    private static String text(ProgramDetailActivity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /**
     * Formats the tab titles as "[a, b]", so a whole set of tabs compares in one assert; an
     * adapter with no pages gives "[]".
     */
    private static String titles(ViewPager pager) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < pager.getAdapter().getCount(); i++) {
            sb.append(i == 0 ? "" : ", ").append(pager.getAdapter().getPageTitle(i));
        }
        return "[" + sb + "]";
    }
}
