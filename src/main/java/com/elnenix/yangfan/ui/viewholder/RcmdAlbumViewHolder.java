/*
 * Shows one recommended album card in a column list. The constructor finds the child views.
 * bindRcmdAlbumViewHolder reads an AlbumBean out of the ColumnContentBean only when its type is 4,
 * then fills name, channel, view count, date and logo, sizes the cover to the screen width at
 * 16:9, and sets the click listeners. The album name and the cover area both open the detail
 * screen through ViewHolderHelper, while the channel row reads the channel id stored in its tag
 * and opens the channel page.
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
import com.elnenix.yangfan.helper.GotoActivityHelper;
import com.elnenix.yangfan.helper.ImageProcessHelper;
import com.elnenix.yangfan.http.bean.AlbumBean;
import com.elnenix.yangfan.http.bean.ColumnContentBean;

/**
 * 专辑标签
 */
public class RcmdAlbumViewHolder extends RecyclerView.ViewHolder {
    /**
     * This is the channel row. Its tag holds the channel id or an empty string, and its click
     * listener reads the tag back.
     */
    View channelRl;
    RelativeLayout coverRl;
    TextView topSet,albumNameTv, albumDateTv, channelNameTv, viewCntTv,commentNum;


    GlideImageView coverIv;
    ImageView channelLogoIv;

    View clickView;

    public RcmdAlbumViewHolder(View itemView) {
        super(itemView);


        channelRl = itemView.findViewById(R.id.channel_rl);
        coverRl = (RelativeLayout) itemView.findViewById(R.id.cover_rl);
        albumNameTv = (TextView) itemView.findViewById(R.id.album_name_tv);
        coverIv = (GlideImageView) itemView.findViewById(R.id.cover_iv);
        albumDateTv = (TextView) itemView.findViewById(R.id.album_date_tv);
        channelLogoIv = (ImageView) itemView.findViewById(R.id.channel_logo_iv);
        channelNameTv = (TextView) itemView.findViewById(R.id.channel_name_tv);
        viewCntTv = (TextView) itemView.findViewById(R.id.view_cnt_tv);
        clickView = itemView.findViewById(R.id.click_view);

        topSet= (TextView) itemView.findViewById(R.id.topset);
        commentNum= (TextView) itemView.findViewById(R.id.comments_num);

    }

    public void bindRcmdAlbumViewHolder(Context mContext, ColumnContentBean bean, boolean isScrolling) {
        // Defaults are empty strings, so a bean of another type leaves name, channel and logo URL
        // blank and the count label hidden.
        String picUrl = "", channelLogoUrl = "", channelName = "", programName = "", viewCnt = "";

        if (bean.getType() == 4) {
            AlbumBean albumBean = (AlbumBean) (bean.getContentBean(AlbumBean.class));
            picUrl = albumBean.getAlbumCover();
            channelName = albumBean.getChannelName();
            programName = albumBean.getAlbumName();
            channelLogoUrl = albumBean.getHostUserIcon();
            // A negative total view count leaves viewCnt empty, which hides the count label
            // further down. Otherwise viewCnt becomes the formatted count plus a suffix.
            if (albumBean.getTotalViewCount() >= 0) {
                viewCnt = StringHelper.getUIFormatCount(albumBean.getTotalViewCount()) + "次";
            } else {
                viewCnt = "";
            }
            albumDateTv.setVisibility(View.VISIBLE);
            // setText with the icon span replaces any earlier text, and append then adds a space
            // and the formatted update date after it.
            albumDateTv.setText(CommonUtil.getSpanString(mContext, R.drawable.icon_album));//专辑标签
            albumDateTv.append(" " + DateUtil.getComDateTimeStr(albumBean.getUpdateDate()));
            channelRl.setTag(albumBean.getChannelId());
        } else {
            albumDateTv.setText("");
            // An empty tag makes the channel listener do nothing for this row.
            channelRl.setTag("");
        }

        channelNameTv.setText(channelName);

        ViewHolderHelper.setTextViewTxt(albumNameTv, programName);

        if (TextUtils.isEmpty(viewCnt)) {
            viewCntTv.setVisibility(View.GONE);
        } else {
            viewCntTv.setVisibility(View.VISIBLE);
            viewCntTv.setText("播放" + viewCnt);
        }
        // Only topFlag 2 shows the pinned label; any other value hides it.
        if(bean.getTopFlag()==2){
            topSet.setVisibility(View.VISIBLE);
        }else{
            topSet.setVisibility(View.GONE);
        }
        commentNum.setVisibility(View.GONE);


        ViewGroup.LayoutParams lp = coverRl.getLayoutParams();

        // Cover width is the screen width minus the left and right padding. For example, 1080 px
        // with 30 px padding gives 1020, and the 9/16 height uses integer division: 1020*9/16 =
        // 573.
        lp.width = ViewHolderHelper.getDeviceSize(mContext).x - mContext.getResources().getDimensionPixelSize(R.dimen.col_content_rcmd_padding_lr) * 2;
        lp.height = lp.width * 9 / 16;
        coverRl.setLayoutParams(lp);

        // The load runs after setLayoutParams and passes the same width and height, so the request
        // matches the box. isScrolling is forwarded to the image view.
        coverIv.loadImageUrl(ImageProcessHelper.getResizedWidthImgUrl(picUrl, lp.width), lp.width, lp.height, isScrolling);

        int logoWidth=mContext.getResources().getDimensionPixelSize(R.dimen.channel_logo_size);
        ImageProcessHelper.loadLogoImg(channelLogoIv, ImageProcessHelper.getResizedWidthImgUrl(channelLogoUrl, logoWidth),logoWidth);

        albumNameTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                KLog.d("点击专辑名称");
                ViewHolderHelper.startDetailActivity(mContext, bean);
            }
        });
        clickView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                KLog.d("点击大图");
                ViewHolderHelper.startDetailActivity(mContext, bean);
            }
        });

        channelRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                KLog.d("点击频道，跳转到频道主页");
                // The tag is read at click time, so it reflects whatever the latest bind stored. A
                // null or empty tag means no navigation.
                Object obj=v.getTag();
                if(obj!=null){
                    String channelId=(String)obj;
                    if (!TextUtils.isEmpty(channelId)) {
                        GotoActivityHelper.gotoChannelDetailAcitivity(v.getContext(), channelId);
                    }

                }
            }
        });
    }
}
