/*
 * Exercises column fragments hosted in bare FragmentActivity instances against a BackendServer
 * that StandIn starts, with a saved account token so that requests run as a logged-in user. Each
 * test calls onRefresh or makes the fragment visible, then polls with StandIn.waitUntil until the
 * row count or CacheDao entry it expects appears, and parses the cached JSON to check rows. Some
 * tests reshape the server during the test: they swap a route for a failing reply, hold a route
 * behind a latch, or edit its data under the data object's lock. Posted BackRefreshEvent and
 * BackDeleteEvent objects carry a detail page's changes back into a list's cache.
 */
package com.elnenix.yangfan.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewStub;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.elnenix.yangfan.AppApplication;
import com.elnenix.yangfan.R;
import com.elnenix.yangfan.StandIn;
import com.elnenix.yangfan.db.dao.CacheDao;
import com.elnenix.yangfan.db.dao.CategoryDao;
import com.elnenix.yangfan.db.dao.MyNoticeDao;
import com.elnenix.yangfan.db.dao.SubscripteDao;
import com.elnenix.yangfan.db.entity.ColumnEntity;
import com.elnenix.yangfan.event.BackDeleteEvent;
import com.elnenix.yangfan.event.BackRefreshEvent;
import com.elnenix.yangfan.http.bean.ChannelBean;
import com.elnenix.yangfan.http.bean.ColumnBean;
import com.elnenix.yangfan.http.bean.ColumnContentBean;
import com.elnenix.yangfan.http.bean.InformationBean;
import com.elnenix.yangfan.http.bean.PageColContentListBean;
import com.elnenix.yangfan.http.bean.ProgramBean;
import com.elnenix.yangfan.task.GetMyNoticeListService;
import com.elnenix.yangfan.ui.adapter.SectionAdapter;
import com.galnefen.server.BackendServer;
import com.galnefen.server.Reply;
import com.galnefen.server.Route;

import de.greenrobot.event.EventBus;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

/**
 * The column screens against the backend stand-in (seed/column.json), logged in as the seed user
 * 10001: a column's contents with its focus pictures, a broadcast list, subscribing in a channel
 * column, a section of nine columns, reserving a live program, searching periodicals and deleting
 * a message.
 */
@RunWith(RobolectricTestRunner.class)
public class ColumnScreensTest {
    private BackendServer server;

    @Before
    public void logInAgainstStandIn() throws Exception {
        server = StandIn.start();
        // The account is saved before any fragment is built, so the fragments' requests run as
        // that user.
        StandIn.saveSeedAccount(server, "token-10001");
    }

    @After
    public void stopStandIn() throws Exception {
        StandIn.stop(server);
    }

    /**
     * Sets the three arguments the column fragments read: columnId, a name made from it, and the
     * style number. It then adds the fragment to android.R.id.content with commitNow, so the
     * fragment's view exists when this returns. Each call builds its own activity, so two
     * fragments hosted in one test do not share a screen.
     */
    private static <T extends Fragment> T host(T fragment, String columnId, int style) {
        Bundle args = new Bundle();
        args.putString("columnId", columnId);
        args.putString("columnName", "栏目" + columnId);
        args.putInt("columnStyle", style);
        fragment.setArguments(args);
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return fragment;
    }

