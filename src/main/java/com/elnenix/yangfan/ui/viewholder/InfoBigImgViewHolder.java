/*
 * Binds a large-image news row: title, source, date, comment count, a pinned marker and a wide
 * picture whose height is two fifths of its width. Two bind methods share this layout. One unwraps
 * a column content bean by its type; the other takes an information bean directly. Both resize the
 * image view first, pick a picture URL with banner and big-image fallbacks, then set the texts and
 * a click listener that opens the item.
 */
package com.elnenix.yangfan.ui.viewholder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.galnefen.android.components.GlideImageView;
import com.galnefen.android.helper.StringHelper;
import com.galnefen.android.log.KLog;
import com.galnefen.android.util.DateUtil;
import com.elnenix.yangfan.R;
import com.elnenix.yangfan.helper.GotoActivityHelper;
import com.elnenix.yangfan.helper.ImageProcessHelper;
import com.elnenix.yangfan.http.bean.ColumnContentBean;
import com.elnenix.yangfan.http.bean.InformationBean;
import com.elnenix.yangfan.http.bean.LinkDetailBean;
import com.elnenix.yangfan.http.bean.NewsBannerBean;
import com.elnenix.yangfan.ui.biz.BizColumnFragmt;

import java.util.List;

public class InfoBigImgViewHolder extends RecyclerView.ViewHolder {

    public View infoBg;
    public TextView infoTitleTv;

    public GlideImageView img;
    //来源
    public TextView resTv;
    public TextView updateTimeTv;
    //置顶
    public TextView topSet;
    public TextView commentsNum;


    public InfoBigImgViewHolder(View view) {
        super(view);
        infoBg = view.findViewById(R.id.info_bg_ll);
        infoTitleTv = (TextView) view.findViewById(R.id.info_title_tv);
        img = (GlideImageView) view.findViewById(R.id.img_iv);
        resTv = (TextView) view.findViewById(R.id.resource_tv);
        updateTimeTv = (TextView) view.findViewById(R.id.update_time_tv);
        topSet = (TextView) view.findViewById(R.id.topset);
        commentsNum = (TextView) view.findViewById(R.id.comments_num);

        // These two fields are declared after the constructor, which Java allows, and they are
        // assigned here like the others.
        contentLL = view.findViewById(R.id.lt_main_view);
        imgSelect = (ImageView) view.findViewById(R.id.img_select);
    }

    // 内容
    public View contentLL;
    public ImageView imgSelect;

