/*
 * Binds a large album card, with a 16:9 cover, album name, update date, channel logo, channel name
 * and view count, from a ColumnContentBean. The constructor caches the child views.
 * bindChannelAlbumViewHolder reads the album fields only when the bean's type is 4 and otherwise
 * binds empty values. It then sizes the cover container, loads both images at computed widths and
 * routes taps on clickView to ViewHolderHelper.startDetailActivity.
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
import com.elnenix.library.util.CommonUtil;
import com.elnenix.yangfan.R;
import com.elnenix.yangfan.helper.ImageProcessHelper;
import com.elnenix.yangfan.http.bean.AlbumBean;
import com.elnenix.yangfan.http.bean.ColumnContentBean;

public class ChannelAlbumViewHolder extends RecyclerView.ViewHolder {


    View channelRl;
    RelativeLayout coverRl;
    TextView albumNameTv;
    GlideImageView coverIv;
    TextView albumDateTv;
    ImageView channelLogoIv;
    TextView channelNameTv;
    TextView viewCntTv;
    View clickView;

    public ChannelAlbumViewHolder(View itemView) {
        super(itemView);
        channelRl = itemView.findViewById(R.id.channel_rl);
        coverRl = (RelativeLayout)itemView.findViewById(R.id.cover_rl);
        albumNameTv = (TextView)itemView.findViewById(R.id.album_name_tv);
        coverIv = (GlideImageView)itemView.findViewById(R.id.cover_iv);
        albumDateTv = (TextView)itemView.findViewById(R.id.album_date_tv);
        channelLogoIv = (ImageView)itemView.findViewById(R.id.channel_logo_iv);
        channelNameTv = (TextView)itemView.findViewById(R.id.channel_name_tv);
        viewCntTv = (TextView)itemView.findViewById(R.id.view_cnt_tv);
        clickView = itemView.findViewById(R.id.click_view);

    }

    public void bindChannelAlbumViewHolder(final Context mContext, final ColumnContentBean bean) {

        //在这里处理图片显示
        int picWidth = ViewHolderHelper.getDeviceSize(mContext).x - (mContext.getResources().getDimensionPixelSize(R.dimen.col_content_rcmd_padding_lr)*2);
        // The cover width is the device size's x minus the left and right padding, and the height
        // keeps 16:9 with integer division: for x 1080 and padding 30, width is 1020 and height
        // 1020*9/16 = 573.
        int picHeight = picWidth*9/16;

        // These start empty so that a bean of another type still binds: the name and channel text
        // become empty, the view count is hidden and both images get a resized empty URL.
        String imgUrl = "";
        String logoUrl = "";
        String channelName = "";
        String albumName = "";
        String playCnt = "";
        // Only type 4 is read as an AlbumBean, and only this branch touches albumDateTv.
        if(bean.getType() == 4){
            AlbumBean album = bean.getContentBean(AlbumBean.class);
            imgUrl = album.getAlbumCover();
            channelName = album.getChannelName();
            albumName = album.getAlbumName();
            logoUrl = album.getHostUserIcon();
            // A negative total leaves playCnt empty, and the empty check below then hides
            // viewCntTv.
            if(album.getTotalViewCount() >= 0) {
                playCnt = StringHelper.getUIFormatCount(album.getTotalViewCount()) + "看过";
            }
            albumDateTv.setVisibility(View.VISIBLE);
            // The date line is an icon span, a space, and the update date converted from
            // yyyyMMddHHmmss to yyyy-MM-dd. setText runs before append so the text does not build
            // on what the row showed before.
            albumDateTv.setText(CommonUtil.getSpanString(mContext,R.drawable.icon_album));
            albumDateTv.append(" "+ DateUtil.getNewFormatDateString(album.getUpdateDate(), "yyyyMMddHHmmss", "yyyy-MM-dd"));
        }
        channelNameTv.setText(channelName);
        ViewHolderHelper.setTextViewTxt(albumNameTv, albumName);
        if(TextUtils.isEmpty(playCnt)){
            viewCntTv.setVisibility(View.GONE);
        }else{
            viewCntTv.setVisibility(View.VISIBLE);
            viewCntTv.setText(playCnt);
        }

        // The container height is fixed to the 16:9 height before loading, and loadImageUrl gets
        // the same width and height.
        ViewGroup.LayoutParams params =  coverRl.getLayoutParams();
        params.height = picHeight;
        coverRl.setLayoutParams(params);
        coverIv.loadImageUrl(ImageProcessHelper.getResizedWidthImgUrl(imgUrl, picWidth),picWidth,picHeight);
        int logoWidth = mContext.getResources().getDimensionPixelSize(R.dimen.channel_logo_size);
        // The logo URL is resized to the channel_logo_size dimension, and that width is also
        // passed to loadLogoImg.
        ImageProcessHelper.loadLogoImg(channelLogoIv, ImageProcessHelper.getResizedWidthImgUrl(logoUrl, logoWidth), logoWidth);

        // The whole ColumnContentBean goes to startDetailActivity, which picks the detail screen.
        clickView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                KLog.d("点击大图");
                ViewHolderHelper.startDetailActivity(mContext, bean);
            }
        });

    }
}
