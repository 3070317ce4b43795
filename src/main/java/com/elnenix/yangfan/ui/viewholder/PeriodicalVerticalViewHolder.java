/*
 * Binds a periodical item that shows a cover, a name and the reading progress, with an optional
 * checkbox for edit mode. bindViewHolder is the non-edit form of bindViewHolderEditMode, passing
 * false and no listener. A click on the whole item opens the cover screen for the bound bean.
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
import com.elnenix.yangfan.helper.GotoActivityHelper;
import com.elnenix.yangfan.helper.ImageProcessHelper;
import com.elnenix.yangfan.http.bean.PeriodicalBean;

/**
 * 期刊列表 ViewHolder
 *
 */
public class PeriodicalVerticalViewHolder extends RecyclerView.ViewHolder {
    View btmRl;
    CheckBox editCheckBok;
    GlideImageView coverIv;
    TextView titleTv, progressTv;


    public PeriodicalVerticalViewHolder(View itemView) {
        super(itemView);
        btmRl = itemView;
        // Checkbox shown only in edit mode.
        editCheckBok = (CheckBox) itemView.findViewById(R.id.edit_checkbox);
        coverIv = (GlideImageView) itemView.findViewById(R.id.cover_iv);
        titleTv = (TextView) itemView.findViewById(R.id.name_tv);
        progressTv = (TextView) itemView.findViewById(R.id.progress_tv);
    }

    /**
     * 配置 Viewholder 内的视图内容
     * @param mContext 上下文对象
     * @param bean 期刊内容
     * @param isScrolling 是否滚动状态
     * @param readProgress 当前阅读进度
     */
    public void bindViewHolder(final Context mContext, final PeriodicalBean bean, boolean isScrolling, String readProgress) {
        bindViewHolderEditMode(mContext, bean, isScrolling, readProgress, false, null);
    }

    /**
     * isEdit shows the checkbox and hides it otherwise. A null bean or context returns before any
     * view changes.
     */
    public void bindViewHolderEditMode(final Context mContext, final PeriodicalBean bean, boolean isScrolling, String readProgress, boolean isEdit, final CompoundButton.OnCheckedChangeListener listener) {

        if (bean == null || mContext == null) {
            return ;
        }

        String programCover = bean.getImageurl();
        String title = bean.getPname();
        String desc = readProgress;

        if (isEdit) {
            editCheckBok.setVisibility(View.VISIBLE);
            // A listener is set only when one is given, so the checkbox otherwise keeps any
            // listener from an earlier bind of this holder.
            if (listener != null) {
                editCheckBok.setOnCheckedChangeListener(listener);
            }
        } else {
            editCheckBok.setVisibility(View.GONE);
        }

        ViewHolderHelper.setTextViewTxt(titleTv, title);

        // Any non-empty progress, including "100", is shown as "已阅读" plus the value and "%". There
        // is no finished-reading text here.
        if (!TextUtils.isEmpty(desc)) {
            desc = "已阅读" + desc + "%";
        }

        ViewHolderHelper.setTextViewTxt(progressTv, desc);



        // The cover URL is resized to the pixel width of the 102dp dimension.
        int width = mContext.getResources().getDimensionPixelSize(R.dimen.length_102dp);
        coverIv.loadImageUrl(ImageProcessHelper.getResizedWidthImgUrl(programCover, width), isScrolling);

        // The listener is replaced on each bind so it captures the current bean.
        btmRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                KLog.i("点击，跳转到 期刊封面 页面");
                GotoActivityHelper.gotoCoverActivity(mContext, bean);
            }
        });
    }
}
