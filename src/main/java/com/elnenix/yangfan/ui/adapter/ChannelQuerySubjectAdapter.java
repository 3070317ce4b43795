/*
 * Shows subject search results in a RecyclerView, one row per subject, each drawn by a subject
 * view holder. The owner fills the list through setSubjectData (replace) or addSubjectData
 * (append); each call redraws every row. On bind, the search string passed to the constructor is
 * handed to a helper together with the row's name view so that it can be highlighted.
 */
package com.elnenix.yangfan.ui.adapter;

import android.content.Context;
import android.graphics.Point;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.galnefen.android.log.KLog;
import com.elnenix.library.util.CommonUtil;
import com.elnenix.yangfan.R;
import com.elnenix.yangfan.http.bean.SubjectDataBean;
import com.elnenix.yangfan.ui.viewholder.RcmdSubjectViewHolder;
import com.elnenix.yangfan.ui.viewholder.ViewHolderHelper;

import java.util.ArrayList;
import java.util.List;

public class ChannelQuerySubjectAdapter extends RecyclerView.Adapter {

    private Context mContext;
    private String sStr;
    private List<SubjectDataBean.DetailBean> subjectBeanList = new ArrayList<>();

    /**
     * Screen size kept in one static shared by every instance; it is read from the device on the
     * first call and reused after that.
     */
    private static Point deviceSize = null;
    private static Point getDeviceSize(Context _context){
        if(deviceSize == null){
            deviceSize = CommonUtil.getDeviceSize(_context);
        }
        return deviceSize;
    }
    public ChannelQuerySubjectAdapter(Context _context,String str){
        mContext = _context;
        sStr = str;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.col_content_rcmd_subject_item,parent,false);
        return new RcmdSubjectViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Guards the list lookup so that a position beyond the current list is left unbound rather
        // than throwing.
        if(getItemCount() > position){
            SubjectDataBean.DetailBean bean = subjectBeanList.get(position);
            RcmdSubjectViewHolder rcmdSubjectViewHolder = (RcmdSubjectViewHolder)holder;
            rcmdSubjectViewHolder.bindRcmdSubjectData(mContext,bean,false);
            // Runs after the subject data is bound, so the name text that gets highlighted is this
            // row's own name.
            ViewHolderHelper.setSearchTextColor(sStr, rcmdSubjectViewHolder.subjectNameTv);
        }

    }

    @Override
    public int getItemCount() {
        return subjectBeanList.size();
    }

    /**
     * 设置专题列表的数据，并更新UI
     * @param _albumList
     */
    public void setSubjectData(List<SubjectDataBean.DetailBean> _albumList){
        // The old rows are dropped even when the new list is null or empty, so either case leaves
        // an empty list that is still redrawn.
        subjectBeanList.clear();
        if(_albumList != null && _albumList.size() != 0){
            KLog.i(Integer.valueOf(_albumList.size()));
            subjectBeanList.addAll(_albumList);
        }
        notifyDataSetChanged();
    }

    /**
     * Appends to the current rows without any null check, then redraws the whole list instead of
     * only the new range.
     */
    public void addSubjectData(List<SubjectDataBean.DetailBean> _albumList){
        subjectBeanList.addAll(_albumList);
        notifyDataSetChanged();
    }
}
