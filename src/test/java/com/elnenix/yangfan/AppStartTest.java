package com.elnenix.yangfan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.widget.VideoView;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.elnenix.yangfan.component.AppWebLayout;
import com.elnenix.yangfan.http.HttpRequestManager;
import com.elnenix.yangfan.ui.activity.GuidePageActivity;
import com.elnenix.yangfan.ui.activity.InformationYfHtmlActivity;
import com.elnenix.yangfan.ui.activity.MainFragmentActivity;
import com.elnenix.yangfan.ui.activity.WelcomeActivity;
import com.galnefen.android.util.SPUtil;
import com.galnefen.server.BackendServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Scanner;

/**
 * The start of the app as Android runs it (see {@link AppStart}): WelcomeActivity with the backend
 * stand-in, through its own start-up code, to MainFragmentActivity and the periodical home.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    private BackendServer server;

    @After
    public void stopStandIn() throws Exception {
        if (server != null) {
            StandIn.stop(server);
        }
        // The main screens stay open; later tests in this JVM start as the app does, without one.
        AppApplication.MAIN_ACTIVITY_INIT_FLAG = false;
    }

    /** Follows WelcomeActivity and returns the screens it showed, one line each. */
    private static List<String> followWelcome(Activity[] next) throws Exception {
        // The printout goes to a buffer instead of System.out, so each screen line can be
        // compared; the UTF-8 encoding here matches the decoding below, so the Chinese texts come
        // back unchanged.
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // follow returns the next activity, but this method returns the lines, so the activity
        // goes back through the one-slot array.
        next[0] = AppStart.follow(WelcomeActivity.class, new Intent(Intent.ACTION_MAIN),
                new PrintStream(bytes, true, "UTF-8"));
        return Arrays.asList(new String(bytes.toByteArray(), StandardCharsets.UTF_8).split("\n"));
    }

    /** The row without its date ("01-19" or "2026-01-19", after today's date). */
    private static String undated(String row) {
        // Example: "古镇的戏台 | 01-19 | 陈默" becomes "古镇的戏台 | 陈默"; the lookahead needs a " |" after the
        // date, so a date in the last cell is kept.
        return row.replaceAll(" \\| (\\d{4}-)?\\d{2}-\\d{2}(?= \\|)", "");
    }

    @Test
    public void firstRunShowsLoadingAndBootPicturesThenMainScreenWithItsTabs() throws Exception {
        server = AppStart.pointAppAtStandIn();
        Activity[] next = new Activity[1];
        List<String> screens = followWelcome(next);

        // No columns yet: the loading progress, then the boot picture, then the first ad counting
        // down, then the main screen.
        assertEquals("== WelcomeActivity: [正在加载数据...0%]", screens.get(0));
        assertEquals("== WelcomeActivity: [正在加载数据...100%]", screens.get(1));
        // indexOf gives -1 when the line is missing, so the check below proves both that the boot
        // picture showed and that it came after the two loading lines.
        int bootPicture = screens.indexOf("== WelcomeActivity: [[picture], 跳过]");
        assertTrue(screens.toString(), bootPicture > 1);
        assertTrue(screens.toString(), screens.indexOf("== WelcomeActivity: [[picture], 1秒]") > bootPicture);
        // follow's last printed line names the activity the welcome screen started.
        assertEquals("-> MainFragmentActivity", screens.get(screens.size() - 1));
        String host = server.baseUrl();
        // The ad the app showed is kept in the settings; the later-run test relies on it to expect
        // the next ad.
        assertEquals(host + "/files/boot/ad-1.jpg", SPUtil.get(AppApplication.getApp(), "showBootPicAdUrl", ""));

        MainFragmentActivity main = (MainFragmentActivity) next[0];
        assertNull(main.getIntent().getSerializableExtra("paramObj"));
        // The tabs load a little after they are shown, so the rows are read only once their counts
        // hold still.
        AppStart.waitForTabs(main);
        assertEquals(Arrays.asList("推荐", "书架", "活动"), AppStart.tabTitles(main));
        List<Fragment> tabs = AppStart.tabFragments(main);

        // Recommended: the newest periodical, the hint row, then the first 16 articles, newest first.
        List<String> recommended = AppStart.rowTexts(tabs.get(0));
        // 18 rows: 1 periodical row, 1 hint row and 16 articles.
        assertEquals(18, recommended.size());
        assertEquals("本期推荐：城市与乡愁 | 第20期 | 出版日期: 2026-08-01 | 阅读", recommended.get(0));
        assertEquals("推荐阅读", recommended.get(1));
        assertEquals("古镇的戏台 | 陈默", undated(recommended.get(2)));
        assertEquals("老屋里的书房 | 张远", undated(recommended.get(17)));
        // Bookstore: the first page of 16 periodicals, newest issue first.
        List<String> shelf = AppStart.rowTexts(tabs.get(1));
        assertEquals(16, shelf.size());
        // Index 15 is the last row of the first page of 16.
        assertEquals("书香月刊 2025年第5期 | 第5期 | 出版日期: 2025-05-01 | 阅读", shelf.get(15));
        // Activities: all five, newest first.
        List<String> activities = new ArrayList<>();
        // Dates are removed because their format depends on today's date.
        for (String row : AppStart.rowTexts(tabs.get(2))) {
            activities.add(undated(row));
        }
        assertEquals(Arrays.asList("书签设计大赛 | 活动组", "编辑部开放日 | 活动组", "年度订阅优惠 | 活动组",
                "线下读书会·第十二场 | 活动组", "读者征文：我的书房 | 活动组"), activities);
    }

    @Test
    public void laterRunSkipsTheLoadingAndShowsTheNextAd() throws Exception {
        server = AppStart.pointAppAtStandIn();
        Activity[] next = new Activity[1];
        followWelcome(next);
        // The first run's main screen is finished so the second follow starts with only the kept
        // data.
        next[0].finish();

        List<String> screens = followWelcome(next);

        // The columns are kept, so the boot picture comes at once, and the ad after the one shown
        // last time: the video.
        assertEquals("== WelcomeActivity: []", screens.get(0));
        int bootPicture = screens.indexOf("== WelcomeActivity: [[picture], 跳过]");
        assertTrue(screens.toString(), bootPicture > 0);
        assertTrue(screens.toString(), screens.indexOf("== WelcomeActivity: [[picture], [video], 3秒]") > bootPicture);
        assertFalse(screens.toString(), screens.toString().contains("正在加载数据"));
        assertTrue(next[0] instanceof MainFragmentActivity);
        assertEquals(server.baseUrl() + "/files/boot/ad-2.gif",
                SPUtil.get(AppApplication.getApp(), "showBootPicAdUrl", ""));
    }

    @Test
    public void bookstoreLoadsTheNextPageThenStopsAtTheEnd() throws Exception {
        server = AppStart.pointAppAtStandIn();
        // The main screen is built directly, without the welcome screen; pointAppAtStandIn has
        // already run the services started so far.
        MainFragmentActivity main = Robolectric.buildActivity(MainFragmentActivity.class).setup().get();
        AppStart.waitForTabs(main);
        final Fragment shelf = AppStart.tabFragments(main).get(1);
        final SwipeToLoadLayout swipe = (SwipeToLoadLayout) shelf.getView().findViewById(R.id.swipeToLoadLayout);
        assertEquals(16, AppStart.list(shelf).getAdapter().getItemCount());

        // Setting the loading state starts a load of the next page, as a user's pull would.
        swipe.setLoadingMore(true);
        AppStart.waitUntil("the second page", () -> !swipe.isLoadingMore());
        List<String> rows = AppStart.rowTexts(shelf);
        // 16 + 4 = 20: the second page held 4 rows, fewer than a full page, which ends the list.
        assertEquals(20, rows.size());
        assertEquals("本期推荐：灯火 | 第4期 | 出版日期: 2025-04-01 | 阅读", rows.get(16));
        assertEquals("书香月刊 2025年第1期 | 第1期 | 出版日期: 2025-01-01 | 阅读", rows.get(19));

        // The short page was the last: a further pull asks for nothing and stops.
        swipe.setLoadingMore(true);
        // The clock is moved and real time given so that a request, if one were made, could answer
        // before the looper runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        Thread.sleep(200);
        AppStart.idle();
        assertFalse(swipe.isLoadingMore());
        assertEquals(20, AppStart.list(shelf).getAdapter().getItemCount());
    }

    @Test
    @SuppressWarnings("unchecked")
    public void recommendedArticleOpensItsPageFromTheStandIn() throws Exception {
        server = AppStart.pointAppAtStandIn();
        MainFragmentActivity main = Robolectric.buildActivity(MainFragmentActivity.class).setup().get();
        AppStart.waitForTabs(main);
        RecyclerView list = AppStart.list(AppStart.tabFragments(main).get(0));
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = list.getAdapter();
        // Row 2 is the first article, after the periodical and hint rows; it is bound to a view
        // and clicked as the list would.
        RecyclerView.ViewHolder row = adapter.createViewHolder(list, adapter.getItemViewType(2));
        adapter.bindViewHolder(row, 2);
        row.itemView.performClick();

        // The click only records its intent, so the article page is built from it by hand.
        Intent intent = shadowOf(main).getNextStartedActivity();
        Activity page = Robolectric.buildActivity(InformationYfHtmlActivity.class, intent).setup().get();
        AppStart.idle();
        String loaded = shadowOf(((AppWebLayout) page.findViewById(R.id.web_layout)).getWebView()).getLastLoadedUrl();
        assertEquals(server.baseUrl() + "/pages/article.html?id=a018&YFResponse=11111111", loaded);
        try (Scanner in = new Scanner(new URL(loaded).openStream(), "UTF-8")) {
            assertTrue(in.useDelimiter("\\A").next().contains("<h1>古镇的戏台</h1>"));
        }
    }

    @Test
    public void noAnswerEndsTheLoadingAfterThreeSeconds() throws Exception {
        server = BackendServer.start(0);
        String deadHost = server.baseUrl();
        server.stop();
        server = null;
        SPUtil.put(AppApplication.getApp(), HttpRequestManager.KEY_HTTP_HOST, deadHost);
        AppStart.runStartedServices();

        Activity welcome = Robolectric.buildActivity(WelcomeActivity.class, new Intent(Intent.ACTION_MAIN)).setup().get();
        AppStart.runStartedServices();
        // Up to 30 rounds of 200 ms app time (6 s in all), past the app's 3 s limit, with 50 ms
        // real time each for the failing request.
        for (int i = 0; i < 30 && !welcome.isFinishing(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        }

        assertTrue(welcome.isFinishing());
        assertEquals("抱歉，数据加载失败，请重新启动应用", ShadowToast.getTextOfLatestToast());
        // The failed load starts no other screen.
        assertNull(shadowOf(welcome).getNextStartedActivity());
    }

    @Test
    public void guideVideoOpensTheMainScreenWhenItEndsOrFails() {
        GuidePageActivity guide = Robolectric.buildActivity(GuidePageActivity.class).setup().get();
        VideoView video = (VideoView) guide.findViewById(R.id.video_view);
        assertEquals("android.resource://" + guide.getPackageName() + "/" + R.raw.video,
                shadowOf(video).getVideoURIString());
        // Calling the completion listener directly stands for the video ending; the player
        // argument is not needed.
        shadowOf(video).getOnCompletionListener().onCompletion(null);
        assertTrue(guide.isFinishing());
        assertEquals(MainFragmentActivity.class.getName(),
                shadowOf(guide).getNextStartedActivity().getComponent().getClassName());

        GuidePageActivity failed = Robolectric.buildActivity(GuidePageActivity.class).setup().get();
        VideoView failedVideo = (VideoView) failed.findViewById(R.id.video_view);
        // The error listener reports the error handled and, like completion, opens the main
        // screen.
        assertTrue(shadowOf(failedVideo).getOnErrorListener().onError(null, 1, 0));
        assertTrue(failed.isFinishing());
        assertEquals(MainFragmentActivity.class.getName(),
                shadowOf(failed).getNextStartedActivity().getComponent().getClassName());
    }
}
