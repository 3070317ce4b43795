/*
 * Shows InformationBean items in a RecyclerView in one of three layouts per item, chosen by
 * ViewHolderHelper, and highlights the search string given at construction inside each title. Data
 * comes in three ways: setData replaces the list reference, setInformationData clears and copies,
 * and addInformationData merges by title. mHashMap maps each title to its list index.
 * setInformationData builds it and addInformationData reads and shifts it, so merges are correct
 * only after a setInformationData load. setData leaves mHashMap as it was.
 */
package com.elnenix.yangfan.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.galnefen.android.log.KLog;
import com.elnenix.yangfan.R;
import com.elnenix.yangfan.http.bean.InformationBean;
import com.elnenix.yangfan.ui.viewholder.EmptyViewHolder;
import com.elnenix.yangfan.ui.viewholder.InfoBigImgViewHolder;
import com.elnenix.yangfan.ui.viewholder.InfoSingleImgViewHolder;
import com.elnenix.yangfan.ui.viewholder.InfoThreeImgViewHolder;
import com.elnenix.yangfan.ui.viewholder.ViewHolderHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyInformationAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context mContext;
    private List<InformationBean> programBeanList = new ArrayList<>();
    /**
     * Title to index in programBeanList. Only setInformationData and addInformationData keep it in
     * step with the list.
     */
    private HashMap<String,Integer> mHashMap = new HashMap<>();
    private MyItemClickListener mListener;
    /**
     * Passed to ViewHolderHelper.setSearchTextColor each time a title is bound.
     */
    private String sStr;
    public MyInformationAdapter(Context context,String searchStr){
        mContext = context;
        sStr = searchStr;
    }

    /**
     * Keeps the caller's list and leaves mHashMap unchanged, so a later addInformationData still
     * uses indexes from the last setInformationData. The log line calls size(), so a null list
     * throws NullPointerException here.
     */
    public void setData(List<InformationBean> _programBeanList){
        programBeanList = _programBeanList;
        KLog.d("zhangsan测试"+programBeanList.size());
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // ViewHolderHelper decides the type per item. onCreateViewHolder knows only
        // ITEM_VIEW_TYPE_INFO_SINGLE_IMG, _INFO_THREE_IMG and _INFO_BIG_IMG.
        return ViewHolderHelper.getInfoItemViewType(programBeanList.get(position));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        View view;
        switch (viewType) {
            case ViewHolderHelper.ITEM_VIEW_TYPE_INFO_SINGLE_IMG://单图
                view = inflate(parent, R.layout.col_content_info_item_single_img);
                holder = new InfoSingleImgViewHolder(view);
                break;
            case ViewHolderHelper.ITEM_VIEW_TYPE_INFO_THREE_IMG://3图
                view = inflate(parent, R.layout.col_content_info_item_three_img);
                holder = new InfoThreeImgViewHolder(view);
                break;
            case ViewHolderHelper.ITEM_VIEW_TYPE_INFO_BIG_IMG://大图
                view = inflate(parent, R.layout.col_content_info_item_big_img);
                holder = new InfoBigImgViewHolder(view);
                break;
            // Any other type gets an EmptyViewHolder. None of the three branches in
            // onBindViewHolder matches it, so that row is never bound.
            default:
                KLog.d("Wrong viewType:" + viewType);
                holder = new EmptyViewHolder(parent);
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Dispatches on the holder's class, which matches the layout chosen for that view type in
        // onCreateViewHolder.
        if (holder instanceof InfoSingleImgViewHolder) {
            bindInfoSingleImgViewHolder((InfoSingleImgViewHolder) holder, position);
        } else if (holder instanceof InfoThreeImgViewHolder) {
            bindInfoThreeImgViewHolder((InfoThreeImgViewHolder) holder, position);
        } else if (holder instanceof InfoBigImgViewHolder) {
            bindInfoBigImgViewHolder((InfoBigImgViewHolder) holder, position);
        }
    }

    @Override
    public int getItemCount() {
        return programBeanList.size();
    }

    private View inflate(ViewGroup parent, int layoutRes) {
        return LayoutInflater.from(parent.getContext()).inflate(layoutRes,parent,false);
    }

    public void setmListener(MyItemClickListener mListener) {
        this.mListener = mListener;
    }

    /**
     * Null or empty input leaves the list empty. mHashMap is cleared, so only titles from this
     * load are mapped. A duplicate title keeps the last index.
     */
    public void setInformationData(List<InformationBean> _channelBeanList){
        programBeanList.clear();
        mHashMap.clear();
        if(_channelBeanList != null && _channelBeanList.size() != 0){
            KLog.d(_channelBeanList.size());
            // Copies the elements into the adapter's own list, so later changes to the caller's
            // list do not reach the adapter.
            programBeanList.addAll(_channelBeanList);
            for(int i = 0; i < _channelBeanList.size() ; i++){
                mHashMap.put(_channelBeanList.get(i).getTitle(),i);
            }
        }
        notifyDataSetChanged();
    }

    /**
     * The list must not be null. A known title inserts the new item at the recorded index, pushing
     * later items down. A new title is appended and recorded at its list position. Indexes after an
     * insert are shifted to keep matching the list.
     */
    public void addInformationData(List<InformationBean> _channelBeanList){
        for(int i = 0; i < _channelBeanList.size() ; i++){
            if(mHashMap.containsKey(_channelBeanList.get(i).getTitle())){
                // Worked example: with [A,B,C] mapped A→0, B→1, C→2, an incoming B' is inserted at
                // 1, giving [A,B',B,C]. Entries above 1 shift, so C→3. B stays at 1 and now points
                // to B', and the older B at 2 has no map entry.
                int index = mHashMap.get(_channelBeanList.get(i).getTitle());
                programBeanList.add(index,_channelBeanList.get(i));
                for (Map.Entry<String,Integer> entry : mHashMap.entrySet()) {
                    // Strictly greater, because the entry equal to index belongs to the title just
                    // inserted, which now sits at that index.
                    if (entry.getValue() > index) {
                        entry.setValue(entry.getValue() + 1);
                    }
                }
            } else {
                programBeanList.add(_channelBeanList.get(i));
                // size() - 1 is the index of the element just appended.
                mHashMap.put(_channelBeanList.get(i).getTitle(),programBeanList.size() - 1);
            }
        }
        // Full refresh, because inserts can land anywhere in the list and shift every later row.
        notifyDataSetChanged();
    }

    public interface MyItemClickListener{
        void onItemClick(View view,int position);
    }

    /**
     * 绑定单图资讯条目ViewHolder
     */
    private void bindInfoSingleImgViewHolder(InfoSingleImgViewHolder holder, int position) {
        InformationBean infoBean = programBeanList.get(position);
        holder.bindInfoSingleImgViewHolder(mContext, infoBean, false);
        // Runs after the holder's bind and acts on the holder's title view, using the
        // constructor's search string.
        ViewHolderHelper.setSearchTextColor(sStr, holder.infoTitleTv);
    }

    /**
     * 绑定大图资讯条目ViewHolder
     */
    private void bindInfoBigImgViewHolder(InfoBigImgViewHolder holder, int position) {
        InformationBean infoBean = programBeanList.get(position);
        holder.bindInfoBigImgViewHolder(mContext, infoBean, false);
        ViewHolderHelper.setSearchTextColor(sStr, holder.infoTitleTv);
    }

    /**
     * 绑定3图资讯条目ViewHolder
     */
    private void bindInfoThreeImgViewHolder(InfoThreeImgViewHolder holder, int position) {
        InformationBean infoBean = programBeanList.get(position);
        holder.bindInfoThreeImgViewHolder(mContext, infoBean, false);
        ViewHolderHelper.setSearchTextColor(sStr, holder.infoTitleTv);
    }

    /**
     * Returns the live list, not a copy. Edits made through it bypass mHashMap and need a notify
     * call before they show.
     */
    public List<InformationBean> getProgramBeanList() {
        return programBeanList;
    }
}
