/*
 * Fills one news list row with a title, source, date, comment count and at most one cover image,
 * taken from either a ColumnContentBean or a bare InformationBean. The constructor looks up the
 * child views once, and either bind overload then writes text, visibility, margins and a click
 * listener into them. RecyclerView reuses holders, so each bind sets these values on both branches
 * and nothing from the previously bound item remains. The two overloads differ only in where the
 * fields come from, whether the pinned label can show, and which screen a tap opens.
 */
package com.elnenix.yangfan.ui.viewholder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galnefen.android.components.GlideImageView;
import com.galnefen.android.helper.StringHelper;
import com.galnefen.android.log.KLog;
import com.elnenix.library.util.CommonUtil;
import com.elnenix.yangfan.R;
import com.elnenix.yangfan.helper.GotoActivityHelper;
import com.elnenix.yangfan.helper.ImageProcessHelper;
import com.elnenix.yangfan.http.bean.ColumnContentBean;
import com.elnenix.yangfan.http.bean.InformationBean;
import com.elnenix.yangfan.http.bean.NewsImageBean;
import com.elnenix.yangfan.ui.biz.BizColumnFragmt;

import java.util.List;

/**
 * 单图文ViewHolder
 */
public class InfoSingleImgViewHolder extends RecyclerView.ViewHolder {

    /**
     * Row container that gets a new click listener on every bind.
     */
    public View infoBg;
    public TextView infoTitleTv;
    public GlideImageView imgIv;
    public TextView resTv;
    public TextView updateTimeTv;
    public TextView topSet;
    public TextView commentsNum;
    public ImageView imgSelect;
    public View contentLL;

    public InfoSingleImgViewHolder(View itemView) {
        super(itemView);
        infoBg = itemView.findViewById(R.id.info_bg_ll);
        infoTitleTv = (TextView) itemView.findViewById(R.id.info_title_tv);
        imgIv = (GlideImageView) itemView.findViewById(R.id.img_iv);
        resTv = (TextView) itemView.findViewById(R.id.resource_tv);
        updateTimeTv = (TextView) itemView.findViewById(R.id.update_time_tv);
        topSet = (TextView) itemView.findViewById(R.id.topset);
        commentsNum = (TextView) itemView.findViewById(R.id.comments_num);
        // The img_select view may be absent from the layout; the cast runs only after the null
        // check, so layouts without it still construct and imgSelect stays null.
        View imgSelectView = itemView.findViewById(R.id.img_select);
        if (imgSelectView != null)
            imgSelect = (ImageView) imgSelectView;
        contentLL = itemView.findViewById(R.id.content_ll);
    }