    public void bindInfoBigImgViewHolder(Context mContext, ColumnContentBean bean, boolean isScrolling) {
        // The image spans the screen minus both side paddings; for example, 1080 px with 24 px
        // padding gives 1032 wide and 1032 * 2 / 5 = 412 high after truncation.
        ViewGroup.LayoutParams lp = img.getLayoutParams();
        lp.width = ViewHolderHelper.getDeviceSize(mContext).x - mContext.getResources().getDimensionPixelSize(R.dimen.col_content_info_padding_lr) * 2; //获取布局中图片组件的宽度
        lp.height = lp.width * 2 / 5; //计算将要显示的图片的高度
        img.setLayoutParams(lp);


        // These defaults keep the texts empty and the image hidden when the type is neither 3 nor
        // 15.
        String picUrl = "";
        String titleStr = "";
        String sourceStr = "";
        String dateLineStr = "";
        int comments = 0;
        //置顶标志
        int stick = bean.getTopFlag();
        if(bean.getType() == 3){
            InformationBean infoBean = bean.getContentBean(InformationBean.class);
            titleStr = infoBean.getTitle();
            sourceStr = infoBean.getSource();
            comments = infoBean.getComments();
            dateLineStr = BizColumnFragmt.getDispNewsDateLineStr(infoBean.getSortTime());

            // Model 12 is a carousel item: the first banner's thumb and title replace the item's
            // own. With no banners, the picture URL stays empty and the image is hidden.
            if (infoBean.getModelId() == 12) {
                List<NewsBannerBean> banners = infoBean.getBanners();
                //当轮播资讯
                //只加载第一张大图
                if (banners != null && banners.size() > 0) {
                    KLog.d("轮播资讯，显示成大图资讯");
                    NewsBannerBean bannerBean = banners.get(0);

                    picUrl = bannerBean.getThumb();
                    titleStr = bannerBean.getTitle();
                }
            } else {
                picUrl = infoBean.getThumb();
                //大图资讯时，加载大图地址进行加载，如果大图地址为空，默认加载普通图片
                if(!TextUtils.isEmpty(infoBean.getBigImage())) {
                    picUrl = infoBean.getBigImage();
                }
            }
        }
        else if(bean.getType() == 15){
            // Link items set no comment count, so comments stays 0 and the count label is still
            // shown.
            LinkDetailBean infoBean = bean.getContentBean(LinkDetailBean.class);
            titleStr = infoBean.getTitle();
            sourceStr = infoBean.getChannelName();
            dateLineStr = DateUtil.getComDateTimeStr(infoBean.getCreateDate());
            picUrl = infoBean.getLinkCover();
        }

        if(stick == 2){
            topSet.setVisibility(View.VISIBLE);
        }else{
            topSet.setVisibility(View.GONE);
        }

        // Only a negative count hides the label; zero is shown.
        if (comments > -1) {
            commentsNum.setVisibility(View.VISIBLE);
            commentsNum.setText(StringHelper.getUIFormatCount(comments) + "评论");
        } else {
            commentsNum.setVisibility(View.GONE);
        }

        ViewHolderHelper.setTextViewTxt(infoTitleTv, titleStr);
        ViewHolderHelper.setTextViewTxt(resTv, sourceStr);
        ViewHolderHelper.setTextViewTxt(updateTimeTv, dateLineStr);

        if (!TextUtils.isEmpty(picUrl)) {
            img.setVisibility(View.VISIBLE);
            // Passes the computed width and height along with the resized URL, so the request
            // matches the view size set above.
            img.loadImageUrl(ImageProcessHelper.getResizedWidthImgUrl(picUrl, lp.width), lp.width, lp.height, isScrolling);
        } else {
            img.setVisibility(View.GONE);
        }

        // Each bind replaces the previous listener, so a recycled row opens the bean it was last
        // bound with.
        infoBg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                KLog.d("点击资讯-大图");
                //打开资讯详情
                ViewHolderHelper.startDetailActivity(mContext, bean);
            }
        });
    }

    /**
     * Uses the same layout for a bare information bean. There is no type check, the pinned marker
     * is always hidden, and a click opens the HTML page built from the model URL, space id, source
     * and id.
     */
    public void bindInfoBigImgViewHolder(Context mContext, InformationBean infoBean, boolean isScrolling) {
        ViewGroup.LayoutParams lp = img.getLayoutParams();
        lp.width = ViewHolderHelper.getDeviceSize(mContext).x - mContext.getResources().getDimensionPixelSize(R.dimen.col_content_info_padding_lr) * 2; //获取布局中图片组件的宽度
        lp.height = lp.width * 2 / 5; //计算将要显示的图片的高度
        img.setLayoutParams(lp);

        String picUrl = "";
        String titleStr = infoBean.getTitle();
        String sourceStr = infoBean.getSource();
        int comments = infoBean.getComments();
        String dateLineStr = BizColumnFragmt.getDispNewsDateLineStr(infoBean.getSortTime());

        // Uses the same banner and big-image choice as the column overload.
        if (infoBean.getModelId() == 12) {
            List<NewsBannerBean> banners = infoBean.getBanners();
            //当轮播资讯
            //只加载第一张大图
            if (banners != null && banners.size() > 0) {
                KLog.d("轮播资讯，显示成大图资讯");
                NewsBannerBean bannerBean = banners.get(0);

                picUrl = bannerBean.getThumb();
                titleStr = bannerBean.getTitle();
            }
        } else {
            picUrl = infoBean.getThumb();
            //大图资讯时，加载大图地址进行加载，如果大图地址为空，默认加载普通图片
            if(!TextUtils.isEmpty(infoBean.getBigImage())) {
                picUrl = infoBean.getBigImage();
            }
        }

        // This overload has no top flag to read, so the pinned marker is always hidden.
        topSet.setVisibility(View.GONE);

        if (comments > -1) {
            commentsNum.setVisibility(View.VISIBLE);
            commentsNum.setText(StringHelper.getUIFormatCount(comments) + "评论");
        } else {
            commentsNum.setVisibility(View.GONE);
        }

        ViewHolderHelper.setTextViewTxt(infoTitleTv, titleStr);
        ViewHolderHelper.setTextViewTxt(resTv, sourceStr);
        ViewHolderHelper.setTextViewTxt(updateTimeTv, dateLineStr);

        if (!TextUtils.isEmpty(picUrl)) {
            img.setVisibility(View.VISIBLE);
            img.loadImageUrl(ImageProcessHelper.getResizedWidthImgUrl(picUrl, lp.width), lp.width, lp.height, isScrolling);
        } else {
            img.setVisibility(View.GONE);
        }

        infoBg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                KLog.d("点击资讯-大图");
                //打开资讯详情
                GotoActivityHelper.gotoInforHtmlActivity(mContext, infoBean.getModelUrl(), infoBean.getSpaceid(), infoBean.getSource(), infoBean.getId());
            }
        });
    }
}
