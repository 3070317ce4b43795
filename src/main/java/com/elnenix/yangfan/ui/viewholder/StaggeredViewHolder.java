/*
 * Binds one cell of a two-column grid from a column content item. The cover size comes from the
 * screen width, the grid gap and the style. When the content type is 1, the item is read as a
 * channel, which supplies the name, logo, an optional live program line and a line with visit and
 * subscription counts. For any other type, every text stays empty and the cover loads with an
 * empty URL. Tapping the click overlay passes the whole item to
 * ViewHolderHelper.startDetailActivity.
 */
package com.elnenix.yangfan.ui.viewholder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galnefen.android.components.GlideImageView;
import com.galnefen.android.helper.StringHelper;
import com.galnefen.android.log.KLog;
import com.elnenix.library.util.CommonUtil;
import com.elnenix.yangfan.R;
import com.elnenix.yangfan.helper.ImageProcessHelper;
import com.elnenix.yangfan.http.bean.ChannelBean;
import com.elnenix.yangfan.http.bean.ColumnContentBean;

public class StaggeredViewHolder extends RecyclerView.ViewHolder {
    RelativeLayout imgRl;
    GlideImageView coverIv;
    TextView programNameTv;
    View clickView;
    View programNameRl;
    TextView subCntTv;
    TextView channelNameTv;

    public StaggeredViewHolder(View itemView) {
        super(itemView);
        imgRl = (RelativeLayout) itemView.findViewById(R.id.img_rl);
        coverIv = (GlideImageView) itemView.findViewById(R.id.cover_iv);
        programNameTv = (TextView) itemView.findViewById(R.id.program_name_tv);
        clickView = itemView.findViewById(R.id.click_view);
        programNameRl = itemView.findViewById(R.id.program_name_rl);
        subCntTv = (TextView) itemView.findViewById(R.id.sub_cnt_tv);
        channelNameTv = (TextView) itemView.findViewById(R.id.channel_name_tv);
    }

    public void bindStaggeredViewHolder(final Context mContext, final ColumnContentBean bean, boolean isScrolling, int gridSpace, int style) {
        // Each column gets half of what is left after the gap; for example, 1080 px with a 20 px
        // gap gives 530 px, so style 8 is 530 high and other styles are 530*9/16 = 298 high.
        int width = (ViewHolderHelper.getDeviceSize(mContext).x - gridSpace) / 2;
        ViewGroup.LayoutParams lp = imgRl.getLayoutParams();
        // Style 8 uses a square cover, the others 16:9
        if (style == 8) {
            lp.height = width;
        } else {
            lp.height = width * 9 / 16;
        }
        imgRl.setLayoutParams(lp);

        // Empty defaults make types other than 1 clear a recycled cell's texts and hide its
        // program row.
        String picUrl = "";
        String channelName = "";
        SpannableString liveStatus = null;
        String programName = "";
        String subscribeCntStr = "";
        if (bean.getType() == 1) {
            ChannelBean channelBean = bean.getContentBean(ChannelBean.class);
            channelName = channelBean.getName();
            // A program name is taken only when a current program exists and its status equals 2.
            // In that case a span holding the icon_live drawable is built as its prefix; otherwise
            // programName stays empty.
            if (channelBean.getCurrentProgram() != null && channelBean.getCurrentProgram().getStatus() == 2) {
                liveStatus = CommonUtil.getSpanString(mContext, R.drawable.icon_live);
                programName = channelBean.getProgramName();
            }
            picUrl = channelBean.getLogo();
            // The count line appears only for a non-negative view count: the formatted view count
            // plus "来过", two spaces, then the formatted subscription count plus "订阅". A negative
            // view count clears the line.
            if (channelBean.getViewCount() >= 0) {
                subscribeCntStr = StringHelper.getUIFormatCount(channelBean.getViewCount()) + "来过" + "  " +
                        StringHelper.getUIFormatCount(channelBean.getSubscriptionCount()) + "订阅";
            } else {
                subscribeCntStr = "";
            }
        }

        // The image is loaded with an explicit target size of the column width by the height
        // chosen above.
        coverIv.loadImageUrl(ImageProcessHelper.getResizedWidthImgUrl(picUrl, width), width, lp.height, isScrolling);
        ViewHolderHelper.setTextViewTxt(channelNameTv, channelName);
        // Both the program container and its text are hidden when there is no program name.
        if (TextUtils.isEmpty(programName)) {
            programNameRl.setVisibility(View.GONE);
            programNameTv.setVisibility(View.GONE);
        } else {
            programNameRl.setVisibility(View.VISIBLE);
            programNameTv.setVisibility(View.VISIBLE);
            // setText resets the text before the appends, so a recycled cell does not pile up old
            // names; when present, the live icon span is followed by two spaces and then the name.
            if (liveStatus != null) {
                programNameTv.setText(liveStatus);
                programNameTv.append("  ");
            } else {
                programNameTv.setText("");
            }
            programNameTv.append(programName);
        }

        ViewHolderHelper.setTextViewTxt(subCntTv, subscribeCntStr);

        clickView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                KLog.d("点击双列");
                ViewHolderHelper.startDetailActivity(mContext, bean);
            }
        });
    }
}
