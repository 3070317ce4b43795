/*
 * Binds a program row in a collection list on top of the shared user-info part that it inherits.
 * The constructor adds lookups for the program icon, name, time, flag, selection mark and
 * container views. bindProgrameView first passes the host icon, channel name and start time to the
 * parent's bindCollectUserHolder. It then sets the status flag and time line, the program name,
 * and a still resized to a third of the device size's x.
 */
package com.elnenix.yangfan.ui.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.galnefen.android.components.GlideImageView;
import com.galnefen.android.log.KLog;
import com.galnefen.android.util.DateUtil;
import com.elnenix.yangfan.R;
import com.elnenix.yangfan.helper.ImageProcessHelper;
import com.elnenix.yangfan.http.bean.ProgramBean;

public class CollectProgramViewHolder extends CollectScoopUserInfoViewHolder {

    public GlideImageView tvIcon;
    public TextView tvName;
    public TextView tvTime;
    public TextView liveFlagTxt;
    public ImageView imgSelect;
    public View lvMainView;
    public View contentLL;

    public CollectProgramViewHolder(View itemView) {
        super(itemView);
        tvIcon = (GlideImageView) itemView.findViewById(R.id.tv_icon);
        tvName = (TextView) itemView.findViewById(R.id.tv_name);
        tvTime = (TextView) itemView.findViewById(R.id.tv_time);
        liveFlagTxt = (TextView)itemView. findViewById(R.id.live_flag);
        imgSelect = (ImageView) itemView.findViewById(R.id.img_select);
        lvMainView = itemView.findViewById(R.id.lt_main_view);
        contentLL = itemView.findViewById(R.id.content_ll);
    }

    public void bindProgrameView(ProgramBean programBean) {
        // The parent's user-info views are filled first, from the same bean.
        bindCollectUserHolder(programBean.getHostUserIcon(),  programBean.getChannelName(),programBean.getStartTime());
        KLog.d("即将开播:"+ programBean.getChannelName()+",--"+programBean.getStartTime());
        // Only status 3 shows the time line, holding the program length from start to end time.
        // Every other status hides it.
        if(programBean.getStatus() == 2) {
            // Status 2 is labeled "直播", 3 "回看" and 1 "即将开播", each with its own background and
            // color; any other status changes only the time line.
            liveFlagTxt.setBackgroundResource(R.drawable.channel_live_shap);
            liveFlagTxt.setTextColor(liveFlagTxt.getResources().getColor(R.color.channel_live_color));
            liveFlagTxt.setText("直播");
            tvTime.setVisibility(View.GONE);
        } else if(programBean.getStatus() == 3){
            liveFlagTxt.setBackgroundResource(R.drawable.channel_live_complete_shap);
            liveFlagTxt.setTextColor(liveFlagTxt.getResources().getColor(R.color.channel_live_compelete_color));
            liveFlagTxt.setText("回看");
            tvTime.setVisibility(View.VISIBLE);
            // The shown length is the seconds between the start and end times, both parsed as
            // yyyyMMddHHmmss.
            tvTime.setText(DateUtil.formatSec2HHMMSS(DateUtil.getDiffSecTime(programBean.getStartTime(),"yyyyMMddHHmmss",programBean.getEndTime(),"yyyyMMddHHmmss"),false));
        } else if(programBean.getStatus() == 1){
            liveFlagTxt.setBackgroundResource(R.drawable.channel_nlive_shap);
            liveFlagTxt.setTextColor(liveFlagTxt.getResources().getColor(R.color.channel_live_color));
            liveFlagTxt.setText("即将开播");
            tvTime.setVisibility(View.GONE);
        } else {
            tvTime.setVisibility(View.GONE);
        }
        tvName.setText(programBean.getProgramName());
        // The still width is one third of the device size's x, computed with integer division:
        // 1080 gives 360.
        tvIcon.loadImageUrl(ImageProcessHelper.getResizedWidthImgUrl(programBean.getStills(), ViewHolderHelper.getDeviceSize(tvIcon.getContext()).x/3));
    }
}
