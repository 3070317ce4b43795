/*
 * Holds the views of a post row: channel name, flag, title, big and small cover areas, publisher
 * logo and name, view count, publish time and image count. The constructor only looks the views
 * up; it sets no text, images or listeners. Code in the same package must therefore fill and
 * toggle the package-private fields on every bind.
 */
package com.elnenix.yangfan.ui.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galnefen.android.components.RoundCornerImageView;
import com.elnenix.yangfan.R;

public class InvitationViewHolder extends RecyclerView.ViewHolder {

    RelativeLayout titleImgly;
    TextView noteChannelName;
    TextView noteFlag;
    TextView invitationTitleName;

    RelativeLayout bigImagRl;
    RelativeLayout smallImageRl;

    ImageView bigCoverIv;
    ImageView smallCoverIv1;
    ImageView smallCoverIv2;
    ImageView smallCoverIv3;

    /**
     * Typed as RoundCornerImageView, so the publisher_logo_iv view in the layout must be of that
     * type or the constructor throws ClassCastException.
     */
    RoundCornerImageView notePublisherLogo;
    TextView notePublisherName;
    TextView viewCount;
    TextView publishTime;

    RelativeLayout notePublisherRl;
    TextView imageCount;

    View clickView;
    View clickView1;

    public InvitationViewHolder(View itemView) {
        super(itemView);
        // Each cast assumes the matching layout view has that type. An id missing from the layout
        // makes findViewById return null, and the field stays null.
        titleImgly = (RelativeLayout) itemView.findViewById(R.id.title_imag_ly);
        noteChannelName = (TextView) itemView.findViewById(R.id.note_channel_name);
        noteFlag = (TextView) itemView.findViewById(R.id.note_flag);
        invitationTitleName = (TextView) itemView.findViewById(R.id.invitation_title_name_tv);

        bigImagRl = (RelativeLayout) itemView.findViewById(R.id.big_cover_rl);
        smallImageRl = (RelativeLayout) itemView.findViewById(R.id.small_cover_rl);

        bigCoverIv = (ImageView) itemView.findViewById(R.id.big_cover_iv);
        smallCoverIv1 = (ImageView) itemView.findViewById(R.id.small_cover_iv1);
        smallCoverIv2 = (ImageView) itemView.findViewById(R.id.small_cover_iv2);
        smallCoverIv3 = (ImageView) itemView.findViewById(R.id.small_cover_iv3);

        notePublisherLogo = (RoundCornerImageView) itemView.findViewById(R.id.publisher_logo_iv);
        notePublisherName = (TextView) itemView.findViewById(R.id.note_publisher_tv);
        viewCount = (TextView) itemView.findViewById(R.id.view_cnt_tv);
        publishTime = (TextView) itemView.findViewById(R.id.note_publish_time);
        notePublisherRl = (RelativeLayout) itemView.findViewById(R.id.note_publisher_rl);
        imageCount = (TextView) itemView.findViewById(R.id.img_count);
    }
}
