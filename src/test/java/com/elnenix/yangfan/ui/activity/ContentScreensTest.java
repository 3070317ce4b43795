/*
 * Drives content screens under Robolectric against a BackendServer started per test. Each screen
 * is built from the Intent that the previous screen or a GotoActivityHelper call queued, and the
 * tests assert on views, extras and the server's stored data. waitUntil polls through
 * StandIn.waitUntil while moving the main looper's clock 200 ms per round. waitForRows then lays
 * out the first shown RecyclerView so its rows can be read, and findFirst searches the view tree
 * depth first. fetch reads a page over HTTP to show the server serves a loaded URL. Tests that
 * need a user log in through LoginActivity, and tap advances the clock so repeated clicks pass.
 */
package com.elnenix.yangfan.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.elnenix.yangfan.AppApplication;
import com.elnenix.yangfan.R;
import com.elnenix.yangfan.StandIn;
import com.elnenix.yangfan.db.dao.ConfigType;
import com.elnenix.yangfan.db.dao.SettingDao;
import com.elnenix.yangfan.helper.GotoActivityHelper;
import com.elnenix.yangfan.helper.HtmlPageHelper;
import com.elnenix.yangfan.http.bean.ChannelMenuBean;
import com.elnenix.yangfan.ui.biz.BizLogin;
import com.elnenix.yangfan.ui.biz.YFJSInterface;
import com.elnenix.yangfan.viewphoto.ViewPhotosActivity;
import com.galnefen.server.BackendServer;
import com.tencent.android.tpush.XGPushManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Scanner;
import java.util.concurrent.Callable;

/**
 * The content screens against the backend stand-in (seed/content.json): a periodical's cover and
 * catalogue, an article page, search, an album, a subject and its collection, a link (reached by a
 * yangfan: URI), a channel's
 * information list and the static pages.
 */
@RunWith(RobolectricTestRunner.class)
public class ContentScreensTest {
    private BackendServer server;

    @Before
    public void pointAppAtStandIn() throws Exception {
        server = StandIn.start();
    }

    @After
    public void stopStandIn() throws Exception {
        StandIn.stop(server);
    }

    @Test
    public void coverByIdShowsThePeriodicalAndOpensItsCatalogue() throws Exception {
        Intent intent = new Intent().putExtra(CoverActivity.Periodical_DATA_ID, "p1");
        CoverActivity cover = Robolectric.buildActivity(CoverActivity.class, intent).setup().get();
        // The cover loads its periodical asynchronously, so the name is polled before the date
        // line is read.
        waitUntil(() -> "扬帆文摘".equals(text(cover, R.id.name_tv)));
        assertEquals("出版日期: 2026-12-01", text(cover, R.id.datetime_tv));

        cover.findViewById(R.id.catalogTv).performClick();
        Intent next = shadowOf(cover).getNextStartedActivity();
        assertEquals(CatalogActivity.class.getName(), next.getComponent().getClassName());
        // The catalogue gets the periodical id and the issue label shown on the cover.
        assertEquals("p1", next.getStringExtra(CatalogActivity.INIT_PID));
        assertEquals("2026年第12期", next.getStringExtra(CatalogActivity.INIT_PNO));
    }

