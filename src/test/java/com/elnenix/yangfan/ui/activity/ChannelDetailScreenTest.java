/*
 * Drives the channel screens in Robolectric against a BackendServer that StandIn starts before
 * each test and stops after it. One test goes from a blank Activity through the search results,
 * taps the first hit and builds the channel detail screen from the captured Intent. It then clicks
 * each of the five menu cells and checks which activity each one would start. A second test opens
 * an unknown channel id and expects the error view, and a third binds a live-program row directly
 * with a start time of now. waitForList and findList let the tests wait for asynchronous answers
 * and then lay the list out so its view holders exist.
 */
package com.elnenix.yangfan.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.elnenix.yangfan.R;
import com.elnenix.yangfan.StandIn;
import com.elnenix.yangfan.helper.GotoActivityHelper;
import com.elnenix.yangfan.http.bean.ColumnContentBean;
import com.elnenix.yangfan.ui.viewholder.ChannelLiveViewHolder;
import com.galnefen.server.BackendServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * The channel home against the backend stand-in (seed/content.json): reached from the channel
 * search, it shows the channel, its menus and its own contents; a menu opens its page.
 */
@RunWith(RobolectricTestRunner.class)
public class ChannelDetailScreenTest {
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
    public void searchedChannelShowsItsMenusWhichOpenTheirPages() throws Exception {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        // Robolectric queues the Intent this helper starts instead of launching it, and the
        // results screen is built from that queued Intent so it gets the same extras.
        GotoActivityHelper.gotoQueryActivity(from);
        ChannelQueryResultActivity search = Robolectric.buildActivity(ChannelQueryResultActivity.class,
                shadowOf(from).getNextStartedActivity()).setup().get();
        ((EditText) search.findViewById(R.id.query_edit)).setText("新闻");
        search.findViewById(R.id.query_search_btn).performClick();
        // waitForList has already measured and laid out the list; without that,
        // findViewHolderForAdapterPosition could return null for row 0.
        waitForList(search, 1).findViewHolderForAdapterPosition(0).itemView.performClick();

        Intent open = shadowOf(search).getNextStartedActivity();
        // The tapped result must open channel ch1, which is the id the detail screen then loads.
        assertEquals("ch1", open.getStringExtra(ChannelDetailActivity.KEY_CHANNEL_ID));
        ChannelDetailActivity home = Robolectric.buildActivity(ChannelDetailActivity.class, open).setup().get();
        // The player row, the menus, the channel's one information under no menu.
        RecyclerView list = waitForList(home, 3);
        assertEquals("扬帆新闻", ((TextView) home.findViewById(R.id.titlebar_title)).getText().toString());
        assertEquals("城市马拉松周末开跑", ((TextView) list.findViewHolderForAdapterPosition(2).itemView
                .findViewById(R.id.info_title_tv)).getText().toString());
        // Row 1 is the menu row, and its menus sit in a grid on the pager's first page; the
        // channel loaded here has five of them.
        ViewPager pages = (ViewPager) list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.view_pager_4);
        RecyclerView menus = (RecyclerView) pages.getChildAt(0).findViewById(R.id.menu_grid);
        assertEquals(5, menus.getAdapter().getItemCount());

        // Expected target for each menu cell in adapter order; the last two share the HTML page
        // activity, so only the fifth is also checked by its URL extra.
        String[] screens = {ChannelContentActivity.class.getName(), ChannelAlbumActivity.class.getName(),
                NewInfomationActivity.class.getName(), InformationYfHtmlActivity.class.getName(),
                InformationYfHtmlActivity.class.getName()};
        for (int i = 0; i < screens.length; i++) {
            menus.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.service).performClick();
            // Each click queues one Intent and getNextStartedActivity removes it, so the queue
            // stays in step with the loop index.
            Intent page = shadowOf(home).getNextStartedActivity();
            assertEquals(screens[i], page.getComponent().getClassName());
            if (i == 4) {
                assertEquals(server.baseUrl() + "/pages/agreement.html", page.getStringExtra("yang_fan_url"));
            }
        }
    }

    @Test
    public void unknownChannelShowsTheLoadError() throws Exception {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        GotoActivityHelper.gotoChannelDetailAcitivity(from, "nope");
        ChannelDetailActivity home = Robolectric.buildActivity(ChannelDetailActivity.class,
                shadowOf(from).getNextStartedActivity()).setup().get();
        // The answer arrives asynchronously, so the test waits until the error view is actually
        // shown before it reads the message.
        StandIn.waitUntil("the error view", () -> home.findViewById(R.id.errorView).isShown());
        assertEquals("加载失败，点击屏幕重试(2051)", ((TextView) home.findViewById(R.id.error_msg)).getText().toString());
        // Besides the error view appearing, the channel list itself must be hidden.
        assertEquals(View.GONE, home.findViewById(R.id.channel_list).getVisibility());
    }

    @Test
    public void aFirstProgramStartingTodayIsHeadedTodayInTheBigDateSize() {
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        // The row is inflated and bound with no server involved; only the layout and the holder
        // take part.
        View row = LayoutInflater.from(screen).inflate(R.layout.channel_main_live_layout, null, false);
        ColumnContentBean program = new ColumnContentBean();
        // The program's content is a JSON string whose startTime is the current moment in
        // yyyyMMddHHmmss form, so the holder must label its date as today.
        program.setContent("{\"programName\":\"扬帆新闻\",\"startTime\":\""
                + new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + "\"}");
        new ChannelLiveViewHolder(row).bindChannelLiveViewHolder(screen, program, null, 0);
        TextView date = (TextView) row.findViewById(R.id.date_txt);
        assertEquals("今天", date.getText().toString());
        // The label size is compared in pixels: 18sp converted with the screen's display metrics,
        // with 0.01 px allowed for rounding.
        assertEquals(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 18, screen.getResources().getDisplayMetrics()),
                date.getTextSize(), 0.01f);
    }

    /** The shown list once it has the rows, laid out so its rows exist. */
    private static RecyclerView waitForList(Activity activity, int rows) throws Exception {
        // Polls until some shown RecyclerView has an adapter with at least rows items. The second
        // lookup below finds the same list, because findList always returns the first shown one in
        // the same order.
        StandIn.waitUntil("the list", () -> {
            RecyclerView list = findList(activity.getWindow().getDecorView());
            return list != null && list.getAdapter() != null && list.getAdapter().getItemCount() >= rows;
        });
        RecyclerView list = findList(activity.getWindow().getDecorView());
        // Forcing measure and layout at 1080 by 4000 px makes the adapter bind its rows now, so
        // their view holders can be fetched; the tall height keeps later rows within the bound
        // range.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        return list;
    }

    /**
     * Depth-first search that checks a view before its children and returns the first RecyclerView
     * that isShown, or null when none is shown.
     */
    private static RecyclerView findList(View root) {
        if (root instanceof RecyclerView && root.isShown()) {
            return (RecyclerView) root;
        }
        // Putting the instanceof test in the loop condition ends the loop at once for a view that
        // is not a ViewGroup.
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            RecyclerView found = findList(((ViewGroup) root).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
