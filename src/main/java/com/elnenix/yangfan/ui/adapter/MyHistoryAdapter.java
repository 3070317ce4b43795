/*
 * Shows HistoryBean records as RecyclerView rows, each with an image, title, channel name, time
 * since creation, a duration and an optional selection marker. The caller fills it with setData
 * and controls the marker with setShowCheck and setSelectMap; the map's keys are checked against
 * each bean's id at bind time. Row taps go to the MyItemClickListener with the row position, so a
 * listener has to be set before a row can be tapped. The list starts as null and getItemCount
 * reads its size, so setData has to run before the RecyclerView lays out.
 */
package com.elnenix.yangfan.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galnefen.android.components.GlideImageView;
import com.galnefen.android.util.DateUtil;
import com.elnenix.yangfan.R;
import com.elnenix.yangfan.db.bean.HistoryBean;
import com.elnenix.yangfan.helper.ImageProcessHelper;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyHistoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context mContext;
    private List<HistoryBean> programBeanList = null;
    private MyItemClickListener mListener;

    private boolean isShowCheck = false;
    private boolean isHistory = false;

    /**
     * Only key presence matters: keys are matched against HistoryBean ids when a row is bound, and
     * values are never read. setSelectMap swaps in the caller's own map reference, so the caller's
     * later edits show up on the next bind.
     */
    private Map<Integer,Object> selectMap = new HashMap<>();

    public MyHistoryAdapter(Context context){
        mContext = context;
    }

    public void setHistory(boolean history) {
        isHistory = history;
    }

    public void setSelectMap(Map<Integer, Object> selectMap) {
        this.selectMap = selectMap;
    }

    public void setShowCheck(boolean showCheck) {
        isShowCheck = showCheck;
    }

    public void setmListener(MyItemClickListener mListener) {
        this.mListener = mListener;
    }

    /**
     * Keeps the caller's list reference without copying it, then redraws every row.
     */
    public void setData(List<HistoryBean> _programBeanList){
        programBeanList = _programBeanList;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflate(parent,R.layout.item_history_program);
        return new SubsribeHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        onBindSubscripView((SubsribeHolder) holder,getSubscribePosition(position));
    }

    /**
     * Identity mapping, so an adapter position is the same number as the list index.
     */
    private int getSubscribePosition(int position){
        return position;
    }

    private void onBindSubscripView(SubsribeHolder holder, final int position){
        HistoryBean bean = programBeanList.get(position);

        // Both visibility and image are set on every bind because recycled holders keep the state
        // of the row they showed before.
        if(isShowCheck){
            holder.imgSelect.setVisibility(View.VISIBLE);
        } else {
            holder.imgSelect.setVisibility(View.GONE);
        }

        if(selectMap.containsKey(bean.getId())){
            holder.imgSelect.setImageResource(R.drawable.ic_select_on);
        } else {
            holder.imgSelect.setImageResource(R.drawable.ic_select_off);
        }

        //数据构建
        String title = bean.getLiveName();
        String connect = bean.getChannelName();
        String logo = bean.getStills();

        if (TextUtils.isEmpty(logo)) {//没有图标则以节目频道的logo作为节目的logo
            logo = bean.getChannelLogo();
        }

        //数据填充
        holder.tvName.setText(title);
        holder.tvDescr.setText(connect);
        int picWidth = mContext.getResources().getDimensionPixelSize(R.dimen.history_tv_icon_width);
        // Passes the icon's pixel width from history_tv_icon_width to ImageProcessHelper to build
        // the URL that is loaded. When the bean has no stills, this is the channel logo.
        holder.tvIcon.loadImageUrl(ImageProcessHelper.getResizedWidthImgUrl(logo,picWidth));
        holder.tvPlayTime.setText(DateUtil.getInterval(bean.getCreateTime()));
        // Order of precedence: a non-empty duration string, parsed as whole seconds (for example
        // "3725" gives 3725), is used first. Next comes the second difference between startTime
        // and endTime, both parsed as yyyyMMddHHmmss. Otherwise the text is blank. A duration that
        // is not a decimal integer makes parseInt throw NumberFormatException.
        if(!TextUtils.isEmpty(bean.getDuration())){
            holder.tvTime.setText(DateUtil.formatSec2HHMMSS(Integer.parseInt(bean.getDuration()),false));
        } else if(!TextUtils.isEmpty(bean.getStartTime()) && !TextUtils.isEmpty(bean.getEndTime())){
            holder.tvTime.setText(DateUtil.formatSec2HHMMSS(DateUtil.getDiffSecTime(bean.getStartTime(),"yyyyMMddHHmmss",bean.getEndTime(),"yyyyMMddHHmmss"),false));
        } else {
            // Explicit blanking stops a recycled holder from showing the previous row's duration.
            holder.tvTime.setText("");
        }

        // The click hands back the position captured when this row was bound. It calls mListener
        // directly, so the listener must be non-null by then.
        holder.lvMainView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mListener.onItemClick(v, position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return programBeanList.size();
    }

    /**
     * Looks up the row's child views once per inflated layout, so binding does not repeat
     * findViewById.
     */
    private class SubsribeHolder extends RecyclerView.ViewHolder{

        GlideImageView tvIcon;
        TextView tvName;
        TextView tvDescr;
        TextView tvTime;
        TextView tvPlayTime;
        ImageView imgSelect;
        LinearLayout lvMainView;

        public SubsribeHolder(View itemView) {
            super(itemView);
            tvIcon = (GlideImageView) itemView.findViewById(R.id.tv_icon);
            tvName = (TextView) itemView.findViewById(R.id.tv_name);
            tvDescr = (TextView) itemView.findViewById(R.id.tv_descr);
            tvTime = (TextView) itemView.findViewById(R.id.tv_time);
            tvPlayTime = (TextView) itemView.findViewById(R.id.tv_play_time);
            imgSelect = (ImageView) itemView.findViewById(R.id.img_select);
            lvMainView = (LinearLayout) itemView.findViewById(R.id.lt_main_view);
        }
    }

    /**
     * Passes attachToRoot false because RecyclerView attaches the row itself; parent only provides
     * layout params.
     */
    private View inflate(ViewGroup parent, int layoutRes) {
        return LayoutInflater.from(parent.getContext()).inflate(layoutRes,parent,false);
    }

    public interface MyItemClickListener{
        void onItemClick(View view,int position);
    }
}
