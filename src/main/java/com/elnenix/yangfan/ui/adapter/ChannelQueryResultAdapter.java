/*
 * Backs a search-result list that shows one of three kinds at a time, chosen by mType. 1 shows
 * program rows, 0 shows channel rows with a subscribe button, and any other value shows staggered
 * video items. onCreateViewHolder, onBindViewHolder and getItemCount all branch on mType, so it
 * decides the holder type, the binding and the count together. Each kind has its own list: set
 * methods replace it, and add methods merge by id through one mHashMap shared by all three.
 * Subscribe clicks go out through SubscribeListener, and changeSubScriptionData writes an updated
 * bean back.
 */
package com.elnenix.yangfan.ui.adapter;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galnefen.android.components.RoundCornerImageView;
import com.galnefen.android.helper.StringHelper;
import com.galnefen.android.log.KLog;
import com.elnenix.library.util.ChannelClassifyEntity;
import com.elnenix.yangfan.R;
import com.elnenix.yangfan.helper.GotoActivityHelper;
import com.elnenix.yangfan.helper.ImageProcessHelper;
import com.elnenix.yangfan.http.bean.ChannelBean;
import com.elnenix.yangfan.http.bean.ProgramBean;
import com.elnenix.yangfan.http.bean.VideoBean;
import com.elnenix.yangfan.ui.viewholder.QueryProgramViewHolder;
import com.elnenix.yangfan.ui.viewholder.VideoStaggerHolder;
import com.elnenix.yangfan.ui.viewholder.ViewHolderHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ChannelQueryResultAdapter extends RecyclerView.Adapter {

    private List<ProgramBean> programBeanList = new ArrayList<ProgramBean>();
    private List<ChannelBean> channelBeanList = new ArrayList<ChannelBean>();
    private List<VideoBean> videoBeanList = new ArrayList<VideoBean>();
    private Context mContext;
    /**
     * Defaults to 0, so the adapter is in channel mode until setmType is called.
     */
    private int mType;
    /**
     * One map of id to list index is shared by programs, channels and videos, and set methods
     * never clear it. The add methods therefore confirm the id at the mapped index before trusting
     * an entry.
     */
    private HashMap<String, Integer> mHashMap = new HashMap<String, Integer>();
    /**
     * Captured from the parent in onCreateViewHolder. Channel binding and its click handlers use
     * it for resources, login checks and navigation, while the other kinds use mContext from the
     * constructor.
     */
    private Context context;
    private String sStr;
    private SubscribeListener listener;
    private String pStr;
    private List<ChannelClassifyEntity> results;

    public ChannelQueryResultAdapter(Context context, String s) {
        this.mContext = context;
        sStr = s;
    }

    public void setListener(SubscribeListener listener) {
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView;
        RecyclerView.ViewHolder holder;
        context = parent.getContext();
        if (mType == 1) {
            itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.query_grid_layout, parent, false);
            holder = new QueryProgramViewHolder(itemView);
        } else if (mType == 0) {
            itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.sech_channel_layout, parent, false);
            holder = new SerchChannelViewHolder(itemView);
        } else {
           itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.col_video_staggered_item, parent, false);
            holder = new VideoStaggerHolder(itemView);
        }
        return holder;
    }


    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        if (mType == 1) {
            QueryProgramViewHolder mHolder = (QueryProgramViewHolder) holder;
            mHolder.bindQueryProgramViewHolder(mContext, programBeanList.get(position), sStr);
        } else if (mType == 0) {
            bindSerchChannelHolder(holder, position);
        } else {
            bindSerchVideoHolder(holder, position);
        }
    }

    private void bindSerchVideoHolder(RecyclerView.ViewHolder holder, int position) {
        VideoStaggerHolder mHolder = (VideoStaggerHolder)holder ;
        mHolder.bindVideoStaggerHolder(mContext, videoBeanList.get(position), false);
        ViewHolderHelper.setSearchTextColor(sStr, mHolder.titleTextView);
    }


    private void bindSerchChannelHolder(RecyclerView.ViewHolder holder, final int position) {
        SerchChannelViewHolder serchHolder = (SerchChannelViewHolder)holder;
        // The logo URL is requested resized to the channel_query_list_dimens width.
        ImageProcessHelper.loadLogoImg(serchHolder.logo, ImageProcessHelper.getResizedWidthImgUrl(channelBeanList.get(position).getHostUserIcon(),context.getResources().getDimensionPixelSize(R.dimen.channel_query_list_dimens)));
        // Button background, text and color follow the booked flag as it is at bind time.
        if (!channelBeanList.get(position).isBooked()) {
            serchHolder.subscriptionBtn.setBackgroundResource(R.drawable.subscription_btn);
            serchHolder.subscriptionBtn.setText(" + 订阅");
            serchHolder.subscriptionBtn.setTextColor(context.getResources().getColor(R.color.color_red));
        } else {
            serchHolder.subscriptionBtn.setBackgroundResource(R.drawable.subscription_btn_cancel);
            serchHolder.subscriptionBtn.setText("取消订阅");
            serchHolder.subscriptionBtn.setTextColor(context.getResources().getColor(R.color.nick_dialog_cancel_color));
        }
        serchHolder.channelName.setText(channelBeanList.get(position).getName());
        serchHolder.channelSummary.setText(channelBeanList.get(position).getSummary());
        // Only a negative count hides the label; a count of 0 is shown.
        if (channelBeanList.get(position).getViewCount() >= 0) {
            serchHolder.viewCount.setVisibility(View.VISIBLE);
            serchHolder.viewCount.setText(StringHelper.getUIFormatCount(channelBeanList.get(position).getViewCount()) + "来过");
        } else {
            serchHolder.viewCount.setVisibility(View.GONE);
        }
        serchHolder.subSciptionCount.setText(StringHelper.getUIFormatCount(channelBeanList.get(position).getSubscriptionCount()) + "订阅");
        // The handler keeps the bound position but reads isBooked at click time, so a bean
        // replaced through changeSubScriptionData decides the action. When the user is not logged
        // in, it returns before the listener is called. Otherwise the listener must already be
        // set.
        serchHolder.subscriptionBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int type; // 1是订阅，2是取消订阅
                if (channelBeanList.get(position).isBooked()) {
                    type = 2;
                } else {
                    type = 1;
                }
                if (!GotoActivityHelper.checkLogin(context)) {
                    KLog.i("还未登录，不能订阅");
                    return;
                }
                listener.subsribe(position, channelBeanList.get(position), type);
            }
        });
        ViewHolderHelper.setSearchTextColor(sStr, serchHolder.channelName);
        // A row click opens the channel held at the bound position.
        serchHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                GotoActivityHelper.clickChannel(context, channelBeanList.get(position));
            }
        });
    }


    @Override
    public int getItemCount() {
        // Chooses the list with the same mType mapping used when creating and binding holders.
        return mType == 1?programBeanList.size():(mType == 0?channelBeanList.size():videoBeanList.size());
    }

    public void setmType(int type) {
        this.mType = type;
    }

    /**
     * Replaces the channel list. mHashMap keeps entries from earlier batches, which addChannelData
     * handles by checking the id at the mapped index.
     */
    public void setChannelData(List<ChannelBean> _channelBeanList) {
        synchronized (this) {
            channelBeanList.clear();
            channelBeanList.removeAll(channelBeanList);
            if (_channelBeanList != null && _channelBeanList.size() != 0) {
                KLog.i(_channelBeanList.size());
                channelBeanList.addAll(_channelBeanList);
            }
            notifyDataSetChanged();
        }
    }

    public void setProgramData(List<ProgramBean> _programList) {
        synchronized (this) {
            programBeanList.clear();
            programBeanList.removeAll(programBeanList);
            if (_programList != null && _programList.size() != 0) {
                KLog.i(_programList.size());
                programBeanList.addAll(_programList);
            }
            notifyDataSetChanged();
        }
    }

    public void setVideoData(List<VideoBean> _videoList) {
        synchronized (this) {
            videoBeanList.clear();
            videoBeanList.removeAll(videoBeanList);
            if (_videoList != null && _videoList.size() != 0) {
                KLog.i(_videoList.size());
                videoBeanList.addAll(_videoList);
                KLog.d(videoBeanList.size());
            }
            notifyDataSetChanged();
        }
    }

    /**
     * Replaces the bean without notifying, so the row shows the new state only after the caller
     * refreshes it.
     */
    public void changeSubScriptionData(int pos, ChannelBean bean) {
        channelBeanList.set(pos, bean);
    }

    /**
     * A known id still at its mapped index replaces that row; any other id is appended and mapped
     * to its list position.
     */
    public void addProgramData(List<ProgramBean> _programList) {
        for (int i = 0; i < _programList.size(); i++) {
            KLog.d("devx"+_programList.get(i).getChannelId()+_programList.get(i).getChannelName());
            // If X was mapped to 0 and setProgramData later put Y at 0, adding X finds index 0 but
            // id Y, so X is appended at index 1 and remapped there.
            Integer index = mHashMap.get(_programList.get(i).getId());
            if (index != null && index < programBeanList.size() && TextUtils.equals(programBeanList.get(index).getId(), _programList.get(i).getId())) {
                programBeanList.set(index, _programList.get(i));
            } else {
                programBeanList.add(_programList.get(i));
                mHashMap.put(_programList.get(i).getId(), programBeanList.size() - 1);
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Same merge rule as addProgramData, applied to channels.
     */
    public void addChannelData(List<ChannelBean> _channelBeanList) {
        for (int i = 0; i < _channelBeanList.size(); i++) {
            Integer index = mHashMap.get(_channelBeanList.get(i).getId());
            if (index != null && index < channelBeanList.size() && TextUtils.equals(channelBeanList.get(index).getId(), _channelBeanList.get(i).getId())) {
                channelBeanList.set(index, _channelBeanList.get(i));
            } else {
                channelBeanList.add(_channelBeanList.get(i));
                mHashMap.put(_channelBeanList.get(i).getId(), channelBeanList.size() - 1);
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Same merge rule as addProgramData, applied to videos.
     */
    public void addVideoData(List<VideoBean> _videoBeanList) {
        for (int i = 0; i < _videoBeanList.size(); i++) {
            Integer index = mHashMap.get(_videoBeanList.get(i).getId());
            if (index != null && index < videoBeanList.size() && TextUtils.equals(videoBeanList.get(index).getId(), _videoBeanList.get(i).getId())) {
                videoBeanList.set(index, _videoBeanList.get(i));
            } else {
                videoBeanList.add(_videoBeanList.get(i));
                mHashMap.put(_videoBeanList.get(i).getId(), videoBeanList.size() - 1);
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Receives the row position, its bean, and type 1 to subscribe or type 2 to cancel.
     */
    public interface SubscribeListener{
        void subsribe(int position, ChannelBean bean, int type);
    }

    /**
     * 两列网格列表的间隔设置
     */
    public static class GridSpaceItemDecoration extends RecyclerView.ItemDecoration {
        private int leftRightMargin;
        private int seperator;
        private int top;
        private ChannelQueryResultAdapter mAdapter;

        public GridSpaceItemDecoration(int leftRightMargin, int seperator, int top, ChannelQueryResultAdapter listAdapter) {
            this.leftRightMargin = leftRightMargin;
            this.seperator = seperator;
            this.top = top;
            this.mAdapter = listAdapter;
        }
        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            // Same two-column padding as the album grid: the first row gets the full top gap,
            // later rows take half top and half bottom, and parity picks the outer margin side.
            int realPos = parent.getChildAdapterPosition(view);
            if (realPos >= 0) {
                if (realPos == 0 || realPos == 1) {
                    outRect.top = top;
                }else {
                    outRect.top = top/2;
                }
                outRect.bottom = top/2;

                if (realPos%2 == 0) {
                    outRect.left = leftRightMargin;
                    outRect.right = seperator/2;

                } else {
                    outRect.left = seperator/2;

                    outRect.right = leftRightMargin;
                }
            }
        }
    }

    /**
     * An inner, non-static class whose views are looked up once per inflated row. Fields the
     * adapter does not read elsewhere still get bound here.
     */
    public class SerchChannelViewHolder extends RecyclerView.ViewHolder{

        private TextView channelName;
        public RoundCornerImageView logo;
        private TextView channelSummary;
        private TextView subscriptionBtn;
        private TextView subSciptionCount;
        public TextView viewCount;
        /**
         * Shadows ViewHolder.itemView and is assigned the same view.
         */
        public View itemView;

        public SerchChannelViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            channelName = (TextView) itemView.findViewById(R.id.serch_channel_name);
            logo = (RoundCornerImageView) itemView.findViewById(R.id.serch_channel_logo);
            subscriptionBtn = (TextView) itemView.findViewById(R.id.serch_channel_subscription_btn);
            viewCount = (TextView) itemView.findViewById(R.id.serch_channel_view);
            channelSummary = (TextView) itemView.findViewById(R.id.serch_channel_summary);
            subSciptionCount = (TextView)itemView.findViewById(R.id.serch_channel_subscription_count);
        }

    }
}
