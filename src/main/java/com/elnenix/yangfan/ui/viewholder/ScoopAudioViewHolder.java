/*
 * Binds a text scoop row on top of the user header from ScoopUserInfoViewHolder. The
 * ColumnContentBean overload extracts the ScoopBean and delegates to the ScoopBean overload. That
 * overload binds the header through the parent class, sets the publish text, and makes a tap on
 * the row open the scoop detail by its ID.
 */
package com.elnenix.yangfan.ui.viewholder;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.elnenix.yangfan.R;
import com.elnenix.yangfan.helper.GotoActivityHelper;
import com.elnenix.yangfan.http.bean.ColumnContentBean;
import com.elnenix.yangfan.http.bean.ScoopBean;

public class ScoopAudioViewHolder extends ScoopUserInfoViewHolder {

    public TextView content;
    public View contentLL;

    public ScoopAudioViewHolder(View itemView, int style) {
        super(itemView , style);
        content = (TextView) itemView.findViewById(R.id.myscoop_content);
        contentLL = itemView.findViewById(R.id.lt_main_view);
    }

    public void bindScoopAudioHolder(Context mContext,
            ColumnContentBean bean) {
    	ScoopBean scoopBean = bean.getContentBean(ScoopBean.class);
    	
    	bindScoopAudioHolder(mContext, scoopBean);
    }
    
    public void bindScoopAudioHolder(final Context mContext,
            final ScoopBean scoopBean) {
                
        // The parent fills the shared user header first; this class adds only the content text and
        // the click.
        bindScoopUserHolder(mContext, scoopBean);

        ViewHolderHelper.setTextViewTxt(content, scoopBean.getPublishContent());

        // The listener is reset on every bind, so a recycled row opens the scoop it currently
        // shows.
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                GotoActivityHelper.gotoScoopDetailActivity(mContext, scoopBean.getId());
            }
        });
    }
}
