/*
 * Checks, with no server, how the query screen hands a trimmed query and flag 0 to the results
 * screen. It also checks how the results screen builds its ViewPager: six tabs whose fragments are
 * created as pages are shown, or, for flag 1 with no query, no adapter until a search is made and
 * then a single tab. Main-looper idling after each step lets posted work such as fragment
 * transactions run before the assertions.
 */
package com.elnenix.yangfan.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.widget.EditText;

import com.elnenix.yangfan.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The search screens: the home's search box hands its query to the results, whose tabs follow
 * channel_query_flag.
 */
@RunWith(RobolectricTestRunner.class)
public class ChannelQueryScreensTest {

    @Test
    public void searchOpensEveryKindOfResultForTheQuery() {
        ChannelQueryActivity query = Robolectric.buildActivity(ChannelQueryActivity.class).setup().get();
        ((EditText) query.findViewById(R.id.query_edit)).setText("  news ");
        // The query had spaces around it; the extra checked below must hold it trimmed.
        query.findViewById(R.id.query_search_btn).performClick();

        Intent next = shadowOf(query).getNextStartedActivity();
        assertEquals(ChannelQueryResultActivity.class.getName(), next.getComponent().getClassName());
        // Flag 0 is the search over every kind, which the results screen turns into the six tabs
        // counted below.
        assertEquals(0, next.getIntExtra("channel_query_flag", -1));
        assertEquals("news", next.getStringExtra("channel_query_searchstr"));

        ChannelQueryResultActivity result = Robolectric.buildActivity(ChannelQueryResultActivity.class, next).setup().get();
        // Idling runs the posted pager and fragment work, so the adapter and the first page exist.
        shadowOf(Looper.getMainLooper()).idle();
        ViewPager pager = (ViewPager) result.findViewById(R.id.query_view_pager);
        assertEquals(6, pager.getAdapter().getCount());
        assertEquals("专辑", pager.getAdapter().getPageTitle(3));
        // Selecting page 3 and idling again makes the pager instantiate that page, whose fragment
        // must then be in the manager's list; the list's text is the failure message if it is not.
        pager.setCurrentItem(3);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(result.getSupportFragmentManager().getFragments().toString(),
                containsInstanceOf(result, ChannelQueryAlbumFregment.class));
    }

    @Test
    public void emptyQueryIsNotSearched() {
        ChannelQueryActivity query = Robolectric.buildActivity(ChannelQueryActivity.class).setup().get();
        ((EditText) query.findViewById(R.id.query_edit)).setText("   ");
        query.findViewById(R.id.query_search_btn).performClick();

        // Whitespace alone trims to empty, so no Intent may be queued.
        assertNull(shadowOf(query).getNextStartedActivity());
    }

    @Test
    public void singleKindWaitsForItsQuery() {
        Intent intent = new Intent().putExtra("channel_query_flag", 1);
        ChannelQueryResultActivity result = Robolectric.buildActivity(ChannelQueryResultActivity.class, intent).setup().get();
        ViewPager pager = (ViewPager) result.findViewById(R.id.query_view_pager);
        // With a single kind and no query extra, the pager is left without an adapter.
        assertNull(pager.getAdapter());

        ((EditText) result.findViewById(R.id.query_edit)).setText("radio");
        // The search button builds the one-tab adapter for the kind given by the flag.
        result.findViewById(R.id.query_search_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, pager.getAdapter().getCount());
        assertEquals("频道", pager.getAdapter().getPageTitle(0));
        assertTrue(containsInstanceOf(result, ChannelQueryFragment.class));
    }

    /**
     * Linear scan of the support fragment manager's current fragments: true on the first instance
     * of type, false when the list is empty or none match.
     */
    private static boolean containsInstanceOf(ChannelQueryResultActivity activity, Class<?> type) {
        for (Object fragment : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return true;
            }
        }
        return false;
    }
}
