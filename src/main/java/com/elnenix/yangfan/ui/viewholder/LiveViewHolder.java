/*
 * Builds and binds one program card in a live list. The constructor inflates col_content_live_item
 * itself and caches its child views. bindProgramData sizes the cover to the screen width and sets
 * the status label and duration. It fills in the names and start time, loads the poster and host
 * icon, and installs the click handler. Channel type 3 changes three things: the cover ratio
 * becomes 4:5 instead of 16:9, the program name moves to programNameTvShow, and a click opens the
 * full-screen screen instead of the program detail.
 */
package com.elnenix.yangfan.ui.viewholder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.galnefen.android.components.GlideImageView;
import com.galnefen.android.log.KLog;
import com.galnefen.android.util.DateUtil;
import com.elnenix.library.util.CommonUtil;
import com.elnenix.yangfan.AppApplication;
import com.elnenix.yangfan.R;
import com.elnenix.yangfan.helper.GotoActivityHelper;
import com.elnenix.yangfan.helper.ImageProcessHelper;
import com.elnenix.yangfan.http.bean.ProgramBean;

/**
 * 节目直播的 列表 ViewHolder
 * 直播卡片
 *
 */
public class LiveViewHolder extends RecyclerView.ViewHolder {
    /**
     * Container around the cover. Its height is set on every bind to the computed aspect ratio.
     */
    private RelativeLayout coverRl;
    /**
     * 节目名称
     */
    private TextView programNameTv;
    /**
     * 封面图
     */
    private GlideImageView coverIv;
    /**
     * 直播标签 图标
     */
    private ImageView programStatusIconIv;
    /**
     * 主持人头像
     */
    private ImageView channelLogoIv;
    /**
     * 频道名称
     */
    private TextView channelNameTv;
    /**
     * 节目长度 - 回看
     */
    private TextView lengthTv;
    /**
     * 点击img 进入详情
     */
    private View clickView;
    /**
     * 节目开始时间
     */
    private TextView programStartTime;

    /**
     * Second program-name view. It is used instead of programNameTv when the channel type is 3,
     * and the other one is hidden.
     */
    private TextView programNameTvShow;

    /**
     * Inflates with attachToRoot false, so RecyclerView can attach the item itself.
     */
    public LiveViewHolder(ViewGroup parent) {
        super(LayoutInflater.from(parent.getContext()).inflate(R.layout.col_content_live_item, parent, false));

        coverRl = (RelativeLayout) itemView.findViewById(R.id.cover_rl);
        programNameTv = (TextView) itemView.findViewById(R.id.program_name_tv);
        coverIv = (GlideImageView) itemView.findViewById(R.id.cover_iv);
        programStatusIconIv = (ImageView) itemView.findViewById(R.id.program_status_icon);
        channelLogoIv = (ImageView) itemView.findViewById(R.id.channel_logo_iv);
        channelNameTv = (TextView) itemView.findViewById(R.id.channel_name_tv);
        lengthTv = (TextView) itemView.findViewById(R.id.length_tv);
        clickView = itemView.findViewById(R.id.click_view);
        programStartTime = (TextView) itemView.findViewById(R.id.program_time);
        programNameTvShow = (TextView) itemView.findViewById(R.id.program_name_tv_show);
    }

