/*
 * Binds one program row of a channel's schedule list from the ProgramBean inside a
 * ColumnContentBean. The row may start with a date header. The header is shown for the first
 * position, or when this program's display date differs from the previous item's, so programs on
 * the same day form one group under one header. A status-dependent flag marks status 2 as "直播" and
 * status 3 as "回看", and a replay also gets its start-to-end length. The view count, name, start
 * time as HH:mm and a resized still follow. A tap opens either the full-screen screen or the
 * program detail screen, chosen by channel type.
 */
package com.elnenix.yangfan.ui.viewholder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.TextAppearanceSpan;
import android.view.View;
import android.widget.TextView;

import com.galnefen.android.components.GlideImageView;
import com.galnefen.android.helper.StringHelper;
import com.galnefen.android.util.DateUtil;
import com.elnenix.yangfan.R;
import com.elnenix.yangfan.helper.GotoActivityHelper;
import com.elnenix.yangfan.helper.ImageProcessHelper;
import com.elnenix.yangfan.http.bean.ColumnContentBean;
import com.elnenix.yangfan.http.bean.ProgramBean;

public class ChannelLiveViewHolder extends RecyclerView.ViewHolder {

    View channelLiveLL;
    TextView dateTxt;
    GlideImageView programLogo;
    TextView liveFlagTxt;
    TextView programName;
    TextView timeTxt;
    TextView viewCount;
    TextView duration;


    public ChannelLiveViewHolder(View itemView) {
        super(itemView);
        channelLiveLL = itemView.findViewById(R.id.channel_live_bg_ll);
        dateTxt = (TextView)itemView.findViewById(R.id.date_txt);
        programLogo = (GlideImageView)itemView.findViewById(R.id.program_logo);
        liveFlagTxt = (TextView)itemView.findViewById(R.id.live_flag);
        programName = (TextView)itemView.findViewById(R.id.channel_name);
        timeTxt = (TextView)itemView.findViewById(R.id.program_time);
        viewCount = (TextView)itemView.findViewById(R.id.channel_view_count);
        duration = (TextView)itemView.findViewById(R.id.live_duration_count);
    }

    /**
     * preBean is the item just before this one in the list. It is read only when position is not
     * 0, so it must then hold a ProgramBean.
     */
    public void bindChannelLiveViewHolder(final Context mContext, final ColumnContentBean bean, final ColumnContentBean preBean, int position) {
        //在这里处理图片显示
        final ProgramBean programBean = bean.getContentBean(ProgramBean.class);
        // The header text comes from getChannelMainShowDate on the start time. An empty result
        // hides the header whatever the position.
        String date = ViewHolderHelper.getChannelMainShowDate(programBean.getStartTime());
        if(!TextUtils.isEmpty(date)){
            // Position 0 always shows a non-empty header. A later row shows it only when its date
            // string differs from the previous row's. Example: programs at positions 0, 1 and 2 on
            // the same day show the header only at 0.
            if(position == 0) {
                // The "今天" header is plain text in the big style with the channel date color.
                if("今天".equals(date)){
                    dateTxt.setText(date);
                    dateTxt.setTextColor(mContext.getResources().getColor(R.color.channel_main_date_color));
                    dateTxt.setTextAppearance(mContext, R.style.stylebig);
                }else{
                    // Any other date is split by fixed offsets: characters 0 to 3 get the big
                    // style and 3 to 5 the small one, so the date text needs at least five
                    // characters.
                    SpannableString content = new SpannableString(date);
                    content.setSpan(new TextAppearanceSpan(mContext, R.style.stylebig),0,3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    content.setSpan(new TextAppearanceSpan(mContext, R.style.stylesmall),3,5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    dateTxt.setText(content,TextView.BufferType.SPANNABLE );
                }
                dateTxt.setVisibility(View.VISIBLE);
            } else {
                // The previous date goes through the same helper, so equal strings mean both
                // programs fall under one header.
                final ProgramBean preProgramBean = preBean.getContentBean(ProgramBean.class);
                String preDate = ViewHolderHelper.getChannelMainShowDate(preProgramBean.getStartTime());
                if(date.equals(preDate)) {
                    dateTxt.setVisibility(View.GONE);
                }else{
                    if("今天".equals(date)){
                        dateTxt.setText(date);
                        dateTxt.setTextColor(mContext.getResources().getColor(R.color.channel_main_date_color));
                        dateTxt.setTextAppearance(mContext, R.style.stylebig);
                    }else{
                        SpannableString content = new SpannableString(date);
                        content.setSpan(new TextAppearanceSpan(mContext, R.style.stylebig),0,3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        content.setSpan(new TextAppearanceSpan(mContext, R.style.stylesmall),3,5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        dateTxt.setText(content,TextView.BufferType.SPANNABLE );
                    }
                    dateTxt.setVisibility(View.VISIBLE);
                }
            }
        }else{
            dateTxt.setVisibility(View.GONE);
        }

        // Only statuses 2 and 3 show the flag, each with its own background and color; only 3
        // fills the duration, and every other status clears it.
        if(programBean.getStatus() == 2) {
            liveFlagTxt.setVisibility(View.VISIBLE);
            liveFlagTxt.setBackgroundResource(R.drawable.channel_live_shap);
            liveFlagTxt.setTextColor(mContext.getResources().getColor(R.color.channel_live_color));
            liveFlagTxt.setText("直播");
            duration.setText("");
        } else if(programBean.getStatus() == 3){
            liveFlagTxt.setVisibility(View.VISIBLE);
            liveFlagTxt.setBackgroundResource(R.drawable.channel_live_complete_shap);
            liveFlagTxt.setTextColor(mContext.getResources().getColor(R.color.channel_live_compelete_color));
            liveFlagTxt.setText("回看");
            // The duration is the seconds between the start and end times, both parsed as
            // yyyyMMddHHmmss, formatted by formatSec2HHMMSS.
            duration.setText(DateUtil.formatSec2HHMMSS(DateUtil.getDiffSecTime(programBean.getStartTime(),"yyyyMMddHHmmss",programBean.getEndTime(),"yyyyMMddHHmmss"),false));
        } else {
            liveFlagTxt.setVisibility(View.GONE);
            duration.setText("");
        }

        // A negative view count hides the "看过" line; zero or more shows the formatted count.
        if(programBean.getViewCount() >= 0) {
            viewCount.setVisibility(View.VISIBLE);
            viewCount.setText(StringHelper.getUIFormatCount(programBean.getViewCount()) + "看过");
        } else {
            viewCount.setVisibility(View.GONE);
        }
        programName.setText(programBean.getProgramName());
        timeTxt.setText(DateUtil.getNewFormatDateString(programBean.getStartTime(),"yyyyMMddHHmmss","HH:mm"));
        // The still is resized to the channel_query_grid_dimens width before loading.
        programLogo.loadImageUrl(ImageProcessHelper.getResizedWidthImgUrl(programBean.getStills(), mContext.getResources().getDimensionPixelSize(R.dimen.channel_query_grid_dimens)), false);


        channelLiveLL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Channel type 3 opens the full-screen screen and every other type opens the
                // program detail screen; both receive the ColumnContentBean's id, not the
                // program's.
                if(programBean.getChannelType() == 3){
                    GotoActivityHelper.gotoShowFullScreenActivity(v.getContext(), bean.getId());
                } else {
                    GotoActivityHelper.gotoProgramDetailAcitivity(v.getContext(), bean.getId());
                }
            }
        });

    }

}
