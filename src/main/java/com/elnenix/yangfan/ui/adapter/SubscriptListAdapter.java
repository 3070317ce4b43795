/*
 * Backs the "my subscriptions" grid. Row 0 is a focus-picture carousel spanning the whole row, row
 * 1 is the "add channel" tile, and each later row shows one subscribed channel from
 * channelBeanList. A list position becomes a channel index in two steps, getDataRealPosition and
 * then minus one in bindChannelViewHolder, and onMove and onSwiped apply the same offset through
 * baseCnt. An edit flag shows delete icons and turns a channel tap into an unsubscribe, either
 * through the listener when logged in or by removing the local entry. The carousel's pager adapter
 * is created on the first bind of row 0 and reused afterwards.
 */
package com.elnenix.yangfan.ui.adapter;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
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
import com.elnenix.library.util.CommonUtil;
import com.elnenix.yangfan.AppApplication;
import com.elnenix.yangfan.R;
import com.elnenix.yangfan.component.MyItemTouchCallback;
import com.elnenix.yangfan.helper.GotoActivityHelper;
import com.elnenix.yangfan.helper.ImageProcessHelper;
import com.elnenix.yangfan.http.bean.ChannelBean;
import com.elnenix.yangfan.http.bean.FocusPicBean;
import com.elnenix.yangfan.ui.biz.BizLogin;
import com.elnenix.yangfan.ui.biz.BizSubscribeMore;
import com.elnenix.yangfan.ui.biz.BizSubscripteGuidAct;
import com.elnenix.yangfan.ui.viewholder.FocusPicViewHolder;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 我的订阅 适配器
 */

public class SubscriptListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements MyItemTouchCallback.ItemTouchAdapter
{

    /**
     * When true, every offset grows by one leading row: baseCnt becomes 3 instead of 2, and
     * getDataRealPosition subtracts 2 instead of 1.
     */
    private boolean hasChannelInfo = false;

    /**
     * Kept as one instance that setFocusPicBeanList clears and refills rather than replaces.
     */
    private List<FocusPicBean> focusPicBeanList = new CopyOnWriteArrayList<>();

    /**
     * Starts as an empty copy-on-write list, but setChannelBeanList swaps in the caller's own
     * list. Later removals from a swipe or a local unsubscribe therefore change that caller's
     * list.
     */
    private List<ChannelBean> channelBeanList = new CopyOnWriteArrayList<>();

    private Context mContext;


    /**
     * Null until the focus row is bound for the first time, which is why setFocusPicBeanList and
     * the auto-skip methods check it before use.
     */
    private FocusPicsPagerAdapter mFocusPicsPagerAdapter;

    private final int ITEM_TYPE_FOCUS = 0;

    private final int ITEM_TYPE_CHANNEL = 2;


    /**
     * Keeps channelBeanList in the same order as the grid during a drag by moving the dragged
     * entry one step at a time with adjacent swaps. Both positions must lie past the fixed leading
     * rows, so the carousel and the add tile can neither move nor be a drop target. Example with
     * baseCnt 2, moving from 2 to 4: indices 0↔1 and then 1↔2 are swapped, so the first channel
     * ends at index 2.
     */
    @Override
    public void onMove(int fromPosition, int toPosition)
    {
        KLog.i("fromPosition="+fromPosition+"|toPosition="+toPosition);

        if(getBaseCnt() > 0)
        {
            //焦点图与“添加频道”之后才是可拖动的频道
            int baseCnt = (hasChannelInfo ? 3 : 2);

            if(fromPosition >= baseCnt && toPosition >= baseCnt)
            {
                if (fromPosition < toPosition)
                {
                    for (int i = fromPosition; i < toPosition; i++)
                    {
                        Collections.swap(channelBeanList, i - baseCnt, (i - baseCnt) + 1);
                    }
                }
                else
                {
                    for (int i = fromPosition; i > toPosition; i--)
                    {
                        Collections.swap(channelBeanList, i - baseCnt, (i - 1) - baseCnt);
                    }
                }

                notifyItemMoved(fromPosition, toPosition);
            }
        }


    }

    /**
     * Swipes on the carousel or the add tile (positions below baseCnt) are ignored. With baseCnt
     * 2, swiping position 3 removes channel index 1.
     */
    @Override
    public void onSwiped(int position)
    {
        //焦点图与“添加频道”之后才是频道
        int baseCnt = (hasChannelInfo ? 3 : 2);
        if(position >= baseCnt)
        {
            channelBeanList.remove(position - baseCnt);
            // getItemCount is derived from the list size, so it already drops by one when this
            // single removal is reported.
            notifyItemRemoved(position);
        }

    }


