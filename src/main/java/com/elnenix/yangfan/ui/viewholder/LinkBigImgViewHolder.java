/*
 * Fills a row for a linked item with a fixed-size cover image, title, channel name and creation
 * date taken from a ColumnContentBean. The bind first sizes the image box from the screen width,
 * then reads the fields, sets the text, loads or hides the image, and installs a click listener.
 */
package com.elnenix.yangfan.ui.viewholder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galnefen.android.components.GlideImageView;
import com.galnefen.android.log.KLog;
import com.galnefen.android.util.DateUtil;
import com.elnenix.yangfan.R;
import com.elnenix.yangfan.helper.ImageProcessHelper;
import com.elnenix.yangfan.http.bean.ColumnContentBean;
import com.elnenix.yangfan.http.bean.LinkDetailBean;

/**
 * 链接信息-图+详细
 */
public class LinkBigImgViewHolder extends RecyclerView.ViewHolder {

    View infoBg;
    TextView infoTitleTv;
    GlideImageView img;
    TextView resTv, updateTimeTv;

    public LinkBigImgViewHolder(View itemView) {
        super(itemView);
        infoBg = itemView.findViewById(R.id.info_bg_ll);
        infoTitleTv = (TextView) itemView.findViewById(R.id.info_title_tv);
        img = (GlideImageView) itemView.findViewById(R.id.img_iv);
        resTv = (TextView) itemView.findViewById(R.id.resource_tv);
        updateTimeTv = (TextView) itemView.findViewById(R.id.update_time_tv);
    }

    public void bindLinkBigImgViewHolder(final Context mContext, final ColumnContentBean bean, boolean isScrolling) {
        // The image is sized before any data is read, so every row gets the same box. The width is
        // the screen width minus the left and right padding, and the height is two fifths of that.
        // With a 1080px screen and 30px padding, the width is 1020 and the height is 2040 / 5 =
        // 408.
        ViewGroup.LayoutParams lp = img.getLayoutParams();
        lp.width = ViewHolderHelper.getDeviceSize(mContext).x
                - mContext.getResources().getDimensionPixelSize(R.dimen.col_content_info_padding_lr) * 2;
        lp.height = lp.width * 2 / 5;
        img.setLayoutParams(lp);

        String picUrl = "";
        String titleStr = "";
        String sourceStr = "";
        String dateLineStr = "";

        // Only type 15 items are unpacked. Other types leave all strings empty, so the row shows
        // blank text and a hidden image.
        if (bean.getType() == 15) { //链接新闻
            LinkDetailBean infoBean = bean.getContentBean(LinkDetailBean.class);
            titleStr = infoBean.getTitle();
            // The channel name fills the source view, and the date comes from
            // DateUtil.getComDateTimeStr applied to the creation date.
            sourceStr = infoBean.getChannelName();
            dateLineStr = DateUtil.getComDateTimeStr(infoBean.getCreateDate());
            picUrl = infoBean.getLinkCover();
        }
        ViewHolderHelper.setTextViewTxt(infoTitleTv, titleStr);
        ViewHolderHelper.setTextViewTxt(resTv, sourceStr);
        ViewHolderHelper.setTextViewTxt(updateTimeTv, dateLineStr);

        if (!TextUtils.isEmpty(picUrl)) {
            img.setVisibility(View.VISIBLE);
            // Passes the computed width and height along with a URL sized to that width, so the
            // loaded image matches the box set above.
            img.loadImageUrl(ImageProcessHelper.getResizedWidthImgUrl(picUrl, lp.width), lp.width, lp.height, isScrolling);
        } else {
            img.setVisibility(View.GONE);
        }
        // Replaced on each bind so a tap opens the detail screen for the item currently bound.
        infoBg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                KLog.d("点击资讯-大图");
                ViewHolderHelper.startDetailActivity(mContext, bean);
            }
        });
    }
}
