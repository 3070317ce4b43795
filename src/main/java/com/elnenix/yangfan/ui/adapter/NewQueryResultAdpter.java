/*
 * Displays PeriodicalBean search results using one row layout for the whole list. Every position
 * reports the same view type, mType, which selects an article holder for types 1, 2 and 4, a
 * horizontal periodical holder for 3, and an EmptyViewHolder for anything else. A holder is bound
 * only when the bean's own type fits it (1 for articles, 0 for periodicals), and the search word
 * sStr and mType are passed along so the holder can render in search mode.
 * setPeriodicalBeanListData replaces the list, and addPeriodicalBeanListData grows it, using
 * mHashMap to place items whose id it has already recorded.
 */
package com.elnenix.yangfan.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.galnefen.android.log.KLog;
import com.elnenix.yangfan.R;
import com.elnenix.yangfan.http.bean.PeriodicalBean;
import com.elnenix.yangfan.ui.viewholder.ArticleViewHolder;
import com.elnenix.yangfan.ui.viewholder.EmptyViewHolder;
import com.elnenix.yangfan.ui.viewholder.PeriodicalHorizontalViewHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NewQueryResultAdpter extends RecyclerView.Adapter {
    private Context mContext;
    private String sStr;
    private int mType;
    // model
    private List<PeriodicalBean> periodicalBeanList = new ArrayList<>();

    /**
     * Maps an item id to its index in the list, kept in step when items are inserted. Only
     * addPeriodicalBeanListData fills it, and replacing the list clears it.
     */
    private HashMap<String, Integer> mHashMap = new HashMap<>();

    public NewQueryResultAdpter(Context context, String serchStr,int type){
        this.mContext = context;
        this.sStr = serchStr;
        mType=type;
    }
    public void setSearchWord(String serchStr) {
        this.sStr = serchStr;
    }

    /**
     * Because every position returns mType, RecyclerView creates only one kind of holder for the
     * list.
     */
    @Override
    public int getItemViewType(int position){
        return mType;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder;
        View view;

        switch (viewType){
            case 1:
            case 2:
                view =  LayoutInflater.from(parent.getContext()).inflate(R.layout.col_content_article_item, parent, false);
                viewHolder = new ArticleViewHolder(view);
                break;
            case 3:
                view =  LayoutInflater.from(parent.getContext()).inflate(R.layout.col_content_periodical_horizontal_item, parent, false);
                viewHolder = new PeriodicalHorizontalViewHolder(view);
                break;
            case 4:
                view =  LayoutInflater.from(parent.getContext()).inflate(R.layout.col_content_article_item, parent, false);
                viewHolder = new ArticleViewHolder(view);
                break;
            default:
                KLog.i("unknown viewType:" + viewType);
                viewHolder = new EmptyViewHolder(parent);
                break;
        }

        return viewHolder;

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // A null bean, or a bean whose type does not fit the holder, gets no bind call at all.
        PeriodicalBean periodicalBean = periodicalBeanList.get(position);

        if (holder instanceof ArticleViewHolder) {
            if(periodicalBean!=null) {
                if (periodicalBean.getType() == 1) {
                    ((ArticleViewHolder)holder).bindViewHolderSearchMode(mContext, periodicalBean, false, sStr,mType);
                }
            }

        }else if (holder instanceof PeriodicalHorizontalViewHolder) {
            if(periodicalBean!=null) {
                if (periodicalBean.getType() == 0) {
                    ((PeriodicalHorizontalViewHolder)holder).bindViewHolderSearchMode(mContext, periodicalBean, false, sStr,mType);
                }
            }
        }else if (holder instanceof EmptyViewHolder) {
            KLog.i("EmptyViewHolder, do not bind data. item position:" + position);
        }

    }

    @Override
    public int getItemCount() {
        return periodicalBeanList.size();
    }

    /**
     * Takes effect only when holders are next created or bound; nothing is refreshed here.
     */
    public void setmType(int type){
        mType=type;
    }

    /**
     * Replaces the 期刊 list. RecycleView do notify data set change
     * @param _videoList 期刊 list
     */
    public void setPeriodicalBeanListData(List<PeriodicalBean> _videoList) {
        synchronized (this) {
            periodicalBeanList.clear();
            periodicalBeanList.removeAll(periodicalBeanList);
            mHashMap.clear();

            // A null or empty input leaves the list empty, and the notify below still runs so the
            // view clears.
            if (_videoList != null && _videoList.size() != 0) {
                KLog.i(_videoList.size());
                periodicalBeanList.addAll(_videoList);
                KLog.d(periodicalBeanList.size());
            }
            notifyDataSetChanged();
        }
    }

    /**
     * Appends items; an item whose id is already known is inserted at its recorded position.
     * @param _videoBeanList items to add
     */
    public void addPeriodicalBeanListData(List<PeriodicalBean> _videoBeanList) {
            // The argument must not be null, since its size is read first. Example: with a→0, b→1
            // and c→2 recorded, an incoming item with id b is inserted at 1, giving a, b', b, c,
            // and c's entry moves to 3.
            for (int i = 0; i < _videoBeanList.size(); i++) {
                if (mHashMap.containsKey(_videoBeanList.get(i).getId())) {
                    int index = mHashMap.get(_videoBeanList.get(i).getId());
                    periodicalBeanList.add(index, _videoBeanList.get(i));
                    for (Map.Entry<String, Integer> entry : mHashMap.entrySet()) {
                        // Only entries above the insert point shift. The matched id keeps its
                        // value, which now points at the newly inserted item, so another item with
                        // that id would go in ahead of it.
                        if (entry.getValue() > index) {
                            entry.setValue(entry.getValue() + 1);
                        }
                    }
                } else {
                    periodicalBeanList.add(_videoBeanList.get(i));
                    // The recorded index is the item's position in the list when appended.
                    mHashMap.put(_videoBeanList.get(i).getId(), periodicalBeanList.size() - 1);
                }
            }

        // Redraws the whole list rather than reporting the inserted ranges.
        notifyDataSetChanged();
    }
}
