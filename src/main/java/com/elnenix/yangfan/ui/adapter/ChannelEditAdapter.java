/*
 * Lists the user's channels in edit mode with a delete badge, supporting drag reordering and swipe
 * removal through the ItemTouchAdapter hooks. Tapping a channel asks the listener to unsubscribe
 * when the user is logged in. When logged out, it removes the channel locally and passes the
 * remaining list to BizSubscripteGuidAct. deleteChannelById removes an entry by id. setData
 * replaces the starting CopyOnWriteArrayList with the caller's list, which all later edits then
 * change in place.
 */
package com.elnenix.yangfan.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.galnefen.android.components.RoundCornerImageView;
import com.galnefen.android.log.KLog;
import com.elnenix.yangfan.AppApplication;
import com.elnenix.yangfan.R;
import com.elnenix.yangfan.component.MyItemTouchCallback;
import com.elnenix.yangfan.http.bean.ChannelBean;
import com.elnenix.yangfan.ui.biz.BizLogin;
import com.elnenix.yangfan.ui.biz.BizSubscripteGuidAct;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * @Description: 我的频道编辑模式下列表适配器
 */
public class ChannelEditAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
        implements MyItemTouchCallback.ItemTouchAdapter {

    /**数据列表*/
    private List<ChannelBean> channelBeanList = new CopyOnWriteArrayList<>();
    private Context mContext;
    private UnSubsriptListener mListener;

    public interface UnSubsriptListener {
        public void unSubcript(String chanlId, String name, String logo);
    }

    public ChannelEditAdapter(Context context) {
        this.mContext = context;
    }

    @Override
    public void onMove(int fromPosition, int toPosition) {
        KLog.i("fromPosition=" + fromPosition + "|toPosition=" + toPosition);
        // Negative positions, such as RecyclerView.NO_POSITION (-1), are ignored.
        if(fromPosition < 0 || toPosition < 0) {
            return;
        }
        // Moving 0 to 2 swaps (0,1) then (1,2): the dragged item ends at 2 and the items between
        // shift up one.
        if (fromPosition < toPosition) {
            for (int i = fromPosition; i < toPosition; i++) {
                Collections.swap(channelBeanList, i, i + 1);
            }
        } else {
            for (int i = fromPosition; i > toPosition; i--) {
                Collections.swap(channelBeanList, i, i - 1);
            }
        }
        notifyItemMoved(fromPosition, toPosition);
    }

    @Override
    public void onSwiped(int position) {
        //移除该位置的数据
        channelBeanList.remove(position);
        //刷新该位置
        notifyItemRemoved(position);
    }

    public void setUnSubcriptListener(UnSubsriptListener listener) {
        this.mListener = listener;
    }

    /**
     * 设置频道列表数据
     */
    public void setData(List<ChannelBean> list) {
        // The list is stored by reference, not copied.
        channelBeanList = list;
        KLog.i("channelBeanList.size:" + channelBeanList.size());
        notifyDataSetChanged();
    }

    public void deleteChannelById(String _id) {
        // On a match the loop breaks with pos at the removed index. Items from pos onward are then
        // rebound so their positions refresh. _id must be non-null.
        int pos = 0;
        for(pos = 0; pos < channelBeanList.size(); pos++) {
            if(_id.equals(channelBeanList.get(pos).getId())) {
                channelBeanList.remove(pos);
                break;
            }
        }
        KLog.i("删除频道位置：pos=" + pos);
        notifyItemRemoved(pos);
        notifyItemRangeChanged(pos, channelBeanList.size());
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(mContext).inflate(R.layout.channel_list_item, parent, false);
        ChannelViewHolder holder = new ChannelViewHolder(v);
        return holder;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        ChannelViewHolder h = (ChannelViewHolder) holder;
        bindChannelViewHolder(h, position);
    }

    /**
     * 绑定频道列表
     * @param holder
     * @param position
     */
    private void bindChannelViewHolder(final ChannelViewHolder holder, final int position) {

        final ChannelBean bean = channelBeanList.get(position);
        KLog.i("频道 position=" + position + "|name=" + bean.getName());
        // The delete badge is shown on every item in this mode.
        holder.delete.setVisibility(View.VISIBLE);
        //绑定封面图
        String logoUrl = bean.getHostUserIcon();
        KLog.i("getHostUserIcon:" + bean.getHostUserIcon());
        // Uses the application context, so requests are not tied to the item's screen. Placeholder
        // and error use the same default logo, so a null or failing URL shows it. SOURCE caches
        // the original download.
        Glide.with(AppApplication.getApp().getApplicationContext())
                .load(logoUrl)
                .centerCrop()
                .placeholder(R.drawable.channel_logo_default)
                .error(R.drawable.channel_logo_default)
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .crossFade()
                .into(holder.coverIv);

        //设置频道名称
        String nameTv = bean.getName();
        holder.programNameTv.setText(nameTv);
        // The listener sits on the inner R.id.channel view, not on the whole item.
        holder.channel_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                KLog.i("onClick:");
                if (BizLogin.isLogin()) {
                    if (mListener != null) {
                        KLog.i("已登录时，直接调取消订阅接口");
                        // Only the listener is called here; the list is left unchanged.
                        mListener.unSubcript(bean.getId(), bean.getName(), bean.getHostUserIcon());
                    }
                } else {
                    KLog.i("未登录时，删除本地频道");
                    // The bound channel is removed by reference, so moves made after binding do
                    // not change which channel is removed.
                    channelBeanList.remove(bean);
                    // A full refresh is needed because every later item's position shifts.
                    notifyDataSetChanged();
                    BizSubscripteGuidAct.setChangeShareData(channelBeanList);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // Returns 0 for a null list.
        return channelBeanList == null ? 0 : channelBeanList.size();
    }

    class ChannelViewHolder extends RecyclerView.ViewHolder{

        View channel_view;
        /**频道封面容器*/
        RelativeLayout channelIv;
        /**频道封面图*/
        RoundCornerImageView coverIv;

        /**频道名称*/
        TextView programNameTv;
        ImageView delete;

        public ChannelViewHolder(View itemView) {
            super(itemView);
            channel_view = itemView.findViewById(R.id.channel);
            channelIv = (RelativeLayout) itemView.findViewById(R.id.channel_iv);
            coverIv = (RoundCornerImageView) itemView.findViewById(R.id.cover_iv);
            programNameTv = (TextView) itemView.findViewById(R.id.program_name_tv);
            delete = (ImageView) itemView.findViewById(R.id.unsubscribe);
        }
    }

}
