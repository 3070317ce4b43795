/*
 * Drives the video screen under Robolectric, against a BackendServer started fresh for each test.
 * The first test logs in the seed user, opens a video from the search result's video page, checks
 * the played URI and the page served by the server, then calls the page's script bridge object
 * directly and waits until the server's content data records a praise, a hiss and a collection; it
 * ends by leaving and reopening the video from the history. The second test, without a login,
 * reaches a video through an album to check the album id in the page URL, then checks that an
 * unknown video id finishes the screen with a toast.
 */
package com.elnenix.yangfan.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.TextView;
import android.widget.VideoView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.elnenix.yangfan.R;
import com.elnenix.yangfan.StandIn;
import com.elnenix.yangfan.component.AppWebLayout;
import com.elnenix.yangfan.helper.GotoActivityHelper;
import com.elnenix.yangfan.ui.biz.BizPlayVideoAct;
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

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * The video screen, opened from a tapped search result or album item: it plays the video, shows
 * its page, sends the page's praise, hiss and collection, and leaves a history row.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoScreenTest {
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        // No login here: the first test logs in itself and the album test runs without one.
        server = StandIn.start();
    }

    @After
    public void tearDown() throws Exception {
        StandIn.stop(server);
    }

    @Test
    public void aTappedVideoPlaysSendsThePagesMarksAndIsKeptInHistory() throws Exception {
        StandIn.logInSeedUser(server);
        Intent search = new Intent().putExtra("channel_query_flag", 0).putExtra("channel_query_searchstr", "老街");
        ChannelQueryResultActivity result = Robolectric.buildActivity(ChannelQueryResultActivity.class, search).setup().get();
        ViewPager pages = (ViewPager) result.findViewById(R.id.query_view_pager);
        assertEquals("视频", pages.getAdapter().getPageTitle(4));
        // Index 4 is the video page, as asserted above; its rows are awaited only after switching
        // to it.
        pages.setCurrentItem(4);
        StandIn.waitUntil("the videos found", () -> StandIn.row(result, "第一集 老街") != null);
        StandIn.row(result, "第一集 老街").findViewById(R.id.click_view).performClick();

        // The controller is kept so the screen can be paused, stopped and destroyed at the end
        // before the history is opened.
        ActivityController<PlayVideoActivity> controller = Robolectric.buildActivity(PlayVideoActivity.class,
                shadowOf(result).getNextStartedActivity()).setup();
        PlayVideoActivity screen = controller.get();
        StandIn.waitUntil("the video and its page", () -> pageUrl(screen) != null);
        assertEquals("第一集 老街", ((TextView) screen.findViewById(R.id.video_name)).getText().toString());
        String played = shadowOf((VideoView) screen.findViewById(R.id.video_view)).getVideoURIString();
        // The played URI must equal the server's base URL plus the media path, with nothing else
        // added.
        assertEquals(server.baseUrl() + "/media/v1.mp4", played);
        // Only the path up to "?" is checked here; the query string is checked only in the album
        // test.
        assertTrue(pageUrl(screen), pageUrl(screen).startsWith(server.baseUrl() + "/pages/video/v1.html?"));
        try (InputStream in = new URL(pageUrl(screen)).openStream()) {
            assertTrue(new String(in.readAllBytes(), StandardCharsets.UTF_8).contains("<h1>第一集 老街</h1>"));
        }

        // The page's yangfan object praises, hisses and collects; the praise is answered to the page.
        android.webkit.WebView web = ((AppWebLayout) screen.findViewById(R.id.web_layout)).getWebView();
        YFJSInterface js = (YFJSInterface) shadowOf(web).getJavascriptInterface("yangfan");
        // The type value 3 and id v1 match the "3:v1" collection key the server records below.
        js.notifyPraise("{\"operate\":\"1\",\"type\":\"3\",\"typeid\":\"v1\"}");
        // The praise counts as done only when the server lists the seed user and the screen has
        // loaded a javascript: call back into its web view.
        StandIn.waitUntil("the praise", () -> users("praises").contains(StandIn.SEED_UID)
                && shadowOf(web).getLastLoadedUrl().startsWith("javascript:yfh5setpraise("));
        js.notifyHiss("{\"operate\":1,\"type\":3,\"typeId\":\"v1\"}");
        // The collection argument carries no id; the "3:v1" entry awaited below shows that the
        // screen supplies the current video itself.
        js.notifyCollectProgram("{}");
        StandIn.waitUntil("the hiss and the collection", () -> users("hisses").contains(StandIn.SEED_UID)
                && server.data("content").getJSONObject("collections").getJSONArray(StandIn.SEED_UID).contains("3:v1"));

        // Leaving (back) keeps it in the history, whose row opens it again.
        screen.onBackPressed();
        controller.pause().stop().destroy();
        MyHistoryActivity history = Robolectric.buildActivity(MyHistoryActivity.class).setup().get();
        // The history row is clicked directly rather than through a click_view child, and the
        // intent it starts must name PlayVideoActivity and video v1.
        StandIn.row(history, "第一集 老街").performClick();
        Intent again = shadowOf(history).getNextStartedActivity();
        assertEquals(PlayVideoActivity.class.getName(), again.getComponent().getClassName());
        assertEquals("v1", again.getStringExtra(BizPlayVideoAct.INTENT_KEY_VIDEOID));
    }

    @Test
    public void anAlbumsVideoIsAskedForInItsAlbumAndAnUnknownOneEndsTheScreen() throws Exception {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        // The helper starts the album screen from a plain activity, and that activity's shadow
        // yields the intent to build it from.
        GotoActivityHelper.gotoAlbumDetailActivity(from, "al1");
        AlbumViewActivtiy album = Robolectric.buildActivity(AlbumViewActivtiy.class,
                shadowOf(from).getNextStartedActivity()).setup().get();
        StandIn.waitUntil("the album's videos", () -> StandIn.row(album, "第二集 码头") != null);
        StandIn.row(album, "第二集 码头").findViewById(R.id.click_view).performClick();

        PlayVideoActivity screen = Robolectric.buildActivity(PlayVideoActivity.class,
                shadowOf(album).getNextStartedActivity()).setup().get();
        StandIn.waitUntil("the video's page", () -> pageUrl(screen) != null);
        // albumId=al1 must be the first query parameter, which shows the album the video was
        // opened from is passed on to its page.
        assertTrue(pageUrl(screen), pageUrl(screen).startsWith(server.baseUrl() + "/pages/video/v2.html?albumId=al1&"));

        Intent unknown = new Intent().putExtra(BizPlayVideoAct.INTENT_KEY_VIDEOID, "v-none");
        PlayVideoActivity gone = Robolectric.buildActivity(PlayVideoActivity.class, unknown).setup().get();
        StandIn.waitUntil("the answer", gone::isFinishing);
        assertEquals("视频不存在", ShadowToast.getTextOfLatestToast());
    }

    /** The users who marked v1 (kind "praises" or "hisses") at the stand-in. */
    private JSONArray users(String kind) {
        JSONObject data = server.data("content");
        // Read under the data object's own lock, as in the other test's helpers.
        synchronized (data) {
            JSONArray users = data.getJSONObject(kind).getJSONArray("v1");
            // A video nobody has marked yet has no array, so an empty one is returned; contains is
            // then false and the wait keeps polling.
            return users == null ? new JSONArray() : users;
        }
    }

    /** The page the screen's web part loaded, or null before it has one. */
    private static String pageUrl(PlayVideoActivity screen) {
        AppWebLayout page = (AppWebLayout) screen.findViewById(R.id.web_layout);
        // Null when the web layout is not found, so callers polling for a URL simply keep waiting.
        return page == null ? null : page.getCurrentUrl();
    }
}
