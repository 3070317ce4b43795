/*
 * Binds one link card that has a single cover image. The constructor looks up the title, image,
 * source and time views once. bindLinkSingleImgViewHolder fills them from a ColumnContentBean each
 * time the row is bound. Only beans of type 15 are read as LinkDetailBean. For any other type
 * every text stays empty and the image is hidden. A click on the card background opens the detail
 * screen through ViewHolderHelper.
 */
package com.elnenix.yangfan.ui.viewholder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galnefen.android.components.GlideImageView;
import com.galnefen.android.log.KLog;
import com.galnefen.android.util.DateUtil;
import com.elnenix.library.util.CommonUtil;
import com.elnenix.yangfan.R;
import com.elnenix.yangfan.helper.ImageProcessHelper;
import com.elnenix.yangfan.http.bean.ColumnContentBean;
import com.elnenix.yangfan.http.bean.LinkDetailBean;

/**
 * 单图布局
 */
public class LinkSingleImgViewHolder extends RecyclerView.ViewHolder {
    View infoBg;
    TextView infoTitleTv;
    GlideImageView imgIv ;
    TextView resTv;
    TextView updateTimeTv ;

    public LinkSingleImgViewHolder(View itemView) {
        super(itemView);
        infoBg = itemView.findViewById(R.id.info_bg_ll);
        infoTitleTv = (TextView)itemView.findViewById(R.id.info_title_tv);
        imgIv = (GlideImageView) itemView.findViewById(R.id.img_iv);
        resTv = (TextView)itemView.findViewById(R.id.resource_tv);
        updateTimeTv = (TextView)itemView.findViewById(R.id.update_time_tv);
    }

    /**
     * Reads the bean's type before anything else, so bean must be non-null. Every view is written
     * on each call, because a recycled holder still shows the previous row's values.
     */
    public void bindLinkSingleImgViewHolder(final Context mContext, final ColumnContentBean bean, boolean isScrolling) {
        LinkDetailBean infoBean ;
        String picUrl = "";
        String titleStr = "";
        String sourceStr = "";
        String dateLineStr = "";

        int type = bean.getType();
        // Only type 15 carries a LinkDetailBean. For other types the strings keep their ""
        // defaults, so the texts are cleared and the cover counts as missing.
        if (type == 15) {
            infoBean = bean.getContentBean(LinkDetailBean.class);
            titleStr = infoBean.getTitle();
            sourceStr = infoBean.getChannelName();
            dateLineStr = DateUtil.getComDateTimeStr(infoBean.getCreateDate());
            picUrl = infoBean.getLinkCover();
        }

        infoTitleTv.setText(titleStr);
        ViewHolderHelper.setTextViewTxt(resTv, sourceStr);
        ViewHolderHelper.setTextViewTxt(updateTimeTv, dateLineStr);

        // 图片路径判空, 若为空, 隐藏图片展示空间
        if (!TextUtils.isEmpty(picUrl)) {
            imgIv.setVisibility(View.VISIBLE);
            // Requests an image resized to a third of the screen width. For example, a 1080 px
            // wide device asks for 360 px.
            imgIv.loadImageUrl(ImageProcessHelper.getResizedWidthImgUrl(picUrl, ViewHolderHelper.getDeviceSize(imgIv.getContext()).x/3), isScrolling);
            // The bottom margin is reset on both branches. Otherwise a recycled holder would keep
            // the 10 dp margin from an earlier row that had no image.
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) infoTitleTv.getLayoutParams();
            params.bottomMargin = 0;
            infoTitleTv.setLayoutParams(params);
        } else {
            imgIv.setVisibility(View.GONE);
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) infoTitleTv.getLayoutParams();
            // With the image gone, the title gets a 10 dp bottom margin, converted to pixels for
            // the current density.
            params.bottomMargin = CommonUtil.dp2px(mContext, 10);
            infoTitleTv.setLayoutParams(params);
        }

        // A new listener is set on every bind, so a click always opens the bean bound last rather
        // than one from an earlier recycle.
        infoBg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                KLog.d("点击资讯-单图");
                ViewHolderHelper.startDetailActivity(mContext, bean);
            }
        });

    }
}
