/*
 * Binds a scoop post whose first attachment is a video: the poster header, a 16:9 cover image, a
 * duration label, the post text, and a row click that opens the scoop detail page. The cover path
 * and duration come only from the first attachment. With no attachments, the cover is loaded with
 * a null path and the duration label is cleared.
 */
package com.elnenix.yangfan.ui.viewholder;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galnefen.android.components.GlideImageView;
import com.galnefen.android.log.KLog;
import com.elnenix.yangfan.R;
import com.elnenix.yangfan.helper.GotoActivityHelper;
import com.elnenix.yangfan.http.bean.ColumnContentBean;
import com.elnenix.yangfan.http.bean.ScoopActtachBean;
import com.elnenix.yangfan.http.bean.ScoopBean;

public class ScoopVideoViewHolder extends ScoopUserInfoViewHolder {
    public TextView content;
    public TextView videotime;
    public GlideImageView imageView;

    public ScoopVideoViewHolder(View itemView, int style) {
        super(itemView, style);
        content = itemView.findViewById(R.id.myscoop_content);
        videotime = itemView.findViewById(R.id.scoop_video_time);
        imageView = itemView.findViewById(R.id.scoop_video_iv);
    }

    public void bindScoopVideoHolder(final Context mContext, ColumnContentBean bean, boolean isScrolling) {
        final ScoopBean scoopBean = bean.getContentBean(ScoopBean.class);

        bindScoopVideoHolder(mContext, scoopBean, isScrolling);
    }

    public void bindScoopVideoHolder(final Context mContext, final ScoopBean scoopBean, boolean isScrolling) {
        bindScoopUserHolder(mContext, scoopBean);
        // These defaults make a missing attachment or an unparsable length clear the views instead
        // of leaving a recycled row's values.
        String path = null;
        String videolength = "";
        if (scoopBean.getAttachList() != null && scoopBean.getAttachList().size() > 0) {
            ScoopActtachBean acttachBean = (ScoopActtachBean) scoopBean.getAttachList().get(0);

            // The still image is preferred, and the play URL is used when stills is null or empty.
            if (!TextUtils.isEmpty(acttachBean.getStills())) {
                path = acttachBean.getStills();
            } else {
                path = acttachBean.getPlayUrl();
            }

            // getvLength is parsed as whole seconds and multiplied by 1000 before formatting, so
            // "90" becomes 90000. Any parse failure, such as null or non-numeric text, is only
            // logged and leaves the label empty.
            try {
                int vlength = Integer.valueOf(acttachBean.getvLength());
                videolength = ViewHolderHelper.GetFormatTime(vlength * 1000);
            } catch (Exception e) {
                KLog.d("vLength error: " + e.getMessage());
            }
        }

        // The cover spans the screen width minus both outer paddings, and its height is 9/16 of
        // that in integer arithmetic; for example, 1020 px wide gives 573 px high.
        int imgWidth = ViewHolderHelper.getDeviceSize(mContext).x
                - mContext.getResources().getDimensionPixelSize(R.dimen.col_content_rcmd_padding_lr) * 2;
        int imgHeight = imgWidth * 9 / 16;
        ViewGroup.LayoutParams lp = imageView.getLayoutParams();
        lp.height = imgHeight;
        imageView.setLayoutParams(lp);
        imageView.loadImageUrl(path, isScrolling);

        videotime.setText(videolength);

        ViewHolderHelper.setTextViewTxt(content, scoopBean.getPublishContent());

        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                GotoActivityHelper.gotoScoopDetailActivity(mContext, scoopBean.getId());
            }
        });
    }
}