    /**
     * 配置直播页面
     * @param bean 直播bean, 作为查看详情的 唯一 标识
     * @param context 上下文对象
     * @param isScrolling 是否滚动状态
     */
    public void bindProgramData(final ProgramBean bean, final Context context, boolean isScrolling) {
        // Cover height comes from the screen width. For example, a width of 1080 gives 1080*9/16 =
        // 607 with integer division, or 864 for the 4:5 case.
        int screenWidth = CommonUtil.getDeviceSize(context).x;
        /** 默认展示图片的高度 16:9 */
        int imgHeight = screenWidth * 9 / 16;
        /** 默认隐藏 直播标签 图标和时长 */
        programStatusIconIv.setVisibility(View.GONE);
        // The label and duration are hidden before binding because holders are recycled. Only
        // status 3 makes the duration visible again.
        lengthTv.setVisibility(View.GONE);
        // With a null bean only the label and duration are reset. All other views keep what an
        // earlier bind set.
        if (bean != null){
            if (bean.getChannelType()==3){
                /** 设置 图片的高度 4:5 */
                imgHeight = screenWidth * 4 / 5;
            }
            String channelName = bean.getChannelName();
            String programName = bean.getProgramName();
            String hostUserIcon = bean.getHostUserIcon();
            String programCreateTime = DateUtil.getComDateTimeStr(bean.getStartTime());
            programStartTime.setText(programCreateTime);
            // Status 1, 2 and 3 select the label_soon, label_live and label_huikan drawables. Any
            // other status leaves the label hidden.
            if (bean.getStatus() == 1){
                programStatusIconIv.setVisibility(View.VISIBLE);
                programStatusIconIv.setImageResource(R.drawable.label_soon);
            }else if (bean.getStatus() == 2){
                programStatusIconIv.setVisibility(View.VISIBLE);
                programStatusIconIv.setImageResource(R.drawable.label_live);
            }else if (bean.getStatus() == 3){
                programStatusIconIv.setVisibility(View.VISIBLE);
                programStatusIconIv.setImageResource(R.drawable.label_huikan);
                lengthTv.setVisibility(View.VISIBLE);
                // The duration is the number of seconds between the start and end times, both
                // parsed as yyyyMMddHHmmss. For example, a gap of one and a half hours gives 5400
                // seconds, which is passed to formatSec2HHMMSS.
                lengthTv.setText(DateUtil.formatSec2HHMMSS(DateUtil.getDiffSecTime(bean.getStartTime(), "yyyyMMddHHmmss", bean.getEndTime(), "yyyyMMddHHmmss"), false));
            }

            /** 取海报 */
            String picUrl = bean.getStills();
            // An empty or null poster falls back to the channel logo, so the cover still gets a
            // URL when possible.
            if(TextUtils.isEmpty(picUrl)){
                /** 如果海报图不存在取频道Logo */
                picUrl = bean.getChannelLogo();
            }
            channelNameTv.setText(channelName);
            // Exactly one of the two name views is shown for a non-empty name. Both are hidden
            // when the name is empty.
            if(bean.getChannelType()==3){
                programNameTv.setVisibility(View.GONE);
                if (TextUtils.isEmpty(programName)){
                    programNameTvShow.setVisibility(View.GONE);
                }else{
                    programNameTvShow.setVisibility(View.VISIBLE);
                    programNameTvShow.setText(programName);
                }
            }else{
                programNameTvShow.setVisibility(View.GONE);
                if (TextUtils.isEmpty(programName)){
                    programNameTv.setVisibility(View.GONE);
                }else{
                    programNameTv.setVisibility(View.VISIBLE);
                    programNameTv.setText(programName);
                }
            }


            // The container height is applied before the image loads, so the row reserves its
            // space and does not jump when the picture arrives.
            ViewGroup.LayoutParams lp = coverRl.getLayoutParams();
            lp.height = imgHeight;
            coverRl.setLayoutParams(lp);

            // The poster URL is resized to the screen width, and the loader gets the same width
            // and height as the container.
            coverIv.loadImageUrl(ImageProcessHelper.getResizedWidthImgUrl(picUrl, screenWidth), screenWidth, imgHeight, isScrolling);
            // The icon request uses the application context, so the load is tied to the
            // application's lifetime rather than a screen's. Any exception while building it is
            // only logged, so the rest of the bind still runs.
            try {
                // One square pixel size from the channel_logo_size dimension drives both the URL
                // resize and Glide's override.
                int cache_size = context.getResources().getDimensionPixelSize(R.dimen.channel_logo_size);
                Glide.with(AppApplication.getApp().getApplicationContext())
                        .load(ImageProcessHelper.getResizedWidthImgUrl(hostUserIcon,
                                cache_size))
                        .override(cache_size, cache_size)
                        .centerCrop()
                        .placeholder(R.drawable.channel_logo_default)
                        .error(R.drawable.channel_logo_default)
                        .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                        .crossFade()
                        .into(channelLogoIv);
            } catch (Exception e) {
                KLog.e(e);
            }

            // The handler reads the channel type again on click and passes only bean.getId() to
            // the target screen.
            clickView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    KLog.d("点击大图");
                    if (bean.getChannelType()==3){
                        GotoActivityHelper.gotoShowFullScreenActivity(v.getContext(), bean.getId());
                    }else {
                        GotoActivityHelper.gotoProgramDetailAcitivity(v.getContext(), bean.getId());
                    }
                }
            });


        }
    }
}
