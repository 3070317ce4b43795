/*
 * Binds a collected scoop whose first attachment is a video. The parent fills the user row and the
 * publish text becomes the title. The attachment supplies the duration label and a still image
 * sized to one third of the screen width.
 */
package com.elnenix.yangfan.ui.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.galnefen.android.components.GlideImageView;
import com.galnefen.android.log.KLog;
import com.galnefen.android.util.DateUtil;
import com.elnenix.yangfan.R;
import com.elnenix.yangfan.helper.ImageProcessHelper;
import com.elnenix.yangfan.http.bean.ScoopActtachBean;
import com.elnenix.yangfan.http.bean.ScoopBean;

/**
 * 收藏信息-用户信息-视频
 */

public class CollectScoopVideoViewHolder extends CollectScoopUserInfoViewHolder {

    public GlideImageView tvIcon;
    public TextView tvName;
    public TextView tvTime;
    public ImageView imgSelect;
    public View lvMainView;
    public View contentLL;


    public CollectScoopVideoViewHolder(View view) {
        super(view);
        tvIcon = (GlideImageView) view.findViewById(R.id.tv_icon);
        tvName = (TextView) view.findViewById(R.id.tv_name);
        tvTime = (TextView) view.findViewById(R.id.tv_time);
        imgSelect = (ImageView) view.findViewById(R.id.img_select);
        lvMainView = view.findViewById(R.id.lt_main_view);

        contentLL = view.findViewById(R.id.content_ll);
    }

    public void bindScoopVideoViewHolder(ScoopBean bean) {
        bindCollectScoopUserHolder(bean);

        tvName.setText(bean.getPublishContent());
        if(bean.getAttachList() != null && bean.getAttachList().size() > 0){
            // Only the first attachment is read; any further ones are ignored.
            ScoopActtachBean attachbean = (ScoopActtachBean) bean.getAttachList().get(0);

            int vlength = 0;

            try {
                // A value that fails to convert leaves vlength at 0, which blanks the duration
                // below instead of failing the bind.
                vlength = Integer.valueOf(attachbean.getvLength());
            } catch (Exception e) {
                KLog.d("vLength error: "+e.getMessage());
            }

            // time
            if(vlength > 0) {
                // A zero or negative length shows an empty label, clearing any text left from a
                // recycled row.
                tvTime.setText(DateUtil.formatSec2HHMMSS(vlength, false));
            } else {
                tvTime.setText("");
            }

            // The still image is requested at one third of the device width.
            tvIcon.loadImageUrl(ImageProcessHelper.getResizedWidthImgUrl(attachbean.getStills(), ViewHolderHelper.getDeviceSize(tvIcon.getContext()).x/3));
        }

    }
}
