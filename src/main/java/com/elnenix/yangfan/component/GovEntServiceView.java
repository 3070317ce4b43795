/*
 * Shows a category title above a grid of services, four per row, and passes taps on a service to a
 * callback. Each RecyclerView item is a whole row with four fixed cells. setData first works out
 * the row count and sizes the list to hold every row plus the separators between rows. Only then
 * does it pass the list to the adapter, whose item count is that row count. Binding a row maps its
 * index to four consecutive services and hides any cells past the end of the list.
 */
package com.elnenix.yangfan.component;

import android.content.Context;
import android.support.annotation.Nullable;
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
import com.elnenix.yangfan.http.bean.ServiceBean;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class GovEntServiceView extends LinearLayout {
    /**
     * The row layout binds exactly four cells, so this must stay equal to the number of cells
     * handled in onBindViewHolder.
     */
    private static final int COLUMN_CNT = 4; // 每行条目数

    /**
     * Row count shared with the adapter, which reports it as its item count. It is set in setData
     * before the adapter is notified.
     */
    private int lineCnt = 0;
    private TextView categoryNameTv;
    private RecyclerView serviceGridRv;
    /**
     * Optional; taps do nothing while it is null.
     */
    private LifeServiceView.Callback callback;

    public GovEntServiceView(Context context) {
        super(context);
        initView(context);
    }

    public GovEntServiceView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public GovEntServiceView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public void setCallback(LifeServiceView.Callback _callback) {
        this.callback = _callback;
    }

    private ServiceListAdapter mListAdapter;

    private void initView(Context context) {
        // Uses the life_service_view layout, which must contain category_name_tv and service_grid.
        inflate(context, R.layout.life_service_view, this);

        categoryNameTv = (TextView) findViewById(R.id.category_name_tv);
        serviceGridRv = (RecyclerView) findViewById(R.id.service_grid);

        mListAdapter = new ServiceListAdapter();
        // One list item per row; the four columns come from the row layout, not from the layout
        // manager.
        LinearLayoutManager layoutManager = new WrapContentLinearLayoutManager(context);
        serviceGridRv.setLayoutManager(layoutManager);
        serviceGridRv.setHasFixedSize(true);
        // The decoration receives the adapter so it can tell which row is the last one.
        serviceGridRv.addItemDecoration(new LineItemDecoration(context, mListAdapter));
        serviceGridRv.setAdapter(mListAdapter);
    }

    public void setData(String categoryName, List<ServiceBean> _list) {
        KLog.i();

        categoryNameTv.setText(categoryName);

        ViewGroup.LayoutParams lp = serviceGridRv.getLayoutParams();
        int lineHeight = getResources().getDimensionPixelSize(R.dimen.govent_service_line_height);
        int lineSep = getResources().getDimensionPixelSize(R.dimen.govent_service_line_seperator);

        // An empty or null list collapses the grid to zero height and zero rows.
        if (_list == null || _list.size() == 0) {
            lp.height = 0;
            lineCnt = 0;
        } else {
            // Float division keeps the remainder, so a partial last row still counts. For 10
            // services, ceil(10 / 4) = 3 rows. With a 100 px row and a 2 px separator, the height
            // is 3 × 100 + 2 × 2 = 304 px.
            lineCnt = (int) Math.ceil(_list.size() * 1.0f / COLUMN_CNT); // 计算展示行数
            lp.height = lineCnt * lineHeight + (lineCnt - 1) * lineSep; // 行与行之间有分隔
        }

        // lineCnt is already updated when the adapter's setData notifies, so the redraw reads the
        // new row count.
        serviceGridRv.setLayoutParams(lp);
        mListAdapter.setData(_list);
    }

    /**
     * RecyclerView的ViewHolder，存放条目的view引用
     */
    private static class ServiceViewHolder extends RecyclerView.ViewHolder {
        View itemLL1;
        View itemLL2;
        View itemLL3;
        View itemLL4;

        ImageView logoIv1;
        ImageView logoIv2;
        ImageView logoIv3;
        ImageView logoIv4;

        TextView nameTv1;
        TextView nameTv2;
        TextView nameTv3;
        TextView nameTv4;

        ServiceViewHolder(View itemView) {
            super(itemView);

            itemLL1 = itemView.findViewById(R.id.item1_ll);
            itemLL2 = itemView.findViewById(R.id.item2_ll);
            itemLL3 = itemView.findViewById(R.id.item3_ll);
            itemLL4 = itemView.findViewById(R.id.item4_ll);

            logoIv1 = (ImageView) itemView.findViewById(R.id.logo_iv1);
            logoIv2 = (ImageView) itemView.findViewById(R.id.logo_iv2);
            logoIv3 = (ImageView) itemView.findViewById(R.id.logo_iv3);
            logoIv4 = (ImageView) itemView.findViewById(R.id.logo_iv4);

            nameTv1 = (TextView) itemView.findViewById(R.id.name_tv1);
            nameTv2 = (TextView) itemView.findViewById(R.id.name_tv2);
            nameTv3 = (TextView) itemView.findViewById(R.id.name_tv3);
            nameTv4 = (TextView) itemView.findViewById(R.id.name_tv4);
        }
    }

    /**
     * Adds separators between rows, with none after the last row.
     */
    public static class LineItemDecoration extends DividerItemDecoration {
        private ServiceListAdapter mAdapter;

        public LineItemDecoration(Context context, ServiceListAdapter listAdapter) {
            super(context, 1, R.drawable.govent_service_line_divider_shape);
            mAdapter = listAdapter;
        }

        @Override
        protected boolean needVerticalSpace(int pos) {
            // Returns false for the last row and for negative positions. For example, with 3 rows
            // only rows 0 and 1 get the space, which matches the lineCnt − 1 separators counted in
            // setData.
            return pos >= 0 && pos != mAdapter.getItemCount() - 1;
        }
    }

    private class ServiceListAdapter
            extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private List<ServiceBean> serviceBeanList = new CopyOnWriteArrayList<>(); // 服务列表

        /**
         * Copies the services into the adapter's own list while holding its lock; null leaves the
         * list empty. The item count comes from the outer lineCnt, not from this list, so this
         * must be reached through the outer setData.
         */
        void setData(List<ServiceBean> _serviceBeanList) {
            synchronized (this) {
                serviceBeanList.clear();
                if (_serviceBeanList != null) {
                    serviceBeanList.addAll(_serviceBeanList);
                }
                notifyDataSetChanged();
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ServiceViewHolder(
                    LayoutInflater.from(parent.getContext())
                            .inflate(R.layout.govent_service_line_item, parent, false));
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            ServiceViewHolder chnViewHolder = (ServiceViewHolder) holder;

            // Row p covers services 4p to 4p + 3. With 10 services, row 2 starts at 8: cells one
            // and two show services 8 and 9, and cells three and four are hidden.
            int basePos = position * COLUMN_CNT;
            if (basePos < serviceBeanList.size()) {
                // Set back to VISIBLE because a recycled row may have had this cell hidden.
                chnViewHolder.itemLL1.setVisibility(View.VISIBLE);

                final ServiceBean bean1 = serviceBeanList.get(basePos);
                chnViewHolder.nameTv1.setText(bean1.getName());
                // Icons load with the result cache strategy and no placeholder. An exception
                // thrown while starting the load is logged, and the cell keeps its previous image.
                try {
                    Glide.with(AppApplication.getApp().getApplicationContext())
                            .load(bean1.getIconUrl())
                            .diskCacheStrategy(DiskCacheStrategy.RESULT)
                            .crossFade()
                            .into(chnViewHolder.logoIv1);
                } catch (Exception e) {
                    KLog.e(e);
                }

                // Each cell's listener holds its own service and is replaced on every bind, so a
                // recycled row never reports the service it showed before.
                chnViewHolder.itemLL1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (callback != null) {
                            callback.onItemClicked(bean1);
                        }
                    }
                });
            } else {
                // INVISIBLE keeps the cell's space, so the cells of a short last row stay aligned
                // with the columns above.
                chnViewHolder.itemLL1.setVisibility(View.INVISIBLE);
            }

            ++basePos;
            if (basePos < serviceBeanList.size()) {
                chnViewHolder.itemLL2.setVisibility(View.VISIBLE);

                final ServiceBean bean2 = serviceBeanList.get(basePos);
                chnViewHolder.nameTv2.setText(bean2.getName());
                try {
                    Glide.with(AppApplication.getApp().getApplicationContext())
                            .load(bean2.getIconUrl())
                            .diskCacheStrategy(DiskCacheStrategy.RESULT)
                            .crossFade()
                            .into(chnViewHolder.logoIv2);
                } catch (Exception e) {
                    KLog.e(e);
                }

                chnViewHolder.itemLL2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (callback != null) {
                            callback.onItemClicked(bean2);
                        }
                    }
                });
            } else {
                chnViewHolder.itemLL2.setVisibility(View.INVISIBLE);
            }

            ++basePos;
            if (basePos < serviceBeanList.size()) {
                chnViewHolder.itemLL3.setVisibility(View.VISIBLE);

                final ServiceBean bean3 = serviceBeanList.get(basePos);
                chnViewHolder.nameTv3.setText(bean3.getName());
                try {
                    Glide.with(AppApplication.getApp().getApplicationContext())
                            .load(bean3.getIconUrl())
                            .diskCacheStrategy(DiskCacheStrategy.RESULT)
                            .crossFade()
                            .into(chnViewHolder.logoIv3);
                } catch (Exception e) {
                    KLog.e(e);
                }

                chnViewHolder.itemLL3.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (callback != null) {
                            callback.onItemClicked(bean3);
                        }
                    }
                });
            } else {
                chnViewHolder.itemLL3.setVisibility(View.INVISIBLE);
            }

            ++basePos;
            if (basePos < serviceBeanList.size()) {
                chnViewHolder.itemLL4.setVisibility(View.VISIBLE);

                final ServiceBean bean4 = serviceBeanList.get(basePos);
                chnViewHolder.nameTv4.setText(bean4.getName());
                try {
                    Glide.with(AppApplication.getApp().getApplicationContext())
                            .load(bean4.getIconUrl())
                            .diskCacheStrategy(DiskCacheStrategy.RESULT)
                            .crossFade()
                            .into(chnViewHolder.logoIv4);
                } catch (Exception e) {
                    KLog.e(e);
                }

                chnViewHolder.itemLL4.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (callback != null) {
                            callback.onItemClicked(bean4);
                        }
                    }
                });
            } else {
                chnViewHolder.itemLL4.setVisibility(View.INVISIBLE);
            }
        }

        @Override
        public int getItemCount() {
            // Counts rows, not services; 10 services give 3 items.
            return lineCnt;
        }
    }

}
