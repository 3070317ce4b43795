/*
 * Fills a news list row that can show up to three cover images alongside a title, source, date,
 * comment count and pinned label, bound from either a ColumnContentBean or a bare InformationBean.
 * The constructor caches the child views. Each bind picks the first three image URLs, then sets
 * text, visibility and a fresh click listener. Visibilities are written on both branches because
 * RecyclerView reuses holders, so a row that once showed three images can later show one. The
 * overloads share the image and comment logic and differ in the pinned label and the screen a tap
 * opens.
 */
package com.elnenix.yangfan.ui.viewholder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.galnefen.android.components.GlideImageView;
import com.galnefen.android.helper.StringHelper;
import com.galnefen.android.log.KLog;
import com.elnenix.yangfan.R;
import com.elnenix.yangfan.helper.GotoActivityHelper;
import com.elnenix.yangfan.helper.ImageProcessHelper;
import com.elnenix.yangfan.http.bean.ColumnContentBean;
import com.elnenix.yangfan.http.bean.InformationBean;
import com.elnenix.yangfan.http.bean.NewsImageBean;
import com.elnenix.yangfan.ui.biz.BizColumnFragmt;

import java.util.List;

/**
 * 资讯三图ViewHolder
 */
public class InfoThreeImgViewHolder extends RecyclerView.ViewHolder {

    public View infoBg;
    public TextView infoTitleTv;
    public GlideImageView img1Iv;
    public GlideImageView img2Iv;
    public GlideImageView img3Iv;
    public TextView resTv;
    public TextView updateTimeTv;
    public TextView topSet;
    public TextView commentsNum;
    public ImageView imgSelect;
    /**
     * Container for the image strip; the whole strip is hidden when there is no first image.
     */
    public View imgsLL;
    public View contentLL;


    public InfoThreeImgViewHolder(View itemView) {
        super(itemView);
        infoBg = itemView.findViewById(R.id.info_bg_ll);
        infoTitleTv = (TextView) itemView.findViewById(R.id.info_title_tv);
        imgsLL = itemView.findViewById(R.id.imgs_ll);
        img1Iv = (GlideImageView) itemView.findViewById(R.id.img1_iv);
        img2Iv = (GlideImageView) itemView.findViewById(R.id.img2_iv);
        img3Iv = (GlideImageView) itemView.findViewById(R.id.img3_iv);
        resTv = (TextView) itemView.findViewById(R.id.resource_tv);
        updateTimeTv = (TextView) itemView.findViewById(R.id.update_time_tv);
        topSet = (TextView)itemView.findViewById(R.id.topset);
        commentsNum = (TextView) itemView.findViewById(R.id.comments_num);
        View imgSelectView = itemView.findViewById(R.id.img_select);
        if (imgSelectView != null)
            imgSelect = (ImageView) imgSelectView;
        // Here contentLL is looked up by lt_main_view, not by content_ll.
        contentLL = itemView.findViewById(R.id.lt_main_view);
    }

