/*
 * Binds one program row of a live section list with reservation buttons. The holder inflates its
 * own item layout. The optional LiveSectionListAdapter.Callback receives reserve and cancel clicks
 * with the row position, an action code and the program id; without a callback those two buttons
 * only log. A tap elsewhere on the row opens a screen chosen by the program's channel type.
 */
package com.elnenix.yangfan.ui.viewholder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galnefen.android.components.GlideImageView;
import com.galnefen.android.log.KLog;
import com.galnefen.android.util.DateUtil;
import com.elnenix.yangfan.R;
import com.elnenix.yangfan.helper.GotoActivityHelper;
import com.elnenix.yangfan.helper.ImageProcessHelper;
import com.elnenix.yangfan.http.bean.ProgramBean;
import com.elnenix.yangfan.ui.adapter.LiveSectionListAdapter;

/*预约*/
public class BookViewHolder extends RecyclerView.ViewHolder {
    LinearLayout itemll;
    GlideImageView coverIv;
    TextView programNameTv;
    TextView channelNameTv;
    TextView startTimeTv;
    TextView bookTv;
    TextView unBookTv;
    private LiveSectionListAdapter.Callback callback;
    /**
     * Inflates live_section_book_item against parent without attaching it, as RecyclerView
     * requires; callback stays null.
     */
    public BookViewHolder(android.view.ViewGroup parent) {
        super(LayoutInflater.from(parent.getContext()).inflate(R.layout.live_section_book_item, parent, false));
        itemll = (LinearLayout) itemView.findViewById(R.id.item_ll);
        coverIv = (GlideImageView) itemView.findViewById(R.id.cover_iv);
        programNameTv = (TextView) itemView.findViewById(R.id.program_name_tv);
        channelNameTv = (TextView) itemView.findViewById(R.id.channel_name_tv);
        startTimeTv = (TextView) itemView.findViewById(R.id.starttime_tv);
        bookTv = (TextView) itemView.findViewById(R.id.tv_isbook_false);
        unBookTv = (TextView) itemView.findViewById(R.id.tv_isbook_true);
    }

    public BookViewHolder(ViewGroup parent, LiveSectionListAdapter.Callback callback) {
        // Leaves the view lookup to the other constructor, then stores the callback.
        this(parent);
        this.callback = callback;
    }

    public void bindBookViewHolder(final ProgramBean bean, final Context context, final int position, boolean isScrolling) {
        channelNameTv.setText(bean.getChannelName());
        programNameTv.setText(bean.getProgramName());
        // Start time arrives as yyyyMMddHHmmss and is shown as "yyyy MM.dd HH:mm".
        startTimeTv.setText(DateUtil.getNewFormatDateString(bean.getStartTime(),"yyyyMMddHHmmss","yyyy MM.dd HH:mm"));

        // isBook 2 shows the cancel button (tv_isbook_true). Any other value shows the reserve
        // button, so exactly one of the two is visible.
        if(bean.getIsBook()==2){
            bookTv.setVisibility(View.GONE);
            unBookTv.setVisibility(View.VISIBLE);
        }else{
            bookTv.setVisibility(View.VISIBLE);
            unBookTv.setVisibility(View.GONE);
        }
        String imgUrl = bean.getStills();
        // Falls back to the channel logo when the program has no still image.
        if(TextUtils.isEmpty(imgUrl)){
            imgUrl = bean.getChannelLogo();
        }
        // Cover size is fixed by two dimension resources and passed to the loader along with the
        // resized URL.
        int width = context.getResources().getDimensionPixelSize(R.dimen.live_book_cover_width);
        int height = context.getResources().getDimensionPixelSize(R.dimen.live_book_cover_height);
        coverIv.loadImageUrl(ImageProcessHelper.getResizedWidthImgUrl(imgUrl,width),width,height,isScrolling);
        //绑定按钮
        bookTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                KLog.d("预约节目：" + bean.getProgramName());
                if(callback!=null) {
                    // Action code 1 reserves, and the cancel button below sends 2. position is the
                    // value captured at bind time.
                    callback.onBookProgram(position, 1,bean.getId());
                }
            }
        });
        //取消预约
        unBookTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                KLog.d("取消预约节目：" + bean.getProgramName());
                if(callback!= null){
                    callback.onBookProgram(position, 2,bean.getId());
                }
            }
        });
        //条目事件
        itemll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //跳转发现详情
                if(bean.getChannelType() == 3) {
                    // 热线跳转另页面
                    GotoActivityHelper.gotoShowFullScreenActivity(context,bean.getId());
                }else {
                    // Channel type 3 goes to the full-screen activity above, and every other type
                    // opens program detail; both use the program id.
                    GotoActivityHelper.gotoProgramDetailAcitivity(context,bean.getId());
                }
            }
        });
    }
}
