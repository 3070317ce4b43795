/*
 * Binds a text-only scoop post: the shared poster header through bindScoopUserHolder, the
 * published text, and a click on the whole row that opens the scoop detail page for the post's id.
 * The ColumnContentBean overload only unwraps the ScoopBean and forwards to the ScoopBean
 * overload.
 */
package com.elnenix.yangfan.ui.viewholder;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.elnenix.yangfan.R;
import com.elnenix.yangfan.helper.GotoActivityHelper;
import com.elnenix.yangfan.http.bean.ColumnContentBean;
import com.elnenix.yangfan.http.bean.ScoopBean;

public class ScoopNoAttachViewHolder extends ScoopUserInfoViewHolder {
    public TextView content;
    public View contentLL;

    public ScoopNoAttachViewHolder(View itemView, int style) {
        super(itemView, style);
        content = itemView.findViewById(R.id.myscoop_content);
        contentLL = itemView.findViewById(R.id.lt_main_view);
    }

    public void bindScoopNoAttachHolder(final Context mContext, ColumnContentBean bean) {
        final ScoopBean scoopBean = bean.getContentBean(ScoopBean.class);

        bindScoopNoAttachHolder(mContext, scoopBean);
    }

    public void bindScoopNoAttachHolder(final Context mContext, final ScoopBean scoopBean) {
        bindScoopUserHolder(mContext, scoopBean);
        ViewHolderHelper.setTextViewTxt(content, scoopBean.getPublishContent());

        // Set on every bind so that a recycled row's click captures the ScoopBean from this bind.
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                GotoActivityHelper.gotoScoopDetailActivity(mContext, scoopBean.getId());
            }
        });
    }
}
