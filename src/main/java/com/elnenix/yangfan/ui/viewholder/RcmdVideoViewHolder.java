/*
 * Binds a recommended-video row of a RecyclerView. The constructor looks up the child views once,
 * and bindRcmdVideoViewHolder fills them on every bind. It sizes the cover area to a 16:9 box
 * across the screen width and reads the video fields only when the item type is 5. It then sets
 * the texts and visibilities and loads a resized cover at the box width. Three click targets all
 * open the same detail screen through ViewHolderHelper.startDetailActivity.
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

public class RcmdVideoViewHolder extends RecyclerView.ViewHolder {

    RelativeLayout imgRl;
    GlideImageView coverIv;
    TextView videoNameTv;
    ImageView playIconIv;
    TextView durationTv;
    TextView viewCntTv;
    TextView channelNameTv;
    TextView videoBuildTime;
    /**
     * Bottom area of the row; it is one of three click targets bound in bindRcmdVideoViewHolder.
     */
    View btmRl;
    View clickView;
    TextView commentNum;
    TextView topSet;
    public RcmdVideoViewHolder(View itemView) {
        super(itemView);

        btmRl = itemView.findViewById(R.id.btm_rl);
        imgRl = (RelativeLayout) itemView.findViewById(R.id.img_rl);
        coverIv = (GlideImageView) itemView
                .findViewById(R.id.cover_iv);
        videoNameTv = (TextView) itemView.findViewById(R.id.video_name_tv);
        playIconIv = (ImageView) itemView.findViewById(R.id.play_iv);
        durationTv = (TextView) itemView.findViewById(R.id.duration_tv);
        viewCntTv = (TextView) itemView.findViewById(R.id.view_cnt_tv);
        channelNameTv = (TextView) itemView.findViewById(R.id.channel_name_tv);
        videoBuildTime = (TextView)itemView.findViewById(R.id.video_time);
        clickView = itemView.findViewById(R.id.click_view);
        commentNum=(TextView) itemView.findViewById(R.id.comments_num);
        topSet=(TextView)itemView.findViewById(R.id.topset);
    }

    public void bindRcmdVideoViewHolder(final Context mContext,
                                        final ColumnContentBean bean, boolean isScrolling) {
        // The layout params are changed in place and set back so the view lays out again; lp.width
        // and lp.height are reused below as the cover image size.
        ViewGroup.LayoutParams lp = imgRl.getLayoutParams();
        // The width is the screen width minus twice the horizontal padding, and the height keeps
        // 16:9 with integer division. For example, a 1080 px screen with 30 px padding gives width
        // 1020 and height 1020*9/16 = 573.
        lp.width = ViewHolderHelper.getDeviceSize(mContext).x
                - 2 * mContext.getResources().getDimensionPixelSize(
                R.dimen.col_content_rcmd_padding_lr);
        lp.height = lp.width * 9 / 16;
        imgRl.setLayoutParams(lp);

        // These defaults stay in place for any type other than 5: texts stay empty, and a comment
        // count of 0 still shows the comment label.
        String programCover = "";
        String channelName = "";
        String programName = "";
        String durationStr = "";
        String viewCntStr = "";
        String buildTimeStr = "";
        // The top flag is read before the type check, so the top marker applies to every item
        // type.
        int topFlag=bean.getTopFlag();
        int commentsnum=0;
        // type 5: video content
        if (bean.getType() == 5) {
            VideoBean videoBean = bean.getContentBean(VideoBean.class);
            videoBean.getHostUserIcon();

            channelName = videoBean.getChannelName();
            programName = videoBean.getName();
            programCover = videoBean.getStills();
            durationStr = DateUtil.formatSec2HHMMSS(videoBean.getvLength(), false);
            videoBean.getPlayUrl();
            commentsnum=videoBean.getComments();
            // A negative view count leaves viewCntStr empty, which hides the view-count label
            // further down; otherwise the formatted count gets the suffix "次".
            if(videoBean.getViewCount() >= 0 ){
                viewCntStr = StringHelper.getUIFormatCount(videoBean.getViewCount()) + "次";
            }
            buildTimeStr = DateUtil.getComDateTimeStr(videoBean.getBuildTime());
        }

        ViewHolderHelper.setTextViewTxt(videoNameTv, programName);
        ViewHolderHelper.setTextViewTxt(durationTv, durationStr);
        ViewHolderHelper.setTextViewTxt(channelNameTv, channelName);

        // The label is hidden for non-video items and for negative view counts; when shown, "播放"
        // is appended, for example "<count>次播放".
        if(TextUtils.isEmpty(viewCntStr)){
            viewCntTv.setVisibility(View.GONE);
        }else{
            viewCntTv.setVisibility(View.VISIBLE);
            viewCntTv.setText(viewCntStr + "播放");
        }
        // Only a flag of 2 shows the top marker; any other value hides it, so a recycled row does
        // not keep a marker from its earlier item.
        if(topFlag==2){
            topSet.setVisibility(View.VISIBLE);
        }else{
            topSet.setVisibility(View.GONE);
        }
        // Counts of 0 and above show the label; only a negative count hides it.
        if(commentsnum>-1){
            commentNum.setVisibility(View.VISIBLE);
            commentNum.setText(StringHelper.getUIFormatCount(commentsnum) + "评论");
        }else{
            commentNum.setVisibility(View.GONE);
        }
        videoBuildTime.setText(buildTimeStr);
        // The resized URL is requested at the computed box width, and the same width and height go
        // to the loader as target size; isScrolling is passed through unchanged.
        coverIv.loadImageUrl(
                ImageProcessHelper.getResizedWidthImgUrl(programCover,
                        lp.width), lp.width, lp.height, isScrolling);

        // Listeners are replaced on every bind, so a recycled holder opens the bean it currently
        // shows.
        videoNameTv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                ViewHolderHelper.startDetailActivity(mContext, bean);
            }
        });

        clickView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewHolderHelper.startDetailActivity(mContext, bean);
            }
        });

        btmRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                KLog.d("点击视频底部区域，跳转到各自详情界面");
                ViewHolderHelper.startDetailActivity(mContext, bean);
            }
        });
    }


}
