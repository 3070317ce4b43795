/*
 * Fills one broadcast-channel row of a RecyclerView from a ChannelBean. The constructor looks up
 * the row's child views once, and each call of bindChannelData writes one bean into them. The bind
 * loads the host icon resized to a dimension-resource width and sets the channel name and a "播放…次"
 * play-count line. It shows the program line only when the bean has a program name, and makes the
 * content area open the channel through GotoActivityHelper.clickChannel.
 */
package com.elnenix.yangfan.ui.viewholder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.galnefen.android.components.GlideImageView;
import com.galnefen.android.helper.StringHelper;
import com.galnefen.android.log.KLog;
import com.elnenix.yangfan.R;
import com.elnenix.yangfan.helper.GotoActivityHelper;
import com.elnenix.yangfan.helper.ImageProcessHelper;
import com.elnenix.yangfan.http.bean.ChannelBean;

public class BroadcastViewHolder extends RecyclerView.ViewHolder {


  private View content;
  private GlideImageView logo;
  private TextView channelName;
  private TextView programName;
  private TextView count;

  public BroadcastViewHolder(View itemView) {
    super(itemView);

    content = itemView.findViewById(R.id.content);
    logo = (GlideImageView)itemView.findViewById(R.id.channel_logo);
    channelName = (TextView) itemView.findViewById(R.id.channel_name);
    programName = (TextView) itemView.findViewById(R.id.program_name);
    count = (TextView) itemView.findViewById(R.id.count);

  }

  /**
   * Each call replaces the content click listener, so a recycled row opens the bean bound last;
   * the listener keeps the passed Context and bean.
   */
  public void bindChannelData(final ChannelBean bean, final Context mContext,int position){
    final  String logoUrl = bean.getHostUserIcon();
    int picWidth =  mContext.getResources().getDimensionPixelSize(R.dimen.boradcast_logo_size);
    logo.loadImageUrl(ImageProcessHelper.getResizedWidthImgUrl(logoUrl, picWidth));
    channelName.setText(bean.getName());
    count.setText("播放"+ StringHelper.getUIFormatCount(bean.getViewCount())+"次");
    content.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        KLog.d("点击-->进入频道详情");
        GotoActivityHelper.clickChannel(mContext,bean);
      }
    });
    // Visibility is set in both branches because a recycled row may still carry the state left by
    // its previous bean.
    if(TextUtils.isEmpty(bean.getProgramName())){
      programName.setVisibility(View.GONE);
    } else{
      programName.setVisibility(View.VISIBLE);
      programName.setText(bean.getProgramName());
    }
  }


}
