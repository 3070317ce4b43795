/*
 * Base holder for collected items that fills an avatar, a user or channel name and a date. One
 * bind path reads these from a scoop bean. The other takes plain strings and also handles a
 * missing avatar URL and an empty date. Subclasses call one of them before binding their own
 * views.
 */
package com.elnenix.yangfan.ui.viewholder;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.galnefen.android.util.DateUtil;
import com.elnenix.yangfan.AppApplication;
import com.elnenix.yangfan.R;
import com.elnenix.yangfan.helper.ImageProcessHelper;
import com.elnenix.yangfan.http.bean.ScoopBean;

/**
 * 用户头像用户名时间
 */
public class CollectScoopUserInfoViewHolder extends RecyclerView.ViewHolder {

    protected ImageView usericon = null;

    protected TextView username = null;

    protected TextView createDate = null;

    public CollectScoopUserInfoViewHolder(View view) {
        super(view);
        usericon = (ImageView) view.findViewById(R.id.scoop_user_icon);
        username = (TextView) view.findViewById(R.id.scoop_user_name);
        createDate = (TextView) view
                .findViewById(R.id.scoop_user_createdate);
    }

    public void bindCollectScoopUserHolder(ScoopBean scoopBean) {
        // The avatar URL is resized to the icon dimension before loading, and the date string
        // always goes through the shared formatter.
        ImageProcessHelper.loadLogoImg(usericon, ImageProcessHelper.getResizedWidthImgUrl(scoopBean.getScoopUserPhoto(),
                usericon.getResources().getDimensionPixelSize(R.dimen.collect_scoop_user_icon_size)));

        username.setText(scoopBean.getScoopUserName());
        createDate.setText(DateUtil.getComDateTimeStr(scoopBean.getPublishDate()));
    }

    /**
     * For items not backed by ScoopBean. A null picurl skips the image load and shows the default logo.
     */
    public void bindCollectUserHolder(String picurl, String username, String createdate) {
        int picWidth = usericon.getResources().getDimensionPixelSize(R.dimen.collect_scoop_user_icon_size);
        if(picurl != null) {
            // Uses the application context so the request does not depend on an activity; the
            // placeholder and the error image are both the default logo.
            Glide.with(AppApplication.getApp().getApplicationContext())
                    .load(ImageProcessHelper.getResizedWidthImgUrl(picurl, picWidth))
                    .centerCrop().placeholder(R.drawable.channel_logo_default_no_frame)
                    .error(R.drawable.channel_logo_default_no_frame)
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                    .crossFade()
                    .into(usericon);
        } else {
            // Clearing cancels any request left over from an earlier binding of this recycled
            // view, so a late load cannot replace the default logo.
            Glide.clear(usericon);
            usericon.setImageResource(R.drawable.channel_logo_default_no_frame);
        }
        this.username.setText(username);
        // Visibility is set on both branches because the view may be recycled from a row that hid
        // it.
        if(TextUtils.isEmpty(createdate)) {
            createDate.setVisibility(View.GONE);
        } else {
            createDate.setVisibility(View.VISIBLE);
            createDate.setText(DateUtil.getComDateTimeStr(createdate));
        }
    }
}
