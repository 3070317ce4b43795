/*
 * Binds a collected scoop that carries image attachments: the parent holder fills the avatar, name
 * and date, and this holder adds up to three thumbnails in a fixed row plus the publish text. The
 * constructor collects the three image views into a list so the bind method can address them by
 * index. Before filling the slots, the bind method sizes the row to one third of its computed
 * width. When there are more than three attachments, a count badge shows the total.
 */
package com.elnenix.yangfan.ui.viewholder;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.galnefen.android.components.GlideImageView;
import com.elnenix.yangfan.R;
import com.elnenix.yangfan.helper.ImageProcessHelper;
import com.elnenix.yangfan.http.bean.ScoopActtachBean;
import com.elnenix.yangfan.http.bean.ScoopBean;

import java.util.ArrayList;

/**
 * 收藏信息-用户信息-多图
 */

public class CollectScoopMultiimageViewHolder extends CollectScoopUserInfoViewHolder {

    public View contentLL;
    // 选择图片
    public ImageView imgSelect;

    public TextView content;
    public View countLayout;
    public TextView imagecount;
    public View multiimageLayout;
    public GlideImageView iv1;
    public GlideImageView iv2;
    public GlideImageView iv3;

    /**
     * Holds the three thumbnail views in on-screen order, so slot i shows attachment i.
     */
    public ArrayList<GlideImageView> imList;

    public CollectScoopMultiimageViewHolder(View view) {
        super(view);

        contentLL = view.findViewById(R.id.lt_main_view);
        imgSelect = (ImageView) view.findViewById(R.id.img_select);

        content = (TextView) view
                .findViewById(R.id.myscoop_content);
        countLayout = view.findViewById(R.id.myscoop_image_countlayout);
        imagecount = (TextView) view.findViewById(R.id.myscoop_image_count);
        multiimageLayout = view
                .findViewById(R.id.scoop_multiimage_layout);
        iv1 = (GlideImageView) view.findViewById(R.id.scoop_image1);
        iv2 = (GlideImageView) view.findViewById(R.id.scoop_image2);
        iv3 = (GlideImageView) view.findViewById(R.id.scoop_image3);
        imList = new ArrayList<GlideImageView>();
        imList.add(iv1);
        imList.add(iv2);
        imList.add(iv3);
    }

    public void bindCollectScoopMultiimageHolder(Context mContext, ScoopBean scoopBean,
                                                 boolean isScrolling) {
        // The parent fills avatar, name and date before this row's own views are set.
        bindCollectScoopUserHolder(scoopBean);

        // 计算显示图片大小
        int imgWidth = ViewHolderHelper.getDeviceSize(mContext).x
                - mContext.getResources().getDimensionPixelSize(R.dimen.col_content_rcmd_padding_lr)*2
                - mContext.getResources().getDimensionPixelSize(R.dimen.col_content_scoop_multiimage_padding)*2;
        // 保持高:宽=1:3
        int imgHeight = imgWidth/3;

        // The row width is the screen width minus two outer and two inner paddings, and the height
        // is one third of that; for example, 1080 px with paddings of 30 and 20 px gives 980 wide
        // and 326 high after integer division.
        ViewGroup.LayoutParams lp = multiimageLayout.getLayoutParams();
        lp.height = imgHeight;
        multiimageLayout.setLayoutParams(lp);

        if(scoopBean.getAttachList() != null && scoopBean.getAttachList().size() > 0){
            // 三图集显示3个
            for(int i=0;i<3;i++){
                if(scoopBean.getAttachList().size()>i){
                    imList.get(i).setVisibility(View.VISIBLE);
                    // Each slot requests its image resized to one third of the device width;
                    // isScrolling is passed straight through to the loader.
                    imList.get(i).loadImageUrl(ImageProcessHelper.getResizedWidthImgUrl(((ScoopActtachBean) scoopBean.getAttachList().get(i)).getPlayUrl(), ViewHolderHelper.getDeviceSize(imList.get(i).getContext()).x/3), isScrolling);
                }
                else{
                    // INVISIBLE rather than GONE keeps the empty slot's space, so one or two
                    // images stay at their slot width.
                    imList.get(i).setVisibility(View.INVISIBLE);
                }
            }

            // With five attachments, for example, the first three are shown and the badge reads 5.
            if(scoopBean.getAttachList().size() > 3){
                countLayout.setVisibility(View.VISIBLE);
                imagecount.setText(""+scoopBean.getAttachList().size());
            }
            else{
                countLayout.setVisibility(View.GONE);
            }
        }

        ViewHolderHelper.setTextViewTxt(content, scoopBean.getPublishContent());
    }
}
