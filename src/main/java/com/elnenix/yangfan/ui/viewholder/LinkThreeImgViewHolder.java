/*
 * Binds a link card that shows up to three images under the title. bindLinkThreeImgViewHolder
 * reads a type 15 bean as LinkDetailBean and splits its cover string on commas into at most three
 * URLs. The first URL decides whether the whole image row is shown. The second and third each show
 * or hide only their own view. Each image is requested at a third of the screen width, and a click
 * on the card opens the detail screen through ViewHolderHelper.
 */
package com.elnenix.yangfan.ui.viewholder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.galnefen.android.components.GlideImageView;
import com.galnefen.android.log.KLog;
import com.galnefen.android.util.DateUtil;
import com.elnenix.yangfan.R;
import com.elnenix.yangfan.helper.ImageProcessHelper;
import com.elnenix.yangfan.http.bean.ColumnContentBean;
import com.elnenix.yangfan.http.bean.LinkDetailBean;

import java.util.Arrays;
import java.util.List;

/**
 * 三图布局
 */
public class LinkThreeImgViewHolder extends RecyclerView.ViewHolder {
    View infoBg;
    TextView infoTitleTv;
    View imgsLL ;
    GlideImageView img1Iv , img2Iv ,img3Iv ;
    TextView resTv;
    TextView updateTimeTv ;

    public LinkThreeImgViewHolder(View itemView) {
        super(itemView);
        infoBg = itemView.findViewById(R.id.info_bg_ll);
        infoTitleTv = (TextView)itemView.findViewById(R.id.info_title_tv);
        imgsLL = itemView.findViewById(R.id.imgs_ll);
        img1Iv = (GlideImageView) itemView.findViewById(R.id.img1_iv);
        img2Iv = (GlideImageView) itemView.findViewById(R.id.img2_iv);
        img3Iv = (GlideImageView) itemView.findViewById(R.id.img3_iv);
        resTv = (TextView)itemView.findViewById(R.id.resource_tv);
        updateTimeTv = (TextView)itemView.findViewById(R.id.update_time_tv);
    }

    /**
     * Every text and visibility is set on each call, because the holder is recycled across rows.
     * The bean must be non-null because its type is read first.
     */
    public void bindLinkThreeImgViewHolder(final Context mContext, final ColumnContentBean bean, boolean isScrolling) {
        LinkDetailBean infoBean ;
        String pic1Url = "";
        String pic2Url = "";
        String pic3Url = "";
        String titleStr = "";
        String sourceStr = "";
        String dateLineStr = "";

        int type = bean.getType();
        if (type == 15) {
            infoBean = bean.getContentBean(LinkDetailBean.class);
            titleStr = infoBean.getTitle();
            sourceStr = infoBean.getChannelName();
            dateLineStr = DateUtil.getComDateTimeStr(infoBean.getCreateDate());

            // The cover field holds URLs joined by commas, and split keeps empty middle entries.
            // For example, "a,,c" gives ["a", "", "c"]: the second image is hidden and the third
            // is shown. An empty cover gives [""], which hides the whole row.
            List<String> imageList = Arrays.asList(infoBean.getLinkCover().split(","));
            if (imageList != null) {
                int imgListSize = imageList.size();
                // The size checks let a list of one or two URLs fill only the first slots and
                // leave the rest as "". Entries beyond the third are ignored.
                if (imgListSize > 0) {
                    pic1Url = imageList.get(0);
                }
                if (imgListSize > 1) {
                    pic2Url = imageList.get(1);
                }
                if (imgListSize > 2) {
                    pic3Url = imageList.get(2);
                }
            }
        }

        ViewHolderHelper.setTextViewTxt(infoTitleTv, titleStr);
        ViewHolderHelper.setTextViewTxt(resTv, sourceStr);
        ViewHolderHelper.setTextViewTxt(updateTimeTv, dateLineStr);

        // 三张图片
        if (!TextUtils.isEmpty(pic1Url)) {
            // Only the row container imgsLL is toggled here, never img1Iv itself. A missing first
            // URL therefore hides all three images, even when the second and third exist.
            imgsLL.setVisibility(View.VISIBLE);
            img1Iv.loadImageUrl(ImageProcessHelper.getResizedWidthImgUrl(pic1Url, ViewHolderHelper.getDeviceSize(img1Iv.getContext()).x / 3), isScrolling);
        } else {
            imgsLL.setVisibility(View.GONE);
        }
        // The second and third images toggle their own visibility, so a card with two URLs shows
        // two images and hides the third slot.
        if (!TextUtils.isEmpty(pic2Url)) {
            img2Iv.setVisibility(View.VISIBLE);
            img2Iv.loadImageUrl(ImageProcessHelper.getResizedWidthImgUrl(pic2Url, ViewHolderHelper.getDeviceSize(img2Iv.getContext()).x / 3), isScrolling);
        }else{
            img2Iv.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(pic3Url)) {
            img3Iv.setVisibility(View.VISIBLE);
            img3Iv.loadImageUrl(ImageProcessHelper.getResizedWidthImgUrl(pic3Url, ViewHolderHelper.getDeviceSize(img3Iv.getContext()).x / 3), isScrolling);
        }else{
            img3Iv.setVisibility(View.GONE);
        }

        // The listener is replaced on each bind so it captures the current bean.
        infoBg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                KLog.d("点击资讯-三图");
                ViewHolderHelper.startDetailActivity(mContext, bean);
            }
        });

    }
}
