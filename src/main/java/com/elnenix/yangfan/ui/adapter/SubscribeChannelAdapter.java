/*
 * Shows recommended channels in a RecyclerView. Each row has a logo, a name, visit and subscriber
 * counts, a summary, and either a subscribe button or a more icon. The subscribed state comes from
 * ChannelBean.isBooked() when BizLogin reports a login. Otherwise it comes from the list of
 * locally stored channels that the constructor reads from BizSubscripteGuidAct.getShareData(). Row
 * taps and subscribe taps pass through CommonUtil.isFastDoubleClick and go to the
 * SubscribeListener. The adapter never changes subscription state itself, so callers update the
 * beans and call setData again.
 */
package com.elnenix.yangfan.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.galnefen.android.helper.StringHelper;
import com.galnefen.android.log.KLog;
import com.elnenix.library.util.CommonUtil;
import com.elnenix.yangfan.AppApplication;
import com.elnenix.yangfan.R;
import com.elnenix.yangfan.helper.GotoActivityHelper;
import com.elnenix.yangfan.helper.ImageProcessHelper;
import com.elnenix.yangfan.http.bean.ChannelBean;
import com.elnenix.yangfan.ui.biz.BizLogin;
import com.elnenix.yangfan.ui.biz.BizSubscripteGuidAct;

import java.util.ArrayList;
import java.util.List;

/**
 *
 * @description：频道推荐的适配器
 */
