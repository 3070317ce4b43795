/*
 * Shows a unit's visible channels as a five-column grid of logo-and-name cells, where a tap opens
 * the channel or the add-more screen. The constructor inflates the layout and wires the
 * RecyclerView to a private adapter. setComnChnData then fixes the grid's height to three rows and
 * hands the list to the adapter, which copies it and rebinds every cell. A cell whose name equals
 * the add-more string resource gets a local icon; every other cell loads its host user's icon.
 */
package com.elnenix.yangfan.component;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.galnefen.android.log.KLog;
import com.elnenix.yangfan.AppApplication;
import com.elnenix.yangfan.R;
import com.elnenix.yangfan.helper.GotoActivityHelper;
import com.elnenix.yangfan.helper.ImageProcessHelper;
import com.elnenix.yangfan.http.bean.ChannelBean;
import com.elnenix.yangfan.ui.activity.SubscribeListActivity;
import com.elnenix.yangfan.ui.biz.BizSubscribeMore;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class ColComnChannelView extends LinearLayout {
    private static final int GRID_COLUMN_CNT = 5;
    private static final int GRID_DISP_CNT = 15;
    private static final int GRID_LINE_CNT = 3;

    private View itemView;
    private Context mContext;
    /**
     * Stays -1 until setStyle is called. The long-press handler reads it at press time, and only a
     * value of 1 makes a long press open the subscription list.
     */
    private int style = -1;

    private RecyclerView mRecyclerView;
    private ComnChnListAdapter mListAdapter;

    /**
     * 单位的可见频道列表
     */
    private List<ChannelBean> comnChnList = null;
    private int startIdx = 0; // 查询起始位置

    public ColComnChannelView(Context context) {
        super(context);
        creatView(context);
    }

    public ColComnChannelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        creatView(context);
    }

    public ColComnChannelView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        creatView(context);
    }

    public void setStyle(int style) {
        this.style = style;
    }

    private void creatView(Context context) {
        this.mContext = context;
        // Passing this as the root attaches the inflated layout to this view, so itemView is the
        // view itself and getContentView returns it.
        itemView = inflate(context, R.layout.col_comn_chn_view, this);

        init();
    }

    public View getContentView() {
        return itemView;
    }

    /**
     * 初始化
     */
    private void init() {
        mRecyclerView = (RecyclerView) itemView.findViewById(R.id.chn_grid);
        mListAdapter = new ComnChnListAdapter();
        LinearLayoutManager layoutManager = new WrapContentGridLayoutManager(mContext, GRID_COLUMN_CNT);
        mRecyclerView.setLayoutManager(layoutManager);
        // Changes to the items never resize the RecyclerView itself, since its height is set
        // explicitly in setComnChnData.
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setAdapter(mListAdapter);
    }

    /**
     * 更新可见频道数据列表
     */
    public void setComnChnData(List<ChannelBean> _list) {
        KLog.i();

        this.comnChnList = _list;
        this.startIdx = 0;
        List<ChannelBean> _viewList = _list;
        // The height is always three row heights whatever the list size. For example, a 40 px row
        // dimension gives 120 px, which is room for three rows of five, or 15 cells. A shorter
        // list leaves blank space, and a longer one is not all visible at once.
        ViewGroup.LayoutParams lp = mRecyclerView.getLayoutParams();
        int _height = mContext.getResources().getDimensionPixelSize(R.dimen.comn_channel_view_height_1);
        lp.height = GRID_LINE_CNT * _height;
        mRecyclerView.setLayoutParams(lp);

        // The adapter copies the elements, so later additions or removals in the caller's list do
        // not appear until this is called again.
        mListAdapter.setViewChnList(_viewList);
    }

    /**
     * RecyclerView的ViewHolder，存放可见频道条目的view引用
     */
    private static class ChnViewHolder extends RecyclerView.ViewHolder {
        View itemLL;
        ImageView chnLogoIv;
        TextView channelNameTv;

        ChnViewHolder(View itemView) {
            super(itemView);

            itemLL = itemView.findViewById(R.id.item_ll);
            chnLogoIv = (ImageView) itemView.findViewById(R.id.channel_logo_iv);
            channelNameTv = (TextView) itemView.findViewById(R.id.channel_name_tv);
        }
    }

    private class ComnChnListAdapter
            extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private List<ChannelBean> viewChnList = new CopyOnWriteArrayList<>(); // 可见频道列表

        /**
         * Clears and refills the adapter's own list while holding the adapter's lock, then redraws
         * every cell. A null list leaves the grid empty.
         */
        void setViewChnList(List<ChannelBean> _viewChnList) {
            synchronized (this) {
                viewChnList.clear();
                if (_viewChnList != null) {
                    viewChnList.addAll(_viewChnList);
                }
                notifyDataSetChanged();
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ChnViewHolder(
                    LayoutInflater.from(parent.getContext())
                            .inflate(R.layout.comn_chn_item, parent, false));
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            ChnViewHolder chnViewHolder = (ChnViewHolder) holder;
            final ChannelBean bean = viewChnList.get(position);
            chnViewHolder.channelNameTv.setText(bean.getName());

            // The add-more cell is recognised only by its display name matching the string
            // resource, so any channel with that same name is treated as add-more too.
            if (bean.getName().equals(getResources().getString(R.string.add_more_channle))) {
                chnViewHolder.chnLogoIv.setImageResource(R.drawable.channel_add_nor);
            } else {
                try {
                    // Requests an icon resized to the comn_channel_size width and shows the
                    // default logo while loading and on failure. An exception thrown while
                    // starting the load is logged, and the cell keeps whatever image it had.
                    Glide.with(AppApplication.getApp().getApplicationContext())
                            .load(ImageProcessHelper.getResizedWidthImgUrl(bean.getHostUserIcon(),
                                    mContext.getResources().getDimensionPixelSize(R.dimen.comn_channel_size)))
                            .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                            .crossFade()
                            .placeholder(R.drawable.channel_logo_default)
                            .error(R.drawable.channel_logo_default)
                            .into(chnViewHolder.chnLogoIv);
                } catch (Exception e) {
                    KLog.e(e);
                }
            }

            // Listeners are set on every bind, so a recycled holder always acts on the bean now
            // bound to it rather than the one it showed before.
            chnViewHolder.itemLL.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (bean.getName().equals(getResources().getString(R.string.add_more_channle))) {
                        BizSubscribeMore.startActivity(mContext);
                    } else {
                        GotoActivityHelper.gotoChannelDetailAcitivity(v.getContext(), bean.getId());
                    }

                }
            });

            chnViewHolder.itemLL.setOnLongClickListener(new OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // Here the add-more cell is excluded by comparing its name with a literal
                    // string, not with the string resource used by the tap handler.
                    if (style == 1 && !"添加频道".equals(bean.getName())) {
                        Intent i = new Intent(mContext, SubscribeListActivity.class);
                        mContext.startActivity(i);
                        // Returning true consumes the long press, so no click follows it.
                        return true;
                    }
                    // Otherwise returning false leaves the long press unconsumed, so the normal click
                    // can still fire on release.
                    return false;
                }
            });
        }

        @Override
        public int getItemCount() {
            // One cell per channel, counted from the adapter's copy.
            return viewChnList.size();
        }
    }

}
