/*
 * Drives the app's personal screens under Robolectric against a local BackendServer that StandIn
 * starts before each test and stops after it, with user 10001's account saved. Each test builds an
 * activity, service, fragment or biz object, or calls a DAO directly. Because answers arrive
 * asynchronously, the tests poll with StandIn.waitUntil until the UI, the local database or the
 * server's "personal" JSON reflects the change. Every read or edit of that shared JSON here is
 * made inside synchronized on the object. Small helpers lay out RecyclerViews so their rows exist,
 * read row text, find fragments and gather ids from DAOs and server data for order-sensitive
 * asserts.
 */
package com.elnenix.yangfan.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.os.Message;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.elnenix.library.util.CommonUtil;
import com.elnenix.yangfan.AppApplication;
import com.elnenix.yangfan.R;
import com.elnenix.yangfan.StandIn;
import com.elnenix.yangfan.db.dao.CacheDao;
import com.elnenix.yangfan.db.dao.CategoryDao;
import com.elnenix.yangfan.db.dao.ConfigType;
import com.elnenix.yangfan.db.dao.HistoryDao;
import com.elnenix.yangfan.db.dao.MyNoticeDao;
import com.elnenix.yangfan.db.dao.SettingDao;
import com.elnenix.yangfan.db.dao.SubscripteDao;
import com.elnenix.yangfan.db.entity.ColumnEntity;
import com.elnenix.yangfan.db.entity.HistoryEntity;
import com.elnenix.yangfan.helper.BroadcastHelper;
import com.elnenix.yangfan.helper.GotoActivityHelper;
import com.elnenix.yangfan.http.bean.ChannelBean;
import com.elnenix.yangfan.http.bean.ColumnBean;
import com.elnenix.yangfan.http.bean.MyNoticeBean;
import com.elnenix.yangfan.http.bean.NoticeBean;
import com.elnenix.yangfan.task.GetMyNoticeListService;
import com.elnenix.yangfan.task.SynchSubScripteChannelTask;
import com.elnenix.yangfan.ui.adapter.ChannelColumnSortAdapter;
import com.elnenix.yangfan.ui.adapter.ChannelEditAdapter;
import com.elnenix.yangfan.ui.biz.BizMineAct;
import com.elnenix.yangfan.ui.biz.BizSubscribeFragmt;
import com.galnefen.android.base.BaseHandler;
import com.galnefen.android.http.BaseRespBean;
import com.galnefen.android.util.SPUtil;
import com.galnefen.server.BackendServer;
import com.tencent.android.tpush.XGPushManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The user's own screens against the backend stand-in, logged in as the seed user 10001:
 * notices, pushed messages, subscriptions, column order, history, collections and invitations.
 */
@RunWith(RobolectricTestRunner.class)
public class PersonalScreensTest {
    /**
     * Seed user id, used in three ways: as the token suffix when logging in, as the key into the
     * server's per-user arrays (subscriptions, collected), and as the owner that notices are
     * filtered by.
     */
    private static final String UID = "10001";

    private BackendServer server;

    @Before
    public void logInAgainstStandIn() throws Exception {
        // Must run before any screen or DAO call in a test, since every test expects a running
        // server to answer.
        server = StandIn.start();
        // Saves the seed account with token "token-10001", so the screens run as logged-in user
        // 10001; the per-user lookups under UID depend on this.
        StandIn.saveSeedAccount(server, "token-" + UID);
    }

    @After
    public void stopStandIn() throws Exception {
        // Stops the instance started for this test, so the next test does not reuse it.
        StandIn.stop(server);
    }

