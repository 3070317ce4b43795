/*
 * Binds an article row (cover, title, description, optional checkbox) from a PeriodicalBean in
 * three modes: plain, edit and search. Plain binding is edit binding with the checkbox hidden. On
 * click, edit and search modes both record the article as read and post a ReadEvent before opening
 * its H5 page, and edit mode tints the title by that read state. Search mode can highlight the
 * keywords, and for items that are not articles it opens a cover screen instead.
 */
package com.elnenix.yangfan.ui.viewholder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.galnefen.android.components.GlideImageView;
import com.galnefen.android.log.KLog;
import com.elnenix.yangfan.R;
import com.elnenix.yangfan.event.ReadEvent;
import com.elnenix.yangfan.helper.CatalogCacheHelper;
import com.elnenix.yangfan.helper.GotoActivityHelper;
import com.elnenix.yangfan.helper.ImageProcessHelper;
import com.elnenix.yangfan.http.bean.PeriodicalBean;

import de.greenrobot.event.EventBus;

/**
 * 文章列表
 */
public class ArticleViewHolder extends RecyclerView.ViewHolder {
    GlideImageView coverIv;
    TextView titleTv;
    TextView descTv;
    View btmRl;
    CheckBox editCheckBok;
    public ArticleViewHolder(View view) {
        super(view);
        // The whole item view is the click target.
        btmRl = view;
        editCheckBok = (CheckBox) view.findViewById(R.id.edit_checkbox);
        coverIv = (GlideImageView) view.findViewById(R.id.cover_iv);
        titleTv = (TextView) view.findViewById(R.id.title_tv);
        descTv = (TextView) view.findViewById(R.id.desc_tv);
    }

    /**
     * 绑定文章视图效果
     * @param bean
     */
    public void bindViewHolder(final Context mContext, final PeriodicalBean bean,boolean isScrolling) {
        // Binds with the checkbox hidden and no listener.
        bindViewHolderEditMode(mContext, bean, isScrolling, false, null);
    }

    /**
     * 绑定文章视图效果
     *
     * @param bean
     * @param isEdited 是否为编辑状态
     */
    public void bindViewHolderEditMode(final Context mContext, final PeriodicalBean bean, boolean isScrolling, boolean isEdited, CompoundButton.OnCheckedChangeListener editListen) {
        // With a null bean or context the method returns at once, so the views keep whatever an
        // earlier bind left in them.
        if (null == bean || null == mContext) {
            return;
        }
        String imgUrl = bean.getImageurl();
        String title = bean.getPname();
        String desc = bean.getPdesc();

        if (isEdited) {
            editCheckBok.setVisibility(View.VISIBLE);
            // A null editListen leaves the checkbox's current listener in place.
            if (editListen !=null) {
                editCheckBok.setOnCheckedChangeListener(editListen);
            }
        } else {
            editCheckBok.setVisibility(View.GONE);
        }
        ViewHolderHelper.setTextViewTxt(titleTv, title);
        // Read state is looked up by periodical id and article id. Read titles get black_c11 and
        // others get black_c9.
        if (CatalogCacheHelper.isRead(mContext, bean.getPeriodicalID(), bean.getId())) {
            titleTv.setTextColor(mContext.getResources().getColor(R.color.black_c11));
        } else {
            titleTv.setTextColor(mContext.getResources().getColor(R.color.black_c9));
        }
        ViewHolderHelper.setTextViewTxt(descTv, desc);
        // Covers are requested at a fixed 68dp width, and only the width is passed to the loader
        // here.
        int width = mContext.getResources().getDimensionPixelSize(R.dimen.length_68dp);
        coverIv.loadImageUrl(ImageProcessHelper.getResizedWidthImgUrl(imgUrl, width),isScrolling);

        //点击跳转
        btmRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                KLog.i("点击，跳转到文章详情H5");
                // The read mark and event come before the URL check, so an article without a URL
                // is still recorded as read. The event carries the same two ids so listeners can
                // update their rows.
                CatalogCacheHelper.AddReadArticleID(mContext, bean.getPeriodicalID(), bean.getId());
                EventBus.getDefault().post(new ReadEvent(bean.getPeriodicalID(), bean.getId()));
                String articleUrl = bean.getArticleUrl();
                if (!TextUtils.isEmpty(articleUrl)) {
                    GotoActivityHelper.gotoInforHtmlActivity(mContext, articleUrl, "", "", "");

                }
            }
        });
    }

    /**
     * 搜索结果绑定
     *  @param bean
     * @param isScrolling
     * @param keyWords
     * @param columnType  1为嵌套栏目的单期  0为子栏目
     */
    public void bindViewHolderSearchMode(final Context mContext, final PeriodicalBean bean, boolean isScrolling, String keyWords, int columnType ) {
        if(bean == null || mContext == null){
            return ;
        }
        String imgUrl = bean.getImageurl();
        String title = bean.getPname();
        // Search results show the creator in the description line instead of pdesc.
        String desc = bean.getCreateuser();
        // The checkbox is always hidden in search mode.
        editCheckBok.setVisibility(View.GONE);
        // Only columnType 1 highlights keywords, in both title and description; other values bind
        // plain text.
        if(columnType ==1){
            titleTv.setText(title);
            ViewHolderHelper.setSearchTextColor(keyWords,titleTv);
            descTv.setText(desc);
            ViewHolderHelper.setSearchTextColor(keyWords,descTv);
        }else {
            ViewHolderHelper.setTextViewTxt(titleTv, title);
            ViewHolderHelper.setTextViewTxt(descTv, desc);
        }
        int width = mContext.getResources().getDimensionPixelSize(R.dimen.length_68dp);
        coverIv.loadImageUrl(ImageProcessHelper.getResizedWidthImgUrl(imgUrl, width),isScrolling);
        //点击跳转
        btmRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                KLog.i("点击，跳转到文章详情H5");
                // Items that are not articles go to the cover screen with the whole bean.
                if(bean.isArticle()){
                    CatalogCacheHelper.AddReadArticleID(mContext, bean.getPeriodicalID(), bean.getId());
                    EventBus.getDefault().post(new ReadEvent(bean.getPeriodicalID(), bean.getId()));
                    String articleUrl = bean.getArticleUrl();
                    if (!TextUtils.isEmpty(articleUrl)) {
                        GotoActivityHelper.gotoInforHtmlActivity(mContext, articleUrl, "", "", "");
                    }
                }else {
                    GotoActivityHelper.gotoCoverActivity(mContext,bean);
                }

            }
        });
    }
}
