/*
 * Feeds a RecyclerView with album entries. setAlbumData replaces the adapter's own list and
 * triggers a full refresh, and getItemCount reports that list's size. Each bind passes the album
 * at that position to AlbumViewHolder, along with a spacing value computed once in the constructor
 * from dimension resources.
 */
package com.elnenix.yangfan.ui.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.galnefen.android.log.KLog;
import com.elnenix.yangfan.R;
import com.elnenix.yangfan.http.bean.AlbumBean;
import com.elnenix.yangfan.ui.viewholder.AlbumViewHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ChannelAlbumAdapter extends RecyclerView.Adapter {

    private Context mContext;
    private List<AlbumBean> albumBeanList = new ArrayList<>(); //专辑列表
    /**
     * Maps each album id to its index in the list passed to setAlbumData; if an id repeats, the
     * later index wins.
     */
    private HashMap<String, Integer> mHashMap = new HashMap<String, Integer>();
    /**
     * 专辑布局时上下左右之间的空隙
     */
    private int gridSpace = 6;

    public ChannelAlbumAdapter(Context context) {
        mContext = context;
        Resources res = context.getResources();
        // Spacing is twice the side margin plus the separator, replacing the default of 6; for
        // example, 4 px margins and a 2 px separator give 10 px.
        gridSpace = 2 * res.getDimensionPixelSize(R.dimen.channel_grid_item_left_right_margin) + res.getDimensionPixelSize(R.dimen.channel_grid_item_seperator);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.col_content_album_grid_item, parent, false);
        AlbumViewHolder holder = new AlbumViewHolder(v);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        AlbumViewHolder mHolder = (AlbumViewHolder) holder;
        mHolder.bindAlbumViewHolder(mContext, albumBeanList.get(position), false, gridSpace);
    }

    @Override
    public int getItemCount() {
        return albumBeanList.size();
    }

    /**
     * 设置专辑数据
     */
    public void setAlbumData(List<AlbumBean> _albumList) {
        // The list is cleared before the null check, so a null or empty argument empties the grid.
        // Items are copied, so later edits to the caller's list only show after another call.
        albumBeanList.clear();
        if (_albumList != null && _albumList.size() != 0) {
            KLog.i(_albumList.size());
            albumBeanList.addAll(_albumList);
            for (int i = 0; i < _albumList.size(); i++) {
                mHashMap.put(_albumList.get(i).getId(), i);
                KLog.i(albumBeanList.get(i).getAlbumName() + albumBeanList.get(i).getId());
            }
        }
        this.notifyDataSetChanged();
    }
}
