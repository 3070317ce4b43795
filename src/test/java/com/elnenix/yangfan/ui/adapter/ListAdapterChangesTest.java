package com.elnenix.yangfan.ui.adapter;

import static org.junit.Assert.assertEquals;

import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.elnenix.yangfan.R;
import com.elnenix.yangfan.http.bean.AlbumContentBean;
import com.elnenix.yangfan.http.bean.ColumnContentBean;
import com.elnenix.yangfan.http.bean.FocusPicBean;
import com.elnenix.yangfan.http.bean.VideoBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * The list adapters report their row changes so that the rows a RecyclerView counts from the
 * notifications match getItemCount: growing lists insert, the column's header row comes and goes
 * with its content, removals land at their adapter positions, and the image grid's add cell comes
 * back when a full grid loses an image.
 */
@RunWith(RobolectricTestRunner.class)
public class ListAdapterChangesTest {

    /** Counts the rows the notifications describe, and the start of every removal. */
    private static class Rows extends RecyclerView.AdapterDataObserver {
        private final RecyclerView.Adapter<?> adapter;
        private int count;
        private final List<Integer> removed = new ArrayList<>();

        Rows(RecyclerView.Adapter<?> adapter) {
            this.adapter = adapter;
            adapter.registerAdapterDataObserver(this);
            sync();
        }

        /** Starts a step from the adapter's current rows. */
        void sync() {
            count = adapter.getItemCount();
            removed.clear();
        }

        @Override
        public void onChanged() {
            count = adapter.getItemCount();
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            count += itemCount;
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            count -= itemCount;
            removed.add(positionStart);
        }

        /** The notified rows agree with getItemCount, and removals started at these positions. */
        void assertStep(Integer... removedAt) {
            assertEquals(adapter.getItemCount() + " rows, removed at " + Arrays.asList(removedAt),
                    count + " rows, removed at " + removed);
            sync();
        }
    }

    private static ColumnContentBean entry(String id, int type, String content) {
        ColumnContentBean bean = new ColumnContentBean();
        bean.setId(id);
        bean.setType(type);
        bean.setContent(content);
        return bean;
    }

    private static List<ColumnContentBean> entries(String... ids) {
        List<ColumnContentBean> list = new ArrayList<>();
        for (String id : ids) {
            list.add(entry(id, 5, "{\"comments\":1,\"viewCount\":10}"));
        }
        return list;
    }

    private static List<AlbumContentBean> albumItems(int n) {
        List<AlbumContentBean> list = new ArrayList<>();
        for (int i = 0; i < n; i++) {
            list.add(new AlbumContentBean());
        }
        return list;
    }

    private static List<String> urls(int n) {
        List<String> list = new ArrayList<>();
        for (int i = 0; i < n; i++) {
            list.add("/sdcard/DCIM/p" + i + ".jpg");
        }
        return list;
    }

    private static void layOut(RecyclerView rv) {
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 1920);
    }

    @Test
    public void albumListInsertsTheRowsItGrowsBy() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        AlbumContentListAdpter adapter = new AlbumContentListAdpter(R.layout.album_content_item_layout, "a1", activity);
        Rows rows = new Rows(adapter);

        // First load under the header row, then a longer list.
        adapter.setAlbumData(albumItems(2));
        rows.assertStep();
        adapter.setAlbumData(albumItems(5));
        rows.assertStep();
    }

    @Test
    public void contributeGridShowsImagesAtTheLimitAndOffersTheAddCellAgain() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ContributeImageAdapter adapter = new ContributeImageAdapter(activity);
        RecyclerView rv = new RecyclerView(activity);
        rv.setLayoutManager(new GridLayoutManager(activity, 4));
        rv.setAdapter(adapter);
        activity.setContentView(rv);

        // 11 images and the add cell, then the 12th image: every cell, including the one that
        // held the add cell, shows an image.
        adapter.setData(urls(11));
        layOut(rv);
        adapter.setData(urls(12));
        layOut(rv);
        List<Integer> showingImage = new ArrayList<>();
        for (int i = 0; i < rv.getChildCount(); i++) {
            View cell = rv.getChildAt(i);
            if (cell.findViewById(R.id.add).getVisibility() != View.VISIBLE
                    && cell.findViewById(R.id.image).getVisibility() == View.VISIBLE) {
                showingImage.add(rv.getChildAdapterPosition(cell));
            }
        }
        assertEquals("cells showing their image",
                Arrays.asList(0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11), showingImage);

        // Deleting an image from the full grid brings back the add cell.
        Rows rows = new Rows(adapter);
        rv.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.delete).performClick();
        rows.assertStep(0);
    }

    @Test
    public void columnListReportsRowsWithTheHeaderRowAtTheirPositions() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ColumnContentListAdapter adapter = new ColumnContentListAdapter(activity, 3);
        Rows rows = new Rows(adapter);

        // No focus pictures: the first content brings the header row, and a longer list inserts.
        adapter.setData(entries("a", "b"));
        rows.assertStep();
        adapter.setData(entries("a", "b", "c"));
        rows.assertStep();
        // "b" is entry 1, row 2 under the header.
        adapter.removeItem("b");
        rows.assertStep(2);
        // Clearing takes the header row with the content.
        adapter.setData(null);
        rows.assertStep(1, 0);

        // With no content, the focus pictures bring and take the header row.
        adapter.setFocusPicBeanList(Collections.singletonList(new FocusPicBean()));
        rows.assertStep();
        adapter.setFocusPicBeanList(null);
        rows.assertStep(0);

        // Removing the last entry takes the header row too.
        adapter.setData(entries("a"));
        rows.sync();
        adapter.removeItem("a");
        rows.assertStep(1, 0);
    }

    @Test
    public void columnVideoCommentCountRaisesCommentsNotViews() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ColumnContentListAdapter adapter = new ColumnContentListAdapter(activity, 3);
        // Type 5 is a video in a style 3 column.
        ColumnContentBean entry = entry("v1", 5, "{\"comments\":3,\"viewCount\":100}");
        adapter.setData(Collections.singletonList(entry));

        adapter.updateCommentCnt("v1", 8);

        VideoBean video = JSON.parseObject(entry.getContent(), VideoBean.class);
        assertEquals(8, video.getComments());
        assertEquals(100, video.getViewCount());
    }
}