    /**
     * Binds from a column item. Only type 3 items are unpacked. For any other type the strings
     * stay empty and comments stays 0, so the row shows an empty title, no image and a count of 0
     * with the 评论 suffix. isScrolling is passed unchanged to the image load.
     */
    public void bindInfoSingleImgViewHolder(final Context mContext, final ColumnContentBean bean, boolean isScrolling) {
        String picUrl = "";
        String titleStr = "";
        String sourceStr = "";
        String dateLineStr = "";
        // Read before the type check, so the pinned label follows topFlag even for items whose
        // content is not unpacked.
        int stick = bean.getTopFlag();
        int comments = 0;

        if (bean.getType() == 3) { //普通新闻
            InformationBean infoBean = bean.getContentBean(InformationBean.class);
            titleStr = infoBean.getTitle();
            sourceStr = infoBean.getSource();
            dateLineStr = BizColumnFragmt.getDispNewsDateLineStr(infoBean.getSortTime());
            comments = infoBean.getComments();
            // The first spacePics entry wins over the thumb. With thumb a and spacePics [b, c],
            // picUrl ends up as b's image; a null or empty list keeps the thumb.
            List<NewsImageBean> coverList = infoBean.getSpacePics();
            picUrl = infoBean.getThumb();
            if (coverList != null && coverList.size() > 0) {
                picUrl = coverList.get(0).getImage();
            }
        }
        // Only a topFlag of exactly 2 shows the label and every other value hides it, which also
        // clears a label left visible by a recycled row.
        if(stick == 2){
            topSet.setVisibility(View.VISIBLE);
        }else{
            topSet.setVisibility(View.GONE);
        }
        //详细评论数
        if (comments > -1) {
            // Any count of 0 or more is shown with the 评论 suffix; only a negative count hides the
            // view.
            commentsNum.setVisibility(View.VISIBLE);
            commentsNum.setText(StringHelper.getUIFormatCount(comments) + "评论");
        } else {
            commentsNum.setVisibility(View.GONE);
        }
        infoTitleTv.setText(titleStr);
        ViewHolderHelper.setTextViewTxt(resTv, sourceStr);
        ViewHolderHelper.setTextViewTxt(updateTimeTv, dateLineStr);

        // A null or empty picUrl hides the image and widens the right margins of the pinned label,
        // date and source to 20dp; a present image keeps them at 10dp. Both branches write all
        // three margins so a recycled row never keeps the other branch's spacing.
        if (!TextUtils.isEmpty(picUrl)) {
            imgIv.setVisibility(View.VISIBLE);
            // Passes a third of the device width to getResizedWidthImgUrl, for example 360px on a
            // 1080px-wide screen; integer division drops any remainder.
            imgIv.loadImageUrl(ImageProcessHelper.getResizedWidthImgUrl(picUrl, ViewHolderHelper.getDeviceSize(imgIv.getContext()).x / 3), isScrolling);
            // These casts require topSet, updateTimeTv and resTv to sit in LinearLayout parents;
            // any other parent throws ClassCastException here.
            LinearLayout.LayoutParams paramsTopset = (LinearLayout.LayoutParams) topSet.getLayoutParams();
            paramsTopset.rightMargin = CommonUtil.dp2px(mContext, 10);
            topSet.setLayoutParams(paramsTopset);

            LinearLayout.LayoutParams paramsTime = (LinearLayout.LayoutParams) updateTimeTv.getLayoutParams();
            paramsTime.rightMargin = CommonUtil.dp2px(mContext, 10);
            updateTimeTv.setLayoutParams(paramsTime);

            LinearLayout.LayoutParams paramsResource_tv = (LinearLayout.LayoutParams) resTv.getLayoutParams();
            paramsResource_tv.rightMargin = CommonUtil.dp2px(mContext, 10);
            resTv.setLayoutParams(paramsResource_tv);

        } else {
            imgIv.setVisibility(View.GONE);

            LinearLayout.LayoutParams paramsTopset = (LinearLayout.LayoutParams) topSet.getLayoutParams();
            paramsTopset.rightMargin = CommonUtil.dp2px(mContext, 20);
            topSet.setLayoutParams(paramsTopset);

            LinearLayout.LayoutParams paramsTime = (LinearLayout.LayoutParams) updateTimeTv.getLayoutParams();
            paramsTime.rightMargin = CommonUtil.dp2px(mContext, 20);
            updateTimeTv.setLayoutParams(paramsTime);

            LinearLayout.LayoutParams paramsResource_tv = (LinearLayout.LayoutParams) resTv.getLayoutParams();
            paramsResource_tv.rightMargin = CommonUtil.dp2px(mContext, 20);
            resTv.setLayoutParams(paramsResource_tv);
        }

        // A new listener is set on each bind, so the captured bean is always the one currently
        // shown; startDetailActivity receives the whole column item.
        infoBg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                KLog.d("点击资讯-单图");
                ViewHolderHelper.startDetailActivity(mContext, bean);
            }
        });
    }

    /**
     * Binds from a bare InformationBean with the same cover choice, comment rule and margin rules
     * as the column overload, but with no type check, so a null infoBean fails on the first
     * getter. There is no topFlag here, so the pinned label is always hidden.
     */
    public void bindInfoSingleImgViewHolder(final Context mContext, final InformationBean infoBean, boolean isScrolling) {
        String  titleStr = infoBean.getTitle();
        String sourceStr = infoBean.getSource();
        String dateLineStr = BizColumnFragmt.getDispNewsDateLineStr(infoBean.getSortTime());
        int comments  = infoBean.getComments();
        List<NewsImageBean> coverList = infoBean.getSpacePics();
        String picUrl = infoBean.getThumb();
        if (coverList != null && coverList.size() > 0) {
            picUrl = coverList.get(0).getImage();
        }
        topSet.setVisibility(View.GONE);
        //详细评论数
        if (comments > -1) {
            commentsNum.setVisibility(View.VISIBLE);
            commentsNum.setText(StringHelper.getUIFormatCount(comments) + "评论");
        } else {
            commentsNum.setVisibility(View.GONE);
        }
        infoTitleTv.setText(titleStr);
        ViewHolderHelper.setTextViewTxt(resTv, sourceStr);
        ViewHolderHelper.setTextViewTxt(updateTimeTv, dateLineStr);

        // Same 10dp and 20dp margin switch as the column overload, again written on both branches
        // for recycled rows.
        if (!TextUtils.isEmpty(picUrl)) {
            imgIv.setVisibility(View.VISIBLE);
            imgIv.loadImageUrl(ImageProcessHelper.getResizedWidthImgUrl(picUrl, ViewHolderHelper.getDeviceSize(imgIv.getContext()).x / 3), isScrolling);
            LinearLayout.LayoutParams paramsTopset = (LinearLayout.LayoutParams) topSet.getLayoutParams();
            paramsTopset.rightMargin = CommonUtil.dp2px(mContext, 10);
            topSet.setLayoutParams(paramsTopset);

            LinearLayout.LayoutParams paramsTime = (LinearLayout.LayoutParams) updateTimeTv.getLayoutParams();
            paramsTime.rightMargin = CommonUtil.dp2px(mContext, 10);
            updateTimeTv.setLayoutParams(paramsTime);

            LinearLayout.LayoutParams paramsResource_tv = (LinearLayout.LayoutParams) resTv.getLayoutParams();
            paramsResource_tv.rightMargin = CommonUtil.dp2px(mContext, 10);
            resTv.setLayoutParams(paramsResource_tv);

        } else {
            imgIv.setVisibility(View.GONE);

            LinearLayout.LayoutParams paramsTopset = (LinearLayout.LayoutParams) topSet.getLayoutParams();
            paramsTopset.rightMargin = CommonUtil.dp2px(mContext, 20);
            topSet.setLayoutParams(paramsTopset);

            LinearLayout.LayoutParams paramsTime = (LinearLayout.LayoutParams) updateTimeTv.getLayoutParams();
            paramsTime.rightMargin = CommonUtil.dp2px(mContext, 20);
            updateTimeTv.setLayoutParams(paramsTime);

            LinearLayout.LayoutParams paramsResource_tv = (LinearLayout.LayoutParams) resTv.getLayoutParams();
            paramsResource_tv.rightMargin = CommonUtil.dp2px(mContext, 20);
            resTv.setLayoutParams(paramsResource_tv);
        }

        // Taps open gotoInforHtmlActivity with the bean's model URL, space id, source and id
        // instead of going through startDetailActivity.
        infoBg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                KLog.d("点击资讯-单图");
                GotoActivityHelper.gotoInforHtmlActivity(mContext,
                        infoBean.getModelUrl(), infoBean.getSpaceid(), infoBean.getSource(), infoBean.getId());
            }
        });
    }
}