    /**
     * Used to unsubscribe while logged in. The adapter only passes the channel id, name and icon
     * URL and leaves any removal to the implementer.
     */
    public interface UnSubsriptListener
    {
       public void unSubcript(String channelId, String channelName, String hostUserIcon);
    }

    private UnSubsriptListener mListener;
    public void setUnSubcriptListener(UnSubsriptListener listener)
    {
        this.mListener = listener;
    }

    public SubscriptListAdapter(Context context)
    {
        mContext = context;
    }



    /**
     * One layout serves both the add tile and a channel tile; bindChannelViewHolder shows either
     * addIv or channelIv and hides the other.
     */
    class ChannelViewHolder extends RecyclerView.ViewHolder {

        View channel_view;
        RelativeLayout addIv; //添加频道
        RelativeLayout channelIv;
        RoundCornerImageView coverIv; //频道封面
        TextView programNameTv; //频道名称
        ImageView delete; //删除（取消订阅）

        public ChannelViewHolder(View itemView) {
            super(itemView);

            channel_view = itemView.findViewById(R.id.channel);
            addIv = (RelativeLayout) itemView.findViewById(R.id.add_channel);
            channelIv = (RelativeLayout) itemView.findViewById(R.id.channel_iv);
            coverIv = (RoundCornerImageView) itemView.findViewById(R.id.cover_iv);
            programNameTv = (TextView) itemView.findViewById(R.id.program_name_tv);
            delete = (ImageView)itemView.findViewById(R.id.unsubscribe);



        }
    }

    /**
     * Read at bind time for the delete icon and again at click time for the tap behaviour, so taps
     * always follow the current mode.
     */
    private boolean editEnable = false;

    /**
     * Rebinds every row only when the mode actually changes, so repeated calls do nothing.
     */
    public void setEditEnable()
    {
        KLog.i("editEnable="+editEnable);

        if(!editEnable)
        {
            editEnable = true;
            notifyDataSetChanged();
        }
    }

    public void setEditDisable()
    {
        KLog.i("editEnable="+editEnable);

        if(editEnable)
        {
            editEnable = false;
            notifyDataSetChanged();
        }
    }

    /**
     * Any view type other than the two constants is rejected with an exception.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        RecyclerView.ViewHolder holder = null;

        switch(viewType)
        {
            case ITEM_TYPE_FOCUS:
                holder = new FocusPicViewHolder(parent);
                break;
            case ITEM_TYPE_CHANNEL:
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.subscibe_channel_item, parent, false);
                holder = new ChannelViewHolder(view);
                break;
            default:
                throw new IllegalArgumentException("Wrong viewType!");

        }

        return holder;

    }

    /**
     * The holder class, not the position, picks the binder. Channel rows are shifted by
     * getDataRealPosition first, so the add tile arrives at bindChannelViewHolder as 0.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int _position)
    {
        KLog.i("position="+_position);



        if(holder instanceof FocusPicViewHolder)
        {
            bindFocusViewHolder((FocusPicViewHolder)holder);

        }
        else
        {

            bindChannelViewHolder((ChannelViewHolder)holder, getDataRealPosition(_position));

        }
    }


    /**
     * 列表位置转换为频道区域内的位置（0为“添加频道”）
     */
    public int getDataRealPosition(int oldPos)
    {
        //避开轮播
        int subtract = 1;
        //避开频道
        subtract = hasChannelInfo? subtract + 1: subtract;


        // Example with hasChannelInfo false: list position 3 becomes 2, which
        // bindChannelViewHolder reads as channelBeanList index 1.
        return oldPos - subtract;
    }


    /**
     * Yields the channel count plus two, counting the carousel row and the add tile even while
     * their data is empty. For example, 5 channels give 7 rows.
     */
    @Override
    public int getItemCount()
    {
        int baseCnt = channelBeanList.size() + 1 + (focusPicBeanList.size() > 0 ? 1 : 0);

        return baseCnt>0?channelBeanList.size() + 1 + 1:0;
    }

    /**
     * Counts the channels and the add tile, plus the carousel only when there are focus pictures.
     */
    public int getBaseCnt()
    {
        return channelBeanList.size() + 1 + (focusPicBeanList.size() > 0? 1: 0);
    }

