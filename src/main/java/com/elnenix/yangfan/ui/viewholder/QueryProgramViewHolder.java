/*
 * Binds one search-result program row. The constructor looks up the row's child views once, and
 * bindQueryProgramViewHolder fills them from a ProgramBean each time the row is shown. The bean's
 * status picks the flag icon and decides which of the count and duration labels appear. The title
 * goes to ViewHolderHelper together with the search key, and a tap on the click area opens the
 * search program detail screen for that bean.
 */
package com.elnenix.yangfan.ui.viewholder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.galnefen.android.components.GlideImageView;
import com.galnefen.android.helper.StringHelper;
import com.galnefen.android.log.KLog;
import com.galnefen.android.util.DateUtil;
import com.elnenix.yangfan.R;
import com.elnenix.yangfan.helper.GotoActivityHelper;
import com.elnenix.yangfan.helper.ImageProcessHelper;
import com.elnenix.yangfan.http.bean.ProgramBean;

public class QueryProgramViewHolder extends RecyclerView.ViewHolder {
    /**
     * Kept as its own public field and assigned in the constructor to the same view the superclass
     * holds.
     */
    public View itemView;
    public GlideImageView imageView;
    public TextView titleTextView, timeTxt, viewCount,video_duration_count;
    public View clickView;
    public ImageView liveIcon,liveFlag;

    public QueryProgramViewHolder(final View itemView) {
        super(itemView);
        this.itemView = itemView;
        imageView = (GlideImageView) itemView.findViewById(R.id.query_content_iv);
        titleTextView = (TextView) itemView.findViewById(R.id.query_grid_title);
        clickView = itemView.findViewById(R.id.click_view);
        liveIcon = (ImageView) itemView.findViewById(R.id.live_icon);
        liveFlag= (ImageView) itemView.findViewById(R.id.live_flag);
        viewCount= (TextView) itemView.findViewById(R.id.view_count);
        timeTxt= (TextView) itemView.findViewById(R.id.timetext);
        video_duration_count= (TextView) itemView.findViewById(R.id.video_duration_count);
    }

    /**
     * Every status branch below sets the visibility of liveFlag, viewCount and
     * video_duration_count, because a recycled holder may still show an earlier bean's state. A
     * status other than 1, 2 or 3 hides all three.
     */
    public void bindQueryProgramViewHolder(final Context context, final ProgramBean bean,String searchkey) {
        // The stills URL is resized to the grid cell width read from a dimension resource, so the
        // request matches the displayed size.
        imageView.loadImageUrl(ImageProcessHelper.getResizedWidthImgUrl(bean.getStills(), context.getResources().getDimensionPixelSize(R.dimen.channel_query_grid_dimens)));
        liveFlag.setVisibility(View.VISIBLE);
        if(bean.getStatus()==1){
            liveFlag.setImageResource(R.drawable.preview_icon);
            viewCount.setVisibility(View.GONE);
            video_duration_count.setVisibility(View.GONE);
        }else if(bean.getStatus()==2){
            liveFlag.setImageResource(R.drawable.live_btn_searcher);
            viewCount.setVisibility(View.VISIBLE);
            viewCount.setText(StringHelper.getUIFormatCount(bean.getOnlineCount())+"在看");
            video_duration_count.setVisibility(View.GONE);
        }else if(bean.getStatus()==3){
            video_duration_count.setVisibility(View.VISIBLE);
            // The duration is the number of seconds between start and end, both parsed with the
            // yyyyMMddHHmmss pattern. For example, times 5400 seconds apart give a duration of 1 h
            // 30 min in hours-minutes-seconds form.
            video_duration_count.setText( DateUtil.formatSec2HHMMSS(DateUtil.getDiffSecTime(bean.getStartTime(), "yyyyMMddHHmmss",bean.getEndTime(),"yyyyMMddHHmmss"), false));
            liveFlag.setImageResource(R.drawable.review_btn_searcher);
            // A negative view count hides the label, while zero is still shown.
            if(bean.getViewCount()>=0){
                viewCount.setVisibility(View.VISIBLE);
                viewCount.setText(StringHelper.getUIFormatCount(bean.getViewCount())+"看过");
            }else{
                viewCount.setVisibility(View.GONE);
            }
        }else{
            liveFlag.setVisibility(View.GONE);
            viewCount.setVisibility(View.GONE);
            video_duration_count.setVisibility(View.GONE);
        }

        if(bean.getStatus()==2){
            liveIcon.setVisibility(View.GONE);
        }else{
            liveIcon.setVisibility(View.GONE);
        }

        titleTextView.setText(bean.getProgramName());
        // The helper receives the search key and the title view after the program name is in it,
        // and sets the title's search colouring.
        ViewHolderHelper.setSearchTextColor(searchkey,titleTextView);

        String startTimeStr=DateUtil.getComDateTimeStr(bean.getStartTime());
        timeTxt.setText(startTimeStr);
        // An empty formatted start time hides the label rather than leaving a blank line.
        if (TextUtils.isEmpty(startTimeStr)){
            timeTxt.setVisibility(View.GONE);
        }else{
            timeTxt.setVisibility(View.VISIBLE);
        }
        // The listener captures this bind's context and bean and is replaced on each bind, so a
        // recycled row opens the current program.
        clickView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                KLog.i("是否是已收录节目的标记：" + bean.getEmbodyFlag());
                GotoActivityHelper.gotoSearchProgramDetailActivity(context,bean);
            }
        });
    }
}