    /**
     * Looks up the swipe target list and forces measure and layout at 1080 by 1920 px on every
     * call, so rows bound by the latest answer have view holders; it runs many times inside
     * polling lambdas.
     */
    private static RecyclerView list(Fragment fragment) {
        RecyclerView rv = (RecyclerView) fragment.getView().findViewById(R.id.swipe_target);
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 1920);
        return rv;
    }

    /**
     * A list with no adapter yet counts as zero rows, so polling can start before the first
     * answer.
     */
    private static int count(RecyclerView rv) {
        return rv.getAdapter() == null ? 0 : rv.getAdapter().getItemCount();
    }

    @Test
    public void columnListShowsItsContentsUnderTheFocusPictures() throws Exception {
        // Column 101 with style 3; the two conditions below wait for both the list and the
        // separate focus-picture answer.
        ColumnContentListFragment column = host(new ColumnContentListFragment(), "101", 3);
        // Calling onRefresh directly skips the delayed start used when the fragment becomes
        // visible.
        column.onRefresh();
        // The focus pictures' row and the column's five contents; the focus pictures answer apart.
        StandIn.waitUntil("the answers", () -> count(list(column)) == 6
                && !CacheDao.getDao().getCache("key_get_focus_channel_list", "101").isEmpty());
        // The fragment caches the raw page JSON under the column id, so the rows can be checked
        // without going through view holders.
        PageColContentListBean page = JSON.parseObject(
                CacheDao.getDao().getCache("key_get_column_channel_list", "101"), PageColContentListBean.class);
        // Row order follows the server's answer: the first row is i1, a top-flagged row of type 3,
        // and the second is a type 2 row whose content parses as a ProgramBean.
        ColumnContentBean first = page.getRows().get(0);
        assertEquals(3, first.getType());
        assertEquals(1, first.getTopFlag());
        assertEquals("i1", first.getId());
        assertEquals(2, page.getRows().get(1).getType());
        assertEquals("扬帆新闻", page.getRows().get(1).getContentBean(ProgramBean.class).getProgramName());
        assertEquals(2, JSON.parseArray(CacheDao.getDao().getCache("key_get_focus_channel_list", "101")).size());

        // A new comment count of i3 and the deletion of i2, told back from their pages, are kept in the cached page.
        EventBus.getDefault().post(new BackRefreshEvent("i3", 7));
        EventBus.getDefault().post(new BackDeleteEvent("i2"));
        // The cache is reread right after the posts with no wait in between, so the handlers must
        // have updated it while post ran.
        page = JSON.parseObject(CacheDao.getDao().getCache("key_get_column_channel_list", "101"), PageColContentListBean.class);
        List<String> ids = new ArrayList<>();
        for (ColumnContentBean row : page.getRows()) {
            ids.add(row.getId());
        }
        // Five rows become four: i2 is gone and the rest keep their order, so i3 is now at index 2
        // and carries the comment count of 7.
        assertEquals("[i1, p-401, i3, i4]", ids.toString());
        assertEquals(7, page.getRows().get(2).getContentBean(InformationBean.class).getComments());
    }

    @Test
    public void columnListWithoutFocusPicturesShowsAllItsContents() throws Exception {
        ColumnContentListFragment column = host(new ColumnContentListFragment(), "102", 3);
        column.onRefresh();
        // The header row and the column's two contents.
        StandIn.waitUntil("the answer", () -> count(list(column)) >= 2);
        // The wait accepts two rows, but exactly three are asserted: the header plus both
        // contents.
        assertEquals(3, count(list(column)));
    }

    /** A column with neither contents nor focus pictures shows its no-data page, a failed load its error page. */
    @Test
    public void emptyOrFailingColumnShowsItsStatePage() throws Exception {
        ColumnContentListFragment empty = host(new ColumnContentListFragment(), "999", 3);
        // setUserVisibleHint(true) takes the fragment's own path to its first load instead of
        // onRefresh.
        empty.setUserVisibleHint(true);
        // Loading starts 200 ms after the column shows, and its refresh 200 ms after that.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        StandIn.waitUntil("the no-data page", () -> shown(empty, R.id.noDataView));

        // The contents route now fails with code 5001, and the error page must show that code in
        // its message.
        server.route("/api/column/contents", call -> Reply.fail(5001, "服务器开小差了"));
        ColumnContentListFragment failing = host(new ColumnContentListFragment(), "102", 3);
        failing.setUserVisibleHint(true);
        // Loading starts 200 ms after the column shows, and its refresh 200 ms after that.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        StandIn.waitUntil("the error page", () -> shown(failing, R.id.errorView));
        assertEquals("加载失败，点击屏幕重试(5001)",
                ((TextView) failing.getView().findViewById(R.id.error_msg)).getText().toString());
    }

    /**
     * A ViewStub still in the tree means the state page was never inflated, so it counts as not
     * shown. Once inflated, the lookup returns a real view and its visibility decides.
     */
    private static boolean shown(Fragment fragment, int id) {
        View view = fragment.getView().findViewById(id);
        return !(view instanceof ViewStub) && view.getVisibility() == View.VISIBLE;
    }

    @Test
    public void broadcastListShowsItsChannels() throws Exception {
        // Column 202 with style 13 lists channels; two rows means both channels arrived.
        ColumnBroadcastListFragment broadcast = host(new ColumnBroadcastListFragment(), "202", 13);
        broadcast.onRefresh();
        StandIn.waitUntil("the answer", () -> count(list(broadcast)) == 2);

        // A channel's new view count, told back from its page, is kept in the cached page.
        EventBus.getDefault().post(new BackRefreshEvent("ch1", 9));
        PageColContentListBean page = JSON.parseObject(
                CacheDao.getDao().getCache("key_get_column_channel_list", "202"), PageColContentListBean.class);
        assertEquals(9, page.getRows().get(0).getContentBean(ChannelBean.class).getViewCount());
    }

    private static TextView button(RecyclerView rv, int position) {
        // Fetches the subscribe button of the row at position, which must already have a view
        // holder.
        return (TextView) rv.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.channel_subscription_btn);
    }

    /** A channel column's subscribe button; an answer that comes after the list got shorter changes no row. */
    @Test
    public void subscribingInAChannelColumnShowsTheNewStateEvenAfterTheListShrinks() throws Exception {
        // The same column 202, hosted as a content list with style 7, has a header row first, so
        // ch1 is at position 1 and ch2 at position 2.
        ColumnContentListFragment column = host(new ColumnContentListFragment(), "202", 7);
        column.onRefresh();
        // The header row, then ch1 and ch2.
        StandIn.waitUntil("the answer", () -> count(list(column)) == 3);
        // Subscribing to ch1 first; the button text flips once the server answers.
        button(list(column), 1).performClick();
        StandIn.waitUntil("the answer", () -> "取消订阅".equals(button(list(column), 1).getText().toString()));

        // ch2's answer is held until the column, refreshed, lists ch1 alone.
        Field routes = BackendServer.class.getDeclaredField("routes");
        routes.setAccessible(true);
        Route subscribe = ((Map<String, Route>) routes.get(server)).get("/api/subscribe/channel");
        CountDownLatch refreshed = new CountDownLatch(1);
        // The replacement blocks on the latch in whichever thread serves the call, holding ch2's
        // answer back until countDown.
        server.route("/api/subscribe/channel", call -> {
            refreshed.await();
            return subscribe.answer(call);
        });
        // ch2 is tapped while it still sits at position 2.
        button(list(column), 2).performClick();
        JSONObject data = server.data("column");
        // Removes index 1 of column 202's contents, which is ch2, while holding the data object's
        // lock, because the server reads that data from another thread.
        synchronized (data) {
            data.getJSONObject("contents").getJSONArray("202").remove(1);
        }
        column.onRefresh();
        StandIn.waitUntil("the answer", () -> count(list(column)) == 2);
        // The held answer is released only after the list has shrunk to the header and ch1.
        refreshed.countDown();
        // Two stored subscriptions show that ch2's late answer was handled.
        StandIn.waitUntil("the answer", () -> SubscripteDao.getDao().getChannelList().size() == 2);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, count(list(column)));
        // ch2's answer, aimed at a position 2 that no longer exists, must leave the count at two
        // and row 1 with the label asserted here.
        assertEquals(" + 订阅", button(list(column), 1).getText().toString());
    }

    /** A section of nine columns, each shown in turn, and back to the first. */
    @Test
    public void sectionOfNineColumnsShowsEach() throws Exception {
        // Nine columns 901 to 909 under parent 9, ordered 1 to 9, are written to the category
        // table, and the section builds its pages from them.
        List<ColumnEntity> columns = new ArrayList<>();
        for (int i = 1; i <= 9; i++) {
            ColumnBean bean = new ColumnBean();
            bean.setId("90" + i);
            bean.setParentId("9");
            bean.setName("栏目" + i);
            bean.setOrderNo(i);
            bean.setStyle(3);
            bean.setDisplay(1);
            columns.add(new ColumnEntity(bean));
        }
        CategoryDao.getDao().batchDelAndInsertColumns(columns);
        HomePageSectionFragment section = new HomePageSectionFragment();
        Bundle args = new Bundle();
        args.putString("columnId", "9");
        section.setArguments(args);
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, section).commitNow();
        shadowOf(Looper.getMainLooper()).idle();

        ViewPager pager = (ViewPager) section.getView().findViewById(R.id.view_pager);
        assertEquals(9, pager.getAdapter().getCount());
        // Visits pages 1 through 8 and then 0; index i must show column id 90(i+1), so index 8
        // gives 909 and index 0 gives 901, and that fragment must be added.
        for (int i : new int[]{1, 2, 3, 4, 5, 6, 7, 8, 0}) {
            pager.setCurrentItem(i);
            shadowOf(Looper.getMainLooper()).idle();
            Fragment shown = ((SectionAdapter) pager.getAdapter()).getCurrentPrimaryItem();
            assertEquals("90" + (i + 1), shown.getArguments().getString("columnId"));
            assertTrue(shown.isAdded());
        }

        // The first column, with no contents, shows its no-data page; the section's view made
        // anew, it shows it again, and the section's view is dropped once more.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        StandIn.waitUntil("the no-data page", () -> shown(
                ((SectionAdapter) pager.getAdapter()).getCurrentPrimaryItem(), R.id.noDataView));
        // Detaching and reattaching destroys and recreates the section's view, so the pager is
        // looked up again before the second wait.
        activity.getSupportFragmentManager().beginTransaction().detach(section).commitNow();
        activity.getSupportFragmentManager().beginTransaction().attach(section).commitNow();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        ViewPager again = (ViewPager) section.getView().findViewById(R.id.view_pager);
        StandIn.waitUntil("the no-data page again", () -> shown(
                ((SectionAdapter) again.getAdapter()).getCurrentPrimaryItem(), R.id.noDataView));
        activity.getSupportFragmentManager().beginTransaction().detach(section).commitNow();
    }

    @Test
    public void reservingAProgramIsKeptForTheUser() throws Exception {
        // Column 201 with style 10; after the focus-picture row, position 1 holds the first
        // program.
        LiveSectionListFragment live = host(new LiveSectionListFragment(), "201", 10);
        live.onRefresh();
        // The focus pictures' row and three programs; the first program is at position 1.
        StandIn.waitUntil("the answer", () -> count(list(live)) == 4);
        // Reserves program p-401; the outcome comes back as an app broadcast, which
        // lastReservation finds.
        live.onBookProgram(1, 1, "p-401");
        // Waits both for the refresh to finish and for a result broadcast to be sent.
        StandIn.waitUntil("the answer", () -> !live.isRefreshing() && lastReservation() != null);
        Intent result = lastReservation();
        assertTrue(result.getBooleanExtra("issuccess", false));
        assertEquals("p-401", result.getStringExtra("programid"));

        // The column's programs, fetched again, say it is booked.
        live.onRefresh();
        StandIn.waitUntil("the answer",
                () -> !CacheDao.getDao().getCache("key_get_column_channel_list", "201").isEmpty());
        List<ColumnContentBean> rows = JSON.parseObject(
                CacheDao.getDao().getCache("key_get_column_channel_list", "201"), PageColContentListBean.class).getRows();
        // After the reservation, the first program's isBook reads 2 and the second's still reads
        // 1.
        assertEquals(2, rows.get(0).getContentBean(ProgramBean.class).getIsBook());
        assertEquals(1, rows.get(1).getContentBean(ProgramBean.class).getIsBook());
    }

    /**
     * Scans the broadcasts Robolectric recorded for the application from newest to oldest and
     * returns the latest one with the reservation result action, or null when none was sent.
     */
    private static Intent lastReservation() {
        List<Intent> sent = shadowOf(AppApplication.getApp()).getBroadcastIntents();
        for (int i = sent.size() - 1; i >= 0; i--) {
            if ("com.galnefen.gmzhiku.broadcast.programreservation.result".equals(sent.get(i).getAction())) {
                return sent.get(i);
            }
        }
        return null;
    }

    @Test
    public void periodicalSearchListsTheMatchingIssues() throws Exception {
        PeriodicalQueryFragment query = new PeriodicalQueryFragment();
        // The type and query text are set before the fragment is added, so its first load uses
        // them.
        query.setType(1);
        query.setData("2026年");
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, query).commitNow();
        // The eight issues of 2026 the home lists; the periodicals here are named otherwise.
        StandIn.waitUntil("the answer", () -> count(list(query)) == 8);
    }

    @Test
    public void deletingAMessageRemovesItHereAndOnTheServer() throws Exception {
        // Starting the notice service with start id 1 fetches the user's notices into MyNoticeDao;
        // three visible notices must be stored before the screen opens.
        Robolectric.buildService(GetMyNoticeListService.class).create().startCommand(0, 1);
        StandIn.waitUntil("the answer", () -> MyNoticeDao.getDao().getAllVisbleNotice().size() == 3);
        NotifyMainActivity screen = Robolectric.buildActivity(NotifyMainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        MessageListFragment messages = null;
        // If several MessageListFragment instances are present, the last one found is kept.
        for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
            if (f instanceof MessageListFragment) {
                messages = (MessageListFragment) f;
            }
        }
        // Copied into an effectively final local so the lambdas below can capture it.
        MessageListFragment list = messages;
        // Three notices are stored, but this list shows only one row.
        assertEquals(1, count(list(list)));

        // The calls follow a user's order: enter select mode, select every row, then delete the
        // selection.
        list.change2SelectMode();
        list.selectAll();
        list.deleteSelectedItem();
        StandIn.waitUntil("the answer", () -> count(list(list)) == 0);
        // The server records deletions per user id, and the seed user's list must hold only m1; it
        // is read under the data object's lock.
        JSONObject personal = server.data("personal");
        synchronized (personal) {
            JSONArray deleted = personal.getJSONObject("deletedNotices").getJSONArray("10001");
            assertEquals("[\"m1\"]", deleted.toJSONString());
        }
    }
}
