/*
 * Binds a collected video bean through the parent's string-based path, using the host icon,
 * channel name and build time. It then sets the title, the duration and a still image.
 */
package com.elnenix.yangfan.ui.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.galnefen.android.components.GlideImageView;
import com.galnefen.android.util.DateUtil;
import com.elnenix.yangfan.R;
import com.elnenix.yangfan.helper.ImageProcessHelper;
import com.elnenix.yangfan.http.bean.VideoBean;

/**
 * 收藏信息-用户信息-视频
 */

public class CollectVideoViewHolder extends CollectScoopUserInfoViewHolder {

    public GlideImageView tvIcon;
    public TextView tvName;
    public TextView tvTime;
    public ImageView imgSelect;
    public View lvMainView;
    // 内容
    public View contentLL;


    public CollectVideoViewHolder(View view) {
        super(view);
        tvIcon = (GlideImageView) view.findViewById(R.id.tv_icon);
        tvName = (TextView) view.findViewById(R.id.tv_name);
        tvTime = (TextView) view.findViewById(R.id.tv_time);
        imgSelect = (ImageView) view.findViewById(R.id.img_select);
        lvMainView = view.findViewById(R.id.lt_main_view);

        contentLL = view.findViewById(R.id.content_ll);
    }

    public void bindVideoViewHolder(VideoBean bean) {
        // Passing plain strings means a null icon shows the default logo and an empty build time
        // hides the date row.
        bindCollectUserHolder(bean.getHostUserIcon(), bean.getChannelName(), bean.getBuildTime());
        tvName.setText(bean.getName());

        // time
        tvTime.setText(DateUtil.formatSec2HHMMSS(bean.getvLength(), false));

        // The still image is requested at one third of the device width, the same as in the scoop
        // video holder.
        tvIcon.loadImageUrl(ImageProcessHelper.getResizedWidthImgUrl(bean.getStills(), ViewHolderHelper.getDeviceSize(tvIcon.getContext()).x/3));
    }
}