    /**
     * Only type 3 items are unpacked. Any other type leaves every URL and string empty and
     * comments at 0, giving a row with no images and a 0 count.
     */
    public void bindInfoThreeImgViewHolder(final Context mContext, final ColumnContentBean bean, boolean isScrolling) {
        String picUrl1 = "";
        String picUrl2 = "";
        String picUrl3 = "";
        String   titleStr = "";
        String sourceStr = "";
        String dateLineStr = "";
        int stick = bean.getTopFlag();
        int comments = 0;

        if (bean.getType() == 3) { //普通新闻
            InformationBean infoBean = bean.getContentBean(InformationBean.class);
            titleStr = infoBean.getTitle();
            sourceStr = infoBean.getSource();
            dateLineStr = BizColumnFragmt.getDispNewsDateLineStr(infoBean.getSortTime());
            comments = infoBean.getComments();
            // images is preferred, and spacePics is used only when images is null or empty; if
            // both are null, all three URLs stay empty.
            List<NewsImageBean> imageList = infoBean.getImages();
            if (imageList == null || imageList.size() == 0){
                imageList = infoBean.getSpacePics();
            }
            if (imageList != null) {
                // Each slot is filled only if the list is long enough. A two-entry list sets
                // picUrl1 and picUrl2 and leaves picUrl3 empty, which later hides img3Iv.
                int imgListSize = imageList.size();
                if (imgListSize > 0)
                    picUrl1 = imageList.get(0).getImage();
                if (imgListSize > 1)
                    picUrl2 = imageList.get(1).getImage();
                if (imgListSize > 2)
                    picUrl3 = imageList.get(2).getImage();
            }
        }
        //是否置顶
        if(stick == 2){
            // A topFlag of 2 shows the pinned label; any other value hides it.
            topSet.setVisibility(View.VISIBLE);
        }else{
            topSet.setVisibility(View.GONE);
        }
        //详细评论数
        if (comments > -1) {
            // Counts of 0 and up are shown with the 评论 suffix; a negative count hides the view.
            commentsNum.setVisibility(View.VISIBLE);
            commentsNum.setText(StringHelper.getUIFormatCount(comments) + "评论");
        } else {
            commentsNum.setVisibility(View.GONE);
        }
        ViewHolderHelper.setTextViewTxt(infoTitleTv, titleStr);
        ViewHolderHelper.setTextViewTxt(resTv, sourceStr);
        ViewHolderHelper.setTextViewTxt(updateTimeTv, dateLineStr);

        // The first URL controls the whole strip: when it is empty imgs_ll is hidden. img1Iv's own
        // visibility is never changed by this method.
        if (!TextUtils.isEmpty(picUrl1)) {
            imgsLL.setVisibility(View.VISIBLE);
            // Each image is requested at a third of the device width, for example 360px on a
            // 1080px screen.
            img1Iv.loadImageUrl(ImageProcessHelper.getResizedWidthImgUrl(picUrl1, ViewHolderHelper.getDeviceSize(img1Iv.getContext()).x / 3), isScrolling);
        } else {
            imgsLL.setVisibility(View.GONE);
        }

        // The second and third images toggle their own views, so a row with one URL shows the
        // strip with only img1Iv loaded.
        if (!TextUtils.isEmpty(picUrl2)) {
            img2Iv.setVisibility(View.VISIBLE);
            img2Iv.loadImageUrl(ImageProcessHelper.getResizedWidthImgUrl(picUrl2, ViewHolderHelper.getDeviceSize(img2Iv.getContext()).x / 3), isScrolling);
        } else {
            img2Iv.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(picUrl3)) {
            img3Iv.setVisibility(View.VISIBLE);
            img3Iv.loadImageUrl(ImageProcessHelper.getResizedWidthImgUrl(picUrl3, ViewHolderHelper.getDeviceSize(img3Iv.getContext()).x / 3), isScrolling);
        } else {
            img3Iv.setVisibility(View.GONE);
        }

        // Replaced on each bind so a tap acts on the bean currently shown.
        infoBg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                KLog.d("点击资讯-三图");
                ViewHolderHelper.startDetailActivity(mContext, bean);
            }
        });
    }

    /**
     * Uses the same image selection, comment rule and visibility handling as the column overload,
     * read straight from infoBean with no type check, so a null infoBean fails on the first
     * getter. The pinned label is always hidden because this bean carries no topFlag.
     */
    public void bindInfoThreeImgViewHolder(final Context mContext, final InformationBean infoBean, boolean isScrolling) {
        String picUrl1 = "";
        String picUrl2 = "";
        String picUrl3 = "";
        String   titleStr = infoBean.getTitle();
        String sourceStr = infoBean.getSource();
        String dateLineStr = BizColumnFragmt.getDispNewsDateLineStr(infoBean.getSortTime());
        int comments = infoBean.getComments();

        List<NewsImageBean> imageList = infoBean.getImages();
        if (imageList == null || imageList.size() == 0){
            imageList = infoBean.getSpacePics();
        }
        if (imageList != null) {
            int imgListSize = imageList.size();
            if (imgListSize > 0)
                picUrl1 = imageList.get(0).getImage();
            if (imgListSize > 1)
                picUrl2 = imageList.get(1).getImage();
            if (imgListSize > 2)
                picUrl3 = imageList.get(2).getImage();
        }
        //是否置顶
        topSet.setVisibility(View.GONE);
        //详细评论数
        if (comments > -1) {
            commentsNum.setVisibility(View.VISIBLE);
            commentsNum.setText(StringHelper.getUIFormatCount(comments) + "评论");
        } else {
            commentsNum.setVisibility(View.GONE);
        }
        ViewHolderHelper.setTextViewTxt(infoTitleTv, titleStr);
        ViewHolderHelper.setTextViewTxt(resTv, sourceStr);
        ViewHolderHelper.setTextViewTxt(updateTimeTv, dateLineStr);

        if (!TextUtils.isEmpty(picUrl1)) {
            imgsLL.setVisibility(View.VISIBLE);
            img1Iv.loadImageUrl(ImageProcessHelper.getResizedWidthImgUrl(picUrl1, ViewHolderHelper.getDeviceSize(img1Iv.getContext()).x / 3), isScrolling);
        } else {
            imgsLL.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(picUrl2)) {
            img2Iv.setVisibility(View.VISIBLE);
            img2Iv.loadImageUrl(ImageProcessHelper.getResizedWidthImgUrl(picUrl2, ViewHolderHelper.getDeviceSize(img2Iv.getContext()).x / 3), isScrolling);
        } else {
            img2Iv.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(picUrl3)) {
            img3Iv.setVisibility(View.VISIBLE);
            img3Iv.loadImageUrl(ImageProcessHelper.getResizedWidthImgUrl(picUrl3, ViewHolderHelper.getDeviceSize(img3Iv.getContext()).x / 3), isScrolling);
        } else {
            img3Iv.setVisibility(View.GONE);
        }

        // Taps go to gotoInforHtmlActivity with the model URL, space id, source and id, instead of
        // going through startDetailActivity.
        infoBg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                KLog.d("点击资讯-三图");
                GotoActivityHelper.gotoInforHtmlActivity(mContext,
                        infoBean.getModelUrl(), infoBean.getSpaceid(), infoBean
                                .getSource(), infoBean.getId());
            }
        });
    }
}
