/*
 * Binds a horizontal periodical card in one of two ways. The list path is bindViewHolder, which
 * calls the five-argument bindViewHolderSearchMode. It shows the recommended article or the name,
 * the publish date, the issue number and the reading progress. The search path is the overload
 * ending in an int. It shows the name and description and hides the issue number, option and
 * progress views. Both paths load the cover at the pixel width of length_102dp and open the cover
 * screen for the bean on click.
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
import com.elnenix.yangfan.helper.GotoActivityHelper;
import com.elnenix.yangfan.helper.ImageProcessHelper;
import com.elnenix.yangfan.http.bean.PeriodicalBean;

/**
 * 期刊横向布局 ViewHolder
 *
 */
public class PeriodicalHorizontalViewHolder extends RecyclerView.ViewHolder {
    /**
     * The whole item view, used as the click target.
     */
    View btmRl;
    GlideImageView coverIv;
    TextView titleTv;
    TextView dateTv;
    TextView pNoTv;
    TextView optTv;
    TextView progressTv;


    public PeriodicalHorizontalViewHolder(View itemView) {
        super(itemView);
        btmRl = itemView;
        coverIv = (GlideImageView) itemView.findViewById(R.id.cover_iv);
        titleTv = (TextView) itemView.findViewById(R.id.title_tv);
        dateTv = (TextView) itemView.findViewById(R.id.datetime_tv);
        pNoTv = (TextView) itemView.findViewById(R.id.pNo_tv);
        optTv = (TextView) itemView.findViewById(R.id.opt_tv);
        progressTv = (TextView) itemView.findViewById(R.id.progress_tv);
    }

    /**
     * 配置 Viewholder 内的视图内容
     * @param mContext 上下文对象
     * @param bean 期刊内容
     * @param isScrolling 是否滚动状态
     * @param readProgress 阅读进度
     */
    public void bindViewHolder(final Context mContext, final PeriodicalBean bean, boolean isScrolling, String readProgress) {
        // Forwards to the list-mode binder with an empty key.
        bindViewHolderSearchMode(mContext,bean,isScrolling,readProgress,"");
    }

    /**
     * 配置 Viewholder 内的视图内容, 期刊列表
     * @param mContext 上下文对象
     * @param bean 期刊内容
     * @param isScrolling 是否滚动状态
     * @param readProgress 阅读进度
     * @param key 关键词
     */
    public void bindViewHolderSearchMode(final Context mContext, final PeriodicalBean bean, boolean isScrolling, String readProgress, String key) {

        // A null bean or context returns without touching any view, so the holder keeps its
        // previous content.
        if (bean == null || mContext == null) {
            return ;
        }

        String programCover = bean.getImageurl();
        // 期刊名称
        String title = bean.getPname();
        // 出版时间
        String datetime = bean.getPublishDate();
        // Converts the publish date from yyyyMMddHHmmss to yyyy-MM-dd, which is shown after the
        // "出版日期: " prefix.
        datetime = DateUtil.getNewFormatDateString(datetime, "yyyyMMddHHmmss", "yyyy-MM-dd");
        String pNo = bean.getPno();
        String progress = readProgress;
        /** 首推文章显示 */
        String recArticleName = bean.getFirstRecArticleName();
        // A recommended article replaces the periodical name as the title, prefixed with "本期推荐：".
        if( !TextUtils.isEmpty(recArticleName)){
            title = "本期推荐："+recArticleName;
        }else {
            title = bean.getPname();
        }

        ViewHolderHelper.setTextViewTxt(titleTv, title);
        ViewHolderHelper.setTextViewTxt(dateTv, "出版日期: " + datetime);
        ViewHolderHelper.setTextViewTxt(pNoTv, pNo);

        // "45" becomes "已阅读45%". Any number of 100 or more becomes "已读完". A non-integer such as
        // "4.5" keeps "已阅读4.5%" and only logs the parse failure. A null or empty progress is
        // passed on unchanged.
        if (!TextUtils.isEmpty(progress)) {
            progress = "已阅读" + progress + "%";
            try {
                int p = Integer.parseInt(readProgress);
                if (p >= 100) {
                    progress = "已读完";
                }
            } catch (NumberFormatException e) {
                KLog.i("阅读进度 NumberFormatException");
            }
        }
        ViewHolderHelper.setTextViewTxt(progressTv, progress);
        // Converts the 102dp dimension to pixels for the current density, giving the width used to
        // resize the cover URL.
        int width = mContext.getResources().getDimensionPixelSize(R.dimen.length_102dp);

        coverIv.loadImageUrl(ImageProcessHelper.getResizedWidthImgUrl(programCover, width), isScrolling);

        btmRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                KLog.i("点击，跳转到 期刊封面 页面");
                GotoActivityHelper.gotoCoverActivity(mContext, bean);
            }
        });
    }
    /**
     * 配置 Viewholder 内的视图内容, 搜索模式
     * @param mContext 上下文对象
     * @param bean 期刊内容
     * @param isScrolling 是否滚动状态
     * @param key 关键词
     * @param type 搜索类型
     */
    public void bindViewHolderSearchMode(final Context mContext, final PeriodicalBean bean, boolean isScrolling, String key, int type) {

        // A null bean or context returns without touching any view.
        if (bean == null || mContext == null) {
            return ;
        }

        String programCover = bean.getImageurl();
        String title = bean.getPname();
        String desc = bean.getPdesc();

        ViewHolderHelper.setTextViewTxt(titleTv, title);
        ViewHolderHelper.setTextViewTxt(dateTv, desc);

        // These three views stay hidden in search mode. The list path does not change their
        // visibility.
        pNoTv.setVisibility(View.GONE);
        optTv.setVisibility(View.GONE);
        progressTv.setVisibility(View.GONE);

        int width = mContext.getResources().getDimensionPixelSize(R.dimen.length_102dp);
        coverIv.loadImageUrl(ImageProcessHelper.getResizedWidthImgUrl(programCover, width), isScrolling);
        btmRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                KLog.i("点击，跳转到 期刊封面 页面");
                GotoActivityHelper.gotoCoverActivity(mContext, bean);
            }
        });
    }

}
