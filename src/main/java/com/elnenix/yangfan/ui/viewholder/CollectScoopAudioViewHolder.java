/*
 * Binds an audio item in a collection list. It reuses the parent's user-info binding and adds a
 * name line, a selection mark and container views.
 */
package com.elnenix.yangfan.ui.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.elnenix.yangfan.R;
import com.elnenix.yangfan.http.bean.ScoopBean;

public class CollectScoopAudioViewHolder extends CollectScoopUserInfoViewHolder {
    public TextView tvName;
    public ImageView imgSelect;
    public View lvMainView;
    public View contentLL;

    public CollectScoopAudioViewHolder(View itemView) {
        super(itemView);
        tvName = (TextView) itemView.findViewById(R.id.tv_name);
        imgSelect = (ImageView) itemView.findViewById(R.id.img_select);
        lvMainView = itemView.findViewById(R.id.lt_main_view);
        contentLL = itemView.findViewById(R.id.content_ll);
    }

    public void bindCollectScoopAudioViewHolder(ScoopBean bean) {
        // The parent's bindCollectScoopUserHolder fills the shared user part from the same
        // ScoopBean before the publish content is set as the name.
        bindCollectScoopUserHolder(bean);
        tvName.setText(bean.getPublishContent());
    }
}
