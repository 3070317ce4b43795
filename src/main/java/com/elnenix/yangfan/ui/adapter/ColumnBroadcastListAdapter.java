/*
 * Lists the news items of a channel column as broadcast rows in a RecyclerView. setData replaces
 * the rows and redraws everything, while addChannelBeanList appends a page and reports only the
 * inserted range. The base adapter finds a row by id through getPostionById and then pushes a new
 * view count to it through updateViewCnt, which updates that single row.
 */
package com.elnenix.yangfan.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.galnefen.android.log.KLog;
import com.elnenix.library.base.BaseRecyclerViewAdapter;
import com.elnenix.yangfan.R;
import com.elnenix.yangfan.http.bean.ChannelBean;
import com.elnenix.yangfan.ui.viewholder.BroadcastViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>频道下的栏目的新闻的RecyclerView的Adapter</p>
 */

public class ColumnBroadcastListAdapter extends BaseRecyclerViewAdapter {
    private List<ChannelBean> channelBeanList = new ArrayList<>();
    private Context mContext;
    private String columnId = "";
    public ColumnBroadcastListAdapter(Context _context) {
        mContext = _context;
    }

    public void setData(List<ChannelBean> _list) {
    channelBeanList.clear();
    channelBeanList.addAll(_list);
    KLog.d("channelBeanList.size=" + channelBeanList.size());
    this.notifyDataSetChanged();
}

    /**
     * Takes the old size before appending; it is the first new index. Example: with 20 rows,
     * appending 10 reports an insert at 20 of 10 rows. A null or empty page changes nothing and
     * sends no notification.
     */
    public void addChannelBeanList(List<ChannelBean> _contentBeanList){
        synchronized (this){
            int dataStartIdx = channelBeanList.size();
            if(_contentBeanList != null && _contentBeanList.size()>0){
                channelBeanList.addAll(_contentBeanList);
                notifyItemRangeInserted(dataStartIdx,_contentBeanList.size());
            }
        }
    }

    public void setColumnId(String columnId){
        this.columnId = columnId;
    }
    public void clear() {
        channelBeanList.clear();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.broadcast_item_layout,parent,false);
        return new BroadcastViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        BroadcastViewHolder channelViewHolder = (BroadcastViewHolder)holder;

        channelViewHolder.bindChannelData(channelBeanList.get(position),mContext,position);
    }

    @Override
    public int getItemCount() {
        return channelBeanList!=null && channelBeanList.size()>0?channelBeanList.size():0;
    }



    /**
     * Linear search on item id that returns the first matching index, or -1 when nothing matches.
     * An item with a null id throws here.
     */
    @Override
    protected int getPostionById(String id) {
        for (int i = 0; i < channelBeanList.size(); i++) {
            if (channelBeanList.get(i).getId().equals(id)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Index i is expected to come from getPostionById; a -1 would throw on the list lookup.
     */
    @Override
    protected void updateViewCnt(int i, int cntOfView) {
        KLog.d("updateViewCnt:"+i+"|"+cntOfView);
        channelBeanList.get(i).setViewCount(cntOfView);
        this.notifyItemChanged(i);
    }

}
