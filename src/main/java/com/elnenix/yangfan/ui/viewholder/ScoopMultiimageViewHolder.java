/*
 * Binds a scoop post that has image attachments into a row with the poster header, the post text,
 * a strip of up to three thumbnails and a badge with the total image count. The constructor looks
 * up the three image views once and keeps them in imList, so binding can reach them by attachment
 * index. Binding first hands the header to bindScoopUserHolder. It then sizes the strip from the
 * screen width, fills the thumbnail slots and badge, sets the text, and installs a row click that
 * opens the scoop detail page for the post's id.
 */
package com.elnenix.yangfan.ui.viewholder;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galnefen.android.components.GlideImageView;
import com.elnenix.yangfan.R;
import com.elnenix.yangfan.helper.GotoActivityHelper;
import com.elnenix.yangfan.helper.ImageProcessHelper;
import com.elnenix.yangfan.http.bean.ColumnContentBean;
import com.elnenix.yangfan.http.bean.ScoopActtachBean;
import com.elnenix.yangfan.http.bean.ScoopBean;

import java.util.ArrayList;

public class ScoopMultiimageViewHolder extends ScoopUserInfoViewHolder {
    public TextView content;
    public View countLayout;
    public TextView imagecount;
    public View multiimageLayout;
    public GlideImageView iv1, iv2, iv3;

    /**
     * Holds iv1, iv2 and iv3 in that order, so attachment i is always shown in slot i.
     */
    public ArrayList<GlideImageView> imList;

    public ScoopMultiimageViewHolder(View itemView, int style) {
        super(itemView, style);

        content = itemView.findViewById(R.id.myscoop_content);
        countLayout = itemView.findViewById(R.id.myscoop_image_countlayout);
        imagecount = itemView.findViewById(R.id.myscoop_image_count);

        multiimageLayout = itemView.findViewById(R.id.scoop_multiimage_layout);
        iv1 = itemView.findViewById(R.id.scoop_image1);
        iv2 = itemView.findViewById(R.id.scoop_image2);
        iv3 = itemView.findViewById(R.id.scoop_image3);

        imList = new ArrayList<>();
        imList.add(iv1);
        imList.add(iv2);
        imList.add(iv3);
    }

    /**
     * Unwraps the ScoopBean from the column item and forwards to the ScoopBean overload.
     */
    public void bindScoopMultiimageHolder(final Context mContext, ColumnContentBean bean, boolean isScrolling) {
        final ScoopBean scoopBean = bean.getContentBean(ScoopBean.class);
        bindScoopMultiimageHolder(mContext, scoopBean, isScrolling);
    }

    public void bindScoopMultiimageHolder(final Context mContext, final ScoopBean scoopBean, boolean isScrolling) {
        bindScoopUserHolder(mContext, scoopBean);

        // The strip is the screen width minus both outer paddings and both strip paddings, and its
        // height is a third of that so each of the three slots is roughly square. For example, a
        // 1080 px screen with 30 px outer and 15 px strip padding gives 1080-60-30 = 990 px wide
        // and 330 px high.
        int imgWidth = ViewHolderHelper.getDeviceSize(mContext).x
                - mContext.getResources().getDimensionPixelSize(R.dimen.col_content_rcmd_padding_lr) * 2
                - mContext.getResources().getDimensionPixelSize(R.dimen.col_content_scoop_multiimage_padding) * 2;
        int imgHeight = imgWidth / 3;
        ViewGroup.LayoutParams lp = multiimageLayout.getLayoutParams();
        lp.height = imgHeight;
        multiimageLayout.setLayoutParams(lp);
        // With a null or empty attachment list, the slot and badge visibilities are left as the
        // previous bind set them.
        if (scoopBean.getAttachList() != null && scoopBean.getAttachList().size() > 0) {

            // Slots past the attachment count become INVISIBLE rather than GONE, so the filled
            // slots keep their positions. Each thumbnail URL is resized to a third of the screen
            // width.
            for (int i = 0; i < 3; i++) {
                if (scoopBean.getAttachList().size() > i) {
                    imList.get(i).setVisibility(View.VISIBLE);
                    imList.get(i).loadImageUrl(ImageProcessHelper.getResizedWidthImgUrl(
                            ((ScoopActtachBean) scoopBean.getAttachList().get(i)).getPlayUrl(),
                            ViewHolderHelper.getDeviceSize(imList.get(i).getContext()).x / 3), isScrolling);
                } else {
                    imList.get(i).setVisibility(View.INVISIBLE);
                }
            }

            // The badge shows the full attachment count only when more than the three visible
            // images exist; for example, 5 attachments shows "5" over the strip.
            if (scoopBean.getAttachList().size() > 3) {
                countLayout.setVisibility(View.VISIBLE);
                imagecount.setText("" + scoopBean.getAttachList().size());
            } else {
                countLayout.setVisibility(View.GONE);
            }
        }

        ViewHolderHelper.setTextViewTxt(content, scoopBean.getPublishContent());

        // The listener is replaced on every bind, so a recycled row opens the post it was last
        // bound to.
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                GotoActivityHelper.gotoScoopDetailActivity(mContext, scoopBean.getId());
            }
        });
    }
}
