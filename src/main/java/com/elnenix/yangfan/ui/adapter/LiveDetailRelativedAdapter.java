/*
 * Shows a list of programs as rows of one layout in a RecyclerView, filled by appending
 * ProgramBean batches through addData. Each bound row shows a status icon, a view count, the
 * program name, the start time and a still image, and opens one of two screens when tapped. The
 * backing CopyOnWriteArrayList lets binding read rows while another call appends, without a
 * ConcurrentModificationException.
 */
package com.elnenix.yangfan.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.galnefen.android.components.GlideImageView;
import com.galnefen.android.helper.StringHelper;
import com.galnefen.android.util.DateUtil;
import com.elnenix.yangfan.R;
import com.elnenix.yangfan.helper.GotoActivityHelper;
import com.elnenix.yangfan.http.bean.ProgramBean;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class LiveDetailRelativedAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{
    private Context mContext;
    private List<ProgramBean> contentBeanList = new CopyOnWriteArrayList<>();

    public LiveDetailRelativedAdapter(Context context){
        mContext = context;
    }

    /**
     * Null or empty input is ignored and triggers no refresh; otherwise the batch goes after the
     * existing rows and the whole list is redrawn, not just the new range.
     */
    public void addData(List<ProgramBean> _contentBeanList) {
        if (_contentBeanList != null && _contentBeanList.size() > 0) {
            contentBeanList.addAll(_contentBeanList);
            notifyDataSetChanged();

        }
    }

    /**
     * The adapter is not notified here; the RecyclerView keeps its old row count until the next
     * notifyDataSetChanged from addData.
     */
    public void clearData(){
        contentBeanList.clear();
    }



    /**
     * Holders are recycled, so every view touched here must be set again on each bind or it keeps
     * the values of the row it last showed.
     */
    private void bindChannelLiveViewHolder(LiveDetailRelativedViewHolder holder, int position) {
        final ProgramBean programBean = contentBeanList.get(position);
        // Only status values 1, 2 and 3 set an icon; any other value leaves the icon as the
        // recycled row last had it.
        if (programBean.getStatus() == 1) {
            //预告
            holder.programStatusIconIv.setVisibility(View.VISIBLE);
            holder.programStatusIconIv.setImageResource(R.drawable.preview_icon);
        } else if (programBean.getStatus() == 2) {
            //直播
            holder.programStatusIconIv.setVisibility(View.VISIBLE);
            holder.programStatusIconIv.setImageResource(R.drawable.livebtn);
        } else if (programBean.getStatus() == 3) {
            //回看
            holder.programStatusIconIv.setVisibility(View.VISIBLE);
            holder.programStatusIconIv.setImageResource(R.drawable.reviewbtn);
        }

        // 观看人数的显示逻辑
        if (programBean.getViewCount() >= 0) {
            holder.viewCount.setVisibility(View.VISIBLE);
            holder.viewCount.setText(StringHelper.getUIFormatCount(programBean.getViewCount()) + "看过");
        } else {
            holder.viewCount.setVisibility(View.GONE);
        }

        holder.programName.setText(programBean.getProgramName());
        holder.timeTxt.setText(DateUtil.getComDateTimeStr(programBean.getStartTime()));

        // Pixel sizes from dimension resources are passed to the image load so the still is
        // requested at the row's icon size.
        int logoSize = mContext.getResources().getDimensionPixelSize(R.dimen.history_tv_icon_width);
        int logoH = mContext.getResources().getDimensionPixelSize(R.dimen.history_tv_icon_height);
        holder.programLogo.loadImageUrl(programBean.getStills(), logoSize, logoH);

        // The listener captures this bind's bean, so a recycled row opens the program it shows
        // now. Channel type 3 opens the full-screen screen and every other type the program detail
        // screen, both keyed by the program id.
        holder.channelLiveLL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(programBean.getChannelType() == 3){
                    GotoActivityHelper.gotoShowFullScreenActivity(v.getContext(), programBean.getId());
                } else {
                    GotoActivityHelper.gotoProgramDetailAcitivity(v.getContext(), programBean.getId());
                }
            }
        });
    }

    /**
     * With attachToRoot false the RecyclerView attaches the row itself, while the parent still
     * supplies the layout params.
     */
    private View inflate( ViewGroup parent, int layoutRes) {
        return LayoutInflater.from(parent.getContext()).inflate(layoutRes, parent, false);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = inflate(parent, R.layout.livedetail_relatived_layout);
        return new LiveDetailRelativedViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindChannelLiveViewHolder((LiveDetailRelativedViewHolder)holder, position);

    }

    @Override
    public int getItemCount() {
        return contentBeanList.size();
    }

    private static class LiveDetailRelativedViewHolder extends RecyclerView.ViewHolder {
        View channelLiveLL;
        GlideImageView programLogo;
        ImageView programStatusIconIv;
        TextView programName;
        TextView timeTxt;
        TextView viewCount;

        LiveDetailRelativedViewHolder(View itemView) {
            super(itemView);
            channelLiveLL = itemView.findViewById(R.id.channel_live_bg_ll);
            programLogo = (GlideImageView) itemView.findViewById(R.id.program_logo);
            programStatusIconIv = (ImageView) itemView.findViewById(R.id.program_status_icon);
            programName = (TextView) itemView.findViewById(R.id.channel_name);
            timeTxt = (TextView) itemView.findViewById(R.id.program_time);
            viewCount = (TextView) itemView.findViewById(R.id.channel_view_count);
        }
    }
}