    @Test
    public void coverOfAnUnknownPeriodicalCloses() throws Exception {
        Intent intent = new Intent().putExtra(CoverActivity.Periodical_DATA_ID, "nope");
        CoverActivity cover = Robolectric.buildActivity(CoverActivity.class, intent).setup().get();
        // An unknown id makes the screen finish after a toast; waiting on isFinishing avoids
        // racing the answer.
        waitUntil(cover::isFinishing);
        assertEquals("期刊数据为空，退出页面", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void catalogueListsSectionsAndOpensAnArticle() throws Exception {
        Intent intent = new Intent().putExtra(CatalogActivity.INIT_PID, "p1").putExtra(CatalogActivity.INIT_PNO, "目录");
        CatalogActivity catalog = Robolectric.buildActivity(CatalogActivity.class, intent).setup().get();
        RecyclerView list = waitForRows(catalog, 5);
        // Section "卷首语", its article, section "城市", its two articles.
        assertEquals("卷首语", ((TextView) row(list, 0).findViewById(R.id.name_tv)).getText().toString());
        assertEquals("城市", ((TextView) row(list, 2).findViewById(R.id.name_tv)).getText().toString());

        // Row 3 is the first article under the second section; clicking it queues the HTML page
        // with that article's URL.
        row(list, 3).performClick();
        Intent next = shadowOf(catalog).getNextStartedActivity();
        assertEquals(InformationYfHtmlActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(server.baseUrl() + "/pages/article/a2.html", next.getStringExtra("yang_fan_url"));
    }

    @Test
    public void articlePageLoadsItsUrlAndOpensPictures() throws Exception {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        String url = server.baseUrl() + "/pages/info/i1.html";
        GotoActivityHelper.gotoInforHtmlActivity(from, url, "ch1", "扬帆新闻", "i1");
        Intent intent = shadowOf(from).getNextStartedActivity();
        InformationYfHtmlActivity page = Robolectric.buildActivity(InformationYfHtmlActivity.class, intent).setup().get();
        idle();
        WebView web = findFirst(page.getWindow().getDecorView(), WebView.class);
        // The WebView receives the URL with a YFResponse query parameter appended, and the exact
        // suffix is pinned.
        assertEquals(url + "?YFResponse=11111111", shadowOf(web).getLastLoadedUrl());
        assertEquals("扬帆新闻", text(page, R.id.titlebar_title));
        // The shadow WebView only records the URL, so fetch checks separately that the server
        // returns the article body.
        assertTrue(fetch(url).contains("城市书房开放夜读"));

        // A picture tapped in the page: the viewer opens on it, an index past the end on the last.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "ifjs:?action=onclickPic&index=5&picstr=u1,u2,u3");
        Intent photos = shadowOf(page).getNextStartedActivity();
        assertEquals(ViewPhotosActivity.class.getName(), photos.getComponent().getClassName());
        ViewPhotosActivity viewer = Robolectric.buildActivity(ViewPhotosActivity.class, photos).setup().get();
        // Index 5 with three pictures is clamped to the last one, so the counter reads 3/3.
        assertEquals("3/3", text(viewer, R.id.index));
    }

    @Test
    public void searchShowsTheMatchingInformation() throws Exception {
        // With both the flag and a query in the Intent, the screen searches as soon as it is
        // built.
        Intent intent = new Intent().putExtra("channel_query_flag", 3).putExtra("channel_query_searchstr", "城市");
        ChannelQueryResultActivity result = Robolectric.buildActivity(ChannelQueryResultActivity.class, intent).setup().get();
        RecyclerView list = waitForRows(result, 2);
        assertEquals(2, list.getAdapter().getItemCount());

        ((EditText) result.findViewById(R.id.query_edit)).setText("新书");
        result.findViewById(R.id.query_search_btn).performClick();
        // A new search puts up a different list, so the wait needs a shown RecyclerView other than
        // the first one, holding the single match.
        waitUntil(() -> {
            RecyclerView shown = findFirst(result.getWindow().getDecorView(), RecyclerView.class);
            return shown != null && shown != list && shown.getAdapter() != null && shown.getAdapter().getItemCount() == 1;
        });
    }

    @Test
    public void eachKindOfResultSearchesItsOwnList() throws Exception {
        assertEquals(2, resultRows(1, "扬帆"));  // channels
        assertEquals(1, resultRows(2, "文昌阁"));  // programs
        assertEquals(1, resultRows(4, "城市"));  // albums
        assertEquals(1, resultRows(5, "老街"));  // videos: the albums' contents
        assertEquals(2, resultRows(6, "专题"));  // subjects
    }

    /** The rows the results screen of one kind shows for a query. */
    private int resultRows(int flag, String query) throws Exception {
        // Each call builds a fresh results screen and returns the count once at least one row has
        // arrived, so a kind with no hits would wait until StandIn.waitUntil gives up.
        Intent intent = new Intent().putExtra("channel_query_flag", flag).putExtra("channel_query_searchstr", query);
        ChannelQueryResultActivity result = Robolectric.buildActivity(ChannelQueryResultActivity.class, intent).setup().get();
        return waitForRows(result, 1).getAdapter().getItemCount();
    }

    @Test
    public void albumShowsItsDetailAndContents() throws Exception {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        GotoActivityHelper.gotoAlbumDetailActivity(from, "al1");
        AlbumViewActivtiy album = Robolectric.buildActivity(AlbumViewActivtiy.class,
                shadowOf(from).getNextStartedActivity()).setup().get();
        waitUntil(() -> "城市记忆".equals(text(album, R.id.titlebar_title)));
        // The cover row, then its two contents.
        assertEquals(3, waitForRows(album, 3).getAdapter().getItemCount());
    }

    @Test
    public void albumWithoutACoverListsAllItsContents() throws Exception {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        GotoActivityHelper.gotoAlbumDetailActivity(from, "al2");
        AlbumViewActivtiy album = Robolectric.buildActivity(AlbumViewActivtiy.class,
                shadowOf(from).getNextStartedActivity()).setup().get();
        // The header row, then its two contents, the last one shown too.
        RecyclerView list = waitForRows(album, 2);
        assertEquals(3, list.getAdapter().getItemCount());
        // Row 2 is the last content; reading its title shows that the list bound that row too.
        assertEquals("第二期 读书与生活", ((TextView) row(list, 2).findViewById(R.id.album_grid_title)).getText().toString());
    }

    @Test
    public void channelServiceMenusListTheChannelsAlbumsBooksAndInformation() throws Exception {
        // Menu types 7, 11 and 8 must open the album, content and information screens, each with
        // the row count shown.
        RecyclerView albums = waitForRows(openMenu(7, ChannelAlbumActivity.class), 2);
        assertEquals(2, albums.getAdapter().getItemCount());
        RecyclerView books = waitForRows(openMenu(11, ChannelContentActivity.class), 2);
        assertEquals(2, books.getAdapter().getItemCount());
        RecyclerView infos = waitForRows(openMenu(8, NewInfomationActivity.class), 3);
        assertEquals(3, infos.getAdapter().getItemCount());
    }

    /** Opens channel ch1's service menu m1 of a type the way the channel page does. */
    private <T extends Activity> T openMenu(int type, Class<T> screen) {
        // Builds menu m1 of the given type and lets skipToServicePage choose the screen, checking
        // the choice before building that screen from the queued Intent.
        ChannelMenuBean menu = new ChannelMenuBean();
        menu.setMenuId("m1");
        menu.setMenuName("服务");
        menu.setMenuType(type);
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        GotoActivityHelper.skipToServicePage(from, "ch1", menu, null);
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(screen, next).setup().get();
    }

    @Test
    public void collectedSubjectIsStoredForTheUser() throws Exception {
        logIn();
        SubjectDetailActivity subject = openSubject();
        View favorite = subject.findViewById(R.id.comment_favorite);
        // A subject the user has not collected starts with the favorite unselected.
        assertFalse(favorite.isSelected());

        // tap rather than performClick, so the double-tap guard does not drop the click.
        tap(favorite);
        assertTrue(favorite.isSelected());
        // Opened again, the subject comes back collected from the server.
        waitUntil(() -> openSubject().findViewById(R.id.comment_favorite).isSelected());
    }

    @Test
    public void commentOnASubjectIsPostedUnderTheUsersName() throws Exception {
        logIn();
        SubjectDetailActivity subject = openSubject();
        subject.findViewById(R.id.comment_hint_tv).performClick();
        // The hint opens the comment dialog, taken here as the latest dialog shown.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et_input_comment)).setText("写得真好");
        dialog.findViewById(R.id.tv_release).performClick();
        idle();
        assertEquals("1", text(subject, R.id.tv_comment_count));
        // The stand-in keeps it, under the name of the user who sent it.
        JSONArray chats = server.data("content").getJSONArray("subjects").getJSONObject(0).getJSONArray("chats");
        waitUntil(() -> chats.size() == 2);
        assertEquals("写得真好", chats.getJSONObject(1).getString("clearContent"));
        assertEquals("扬帆读者", chats.getJSONObject(1).getString("nickName"));
    }

    @Test
    public void collectingWithoutLoginAsksForIt() throws Exception {
        SubjectDetailActivity subject = openSubject();
        // Without a login, the tap queues LoginActivity and leaves the favorite unselected.
        tap(subject.findViewById(R.id.comment_favorite));
        assertEquals(LoginActivity.class.getName(), shadowOf(subject).getNextStartedActivity().getComponent().getClassName());
        assertFalse(subject.findViewById(R.id.comment_favorite).isSelected());
    }

    @Test
    public void aSecondPushClickOnAnOpenSubjectShowsItsSubject() throws Exception {
        AppApplication app = AppApplication.getApp();
        Intent screen = new Intent(app, SubjectDetailActivity.class);
        // The notification click queues a start of the subject screen with s1 in its custom
        // content; the controller is kept so the second click can be delivered through newIntent.
        XGPushManager.deliverNotificationClick(app, screen, "专题", "", "{\"id\":\"s1\"}");
        ActivityController<SubjectDetailActivity> controller = Robolectric.buildActivity(SubjectDetailActivity.class,
                shadowOf(app).getNextStartedActivity()).setup();
        SubjectDetailActivity subject = controller.get();
        waitUntil(() -> subject.findViewById(R.id.comment_favorite).getVisibility() == View.VISIBLE);
        assertEquals("扬帆新闻", text(subject, R.id.titlebar_title));

        XGPushManager.deliverNotificationClick(app, screen, "专题", "", "{\"id\":\"s2\"}");
        // newIntent hands s2 to the running screen, which must reload and retitle itself rather
        // than finish.
        controller.newIntent(shadowOf(app).getNextStartedActivity());
        waitUntil(() -> subject.findViewById(R.id.comment_favorite).getVisibility() == View.VISIBLE);
        assertEquals("扬帆读书", text(subject, R.id.titlebar_title));
        assertFalse(subject.isFinishing());
    }

    /** A yangfan: link from a web page reaches JumpActivity, which opens the link it names. */
    @Test
    public void linkOpensWhatItPointsAt() throws Exception {
        // The link path runs with a pass token stored in settings.
        SettingDao.getDao().setKeyValue(ConfigType.KEY_PASS_TOKEN, "pass");
        Intent view = new Intent(Intent.ACTION_VIEW,
                Uri.parse("yangfan://open?page=link&params=%7B%22linkid%22%3A%22k1%22%7D"))
                .addCategory(Intent.CATEGORY_BROWSABLE);
        // Resolving the browsable VIEW Intent checks that the manifest routes the yangfan scheme
        // to JumpActivity.
        ResolveInfo found = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(view, 0);
        assertEquals(JumpActivity.class.getName(), found.activityInfo.name);
        JumpActivity jump = Robolectric.buildActivity(JumpActivity.class, view).setup().get();
        // JumpActivity finishes as soon as it has forwarded the link.
        assertTrue(jump.isFinishing());
        Intent intent = shadowOf(jump).getNextStartedActivity();
        LinkDetailActivity link = Robolectric.buildActivity(LinkDetailActivity.class, intent).setup().get();
        // The link screen loads the link it was given, then finishes and forwards to the subject
        // that link names.
        waitUntil(link::isFinishing);
        Intent next = shadowOf(link).getNextStartedActivity();
        assertEquals(SubjectDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("s1", next.getStringExtra(SubjectDetailActivity.SUBJECT_ID));
    }

    @Test
    public void staticPageLoadsFromTheStandIn() throws Exception {
        // The base URL for static pages is pointed at the server's pages directory, so the about
        // page URL resolves there.
        SettingDao.getDao().setKeyValue(ConfigType.KEY_THIRD_PARTY_PAGE_URL, server.baseUrl() + "/pages/");
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        GotoActivityHelper.gotoStaticWebAcitivity(from, HtmlPageHelper.getAboutPageUrl(), "关于我们");
        StaticHtmlActivity page = Robolectric.buildActivity(StaticHtmlActivity.class,
                shadowOf(from).getNextStartedActivity()).setup().get();
        String loaded = shadowOf(findFirst(page.getWindow().getDecorView(), WebView.class)).getLastLoadedUrl();
        assertEquals(server.baseUrl() + "/pages/about.html", loaded);
        assertTrue(fetch(loaded).contains("<h1>关于我们</h1>"));
    }

    @Test
    public void coverSharesThroughTheShareDialog() throws Exception {
        Intent intent = new Intent().putExtra(CoverActivity.Periodical_DATA_ID, "p1");
        CoverActivity cover = Robolectric.buildActivity(CoverActivity.class, intent).setup().get();
        waitUntil(() -> "扬帆文摘".equals(text(cover, R.id.name_tv)));
        // The title bar's right button opens the share dialog.
        cover.findViewById(R.id.titlebar_right_btn).performClick();
        assertNotNull(ShadowDialog.getLatestDialog());
        ShadowDialog.getLatestDialog().findViewById(R.id.share_qq_icon).performClick();
        // The ShareSDK stand-in completes the share without sending it: no failure is shown.
        shadowOf(Looper.getMainLooper()).idle();
        assertNotEquals(cover.getString(R.string.share_failed), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void articlePageSharesInLandscape() throws Exception {
        // The landscape qualifier is set before any screen is built, so every screen in this test
        // starts in landscape.
        RuntimeEnvironment.setQualifiers("+land");
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        GotoActivityHelper.gotoInforHtmlActivity(from, server.baseUrl() + "/pages/info/i1.html", "ch1", "扬帆新闻", "i1");
        InformationYfHtmlActivity page = Robolectric.buildActivity(InformationYfHtmlActivity.class,
                shadowOf(from).getNextStartedActivity()).setup().get();
        idle();
        WebView web = findFirst(page.getWindow().getDecorView(), WebView.class);
        // The page asks to share; an article page offers the font size, which the full-screen dialog lacks.
        YFJSInterface js = (YFJSInterface) shadowOf(web).getJavascriptInterface("yangfan");
        // Calls the bridge registered under the name yangfan directly, as the page's script would.
        js.share("{\"title\":\"城市书房开放夜读\",\"url\":\"" + server.baseUrl() + "/pages/info/i1.html\"}");
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    /**
     * A visible favorite button serves throughout as the sign that the subject has loaded.
     */
    private SubjectDetailActivity openSubject() throws Exception {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        GotoActivityHelper.gotoSubjectDetailActivity(from, "s1");
        SubjectDetailActivity subject = Robolectric.buildActivity(SubjectDetailActivity.class,
                shadowOf(from).getNextStartedActivity()).setup().get();
        waitUntil(() -> subject.findViewById(R.id.comment_favorite).getVisibility() == View.VISIBLE);
        return subject;
    }

    /** Logs the stand-in's seed user in through the login screen. */
    private void logIn() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.edt_login_phone)).setText("13800000001");
        ((EditText) login.findViewById(R.id.edt_login_pwd)).setText("secret01");
        tap(login.findViewById(R.id.btn_login));
        // The login answer is asynchronous, so the test polls until BizLogin reports a login.
        waitUntil(BizLogin::isLogin);
    }

    /** A tap a second after the last one, so that the double-tap guard lets it through. */
    private static void tap(View view) {
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        view.performClick();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Same wait and forced layout as in the channel tests, but through findFirst, so when several
     * lists are shown the first one found depth first is read.
     */
    private RecyclerView waitForRows(Activity activity, int rows) throws Exception {
        waitUntil(() -> {
            RecyclerView list = findFirst(activity.getWindow().getDecorView(), RecyclerView.class);
            return list != null && list.getAdapter() != null && list.getAdapter().getItemCount() >= rows;
        });
        RecyclerView list = findFirst(activity.getWindow().getDecorView(), RecyclerView.class);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        return list;
    }

    private static View row(RecyclerView list, int position) {
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * Checks a view before its children, so a shown match higher in the tree wins; a hidden match
     * is skipped, but its children are still searched, and null comes back when nothing shown
     * matches.
     */
    private static <T extends View> T findFirst(View root, Class<T> type) {
        if (type.isInstance(root) && root.isShown()) {
            return type.cast(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = findFirst(((ViewGroup) root).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Fails the test unless the status is 200. The \A delimiter makes Scanner return the whole
     * UTF-8 body as one token, and an empty body makes next throw.
     */
    private static String fetch(String url) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        assertEquals(200, connection.getResponseCode());
        try (InputStream in = connection.getInputStream(); Scanner s = new Scanner(in, StandardCharsets.UTF_8.name())) {
            return s.useDelimiter("\\A").next();
        }
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Also moves the main looper's clock 200 ms each round, for the screens' delayed steps. */
    private static void waitUntil(Callable<Boolean> condition) throws Exception {
        StandIn.waitUntil("the screen", () -> {
            // Idling 200 ms per round runs delayed posts; a load scheduled 200 ms after a screen
            // shows runs on the first round.
            ShadowLooper.idleMainLooper(200, java.util.concurrent.TimeUnit.MILLISECONDS);
            return condition.call();
        });
    }
}
