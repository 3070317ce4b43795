/*
 * Holds a video row's views (cover container, cover image, name, play icon, duration, view count
 * and build time), looked up once in the constructor. It has no bind method, so the code that uses
 * it fills these public fields directly.
 */
package com.elnenix.yangfan.ui.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galnefen.android.components.GlideImageView;
import com.elnenix.yangfan.R;

public class VideoViewHolder extends RecyclerView.ViewHolder {
    public RelativeLayout imgRl;
    public GlideImageView coverIv;
    public TextView videoNameTv;
    public ImageView playIconIv;
    public TextView durationTv;
    public TextView viewCntTv;
    public TextView videoBuildTime;

    public VideoViewHolder(View itemView) {
        super(itemView);
        imgRl = (RelativeLayout) itemView.findViewById(R.id.img_rl);
        coverIv = (GlideImageView) itemView.findViewById(R.id.cover_iv);
        videoNameTv = (TextView) itemView.findViewById(R.id.video_name_tv);
        playIconIv = (ImageView) itemView.findViewById(R.id.play_iv);
        durationTv = (TextView) itemView.findViewById(R.id.duration_tv);
        viewCntTv = (TextView) itemView.findViewById(R.id.view_cnt_tv);
        videoBuildTime = itemView.findViewById(R.id.video_time);
    }
}
