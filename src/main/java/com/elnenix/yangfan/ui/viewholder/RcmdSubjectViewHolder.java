/*
 * Shows one featured subject card in a recommendation list. The ColumnContentBean overload unwraps
 * a SubjectDataBean.DetailBean when the type is 12 and hands it to the DetailBean overload; for
 * other types it only clears the channel tag. The DetailBean overload fills name, channel,
 * creation date, view count and cover, and wires the click targets. The channel id is kept in the
 * channel row's tag, and a tap there opens the channel page when an id is set, else the subject
 * detail.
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
import com.elnenix.yangfan.http.bean.ColumnContentBean;
import com.elnenix.yangfan.http.bean.SubjectDataBean;

/**
 * 推荐特色专题布局
 */
public class RcmdSubjectViewHolder extends RecyclerView.ViewHolder {
    View channelRl;
    RelativeLayout coverRl;
    public TextView subjectNameTv;
    TextView channelTimeTv, channelNameTv, viewCntTv;


    GlideImageView coverIv;

    View clickView;

    public RcmdSubjectViewHolder(View itemView) {
        super(itemView);

        channelRl = itemView.findViewById(R.id.channel_rl);
        coverRl = (RelativeLayout) itemView.findViewById(R.id.cover_rl);
        subjectNameTv = (TextView) itemView.findViewById(R.id.subject_name_tv);
        coverIv = (GlideImageView) itemView.findViewById(R.id.cover_iv);
        channelTimeTv = (TextView) itemView.findViewById(R.id.channel_time_tv);
        channelNameTv = (TextView) itemView.findViewById(R.id.channel_name_tv);
        viewCntTv = (TextView) itemView.findViewById(R.id.view_cnt_tv);

        clickView = itemView.findViewById(R.id.click_view);
    }

    public void bindRcmdSubjectData(Context mContext, ColumnContentBean bean, boolean isScrolling) {
        if (bean.getType() == 12) {
            final SubjectDataBean.DetailBean subjectBean = (SubjectDataBean.DetailBean) (bean.getContentBean(SubjectDataBean.DetailBean.class));
            bindRcmdSubjectData(mContext, subjectBean, isScrolling);

        } else {
            channelRl.setTag("");
        }
    }

    /**
     * This overload can also be called directly with a DetailBean, without a ColumnContentBean
     * wrapper.
     */
    public void bindRcmdSubjectData(Context mContext, SubjectDataBean.DetailBean subjectBean, boolean isScrolling) {
        ViewHolderHelper.setTextViewTxt(subjectNameTv, subjectBean.getSpecialName());
        // An empty channel id hides the channel name and stores an empty tag, which sends
        // channel-row taps to the subject detail instead.
        if (TextUtils.isEmpty(subjectBean.getChannelId())) {
            channelNameTv.setVisibility(View.GONE);
            channelRl.setTag("");
        } else {
            channelNameTv.setVisibility(View.VISIBLE);
            channelNameTv.setText(subjectBean.getChannelName());
            channelRl.setTag(subjectBean.getChannelId());
        }

        channelTimeTv.setText(DateUtil.getComDateTimeStr(subjectBean.getCreateDate()));

        // Zero still shows a count; only negative values hide it.
        if (subjectBean.getTotalViewCount() >= 0) {
            viewCntTv.setVisibility(View.VISIBLE);
            viewCntTv.setText(StringHelper.getUIFormatCount(subjectBean.getTotalViewCount()) + "看过");
        } else {
            viewCntTv.setVisibility(View.GONE);
        }

        ViewGroup.LayoutParams lp = coverRl.getLayoutParams();

        // Width is the screen width minus both side paddings, and the height is 2/5 of that with
        // integer division, so 1020 px wide gives 408 px.
        lp.width = ViewHolderHelper.getDeviceSize(mContext).x - mContext.getResources().getDimensionPixelSize(R.dimen.col_content_rcmd_padding_lr) * 2;
        lp.height = lp.width * 2 / 5;
        coverRl.setLayoutParams(lp);
        // The size is set even when there is no cover. An empty cover URL then hides the whole
        // cover box and skips the load.
        if (TextUtils.isEmpty(subjectBean.getSpecialCover())) {
            coverRl.setVisibility(View.GONE);
        } else {
            coverRl.setVisibility(View.VISIBLE);
            coverIv.loadImageUrl(ImageProcessHelper.getResizedWidthImgUrl(subjectBean.getSpecialCover(), lp.width), lp.width, lp.height, isScrolling);
        }

        subjectNameTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                KLog.d("点击专题名称");
                GotoActivityHelper.gotoSubjectDetailActivity(mContext, subjectBean.getId());
            }
        });
        clickView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                KLog.d("点击专题大图");
                GotoActivityHelper.gotoSubjectDetailActivity(mContext, subjectBean.getId());
            }
        });

        channelRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                KLog.d("点击频道区域，跳转到频道主页或专题详情");
                // The tag is read at click time. A non-empty id opens the channel and returns,
                // while a null or empty tag falls through to the subject detail.
                Object obj=v.getTag();
                if(obj!=null){
                    String channelId=(String)obj;
                    if (!TextUtils.isEmpty(channelId)) {
                        GotoActivityHelper.gotoChannelDetailAcitivity(v.getContext(), channelId);
                        return;
                    }

                }
                GotoActivityHelper.gotoSubjectDetailActivity(mContext, subjectBean.getId());
            }
        });
    }
}
