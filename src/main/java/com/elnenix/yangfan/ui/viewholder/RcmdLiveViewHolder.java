/*
 * Shows one recommended live program card, and its constructor inflates its own layout from the
 * parent. bindRcmdLiveViewHolder first hides the status icon and length label. Then, only for
 * content types 2 and 13, it reads a ProgramBean, sizes the cover by channel type, picks a status
 * icon, falls back from stills to the channel logo for the cover, and wires three click targets.
 * Name and cover clicks open either a full-screen view or the program detail, depending on channel
 * type, and the channel row opens the channel page.
 */
package com.elnenix.yangfan.ui.viewholder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galnefen.android.components.GlideImageView;
import com.galnefen.android.log.KLog;
import com.galnefen.android.util.DateUtil;
import com.elnenix.yangfan.R;
import com.elnenix.yangfan.helper.GotoActivityHelper;
import com.elnenix.yangfan.helper.ImageProcessHelper;
import com.elnenix.yangfan.http.bean.ColumnContentBean;
import com.elnenix.yangfan.http.bean.ProgramBean;

/**
 * 直播标签
 */
public class RcmdLiveViewHolder extends RecyclerView.ViewHolder {
    private RelativeLayout coverRl;
    private TextView programNameTv, channelNameTv, lengthTv, programStartTime;
    TextView topSet,commentNum;
    private GlideImageView coverIv;
    private ImageView programStatusIconIv, channelLogoIv;

    private View clickView;
    private View channelRl;


    public RcmdLiveViewHolder(ViewGroup parent) {
        // The row is inflated with attachToRoot false because the RecyclerView attaches the row
        // itself.
        super(LayoutInflater.from(parent.getContext()).inflate(R.layout.col_content_rcmd_live_item, parent,false));

        coverRl = (RelativeLayout) itemView.findViewById(R.id.cover_rl);
        programNameTv = (TextView) itemView.findViewById(R.id.program_name_tv);
        coverIv = (GlideImageView) itemView.findViewById(R.id.cover_iv);
        programStatusIconIv = (ImageView) itemView.findViewById(R.id.program_status_icon);
        channelLogoIv = (ImageView) itemView.findViewById(R.id.channel_logo_iv);
        channelNameTv = (TextView) itemView.findViewById(R.id.channel_name_tv);
        lengthTv = (TextView) itemView.findViewById(R.id.length_tv);

        clickView = itemView.findViewById(R.id.click_view);
        channelRl = itemView.findViewById(R.id.channel_rl);
        programStartTime = (TextView) itemView.findViewById(R.id.program_time);
        topSet= (TextView) itemView.findViewById(R.id.topset);
        commentNum= (TextView) itemView.findViewById(R.id.comments_num);
    }

