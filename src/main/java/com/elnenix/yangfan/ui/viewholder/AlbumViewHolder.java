/*
 * Binds an album tile in a RecyclerView from either a ColumnContentBean or an AlbumBean. Both bind
 * methods size the cover box to half the screen width minus a gap, at a 16:9 ratio. They then load
 * the resized cover, fill in the name, view count and update time, and set a click handler. They
 * differ in where the data comes from, how a missing count is shown and which screen a click
 * opens.
 */
package com.elnenix.yangfan.ui.viewholder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galnefen.android.components.GlideImageView;
import com.galnefen.android.helper.StringHelper;
import com.galnefen.android.log.KLog;
import com.galnefen.android.util.DateUtil;
import com.elnenix.yangfan.R;
import com.elnenix.yangfan.helper.GotoActivityHelper;
import com.elnenix.yangfan.helper.ImageProcessHelper;
import com.elnenix.yangfan.http.bean.AlbumBean;
import com.elnenix.yangfan.http.bean.ColumnContentBean;

/**
 * 专辑视图效果模板（照片、视频混合列表）或照片列表
 */
public class AlbumViewHolder extends RecyclerView.ViewHolder {
    RelativeLayout imgRl;
    GlideImageView coverIv;
    TextView totalViewTv;
    TextView  updateTimeTv;
    View clickView;
    public TextView albumNameTv;
    /**
     * Looks up the views once per holder; each bind only refills them.
     */
    public AlbumViewHolder(View view) {
        super(view);
        imgRl = (RelativeLayout) view.findViewById(R.id.img_rl);
        coverIv = (GlideImageView) view.findViewById(R.id.cover_iv);
        totalViewTv = (TextView) view.findViewById(R.id.total_view_tv);
        updateTimeTv = (TextView) view.findViewById(R.id.update_time_tv);
        clickView = view.findViewById(R.id.click_view);
        albumNameTv = (TextView) view.findViewById(R.id.album_name_tv);
    }

    /**
     * 绑定栏目下的专辑view和数据关系
     * @param mContext
     * @param bean
     */
    public void bindAlbumViewHolder(final Context mContext, final ColumnContentBean bean,boolean isScrolling,int space) {
        //图片固定宽高比16：9
        ViewGroup.LayoutParams lp =  imgRl.getLayoutParams();
        // Two tiles share a row. With a 1080-pixel screen and space 30, width is (1080 - 30) / 2 =
        // 525, and the height below is 525 * 9 / 16 = 295 after integer division.
        int width = ( ViewHolderHelper.getDeviceSize(mContext).x - space )/ 2;
        lp.height = width * 9 / 16;
        imgRl.setLayoutParams(lp);

        String imgUrl = "";
        String albumName = "";
        String viewTotalCount = "";
        String updateDateStr = "";
        // Only content type 4 carries an AlbumBean. Any other type binds with empty strings, so
        // the count shows "0人 看过" and the name and time are set from empty text.
        if (bean.getType() == 4) {
            AlbumBean albumBean = bean.getContentBean(AlbumBean.class);
            imgUrl = albumBean.getAlbumCover();
            albumName = albumBean.getAlbumName();
            viewTotalCount = StringHelper.getUIFormatCount(albumBean.getTotalViewCount());
            updateDateStr = DateUtil.getComDateTimeStr(albumBean.getUpdateDate());
        }
        // The width and computed height are passed so the image loads at the box size; isScrolling
        // is passed through to the loader.
        coverIv.loadImageUrl(ImageProcessHelper.getResizedWidthImgUrl(imgUrl, width),width,lp.height,isScrolling);

        ViewHolderHelper.setTextViewTxt(albumNameTv,albumName);

        if (TextUtils.isEmpty(viewTotalCount)) {
            totalViewTv.setText("0人 看过");
        } else {
            totalViewTv.setText(viewTotalCount + "人看过");
        }
        ViewHolderHelper.setTextViewTxt(updateTimeTv,updateDateStr);
        clickView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                KLog.d("点击专辑");
                // Navigation goes through ViewHolderHelper with the whole column bean, while the
                // AlbumBean variant opens album detail by id.
                ViewHolderHelper.startDetailActivity(mContext, bean);
            }
        });
    }

    /**
     * 绑定专辑下的专辑view和数据关系
     * @param mContext
     * @param bean
     */
    public void bindAlbumViewHolder(final Context mContext, final AlbumBean bean,boolean isScrolling,int space) {
        //图片固定宽高比16：9
        ViewGroup.LayoutParams lp =  imgRl.getLayoutParams();
        int width = ( ViewHolderHelper.getDeviceSize(mContext).x - space )/ 2;
        lp.height = width * 9 / 16;
        imgRl.setLayoutParams(lp);

        String imgUrl = bean.getAlbumCover();
        String albumName = bean.getAlbumName();
        String viewTotalCount = StringHelper.getUIFormatCount(bean.getTotalViewCount());
        String updateDateStr = DateUtil.getComDateTimeStr(bean.getUpdateDate());

        coverIv.loadImageUrl(ImageProcessHelper.getResizedWidthImgUrl(imgUrl, width),width,lp.height,isScrolling);

        ViewHolderHelper.setTextViewTxt(albumNameTv,albumName);

        // A negative total view count hides the label; zero or more shows it.
        if (bean.getTotalViewCount() >= 0) {
            totalViewTv.setVisibility(View.VISIBLE);
            totalViewTv.setText(viewTotalCount + "人看过");
        } else {
            totalViewTv.setVisibility(View.GONE);
        }

        ViewHolderHelper.setTextViewTxt(updateTimeTv,updateDateStr);
        clickView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                KLog.d("点击专辑");
                GotoActivityHelper.gotoAlbumDetailActivity(mContext,bean.getId());
            }
        });
    }
}
