/*
 * Shows a channel's menu entries as a four-column grid, each cell an icon and a name; tapping a
 * cell opens the service page through GotoActivityHelper. setMenuData keeps the list in menus and
 * copies its entries into MenuListAdapter, which the RecyclerView reads. A tap also uses the
 * channel id set with setChannelId and whatever detail bean the ServiceView from setServiceView
 * returns at that moment, so both setters should run before the user taps.
 */
package com.elnenix.yangfan.component;

import android.content.Context;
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
import com.elnenix.yangfan.R;
import com.elnenix.yangfan.helper.GotoActivityHelper;
import com.elnenix.yangfan.http.bean.ChannelDetailBean;
import com.elnenix.yangfan.http.bean.ChannelMenuBean;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class MenuView extends LinearLayout {
    private Context mContext;
    private View contentView;
    private RecyclerView mRecycer = null;
    private MenuListAdapter adapter = null;
    private List<ChannelMenuBean> menus = new ArrayList<>();
    private ServiceView mServiceView = null;

    /**
     * Column count passed to the grid layout manager.
     */
    private static final int GRID_COLUMN_CNT = 4;
    // 4 * 2 的规格
    private static final int GRID_LINE_CNT = 2;
    private static final int GRID_DISP_CNT = 8;

    public MenuView(Context context) {
        super(context);
        createView(context);
    }

    public MenuView(Context context, AttributeSet attrs) {
        super(context, attrs);
        createView(context);
    }

    public MenuView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        createView(context);
    }

    public void setServiceView(ServiceView serviceView) {
        mServiceView = serviceView;
    }

    /**
     * Called by every constructor, before any data is set. It inflates the grid layout into this
     * view and attaches the adapter.
     */
    public void createView(Context context) {
        this.mContext = context;
        this.contentView = inflate(context, R.layout.menu_pager_item, this);
        this.mRecycer = (RecyclerView) contentView.findViewById(R.id.menu_grid);

        this.adapter = new MenuListAdapter();
        LinearLayoutManager layoutManager = new WrapContentGridLayoutManager(mContext, GRID_COLUMN_CNT);
        this.mRecycer.setLayoutManager(layoutManager);
        this.mRecycer.setHasFixedSize(true);
        this.mRecycer.setAdapter(adapter);

    }

    /**
     * The caller's list is kept by reference in menus, while the adapter copies its entries.
     */
    public void setMenuData(List<ChannelMenuBean> list) {
        this.menus = list;
        this.adapter.setMenuList(this.menus);
    }

    private class MenuListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private List<ChannelMenuBean> menuBeans = new CopyOnWriteArrayList<>();

        /**
         * Replaces the adapter's copy under a lock on the adapter. A null list leaves the copy
         * empty, so the grid shows no cells.
         */
        void setMenuList(List<ChannelMenuBean> list) {
            synchronized (this) {
                menuBeans.clear();
                if (list != null) {
                    menuBeans.addAll(list);
                }
                notifyDataSetChanged();
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            Context context = MenuView.this.mContext;
            View view = LayoutInflater.from(context).inflate(R.layout.service_item, parent, false);
            return new MenuHolder(view);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            MenuHolder holder1 = (MenuHolder) holder;

            ChannelMenuBean bean = menuBeans.get(position);
            // The default service icon shows while the icon loads and when loading fails.
            Glide.with(mContext)
                    .load(bean.getIcon())
                    .placeholder(R.drawable.service_icon_default)
                    .error(R.drawable.service_icon_default)
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                    .crossFade()
                    .centerCrop()
                    .into(holder1.icon);

            holder1.txt.setText(bean.getMenuName());
            holder1.service.setOnClickListener(
                    new OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // The detail bean is fetched from the ServiceView at tap time, so it
                            // reflects that view's current state. It stays null, and is passed on
                            // as null, when no ServiceView is set or the view returns none.
                            ChannelDetailBean detailBean = null;
                            if (mServiceView != null) {
                                detailBean = mServiceView.getDetailBean();
                                if (detailBean != null) {
                                    KLog.d("detailBean id:" + detailBean.getId());
                                } else {
                                    KLog.d("detailBean id : null");
                                }

                            } else {
                                KLog.d("mServiceView:null");
                            }
                            // The menu entry is taken from menus at the position captured when the
                            // cell was bound, together with the channel id from setChannelId.
                            GotoActivityHelper.skipToServicePage(
                                    mContext, channelId, menus.get(position), detailBean);
                        }
                    }
            );
        }

        @Override
        public int getItemCount() {
            // Counts the adapter's own copy of the entries.
            return this.menuBeans.size();
        }

        private class MenuHolder extends RecyclerView.ViewHolder {
            private ImageView icon;
            private TextView txt;
            private View service;

            MenuHolder(View itemView) {
                super(itemView);
                service = itemView.findViewById(R.id.service);
                icon = (ImageView) itemView.findViewById(R.id.icon);
                txt = (TextView) itemView.findViewById(R.id.txt);
            }
        }

    }

    private String channelName;

    public void setChannelName(String channelName) {
        this.channelName = channelName;

    }

    /**
     * Read when a cell is tapped and passed to the service page; null until setChannelId is
     * called.
     */
    private String channelId;

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }
}