public class SubscribeChannelAdapter extends
        RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<ChannelBean> channelBeanList = new ArrayList<>();
    private SubscribeListener mListener;
    private Context mContext;
    /**
     * Local subscriptions read once in the constructor and never reassigned afterwards. A new
     * adapter is needed to see later local changes.
     */
    private List<ChannelBean> shareChannelBeanList = new ArrayList<ChannelBean>();
    public SubscribeChannelAdapter(Context ctx){
        this.mContext = ctx;
        shareChannelBeanList = BizSubscripteGuidAct.getShareData();
        KLog.i("shareChannelBeanList.size="+shareChannelBeanList.size());
        // The loop only logs the id and name of each stored channel.
        for(int i=0;i<shareChannelBeanList.size();i++){
            ChannelBean channel = shareChannelBeanList.get(i);
            KLog.i("id="+channel.getId()+"|name="+channel.getName());
        }
    }
    /**
     * Copies the given list into the adapter's own list, so later changes to the caller's list
     * don't show until setData runs again.
     */
    public void setData(List<ChannelBean> data) {
        channelBeanList.clear();
        channelBeanList.addAll(data);
        KLog.i("channelBeanList.size="+channelBeanList.size());
        notifyDataSetChanged();
    }
    public void clear(){
        channelBeanList.clear();
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent,
                                                      int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.subscribe_more_channel_item,
                parent, false);
        return new SubscribeViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder,
                                 final int position) {
        KLog.i("position="+position);
        SubscribeViewHolder subscribeViewHolder = (SubscribeViewHolder) holder;
        final ChannelBean bean = channelBeanList.get(position);
        // The listener is attached again on every bind, so the captured position and bean match
        // the row a recycled holder now shows.
        subscribeViewHolder.contentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!CommonUtil.isFastDoubleClick()) {
                    if(mListener!=null){
                        mListener.onItemClick(position,bean);
                    }
                }
            }
        });
        String logoUrl = bean.getHostUserIcon();
        KLog.i("频道logo:" + logoUrl);
        // Clears the image first so that a recycled row does not show the previous channel's logo
        // while the new one loads.
        subscribeViewHolder.logo.setImageResource(0);
        // The logo size in pixels from dimens goes to ImageProcessHelper, which builds the URL to
        // request for that width.
        int picWidth =  mContext.getResources().getDimensionPixelSize(R.dimen.subscribe_more_item_logo_size);
        if(!TextUtils.isEmpty(logoUrl)){

            // Loads through the application context. The default logo shows while loading and on
            // error, and the source image is cached on disk.
            Glide.with(AppApplication.getApp().getApplicationContext())
                    .load(ImageProcessHelper.getResizedWidthImgUrl(logoUrl,picWidth))
                    .centerCrop()
                    .placeholder(R.drawable.channel_logo_default)
                    .error(R.drawable.channel_logo_default)
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                    .crossFade()
                    .into(subscribeViewHolder.logo);
        }else{
            // A null or empty URL skips Glide and sets the default logo directly.
            subscribeViewHolder.logo.setImageResource(R.drawable.channel_logo_default);
        }
        String name = bean.getName();
        subscribeViewHolder.name.setText(name);

        int viewCount = bean.getViewCount();
        int subscriptionCount = bean.getSubscriptionCount();
        String descr = "";
        // A negative count means that figure is left out. Example: viewCount 120 with
        // subscriptionCount -1 picks the visit-only string; if both are negative, descr stays
        // empty.
        if(viewCount >= 0 && subscriptionCount >= 0){
            descr = mContext.getResources().getString(R.string.channel_main_page_title_desc,StringHelper.getUIFormatCount(viewCount),StringHelper.getUIFormatCount(subscriptionCount));
        }else if(viewCount >= 0){
            descr = mContext.getResources().getString(R.string.channel_main_page_title_tv_visit,StringHelper.getUIFormatCount(viewCount));
        }else if(subscriptionCount >= 0){
            descr = mContext.getResources().getString(R.string.channel_main_page_title_tv_order,StringHelper.getUIFormatCount(subscriptionCount));
        }
        subscribeViewHolder.descr.setText(descr);
        KLog.i("频道名称="+name+"|订阅人数："+subscriptionCount);
        // Both branches lead to the same two outcomes: booked shows more and hides add, not booked
        // does the reverse. Only the source of the booked flag differs.
        if (BizLogin.isLogin()){
            KLog.i("已登录");
            if(bean.isBooked()){
                KLog.i("频道已订阅");
                subscribeViewHolder.more.setVisibility(View.VISIBLE);
                subscribeViewHolder.add.setVisibility(View.GONE);
            }else{
                KLog.i("频道未订阅");
                subscribeViewHolder.more.setVisibility(View.GONE);
                subscribeViewHolder.add.setVisibility(View.VISIBLE);
            }
        }else{
            KLog.i("未登录");
            // Logged-out users see the subscribed state from the local list, matched by channel
            // id.
            if(isBookedInPreference(bean)){
                KLog.i("频道已订阅");
                subscribeViewHolder.more.setVisibility(View.VISIBLE);
                subscribeViewHolder.add.setVisibility(View.GONE);
            }else{
                KLog.i("频道未订阅");
                subscribeViewHolder.more.setVisibility(View.GONE);
                subscribeViewHolder.add.setVisibility(View.VISIBLE);
            }
        }

        subscribeViewHolder.add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!CommonUtil.isFastDoubleClick()) {
                    // The subscribe call runs only when checkLogin returns true. A tap while
                    // logged out only writes a log line.
                    boolean hasLogin = GotoActivityHelper.checkLogin(mContext);
                    if(!hasLogin){
                        KLog.i("还未登录，不能订阅");
                    }else{
                        if(mListener!=null){
                            int channelStatus = 1;//未订阅
                            // The status is read from bean.isBooked() even when the row's look
                            // came from the local list.
                            boolean isBooked = bean.isBooked();
                            if (isBooked) {
                                channelStatus = 2;//已订阅
                            }

                            KLog.i("position=" + position + "|channel_id=" + bean.getId() + "|type=" + channelStatus);
                            // Sends separate fields of the bean plus the bound position, so the
                            // caller can find and refresh that row.
                            mListener.subsribe(position,bean.getId(), bean.getName(), bean.getHostUserIcon(), bean.getSummary(), channelStatus);
                        }
                    }

                }
            }
        });

        String theme = bean.getSummary();
        subscribeViewHolder.theme.setText(theme);

    }
    class SubscribeViewHolder extends RecyclerView.ViewHolder{
        private View contentView;
        private ImageView logo;
        private TextView name;
        private TextView descr;
        private TextView theme;
        private ImageView add;
        private ImageView more;

        public SubscribeViewHolder(View itemView) {
            super(itemView);
            contentView = itemView.findViewById(R.id.content);
            logo = (ImageView) itemView.findViewById(R.id.channel_logo);
            name = (TextView)itemView.findViewById(R.id.channel_name);
            descr = (TextView)itemView.findViewById(R.id.channel_descr);
            theme = (TextView)itemView.findViewById(R.id.channel_theme);
            add = (ImageView)itemView.findViewById(R.id.subscribe_btn);
            more = (ImageView)itemView.findViewById(R.id.more_icon);
        }
    }

    /**
     * 判断是否已订阅(存在于本地)
     */
    private boolean isBookedInPreference(ChannelBean channelBean){
        // Scans the stored list in order and stops at the first channel with an equal id. An empty
        // stored list gives false.
        boolean isBooked = false;
        for(int i=0;i<shareChannelBeanList.size();i++){
            ChannelBean mChannelBean = shareChannelBeanList.get(i);
            String channel_id = mChannelBean.getId();
            if(channel_id.equals(channelBean.getId())){
                isBooked = true;
                break;
            }
        }
        return isBooked;
    }
    public void setSubscibrListener(SubscribeListener listener){
        this.mListener = listener;
    }

    /**
     * 点击订阅接口
     */
    public interface SubscribeListener{
        /**
         * operateType carries 1 or 2 as set in the subscribe button handler.
         */
        void subsribe(int position,String channelId,String channelTitle,String channelLogo,String channelDescr,int operateType);
        void onItemClick(int position, ChannelBean channelBean);
    }

    @Override
    public int getItemCount() {

        // Writes a log line on every call, and RecyclerView calls this often during layout.
        int count = 0;
        if(channelBeanList!=null){
            count = channelBeanList.size();
        }
        KLog.i("count="+count);
        return count;
    }

}
