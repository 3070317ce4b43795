/*
 * Binds a full-width video card from a ColumnContentBean whose content is a VideoBean when the
 * type is 5. Before binding, it removes any player view that was added to the image container and
 * recorded in the container's tag. This keeps a recycled row from showing a previous item's
 * player. It then sizes the container to 16:9 of the device size's x and fills the name, duration,
 * channel, view count and build time. It loads the cover and logo and routes the play icon and the
 * bottom area to the same detail screen.
 */
package com.elnenix.yangfan.ui.viewholder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galnefen.android.components.GlideImageView;
import com.galnefen.android.helper.StringHelper;
import com.galnefen.android.log.KLog;
import com.galnefen.android.util.DateUtil;
import com.elnenix.yangfan.R;
import com.elnenix.yangfan.helper.ImageProcessHelper;
import com.elnenix.yangfan.http.bean.ColumnContentBean;
import com.elnenix.yangfan.http.bean.VideoBean;

public class ChannelVideoViewHolder extends RecyclerView.ViewHolder {

    View btmRl;
    RelativeLayout imgRl;
    GlideImageView coverIv;
    TextView videoNameTv;
    ImageView playIconIv;
    TextView durationTv;
    ImageView channelLogoIv;
    TextView channelNameTv;
    TextView viewCntTv;
    TextView videoBuildTime;


    public ChannelVideoViewHolder(View itemView) {
        super(itemView);
        btmRl = itemView.findViewById(R.id.btm_rl);
        imgRl = (RelativeLayout)itemView.findViewById(R.id.img_rl);
        coverIv = (GlideImageView)itemView.findViewById(R.id.cover_iv);
        videoNameTv = (TextView)itemView.findViewById(R.id.video_name_tv);
        playIconIv = (ImageView)itemView.findViewById(R.id.play_iv);
        durationTv = (TextView)itemView.findViewById(R.id.duration_tv);
        channelLogoIv = (ImageView)itemView.findViewById(R.id.channel_logo_iv);
        viewCntTv = (TextView)itemView.findViewById(R.id.view_cnt_tv);
        channelNameTv = (TextView)itemView.findViewById(R.id.channel_name_tv);
        videoBuildTime = (TextView) itemView.findViewById(R.id.video_time);

    }

    public void bindVideoViewHolder(final Context mContext, final ColumnContentBean bean) {

        //用于标识播放控件
        int videoTag = Integer.parseInt(String.valueOf(imgRl.getTag()));
        // The container's tag holds the id of a player view added to it, or a negative value when
        // there is none. It must hold an integer value, because String.valueOf of a missing tag
        // cannot be parsed.
        if(videoTag >= 0){
            View videoView = imgRl.findViewById(videoTag);
            imgRl.removeView(videoView);
            // Resetting the tag to -1 makes the next bind skip the removal.
            imgRl.setTag(-1);
        }
        ViewGroup.LayoutParams params =  imgRl.getLayoutParams();
        int picWidth = ViewHolderHelper.getDeviceSize(mContext).x;
        // Example: for x 1080 the container and cover are 1080 wide and 1080*9/16 = 607 high.
        int picHeight = picWidth*9/16;
        params.height = picHeight;
        imgRl.setLayoutParams(params);

        String imgUrl = "";
        String logoUrl = "";
        String channelName = "";
        String videoName = "";
        String durationTime = "";
        String playCnt = "";
        String playUrl = "";
        String buildTime ="";
        // Only type 5 is read as a VideoBean; other types bind empty text, a hidden view count and
        // resized empty image URLs.
        if(bean.getType() == 5){
            VideoBean video = bean.getContentBean(VideoBean.class);
            logoUrl = video.getHostUserIcon();
            channelName = video.getChannelName();
            videoName = video.getName();
            imgUrl = video.getStills();
            // vLength is passed as seconds to formatSec2HHMMSS for the duration label.
            durationTime = DateUtil.formatSec2HHMMSS(video.getvLength(),false);
            playUrl = video.getPlayUrl();
            if(video.getViewCount() >= 0) {
                playCnt = StringHelper.getUIFormatCount(video.getViewCount()) + "看过";
            }
            // The build time text comes from DateUtil.getComDateTimeStr and is set directly,
            // without the empty check used for the other labels.
            buildTime = DateUtil.getComDateTimeStr(video.getBuildTime());

        }
        ViewHolderHelper.setTextViewTxt(videoNameTv, videoName);
        ViewHolderHelper.setTextViewTxt(durationTv, durationTime);
        ViewHolderHelper.setTextViewTxt(channelNameTv, channelName);
        // An empty playCnt, either from a non-video bean or a negative count, hides the view count
        // line.
        if(TextUtils.isEmpty(playCnt)){
            viewCntTv.setVisibility(View.GONE);
        }else{
            viewCntTv.setVisibility(View.VISIBLE);
            viewCntTv.setText(playCnt);
        }
        videoBuildTime.setText(buildTime);

        // The cover is requested at the full computed width, with the 16:9 height passed as well.
        coverIv.loadImageUrl(ImageProcessHelper.getResizedWidthImgUrl(imgUrl, picWidth),picWidth,picHeight);
        int logoWidth = mContext.getResources().getDimensionPixelSize(R.dimen.channel_logo_size);
        ImageProcessHelper.loadLogoImg(channelLogoIv, ImageProcessHelper.getResizedWidthImgUrl(logoUrl, logoWidth), logoWidth);

        //---------------------点击事件------------------------------
        playIconIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewHolderHelper.startDetailActivity(mContext, bean);
            }
        });
        // The play icon and the bottom area both call startDetailActivity with the same bean;
        // neither starts playback inside the row.
        btmRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                KLog.d("点击视频底部区域，跳转到各自详情界面");
                ViewHolderHelper.startDetailActivity(mContext, bean);
            }
        });
    }

}
