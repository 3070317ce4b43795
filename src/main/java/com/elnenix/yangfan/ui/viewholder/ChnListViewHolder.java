/*
 * Holds the looked-up views of one channel-list row, with channel info, subscription controls,
 * counts and a program area. It has no binding logic: the constructor finds each view once, and
 * other code reads and fills the public fields directly.
 */
package com.elnenix.yangfan.ui.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galnefen.android.components.GlideImageView;
import com.galnefen.android.components.RoundCornerImageView;
import com.elnenix.yangfan.R;

public class ChnListViewHolder extends RecyclerView.ViewHolder {
    public ChnListViewHolder(View itemView) {
        super(itemView);
        // The class declares its own public itemView, which hides ViewHolder's field of the same
        // name, so this assignment is what sets the field that code using this type sees.
        this.itemView = itemView;
        channelName = (TextView) itemView.findViewById(R.id.channel_name);
        // The layout's channel_logo must be a RoundCornerImageView, or this cast fails when the
        // holder is created.
        channelLogo = (RoundCornerImageView) itemView.findViewById(R.id.channel_logo);
        subscriptionBtn = (TextView) itemView.findViewById(R.id.channel_subscription_btn);
        viewCount = (TextView) itemView.findViewById(R.id.channel_view);
        channelSummary = (TextView) itemView.findViewById(R.id.channel_summary);
        subSciptionCount = (TextView) itemView.findViewById(R.id.channel_subscription_count);
        programLogo = (GlideImageView) itemView.findViewById(R.id.channel_program_logo);
        programName = (TextView) itemView.findViewById(R.id.progrom_title);
        liveIcon = (ImageView) itemView.findViewById(R.id.live_icon);
        liveOrViewCount = (TextView) itemView.findViewById(R.id.live_or_view_count);
        programLy = (RelativeLayout) itemView.findViewById(R.id.program_ly);
    }

    public View itemView;
    public TextView channelName;
    public RoundCornerImageView channelLogo;
    public TextView subscriptionBtn;
    public TextView viewCount;
    public TextView channelSummary;
    public TextView subSciptionCount;
    public GlideImageView programLogo;
    public TextView programName;
    public ImageView liveIcon;
    public TextView liveOrViewCount;
    public RelativeLayout programLy;

}