    public void bindRcmdLiveViewHolder(Context mContext, ColumnContentBean bean, boolean isScrolling) {

        // These are reset before the type check so a recycled row does not keep the icon or length
        // from an earlier program. Only status 1, 2 or 3 turns the icon back on, and only status 3
        // turns on the length.
        programStatusIconIv.setVisibility(View.GONE);
        lengthTv.setVisibility(View.GONE);

        if (bean.getType() == 2||bean.getType() == 13) {//直播,13直播回看
            final ProgramBean programBean = (ProgramBean) (bean.getContentBean(ProgramBean.class));
            // Image width is the screen width minus both side paddings and is used for the image
            // request.
            int imgWidth = ViewHolderHelper.getDeviceSize(mContext).x - mContext.getResources().getDimensionPixelSize(R.dimen.col_content_rcmd_padding_lr) * 2;
            int height;
            // Channel type 3 uses a taller 4:5 cover and every other type uses 16:9. With a 1020
            // px width that is 816 px versus 573 px after integer division.
            if (programBean.getChannelType() != 3) {
                height = imgWidth * 9 / 16;
            } else {
                height = imgWidth * 4 / 5;
            }
            String channelName = programBean.getChannelName(),
                    programName = programBean.getProgramName(),
                    picUrl ,
                    channelLogoUrl = programBean.getHostUserIcon(),
                    programCreateTime = DateUtil.getComDateTimeStr(programBean.getStartTime());//节目开始时间

            programStartTime.setText(programCreateTime);

            if (programBean.getStatus() == 1) {//直播预约
                programStatusIconIv.setVisibility(View.VISIBLE);
                programStatusIconIv.setImageResource(R.drawable.label_soon);
            } else if (programBean.getStatus() == 2) {//直播中
                programStatusIconIv.setVisibility(View.VISIBLE);
                programStatusIconIv.setImageResource(R.drawable.label_live);
            } else if (programBean.getStatus() == 3) {//直播回看
                programStatusIconIv.setVisibility(View.VISIBLE);
                programStatusIconIv.setImageResource(R.drawable.label_huikan);
                lengthTv.setVisibility(View.VISIBLE);
                lengthTv.setText( DateUtil.formatSec2HHMMSS(DateUtil.getDiffSecTime(programBean.getStartTime(), "yyyyMMddHHmmss",programBean.getEndTime(),"yyyyMMddHHmmss"), false));
            }
            // An empty stills URL falls back to the channel logo as the cover image.
            picUrl= programBean.getStills();
            if (TextUtils.isEmpty(picUrl)) {
                picUrl = programBean.getChannelLogo();
            }

            channelNameTv.setText(channelName);
            // An empty program name hides its label, so its click listener then has nothing
            // visible to tap.
            if (TextUtils.isEmpty(programName)) {
                programNameTv.setVisibility(View.GONE);
            } else {
                programNameTv.setVisibility(View.VISIBLE);
                programNameTv.setText(programName);
            }

            if(bean.getTopFlag()==2){
                topSet.setVisibility(View.VISIBLE);
            }else{
                topSet.setVisibility(View.GONE);
            }
            commentNum.setVisibility(View.GONE);
            // Only the height is changed here, so the box keeps its laid-out width while imgWidth
            // sizes the image request.
            ViewGroup.LayoutParams lp = coverRl.getLayoutParams();
            lp.height = height;
            coverRl.setLayoutParams(lp);
            coverIv.loadImageUrl(ImageProcessHelper.getResizedWidthImgUrl(picUrl, imgWidth), imgWidth, height, isScrolling);

            int logoWidth=mContext.getResources().getDimensionPixelSize(R.dimen.channel_logo_size);
            // The host icon URL is resized to the channel logo dimension before loading.
            ImageProcessHelper.loadLogoImg(channelLogoIv, ImageProcessHelper.getResizedWidthImgUrl(channelLogoUrl, logoWidth));

            programNameTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    KLog.d("点击节目名");
                    // The same channel-type test that set the cover height decides the
                    // destination. Both routes get the column item's id from bean, not an id from
                    // programBean.
                    if (programBean.getChannelType() == 3) {
                        GotoActivityHelper.gotoShowFullScreenActivity(v.getContext(),bean.getId());
                    } else {
                        GotoActivityHelper.gotoProgramDetailAcitivity(v.getContext(), bean.getId());
                    }
                }
            });
            clickView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    KLog.d("点击大图");
                    if (programBean.getChannelType() == 3) {
                        GotoActivityHelper.gotoShowFullScreenActivity(v.getContext(), bean.getId());
                    } else {
                        GotoActivityHelper.gotoProgramDetailAcitivity(v.getContext(), bean.getId());
                    }
                }
            });
            channelRl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    KLog.d("点击频道，跳转到频道主页");
                   // This uses the channel id captured from the program bean rather than a view
                   // tag, so the row's tag plays no part here.
                   GotoActivityHelper.gotoChannelDetailAcitivity(v.getContext(), programBean.getChannelId());
                }
            });
        }
    }
}
