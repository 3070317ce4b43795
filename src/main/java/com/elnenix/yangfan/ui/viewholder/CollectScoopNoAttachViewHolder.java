/*
 * Binds a collected scoop with no attachments: the parent fills avatar, name and date, and this
 * holder adds only the publish text. The container and select icon are looked up here but not used
 * while binding.
 */
package com.elnenix.yangfan.ui.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.elnenix.yangfan.R;
import com.elnenix.yangfan.http.bean.ScoopBean;

/**
 * 收藏信息-用户信息-无附件
 */

public class CollectScoopNoAttachViewHolder extends CollectScoopUserInfoViewHolder {

    // 内容
    public View contentLL;
    public ImageView imgSelect;

    public TextView content;

    public CollectScoopNoAttachViewHolder(View view) {
        super(view);
        contentLL = view.findViewById(R.id.lt_main_view);
        imgSelect = (ImageView) view.findViewById(R.id.img_select);

        content = (TextView) view
                .findViewById(R.id.myscoop_content);
    }

    public void bindCollectScoopNoAttachHolder(ScoopBean scoopBean) {
        bindCollectScoopUserHolder(scoopBean);

        ViewHolderHelper.setTextViewTxt(content, scoopBean.getPublishContent());
    }
}
