/*
 * Shows album search results in a two-column grid. Each row inflates the album grid item, is bound
 * through AlbumViewHolder with a precomputed gridSpace, and highlights the album name against the
 * search string. setAlbumData replaces the contents. addAlbumData merges another batch, using
 * mHashMap from id to list index to update matching rows in place. GridSpaceItemDecoration pads
 * items by column parity.
 */
package com.elnenix.yangfan.ui.adapter;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.galnefen.android.log.KLog;
import com.elnenix.yangfan.R;
import com.elnenix.yangfan.http.bean.AlbumBean;
import com.elnenix.yangfan.ui.viewholder.AlbumViewHolder;
import com.elnenix.yangfan.ui.viewholder.ViewHolderHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 搜索结果专辑列表Adapter
 */
public class ChannelQueryAlbumAdapter extends RecyclerView.Adapter {

    /**
     * Kept in step with mHashMap, where each id maps to its index in this list.
     */
    private List<AlbumBean> albumBeanList = new ArrayList<AlbumBean>();
    private Context mContext;
    private HashMap<String, Integer> mHashMap = new HashMap<>();
    /**
     * The 6 is always overwritten in the constructor.
     */
    private int gridSpace = 6;
    /**
     * Set only in the constructor, so highlighting always uses the string the adapter was built
     * with.
     */
    private String sStr;

    public ChannelQueryAlbumAdapter(Context context, String serchStr) {
        this.sStr = serchStr;
        mContext = context;
        // Two edge margins plus one column separator, in pixels; with margins of 10 and a
        // separator of 6 this gives 26.
        gridSpace = 2*context.getResources().getDimensionPixelSize(R.dimen.channel_grid_item_left_right_margin)
                + context.getResources().getDimensionPixelSize(R.dimen.channel_grid_item_seperator);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView;
        itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.col_content_album_grid_item, parent, false);

        return new AlbumViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        AlbumViewHolder mHolder = (AlbumViewHolder) holder;
        mHolder.bindAlbumViewHolder(mContext, albumBeanList.get(position),false,gridSpace);
        ViewHolderHelper.setSearchTextColor(sStr, mHolder.albumNameTv);
    }


    @Override
    public int getItemCount() {
        return albumBeanList.size();
    }

    /**
     * Replaces the list and records each new id at its index. mHashMap is cleared first, so it
     * holds only ids of the current list.
     */
    public void setAlbumData(List<AlbumBean> _albumList) {
        // Locks on the adapter, but addAlbumData takes no lock.
        synchronized (this) {
            albumBeanList.clear();
            mHashMap.clear();
            // A null or empty list leaves the grid empty but still notifies.
            if (_albumList != null && _albumList.size() != 0) {
                KLog.i(_albumList.size());
                albumBeanList.addAll(_albumList);
                for (int i = 0; i < _albumList.size(); i++) {
                    mHashMap.put(_albumList.get(i).getId(), i);
                    KLog.i(albumBeanList.get(i).getAlbumName()+albumBeanList.get(i).getId());
                }
            }
            notifyDataSetChanged();
        }
    }

    /**
     * An id already in mHashMap replaces the item at its stored index, so later items do not
     * shift. A new id is appended and mapped to its list position.
     */
    public void addAlbumData(List<AlbumBean> _albumList) {
        // Expects a non-null list. With A at 0 and B at 1, adding B' and C sets index 1 to B' and
        // appends C at index 2.
        for (int i = 0; i < _albumList.size(); i++) {
            if (mHashMap.containsKey(_albumList.get(i).getId())) {
                albumBeanList.set(mHashMap.get(_albumList.get(i).getId()), _albumList.get(i));
            } else {
                albumBeanList.add(_albumList.get(i));
                mHashMap.put(_albumList.get(i).getId(), albumBeanList.size() - 1);
            }
        }
        notifyDataSetChanged();
    }

    /**
     * 两列网格列表的间隔设置
     */
    public static class GridSpaceItemDecoration extends RecyclerView.ItemDecoration {
        private int leftRightMargin;
        private int seperator;
        private int top;
        private ChannelQueryAlbumAdapter mAdapter;

        public GridSpaceItemDecoration(int leftRightMargin, int seperator, int top, ChannelQueryAlbumAdapter listAdapter) {
            this.leftRightMargin = leftRightMargin;
            this.seperator = seperator;
            this.top = top;
            this.mAdapter = listAdapter;
        }
        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            // A negative position (no adapter position for the view) leaves outRect untouched.
            int realPos = parent.getChildAdapterPosition(view);
            if (realPos >= 0) {
                // The first row gets the full top gap, and every item adds half of it below. Later
                // rows take half above, so rows are a full gap apart; with top 20 the first row
                // has 20 above, and each later pair of rows has 10 + 10 between them.
                if (realPos == 0 || realPos == 1) {
                    outRect.top = top;
                }else {
                    outRect.top = top/2;
                }
                outRect.bottom = top/2;

                // Even positions form the left column: outer margin on the left and half the
                // separator on the right. Odd positions mirror this, so the two columns are one
                // full separator apart; a separator of 6 gives 3 + 3.
                if (realPos%2 == 0) {
                    outRect.left = leftRightMargin;
                    outRect.right = seperator/2;

                } else {
                    outRect.left = seperator/2;

                    outRect.right = leftRightMargin;
                }
            }
        }
    }
}