    /**
     * A RecyclerView creates row views only after a measure and layout pass. This forces an exact
     * 1080 by 1920 pass so that findViewHolderForAdapterPosition finds holders. Callers call it
     * again after the adapter changes, so new or rebound rows are laid out before they are read or
     * clicked.
     */
    private static RecyclerView list(View root, int id) {
        RecyclerView rv = (RecyclerView) root.findViewById(id);
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 1920);
        return rv;
    }

    private static String text(RecyclerView rv, int position, int id) {
        // findViewHolderForAdapterPosition gives null for a row that is not laid out, so this
        // throws unless list() has laid out the view after the last data change.
        View row = rv.findViewHolderForAdapterPosition(position).itemView;
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** Lets the next click pass the app's guard against quick second clicks. */
    private static void afterDoubleClickGuard() {
        // The first call records a click time. Idling the main looper for two seconds then moves
        // Robolectric's clock forward, so the real click that follows is measured from that
        // recorded time.
        CommonUtil.isFastDoubleClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    /**
     * Returns the first fragment of the given type attached to the activity's support fragment
     * manager. When none matches, it throws an AssertionError naming the type, instead of letting
     * a null cause a failure further on.
     */
    private static <T extends Fragment> T fragment(FragmentActivity activity, Class<T> type) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    /**
     * Keeps the DAO's order, so asserts on the joined string also check ordering.
     */
    private static List<String> messageIds(List<MyNoticeBean> beans) {
        List<String> ids = new ArrayList<>();
        for (MyNoticeBean b : beans) {
            ids.add(b.getMessageId());
        }
        return ids;
    }

    // ---- notices ----

    @Test
    public void noticesFetchedByServiceAreStoredAndListed() throws Exception {
        // Starts the fetch service the way the system would (flags 0, startId 1). The fetch
        // completes asynchronously, so the next line polls the DAO until all three visible notices
        // are stored.
        Robolectric.buildService(GetMyNoticeListService.class).create().startCommand(0, 1);
        StandIn.waitUntil("the answer", () -> MyNoticeDao.getDao().getAllVisbleNotice().size() == 3);
        // Platform notices and the user's own message, not another user's.
        assertEquals("[n2, m1, n1]", messageIds(MyNoticeDao.getDao().getAllVisbleNotice()).toString());
        // All three freshly fetched notices are unread, which gives a new-arrival flag and a count
        // of 3.
        assertTrue(MyNoticeDao.getDao().hasNewArrival());
        assertEquals(3, MyNoticeDao.getDao().getNewNotifyCount());

        // setup() runs the screen through create, start, resume and visible, so it reads the
        // stored notices before the list is laid out.
        MyNoticeActivity screen = Robolectric.buildActivity(MyNoticeActivity.class).setup().get();
        RecyclerView rv = list(screen.getWindow().getDecorView(), R.id.swipe_target);
        assertEquals(3, rv.getAdapter().getItemCount());
        assertEquals("新版本上线", text(rv, 0, R.id.title));

        // Opening a notice marks it read.
        rv.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.content).performClick();
        assertEquals(2, MyNoticeDao.getDao().getNewNotifyCount());

        // Pulling the list down brings a new notice and keeps what was read.
        JSONObject data = server.data("personal");
        // The notice is cloned by a JSON round trip, so changing n3's id and start time leaves the
        // original entry and its nested objects untouched.
        synchronized (data) {
            JSONObject n3 = JSON.parseObject(JSON.toJSONString(data.getJSONArray("notices").getJSONObject(0)));
            n3.put("messageId", "n3");
            // A start time later than the seed notices makes n3 the newest one on the server.
            n3.put("startTime", "20260401080000");
            data.getJSONArray("notices").add(n3);
        }
        // onRefresh is called directly instead of simulating a pull gesture.
        screen.onRefresh();
        StandIn.waitUntil("the answer", () -> rv.getAdapter().getItemCount() == 4);
        // The count is 3 again: the two notices still unread plus n3. This shows that the refetch
        // kept the read state of the clicked notice.
        assertEquals(3, MyNoticeDao.getDao().getNewNotifyCount());
    }

    @Test
    public void scrollingToTheEndOfTheNoticesLoadsTheOlderOnes() throws Exception {
        // 20 platform notices: the first page holds the newest 16, old04 to old01 come after it.
        JSONObject data = server.data("personal");
        // The 18 copies get ids old01 to old18, and their start times rise with the loop counter,
        // so old18 is the newest copy and old01 the oldest. Together with the seed notices there
        // are 20, which overflows one page.
        synchronized (data) {
            JSONArray notices = data.getJSONArray("notices");
            for (int day = 1; day <= 18; day++) {
                JSONObject old = JSON.parseObject(JSON.toJSONString(notices.getJSONObject(0)));
                old.put("messageId", String.format("old%02d", day));
                old.put("startTime", String.format("202512%02d080000", day));
                notices.add(old);
            }
        }
        MyNoticeActivity screen = Robolectric.buildActivity(MyNoticeActivity.class).setup().get();
        RecyclerView rv = list(screen.getWindow().getDecorView(), R.id.swipe_target);
        screen.onRefresh();
        // The first page gives exactly 16 rows, which confirms the page size before scrolling.
        StandIn.waitUntil("the answer", () -> rv.getAdapter().getItemCount() == 16);

        // Scrolled to the end, the screen asks for the notices after those shown.
        list(screen.getWindow().getDecorView(), R.id.swipe_target);
        // Scrolls far beyond the content height to reach the end of the list, whatever the row
        // height is.
        rv.smoothScrollBy(0, 100000);
        // Runs the smooth-scroll animation and whatever the screen posts when it reaches the end.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        // Broadcasts are counted from the start of the test, so 2 means both the first page and
        // the second page have been stored.
        StandIn.waitUntil("the answer", () -> pageBroadcasts() == 2);
        // Delivers the main-thread work that pushes the second page into the adapter before its
        // count is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(20, rv.getAdapter().getItemCount());
        List<String> stored = messageIds(MyNoticeDao.getDao().getAllVisbleNotice());
        // Rows 16 to 19 hold the four oldest copies in newest-first order, so the second page was
        // added after the first.
        assertEquals("[old04, old03, old02, old01]", stored.subList(16, stored.size()).toString());
    }

    /** The broadcasts the notices screen sends when a page of notices is stored. */
    private static int pageBroadcasts() {
        // Counts every broadcast recorded by the shadow application with the page-stored action.
        // The list keeps growing during a test, so the count is cumulative.
        int count = 0;
        for (Intent intent : shadowOf(AppApplication.getApp()).getBroadcastIntents()) {
            if ("com.galnefen.gmzhiku.broadcast.mynotist.new.msg".equals(intent.getAction())) {
                count++;
            }
        }
        return count;
    }

    @Test
    public void notifyScreenShowsEachKindAndClearsNewArrivals() throws Exception {
        // Fills the DAO with the same three notices as in the first test before the screen opens.
        Robolectric.buildService(GetMyNoticeListService.class).create().startCommand(0, 1);
        StandIn.waitUntil("the answer", () -> MyNoticeDao.getDao().getAllVisbleNotice().size() == 3);

        NotifyMainActivity screen = Robolectric.buildActivity(NotifyMainActivity.class).setup().get();
        // Lets the screen's posted work run. The flag check that follows shows that opening this
        // screen clears the new-arrival flag.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(MyNoticeDao.getDao().hasNewArrival());
        // The two fragments split the stored notices by kind: one personal message, two platform
        // notices.
        RecyclerView messages = list(fragment(screen, MessageListFragment.class).getView(), R.id.swipe_target);
        RecyclerView notices = list(fragment(screen, NoticeListFragment.class).getView(), R.id.swipe_target);
        assertEquals(1, messages.getAdapter().getItemCount());
        assertEquals("您的报料已发布", text(messages, 0, R.id.title));
        assertEquals(2, notices.getAdapter().getItemCount());

        // A message sent after the last fetch comes in when the list is pulled down.
        JSONObject data = server.data("personal");
        synchronized (data) {
            // Clones the server's third notice, the one listed under messages here, so the new
            // entry has the same kind and owner.
            JSONObject m3 = JSON.parseObject(JSON.toJSONString(data.getJSONArray("notices").getJSONObject(2)));
            m3.put("messageId", "m3");
            // A start time one minute ahead of the real clock, in the server's compact format,
            // puts m3 after everything fetched so far.
            m3.put("startTime", new SimpleDateFormat("yyyyMMddHHmmss").format(
                    new Date(System.currentTimeMillis() + 60000)));
            // A distinct title lets the assert identify m3 as the top row.
            m3.getJSONObject("content").put("title", "新消息");
            data.getJSONArray("notices").add(m3);
        }
        // Only the message fragment is refreshed. The notice list stays at 2, which shows that
        // refreshing one kind does not add rows to the other.
        fragment(screen, MessageListFragment.class).onRefresh();
        StandIn.waitUntil("the answer", () -> messages.getAdapter().getItemCount() == 2);
        // Lays the list out again so the holder for the new top row exists.
        list(fragment(screen, MessageListFragment.class).getView(), R.id.swipe_target);
        assertEquals("新消息", text(messages, 0, R.id.title));
        assertEquals(2, notices.getAdapter().getItemCount());
    }

    /**
     * Builds the custom-content JSON for a type 18, subType 1 push addressed to UID. The nested
     * msg carries the id, which the stored notice takes as its messageId, as the asserts below
     * show. It also carries the start and end times.
     */
    private static String scoopPush(String messageId) {
        JSONObject msg = new JSONObject();
        msg.put("id", messageId);
        msg.put("userId", UID);
        msg.put("title", "报料已发布");
        msg.put("startTime", "20260401080000");
        msg.put("endTime", "20270401080000");
        JSONObject push = new JSONObject();
        push.put("type", 18);
        push.put("subType", 1);
        push.put("id", "scoop-" + messageId);
        push.put("msg", msg);
        return push.toJSONString();
    }

    @Test
    public void pushedScoopIsStoredAndItsClickMarksItRead() throws Exception {
        AppApplication app = AppApplication.getApp();
        // Pushes arrive through the shadowed XGPushManager, which hands the payload to the app as
        // if it came from the push service.
        XGPushManager.deliverNotification(app, "报料", "已发布", scoopPush("p1"));
        // Another kind of push is shown by the system only, not stored.
        XGPushManager.deliverNotification(app, "频道", "更新", "{\"type\":1,\"id\":\"ch1\"}");
        // So is one whose custom content is plain text, not JSON.
        XGPushManager.deliverNotification(app, "公告", "新版本上线", "新版本上线");
        // Runs the main-thread work the deliveries posted before the DAO is queried.
        shadowOf(Looper.getMainLooper()).idle();
        // Of the three pushes, only the scoop push is stored as a type 2 notice, and it starts
        // unread.
        List<MyNoticeBean> stored = MyNoticeDao.getDao().getVisbleNotifyDataByType(2);
        assertEquals("[p1]", messageIds(stored).toString());
        assertEquals(0, stored.get(0).getHasRead());

        // Delivering a click starts the given intent from the application. It is captured below
        // and built into a real activity, since Robolectric does not launch started activities on
        // its own.
        XGPushManager.deliverNotificationClick(app, new Intent(app, XingeNoticeClickActivity.class), "报料", "已发布",
                scoopPush("p1"));
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(XingeNoticeClickActivity.class.getName(), started.getComponent().getClassName());
        Activity click = Robolectric.buildActivity(XingeNoticeClickActivity.class, started).setup().get();
        // The click screen handles the push and finishes right away, with no UI of its own.
        assertTrue(click.isFinishing());
        // Handling the click marks the stored notice read, turning hasRead from 0 to 1.
        assertEquals(1, MyNoticeDao.getDao().getVisbleNotifyDataByType(2).get(0).getHasRead());
    }

    @Test
    public void pushClickOpensTheScreenOfItsType() {
        AppApplication app = AppApplication.getApp();
        // Type 11 routes to AlbumViewActivtiy, with the push's id passed as the key_album_id
        // extra.
        XGPushManager.deliverNotificationClick(app, new Intent(app, XingeNoticeClickActivity.class), "专辑", "",
                "{\"type\":11,\"id\":\"album-5\"}");
        Activity click = Robolectric.buildActivity(XingeNoticeClickActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        // The screen opened from the click is read from the click activity's shadow, not the
        // application's.
        Intent next = shadowOf(click).getNextStartedActivity();
        assertEquals(AlbumViewActivtiy.class.getName(), next.getComponent().getClassName());
        assertEquals("album-5", next.getStringExtra("key_album_id"));

        // An unknown type opens nothing and says so.
        XGPushManager.deliverNotificationClick(app, new Intent(app, XingeNoticeClickActivity.class), "?", "",
                "{\"type\":99,\"id\":\"x\"}");
        click = Robolectric.buildActivity(XingeNoticeClickActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        assertNull(shadowOf(click).getNextStartedActivity());
        assertTrue(click.isFinishing());
        assertEquals(app.getString(R.string.unknown_type_tip), ShadowToast.getTextOfLatestToast());

        // Nor does custom content in plain text, not JSON.
        XGPushManager.deliverNotificationClick(app, new Intent(app, XingeNoticeClickActivity.class), "公告", "",
                "新版本上线");
        click = Robolectric.buildActivity(XingeNoticeClickActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        assertNull(shadowOf(click).getNextStartedActivity());
        assertTrue(click.isFinishing());
    }

    // ---- subscriptions ----

    private List<String> serverSubscriptions() {
        // Reads the server's subscription array for UID in stored order. Asserts compare its
        // joined form, so they also check that new channels are appended at the end.
        List<String> ids = new ArrayList<>();
        JSONObject data = server.data("personal");
        synchronized (data) {
            JSONArray subs = data.getJSONObject("subscriptions").getJSONArray(UID);
            for (int i = 0; i < subs.size(); i++) {
                ids.add(subs.getJSONObject(i).getString("channelId"));
            }
        }
        return ids;
    }

    /**
     * Channel ids in the order the subscription DAO returns them.
     */
    private static List<String> localSubscriptions() {
        List<String> ids = new ArrayList<>();
        for (ChannelBean bean : SubscripteDao.getDao().getChannelList()) {
            ids.add(bean.getId());
        }
        return ids;
    }

    @Test
    public void focusPicturesOfTwoColumnsAskedTogetherAreCachedUnderTheirOwnColumn() throws Exception {
        // The handler callback records msg.what for each answer, so its size counts the replies.
        final List<Integer> refreshed = new ArrayList<>();
        BizSubscribeFragmt biz = new BizSubscribeFragmt(new BaseHandler(this, msg -> refreshed.add(msg.what)));
        // Both requests are in flight together, and the waitUntil only ends once both have
        // answered.
        biz.getOrderFocusPicList("101");
        biz.getOrderFocusPicList("201");
        StandIn.waitUntil("the answers", () -> refreshed.size() == 2);
        // Each answer is cached under the key key_get_focus_channel_list with its own column id,
        // and holds that column's text, not the other's. String.valueOf turns a missing cache into
        // "null", so a miss fails the assert instead of throwing.
        assertTrue(String.valueOf(CacheDao.getDao().getCache("key_get_focus_channel_list", "101")).contains("城市书房开放夜读"));
        assertTrue(String.valueOf(CacheDao.getDao().getCache("key_get_focus_channel_list", "201")).contains("扬帆新闻 今晚七点"));
    }

    @Test
    public void subscribeAndUnsubscribeFromSubscribeMoreReachServerAndLocalList() throws Exception {
        YfSubscribeMoreActvity screen = Robolectric.buildActivity(YfSubscribeMoreActvity.class).setup().get();
        RecyclerView channels = (RecyclerView) screen.findViewById(R.id.channel_list);
        // The list fills only after the server answers, so its count is polled.
        StandIn.waitUntil("the answer", () -> channels.getAdapter().getItemCount() == 2);
        list(channels.getRootView(), R.id.channel_list);
        assertEquals("扬帆新闻", text(channels, 0, R.id.channel_name));

        // ch2 is not booked: its button subscribes.
        afterDoubleClickGuard();
        channels.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.subscribe_btn).performClick();
        // The local list updates asynchronously; after that, the server array has ch2 appended
        // after the seed ch1 and ch3.
        StandIn.waitUntil("the answer", () -> localSubscriptions().contains("ch2"));
        assertEquals("[ch1, ch3, ch2]", serverSubscriptions().toString());

        // ch1 is booked: its button cancels.
        afterDoubleClickGuard();
        list(channels.getRootView(), R.id.channel_list);
        channels.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.subscribe_btn).performClick();
        // Both the server and the local list lose ch1, and the remaining order [ch3, ch2] is kept.
        StandIn.waitUntil("the answer", () -> !serverSubscriptions().contains("ch1"));
        assertEquals("[ch3, ch2]", serverSubscriptions().toString());
        StandIn.waitUntil("the answer", () -> !localSubscriptions().contains("ch1"));
    }

    @Test
    public void subscriptionResultChangesTheChannelItNames() throws Exception {
        YfSubscribeMoreActvity screen = Robolectric.buildActivity(YfSubscribeMoreActvity.class).setup().get();
        RecyclerView channels = (RecyclerView) screen.findViewById(R.id.channel_list);
        StandIn.waitUntil("the answer", () -> channels.getAdapter().getItemCount() == 2);

        // No row was tapped here: ch2 is subscribed from elsewhere, ch3 (not shown) cancelled.
        BroadcastHelper.sendChannelSubscribeBroadcast(screen, 1, "ch2", 6);
        BroadcastHelper.sendChannelSubscribeBroadcast(screen, 2, "ch3", 2);
        shadowOf(Looper.getMainLooper()).idle();
        list(channels.getRootView(), R.id.channel_list);
        // Row 1 (ch2) takes the count from its broadcast, so the text shows 6.
        assertEquals("6人订阅", text(channels, 1, R.id.channel_descr));
        assertEquals(View.VISIBLE, channels.findViewHolderForAdapterPosition(1).itemView
                .findViewById(R.id.more_icon).getVisibility());
        // Row 0 (ch1) keeps its count of 12, because the ch3 broadcast names a channel that is not
        // listed and so changes no row.
        assertEquals("12人订阅", text(channels, 0, R.id.channel_descr));
        assertEquals(View.VISIBLE, channels.findViewHolderForAdapterPosition(0).itemView
                .findViewById(R.id.more_icon).getVisibility());
    }

    @Test
    public void channelsChosenInGuideAreUploadedBySync() throws Exception {
        SubscriptionGuidActivity guide = Robolectric.buildActivity(SubscriptionGuidActivity.class).setup().get();
        RecyclerView picked = (RecyclerView) guide.findViewById(R.id.subscription_guid_recyclerview);
        StandIn.waitUntil("the answer", () -> picked.getAdapter().getItemCount() == 2);
        // Index 1 of the guide list is ch2. itemOnclick is called directly instead of through a
        // row click.
        guide.itemOnclick(1);   // ch2
        guide.findViewById(R.id.taste_btn).performClick();
        assertTrue(guide.isFinishing());
        // Confirming closes the guide and queues ch2 in the DAO map that the sync empties once it
        // has uploaded.
        assertTrue(SubscripteDao.getDao().getUnSubscriptionMap().containsKey("ch2"));

        // run() is called on the test thread. The upload answer still arrives asynchronously, so
        // completion is detected by the server having ch2 and the queue being empty.
        new SynchSubScripteChannelTask().run();
        StandIn.waitUntil("the answer", () -> serverSubscriptions().contains("ch2")
                && SubscripteDao.getDao().getUnSubscriptionMap().isEmpty());
        // Once the sync has finished, the task reports it is no longer syncing.
        assertFalse(SynchSubScripteChannelTask.getSyncStatus());
        assertTrue(localSubscriptions().containsAll(Arrays.asList("ch1", "ch2")));
        // Each stored channel has its own place in the order.
        List<Integer> sorts = new ArrayList<>();
        for (ChannelBean bean : SubscripteDao.getDao().getChannelList()) {
            sorts.add(bean.getSort());
        }
        // Three stored channels (ch1, ch2, ch3) get the distinct sort values 0, 1 and 2 in list
        // order.
        assertEquals("[0, 1, 2]", sorts.toString());
    }

    @Test
    public void syncDropsLocalChannelsTheServerRefuses() throws Exception {
        // A LinkedHashMap keeps ch2, ch9 and "gone" in insertion order when they are queued.
        Map<String, Object> chosen = new LinkedHashMap<>();
        for (String id : new String[]{"ch2", "ch9", "gone"}) {
            ChannelBean bean = new ChannelBean();
            bean.setId(id);
            bean.setName(id);
            chosen.put(id, bean);
        }
        SubscripteDao.getDao().insertChannelMap(chosen);

        new SynchSubScripteChannelTask().run();
        // The queue is empty once the sync has handled every queued channel, whether the server
        // accepted it or not.
        StandIn.waitUntil("the answer", () -> SubscripteDao.getDao().getUnSubscriptionMap().isEmpty());
        // ch9 is disabled (2051) and "gone" does not exist (2012).
        List<String> local = localSubscriptions();
        // Sorted because only membership is checked: ch9 and "gone" are dropped locally and ch2 is
        // kept.
        Collections.sort(local);
        assertEquals("[ch1, ch2, ch3]", local.toString());
        // On the server only ch2 is appended; the refused ids never reach the array.
        assertEquals("[ch1, ch3, ch2]", serverSubscriptions().toString());
    }

    @Test
    public void mySubscriptionsAreListedReorderedAndCancelled() throws Exception {
        MySubscripeActivity mine = Robolectric.buildActivity(MySubscripeActivity.class).setup().get();
        ListView listed = (ListView) mine.findViewById(R.id.subscripe_list);
        // Waiting for the two seed channels ensures the local list is filled before it is read.
        StandIn.waitUntil("the answer", () -> listed.getAdapter().getCount() == 2);
        List<String> before = localSubscriptions();
        assertTrue(before.containsAll(Arrays.asList("ch1", "ch3")));

        SubscribeListActivity edit = Robolectric.buildActivity(SubscribeListActivity.class).setup().get();
        RecyclerView rv = list(edit.getWindow().getDecorView(), R.id.recycler_view);
        ((ChannelEditAdapter) rv.getAdapter()).onMove(0, 1);
        edit.onFinishDrag();
        // With two channels, the swapped order joined together is before[1] followed by before[0].
        assertEquals(before.get(1) + before.get(0), String.join("", localSubscriptions()));

        // A tap on a channel cancels it.
        shadowOf(Looper.getMainLooper()).idle();
        list(edit.getWindow().getDecorView(), R.id.recycler_view);
        // After the swap, position 0 holds before[1], and that channel is the one cancelled.
        String first = localSubscriptions().get(0);
        rv.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.channel).performClick();
        StandIn.waitUntil("the answer", () -> rv.getAdapter().getItemCount() == 1);
        assertFalse(serverSubscriptions().contains(first));
        // Only before[0] remains locally, and the server no longer has the cancelled id.
        assertEquals(Collections.singletonList(before.get(0)), localSubscriptions());
    }

    @Test
    public void subscriptionTabShowsTheChannelsItSyncsOnOpening() throws Exception {
        // A bare FragmentActivity hosts the tab, so no home screen logic runs around it.
        FragmentActivity home = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        YfSubscriptFragment tab = new YfSubscriptFragment();
        Bundle args = new Bundle();
        args.putString("columnName", "我的订阅");
        args.putString("columnId", "col-sub");
        tab.setArguments(args);
        // commitNow attaches the fragment synchronously, so getView() below is not null.
        home.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();

        RecyclerView rv = (RecyclerView) tab.getView().findViewById(R.id.swipe_target);
        // The focus row, the channels and the "more" row.
        StandIn.waitUntil("the answer", () -> rv.getAdapter().getItemCount() == 4);
        assertTrue(localSubscriptions().containsAll(Arrays.asList("ch1", "ch3")));
    }

    // ---- column order ----

    private static ColumnEntity column(String id, String parentId, int sectionSubType, int order) {
        // Builds a ColumnBean with the given parent, order and section subtype, named after its
        // id, and wraps it as the entity the DAO stores.
        ColumnBean bean = new ColumnBean();
        bean.setId(id);
        bean.setParentId(parentId);
        bean.setName("栏目" + id);
        bean.setOrderNo(order);
        bean.setSectionSubType(sectionSubType);
        return new ColumnEntity(bean);
    }

    private static List<String> columnIds() {
        List<String> ids = new ArrayList<>();
        // Only the three child columns come back, not "sec", as the first assert of the sort test
        // shows.
        for (ColumnBean bean : CategoryDao.getDao().getAllColumnBeanByParentType(1)) {
            ids.add(bean.getId());
        }
        return ids;
    }

    @Test
    public void columnOrderDraggedOnSortScreenPersists() {
        List<ColumnEntity> columns = new ArrayList<>();
        // "sec" has sectionSubType 1 and parent "0"; c1 to c3 sit under it with orders 1 to 3.
        columns.add(column("sec", "0", 1, 0));
        columns.add(column("c1", "sec", 0, 1));
        columns.add(column("c2", "sec", 0, 2));
        columns.add(column("c3", "sec", 0, 3));
        // Replaces the stored columns with these four, giving the starting order c1, c2, c3.
        CategoryDao.getDao().batchDelAndInsertColumns(columns);
        assertEquals("[c1, c2, c3]", columnIds().toString());

        ActivityController<ChannelColumnSortActivity> controller =
                Robolectric.buildActivity(ChannelColumnSortActivity.class, new Intent()).setup();
        RecyclerView rv = (RecyclerView) controller.get().findViewById(R.id.recyclerview);
        ((ChannelColumnSortAdapter) rv.getAdapter()).onMove(0, 2);
        controller.get().onBackPressed();
        // The rest of the lifecycle runs so that the order asserted below is the one stored after
        // the screen is gone.
        controller.pause().stop().destroy();

        assertEquals("[c2, c3, c1]", columnIds().toString());
        Intent result = shadowOf(controller.get()).getResultIntent();
        // The result intent reports KEY_SORT_CHANGE as true, since the order changed.
        assertTrue(result.getBooleanExtra(ChannelColumnSortActivity.KEY_SORT_CHANGE, false));
    }

    // ---- history ----

    private static void visit(String contentId, String name) {
        // A type 1 history entry for one content id. insertOrUpdate lets a repeat visit to the
        // same id update the entry instead of adding one.
        HistoryEntity e = new HistoryEntity();
        e.setType(1);
        e.setContentid(contentId);
        e.setContentname(name);
        HistoryDao.getDao().insertOrUpdate(e);
    }

    @Test
    public void historyListsVisitsNewestFirstAndCanBeCleared() throws Exception {
        visit("v1", "第一个视频");
        // Keeps the two visits more than a second apart, so the newest-first order does not depend
        // on equal recorded times.
        Thread.sleep(1100);
        visit("v2", "第二个视频");

        ActivityController<MyHistoryActivity> controller = Robolectric.buildActivity(MyHistoryActivity.class).setup();
        MyHistoryActivity screen = controller.get();
        RecyclerView rv = list(screen.getWindow().getDecorView(), R.id.swipe_target);
        assertEquals(2, rv.getAdapter().getItemCount());
        assertEquals("第二个视频", text(rv, 0, R.id.tv_name));

        // In edit mode the title bar's back button selects every entry, and confirming the dialog
        // deletes them.
        screen.getTitleBar().getRightBtn().performClick();   // edit
        screen.getTitleBar().getBackBtn().performClick();    // select all
        screen.findViewById(R.id.btn_delete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.common_dialog_ok).performClick();

        assertTrue(HistoryDao.getDao().getHistoryList().isEmpty());
        assertEquals(0, rv.getAdapter().getItemCount());
        // An empty list shows the no-data view.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.noDataView).getVisibility());

        // Recreated, as after a rotation, the title still drives the list.
        MyHistoryActivity again = controller.recreate().get();
        again.getTitleBar().getRightBtn().performClick();   // edit
        assertEquals(View.VISIBLE, again.findViewById(R.id.btn_delete).getVisibility());
    }

    // ---- collections ----

    private List<String> serverList(String kind) {
        // Copies the server's string list for this user inside the lock, so the caller can use the
        // copy after the lock is released.
        JSONObject data = server.data("personal");
        synchronized (data) {
            return new ArrayList<>(data.getJSONObject(kind).getJSONArray(UID).toJavaList(String.class));
        }
    }

    @Test
    public void collectionsAreListedAndSelectedOnesRemoved() throws Exception {
        MyCollectionActivity screen = Robolectric.buildActivity(MyCollectionActivity.class).setup().get();
        RecyclerView rv = (RecyclerView) screen.findViewById(R.id.swipe_target);
        // The two seed collections arrive asynchronously.
        StandIn.waitUntil("the answer", () -> rv.getAdapter().getItemCount() == 2);
        list(rv.getRootView(), R.id.swipe_target);
        // Latest collected first.
        assertEquals("城市记忆", text(rv, 0, R.id.title_tv));

        screen.getTitleBar().getRightBtn().performClick();   // edit
        list(rv.getRootView(), R.id.swipe_target);
        // In edit mode, a tap on row 0 selects it instead of opening it.
        rv.findViewHolderForAdapterPosition(0).itemView.performClick();
        // The right button is tapped again just after the edit tap, so the guard must pass first.
        afterDoubleClickGuard();
        screen.getTitleBar().getRightBtn().performClick();   // delete (1)
        ShadowDialog.getLatestDialog().findViewById(R.id.common_dialog_ok).performClick();
        StandIn.waitUntil("the answer", () -> rv.getAdapter().getItemCount() == 1);
        // Only a1 is left on the server, so the selected latest entry was the one removed.
        assertEquals("[a1]", serverList("collected").toString());
    }

    @Test
    public void likedArticlesAreListedWhenAsked() throws Exception {
        // The extra switches the same screen to liked articles; the list then shows one row.
        Intent intent = new Intent().putExtra(MyCollectionActivity.KEY_IS_LIKED_ARTICLE, true);
        ActivityController<MyCollectionActivity> controller = Robolectric.buildActivity(MyCollectionActivity.class, intent).setup();
        RecyclerView rv = (RecyclerView) controller.get().findViewById(R.id.swipe_target);
        StandIn.waitUntil("the answer", () -> rv.getAdapter().getItemCount() == 1);
        list(rv.getRootView(), R.id.swipe_target);
        assertEquals("港口的灯", text(rv, 0, R.id.title_tv));

        // Recreated, as after a rotation, the screen still shows the likes and its title drives them.
        MyCollectionActivity screen = controller.recreate().get();
        RecyclerView again = (RecyclerView) screen.findViewById(R.id.swipe_target);
        StandIn.waitUntil("the answer", () -> again.getAdapter().getItemCount() == 1);
        list(again.getRootView(), R.id.swipe_target);
        assertEquals("港口的灯", text(again, 0, R.id.title_tv));
        screen.getTitleBar().getRightBtn().performClick();   // edit
        // In edit mode, the back button's text becomes the cancel string.
        assertEquals(screen.getString(R.string.string_cancel_btn), screen.getTitleBar().getBackBtn().getText().toString());
    }

    // ---- invitations ----

    @Test
    public void inviteScreenRegistersTheUsersCode() throws Exception {
        MyInviteActivity screen = Robolectric.buildActivity(MyInviteActivity.class).setup().get();
        // The loading view is hidden once the server has answered, so it serves as the signal that
        // loading is done.
        StandIn.waitUntil("the answer", () -> screen.findViewById(R.id.loadView).getVisibility() == View.GONE);
        ViewPager pages = (ViewPager) screen.findViewById(R.id.view_pager);
        assertEquals(2, pages.getAdapter().getCount());
        JSONObject data = server.data("personal");
        synchronized (data) {
            // After the screen loads, the server's inviters array holds two entries.
            assertEquals(2, data.getJSONArray("inviters").size());
        }
    }

    private static boolean submitCode(MyInviteInfoActivity screen, String code) {
        // Reads the WebView through the screen's webLayout field.
        WebView web = screen.webLayout.getWebView();
        String link = "ifjs:?action=submitCode&keywords=" + code;
        // Feeds the WebViewClient an ifjs: link carrying the code, as the page would. A true
        // return means the client took over the link instead of loading it.
        return shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, link);
    }

    @Test
    public void enteredInvitationCodeBindsThisDeviceOnce() throws Exception {
        // A fixed ANDROID_ID, so the device the server binds is always dev-1 during this test.
        Settings.Secure.putString(AppApplication.getApp().getContentResolver(), Settings.Secure.ANDROID_ID, "dev-1");
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        GotoActivityHelper.gotoMyInviteInfoActivity("", "", from);
        Intent start = shadowOf(from).getNextStartedActivity();
        // The helper's intent resolves to a declared activity, so this is the screen users
        // actually reach.
        assertNotNull(from.getPackageManager().resolveActivity(start, 0));
        MyInviteInfoActivity screen = Robolectric.buildActivity(MyInviteInfoActivity.class, start).setup().get();
        assertTrue(submitCode(screen, "11111111"));
        // The first code is rejected with the failure toast, and the screen stays open for another
        // try.
        StandIn.waitUntil("the answer", () -> "邀请失败".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(screen.isFinishing());

        assertTrue(submitCode(screen, "97975473"));
        // The accepted code closes the screen and shows the success toast. The inviter's name is
        // stored in the user preferences under UID.
        StandIn.waitUntil("the answer", screen::isFinishing);
        assertEquals("邀请成功", ShadowToast.getTextOfLatestToast());
        assertEquals("老读者", SPUtil.getUserParam(UID, screen, "inviteUserName", ""));
        JSONObject data = server.data("personal");
        synchronized (data) {
            // One bound device on the server after one accepted code.
            assertEquals(1, data.getJSONArray("invitedDevices").size());
        }
    }

    // ---- the user's space ----

    @Test
    public void spaceInfoAnswerReachesTheMineHandler() throws Exception {
        final List<Message> answers = new ArrayList<>();
        // Message.obtain copies the message, because the looper recycles the original once the
        // handler has run.
        BizMineAct biz = new BizMineAct(new BaseHandler(this, msg -> answers.add(Message.obtain(msg))),
                AppApplication.getApp());
        biz.getSpaceInfo();
        StandIn.waitUntil("the answer", () -> !answers.isEmpty());
        // The answer reaches the handler as GET_YANGFAN_STATUS, carrying a successful BaseRespBean
        // whose data holds the seed uid.
        assertEquals(BizMineAct.GET_YANGFAN_STATUS, answers.get(0).what);
        BaseRespBean resp = (BaseRespBean) answers.get(0).obj;
        assertTrue(resp.isSuccess());
        assertEquals(UID, JSON.parseObject(resp.getData()).getString("uid"));
    }

    // ---- MyNoticeDao rules ----

    private static MyNoticeBean notice(String messageId, String userId, int type, String start) {
        // Builds a notice whose content is JSON with the message id as its title, so each listed
        // row can be matched to its id.
        MyNoticeBean b = new MyNoticeBean();
        b.setMessageId(messageId);
        b.setUserId(userId);
        b.setMessageType(type);
        b.setStartTime(start);
        b.setContent("{\"title\":\"" + messageId + "\"}");
        return b;
    }

    @Test
    public void storedNoticeWithoutContentIsListedBlank() {
        MyNoticeBean bare = notice("e", null, 1, "20270101000000");
        // Empty content must still list, with a blank title instead of a failure.
        bare.setContent("");
        MyNoticeDao.getDao().batchDealNoticeData(Collections.singletonList(bare), false);
        MyNoticeActivity screen = Robolectric.buildActivity(MyNoticeActivity.class).setup().get();
        RecyclerView rv = list(screen.getWindow().getDecorView(), R.id.swipe_target);
        assertEquals("", text(rv, 0, R.id.title));
    }

    @Test
    public void storedNoticesKeepLocalStateAndBelongToTheirUser() {
        MyNoticeDao dao = MyNoticeDao.getDao();
        List<MyNoticeBean> batch = new ArrayList<>();
        // a is a platform notice with no user, b is the user's own type 2 message, and c belongs
        // to user 99999.
        batch.add(notice("a", null, 1, "20260101000000"));
        batch.add(notice("b", UID, 2, "20260102000000"));
        batch.add(notice("c", "99999", 2, "20260103000000"));
        dao.batchDealNoticeData(batch, false);
        assertFalse(dao.hasNewArrival());
        // Another user's message is not counted nor listed for this user.
        assertEquals(2, dao.getNewNotifyCount());
        assertEquals("[b]", messageIds(dao.getVisbleNotifyDataByType(2)).toString());

        // Read and deleted stay so when the same notices are fetched again.
        dao.setHasReadTrue("a", null);
        dao.batchDelete(dao.getVisbleNotifyDataByType(2));
        dao.batchDealNoticeData(batch, true);
        // a stays read, b stays deleted, and the count drops to 0.
        assertEquals(1, dao.getVisbleNotifyDataByType(1).get(0).getHasRead());
        assertTrue(dao.getVisbleNotifyDataByType(2).isEmpty());
        assertFalse(dao.hasNewArrival());
        assertEquals(0, dao.getNewNotifyCount());

        // A public notice from the main screen arrives in server time and is stored as type 1.
        NoticeBean pub = new NoticeBean();
        pub.setId("p");
        // The public notice's start time arrives with dashes, spaces and colons. It is stored as
        // the same digits run together, the format used by the other notices.
        pub.setStartTime("2026-05-01 08:00:00");
        dao.insertPublicNotice(pub);
        assertEquals("20260501080000", dao.getVisbleNotifyDataByType(1).get(0).getStartTime());
        // Inserting a public notice raises the new-arrival flag again.
        assertTrue(dao.hasNewArrival());

        // Logged out: only platform notices.
        SettingDao.getDao().setKeyValue(ConfigType.KEY_USER_ID, "");
        assertEquals("[p, a]", messageIds(MyNoticeDao.getDao().getVisbleNotifyDataByType(1)).toString());
        // Clearing the unread tag for type 1 leaves no unread notices in the count.
        dao.clearUnReadTag(1);
        assertEquals(0, MyNoticeDao.getDao().getNewNotifyCount());
    }
}
