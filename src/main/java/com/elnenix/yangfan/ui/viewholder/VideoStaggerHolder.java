/*
 * Binds a video grid cell: still image, duration, title, an optional play count, build time and a
 * click handler. The two bind overloads fill the views the same way and differ only in what a
 * click does. The ColumnContentBean overload unwraps a VideoBean and routes clicks through
 * ViewHolderHelper.startDetailActivity with the whole item. The VideoBean overload opens the
 * play-video page directly with the video's id.
 */
package com.elnenix.yangfan.ui.viewholder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.galnefen.android.components.GlideImageView;
import com.galnefen.android.helper.StringHelper;
import com.galnefen.android.log.KLog;
import com.galnefen.android.util.DateUtil;
import com.elnenix.yangfan.R;
import com.elnenix.yangfan.helper.GotoActivityHelper;
import com.elnenix.yangfan.helper.ImageProcessHelper;
import com.elnenix.yangfan.http.bean.ColumnContentBean;
import com.elnenix.yangfan.http.bean.VideoBean;

public class VideoStaggerHolder extends RecyclerView.ViewHolder {
    /**
     * Hides the itemView inherited from RecyclerView.ViewHolder; the constructor assigns it the
     * same view.
     */
    View itemView;
    TextView liveDuration;
    GlideImageView imageView;
    public TextView titleTextView;
    View clickView;
    TextView viewCount;
    TextView timeTxt;

    public VideoStaggerHolder(View itemView) {
        super(itemView);
        this.itemView = itemView;
        liveDuration = (TextView) itemView.findViewById(R.id.video_duration_count);
        imageView = (GlideImageView) itemView.findViewById(R.id.video_content_iv);
        titleTextView = (TextView) itemView.findViewById(R.id.video_grid_title);
        clickView = itemView.findViewById(R.id.click_view);
        viewCount = (TextView) itemView.findViewById(R.id.video_view_count);
        timeTxt = itemView.findViewById(R.id.video_timetext);
    }

    public void bindVideoStaggerHolder(final Context mContext, final ColumnContentBean bean, boolean isScrolling) {
        final VideoBean videoBean = bean.getContentBean(VideoBean.class);
        // The still image URL is resized to the pixel width of channel_query_grid_dimens.
        imageView.loadImageUrl(ImageProcessHelper.getResizedWidthImgUrl(videoBean.getStills(),
                mContext.getResources().getDimensionPixelSize(R.dimen.channel_query_grid_dimens)), isScrolling);
        liveDuration.setText(DateUtil.formatSec2HHMMSS(videoBean.getvLength(), false));
        titleTextView.setText(videoBean.getName());

        // The play count is shown only when it is non-negative, as the formatted count between
        // "播放" and "次"; a negative count hides the view.
        if (videoBean.getViewCount() >= 0) {
            viewCount.setVisibility(View.VISIBLE);
            viewCount.setText("播放" + StringHelper.getUIFormatCount(videoBean.getViewCount()) + "次");
        } else {
            viewCount.setVisibility(View.GONE);
        }

        String buildTimeStr = DateUtil.getComDateTimeStr(videoBean.getBuildTime());
        timeTxt.setText(buildTimeStr);
        // An empty build time uses INVISIBLE so the label keeps its space in the layout.
        if (TextUtils.isEmpty(buildTimeStr)) {
            timeTxt.setVisibility(View.INVISIBLE);
        } else {
            timeTxt.setVisibility(View.VISIBLE);
        }

        // The listener captures this bind's item and replaces the one from any earlier bind.
        clickView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                KLog.d(videoBean.getName());
                ViewHolderHelper.startDetailActivity(mContext, bean);
            }
        });
    }

    /**
     * Fills the views exactly as the overload above does, for callers that already hold a
     * VideoBean.
     */
    public void bindVideoStaggerHolder(final Context mContext, final VideoBean videoBean, boolean isScrolling) {
        imageView.loadImageUrl(ImageProcessHelper.getResizedWidthImgUrl(videoBean.getStills(),
                mContext.getResources().getDimensionPixelSize(R.dimen.channel_query_grid_dimens)), isScrolling);
        liveDuration.setText(DateUtil.formatSec2HHMMSS(videoBean.getvLength(), false));
        titleTextView.setText(videoBean.getName());

        if (videoBean.getViewCount() >= 0) {
            viewCount.setVisibility(View.VISIBLE);
            viewCount.setText("播放" + StringHelper.getUIFormatCount(videoBean.getViewCount()) + "次");
        } else {
            viewCount.setVisibility(View.GONE);
        }

        String buildTimeStr = DateUtil.getComDateTimeStr(videoBean.getBuildTime());
        timeTxt.setText(buildTimeStr);
        if (TextUtils.isEmpty(buildTimeStr)) {
            timeTxt.setVisibility(View.INVISIBLE);
        } else {
            timeTxt.setVisibility(View.VISIBLE);
        }

        clickView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                KLog.d(videoBean.getName());
                // Goes straight to the play-video page with the video id and an empty string as
                // the last argument.
                GotoActivityHelper.gotoPlayVideoActivity(mContext, videoBean.getId(), "");
            }
        });
    }
}
