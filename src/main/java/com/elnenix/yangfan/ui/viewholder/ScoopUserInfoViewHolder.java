/*
 * Base holder for scoop rows that fills the shared poster header: avatar, user name, formatted
 * publish time and, for one style, the column name. Subclasses pass the row style up through the
 * constructor and call bindScoopUserHolder before they bind their own content.
 */
package com.elnenix.yangfan.ui.viewholder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.galnefen.android.util.DateUtil;
import com.elnenix.yangfan.R;
import com.elnenix.yangfan.helper.ImageProcessHelper;
import com.elnenix.yangfan.http.bean.ColumnContentBean;
import com.elnenix.yangfan.http.bean.ScoopBean;

public class ScoopUserInfoViewHolder extends RecyclerView.ViewHolder {
    protected ImageView usericon;
    protected TextView username;
    protected TextView createDate;
    protected TextView columnname;
    /**
     * Fixed at construction and compared only with 21, which decides whether the column name is
     * written.
     */
    private int style;

    public ScoopUserInfoViewHolder(View itemView, int style) {
        super(itemView);
        usericon = itemView.findViewById(R.id.scoop_user_icon);
        username = itemView.findViewById(R.id.scoop_user_name);
        createDate = itemView.findViewById(R.id.scoop_user_createdate);
        columnname = itemView.findViewById(R.id.scoop_columnname);
        this.style = style;
    }

    /**
     * Unwraps the ScoopBean from the column item and forwards to the public overload.
     */
    protected void bindScoopUserHolder(final Context mContext, ColumnContentBean bean) {
        ScoopBean scoopBean = bean.getContentBean(ScoopBean.class);

        bindScoopUserHolder(mContext, scoopBean);
    }

    public void bindScoopUserHolder(final Context mContext, ScoopBean scoopBean) {
        // The avatar URL is resized to the pixel width of scoop_user_icon_dimens before
        // ImageProcessHelper.loadUserLogoImg loads it.
        ImageProcessHelper.loadUserLogoImg(usericon, ImageProcessHelper.getResizedWidthImgUrl
                (scoopBean.getScoopUserPhoto(), mContext.getResources().getDimensionPixelSize(R.dimen.scoop_user_icon_dimens)));
        username.setText(scoopBean.getScoopUserName());
        createDate.setText(DateUtil.getComDateTimeStr(scoopBean.getPublishDate()));
        // Only style 21 shows the column name
        if (style == 21) {
            // For any other style the column-name view is not written at all on bind.
            columnname.setText(scoopBean.getColumnName());
        }
    }
}