    /**
     * Only position 0 is the focus row; every other position, including the add tile, uses the
     * channel layout.
     */
    @Override
    public int getItemViewType(int position)
    {
        return position<=0?ITEM_TYPE_FOCUS:ITEM_TYPE_CHANNEL;
    }



    /**
     * With a GridLayoutManager, the carousel takes the full span count and each tile takes one
     * span. The lookup asks whichever adapter is currently set on the RecyclerView for the view
     * type.
     */
    @Override
    public void onAttachedToRecyclerView(final RecyclerView recyclerView)
    {
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager)
        {
            final GridLayoutManager gridLayoutManager = (GridLayoutManager) layoutManager;
            //设置这个GridLayoutManager 的listener
            gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup()
            {
                @Override
                public int getSpanSize(int position)
                {


                    final RecyclerView.Adapter adapter = recyclerView.getAdapter();
                    //如果是焦点图，那么就占满一行
                    return isFullSpanType(adapter.getItemViewType(position)) ? gridLayoutManager.getSpanCount() : 1;
                }
            });
        }
    }

    /**
     * Covers StaggeredGridLayoutManager, which has no span lookup: the carousel's layout params
     * are marked full span when the row attaches. Params of other layout managers are left
     * unchanged.
     */
    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder)
    {
        super.onViewAttachedToWindow(holder);

        int position = holder.getLayoutPosition();
        int type = getItemViewType(position);
        //如果是焦点图，那么占满一行（StaggeredGridLayoutManager 情况下）

        if (isFullSpanType(type))
        {
            ViewGroup.LayoutParams layoutParams = holder.itemView.getLayoutParams();
            if (layoutParams instanceof StaggeredGridLayoutManager.LayoutParams)
            {
                ((StaggeredGridLayoutManager.LayoutParams) layoutParams).setFullSpan(true);
            }

        }
    }

    private boolean isFullSpanType(int type)
    {
        return type == ITEM_TYPE_FOCUS;
    }




    /**
     * 绑定焦点图
     * @param holder
     */
    private void bindFocusViewHolder(FocusPicViewHolder holder)
    {
        KLog.i("BEGIN:::");

        //第一次设置时setAdapter
        if(holder.viewPager.getAdapter() == null)
        {
            // On the first bind, one pager adapter serves as both the ViewPager's adapter and its
            // page-change listener. It is kept so later list updates and auto-skip calls reach it.
            mFocusPicsPagerAdapter = new FocusPicsPagerAdapter(holder.viewPager, holder.bottomTxtRl, holder.indicators, holder.titleTv);

            holder.viewPager.setAdapter(mFocusPicsPagerAdapter);
            holder.viewPager.addOnPageChangeListener(mFocusPicsPagerAdapter);
            mFocusPicsPagerAdapter.setList(focusPicBeanList);

        }
        else
        {
            // Later binds only push the current picture list into the stored pager adapter.
            mFocusPicsPagerAdapter.setList(focusPicBeanList);
        }

    }

    /**
     * position is already shifted here: 0 is the add tile, and n ≥ 1 is channelBeanList index n −
     * 1. Each tile's height is set to a third of the device width, e.g. 1080 px gives 360 px.
     */
    private void bindChannelViewHolder(ChannelViewHolder holder, final int position)
    {
        int w = CommonUtil.getDeviceSize(mContext).x;
        int imgW = w / 3;

        ViewGroup.LayoutParams lp = holder.itemView.getLayoutParams();
        lp.height = imgW;
        holder.itemView.setLayoutParams(lp);


        //添加频道
        if(position == 0)
        {
            KLog.i("添加频道position=" + position);
            holder.addIv.setVisibility(View.VISIBLE);
            holder.channelIv.setVisibility(View.GONE);

            //添加频道，不需要删除键
            holder.delete.setVisibility(View.INVISIBLE);

            holder.programNameTv.setText("添加频道");

            // The listener is replaced on every bind because a recycled holder may switch between
            // the add tile and a channel tile.
            holder.channel_view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    KLog.i("点击“+”，进入订阅更多");
                    BizSubscribeMore.startActivity(mContext);
                }
            });

        }
        //订阅频道
        else
        {
            // Example: real position 1 reads channelBeanList index 0.
            final ChannelBean bean = channelBeanList.get(position - 1);
            KLog.i("频道 position=" + position + "|name=" + bean.getName());
            holder.channelIv.setVisibility(View.VISIBLE);
            holder.addIv.setVisibility(View.GONE);

            // INVISIBLE rather than GONE keeps the icon's space, so tiles keep the same layout in
            // both modes.
            if(editEnable)
            {
                holder.delete.setVisibility(View.VISIBLE);
            }
            else
            {
                holder.delete.setVisibility(View.INVISIBLE);
            }

            String logoUrl = bean.getHostUserIcon();
            KLog.i("getHostUserIcon:" + bean.getHostUserIcon());

            int picWidth = CommonUtil.dp2px(mContext, 40f);
            // Loads through the application context, so the request is not tied to this adapter's
            // Context. The icon URL is requested at 40 dp converted to pixels, and the default
            // logo shows while loading and on failure.
            Glide.with(AppApplication.getApp().getApplicationContext())
                    .load(ImageProcessHelper.getResizedWidthImgUrl(logoUrl, picWidth))
                    .centerCrop()
                    .placeholder(R.drawable.channel_logo_default)
                    .error(R.drawable.channel_logo_default)
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                    .crossFade()
                    .into(holder.coverIv);

            String nameTv = bean.getName();

            holder.programNameTv.setText(nameTv);


            // Captures this bind's bean and position; a full refresh rebinds and replaces them.
            holder.channel_view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    KLog.i("onClick:");

                    //普通状态下，点击频道跳转到频道详情页
                    if (!editEnable) {
                        KLog.i("非编辑模式下，点击 频道-->进入频道详情");

                        GotoActivityHelper.clickChannel(mContext, bean);
                    }
                    //编辑状态下，点击取消频道，调用取消订阅接口
                    else {
                        //已登录时，直接调取消订阅接口
                        if (BizLogin.isLogin()) {
                            if (mListener != null) {
                                KLog.i("已登录时，直接调取消订阅接口");
                                mListener.unSubcript(bean.getId(), bean.getName(), bean.getHostUserIcon());
                            }
                        }
                        //未登录时，直接删除本地频道
                        else {
                            KLog.i("未登录时，删除本地频道");
                            // Removing by the captured index and then refreshing every row
                            // re-derives the later positions. The shortened list is then handed to
                            // BizSubscripteGuidAct.
                            channelBeanList.remove(position - 1);
                            notifyDataSetChanged();
                            BizSubscripteGuidAct.setChangeShareData(channelBeanList);
                        }
                    }
                }
            });
        }
    }


    /**
     * Copies the given pictures into the adapter's own list; null leaves it empty. Before the
     * carousel is first bound there is no pager adapter, so row 0 is rebound to create one. After
     * that, the list goes straight to the pager adapter without rebinding the row.
     */
    public void setFocusPicBeanList(List<FocusPicBean> _focusPicBeanList)
    {
        synchronized (this)
        {

            focusPicBeanList.clear();

            if(_focusPicBeanList != null)
            {
                focusPicBeanList.addAll(_focusPicBeanList);
            }

            KLog.i("focusPicBeanList.size:" + focusPicBeanList.size());

            if(mFocusPicsPagerAdapter == null)
            {
                notifyItemChanged(0);
            }
            else
            {
                mFocusPicsPagerAdapter.setList(focusPicBeanList);
            }

        }
    }

    public boolean hasChannelInfo()
    {
        return hasChannelInfo;
    }

    /**
     * Stores the caller's list itself rather than a copy, then redraws every row. A null argument
     * fails at the size() call in the log line.
     */
    public void setChannelBeanList(List<ChannelBean> _channelBeanList)
    {
        synchronized (this)
        {
            channelBeanList  = _channelBeanList;

            KLog.i("channelsetData notifyDataSetChanged:");
            KLog.i("focusPicBeanList.size:" + focusPicBeanList.size());
            KLog.i("channelBeanList.size:" + channelBeanList.size());

            notifyDataSetChanged();
        }

    }


    /**
     * 开始滚动
     */
    public void startFocusPicsAutoSkip()
    {
        // Does nothing until the carousel row has been bound once.
        if (mFocusPicsPagerAdapter != null)
        {
            mFocusPicsPagerAdapter.start();
        }
    }

    /**
     * 停止滚动
     */
    public void stopFocusPicsAutoSkip()
    {
        if (mFocusPicsPagerAdapter != null)
        {
            mFocusPicsPagerAdapter.stop();
        }
    }


}
