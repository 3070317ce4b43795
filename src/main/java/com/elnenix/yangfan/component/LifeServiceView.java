/*
 * Shows one category of services as a titled grid: a title text above a vertical RecyclerView in
 * which each list item is a row of three service cells. setData sets the title, sizes the list to
 * the exact height its rows need, stores the row count in lineCnt and only then hands the items to
 * ServiceListAdapter, whose getItemCount returns that same lineCnt. The adapter maps each row to
 * three consecutive items, loads their icons with Glide and forwards cell taps to the Callback set
 * through setCallback. LineItemDecoration adds a separator between rows but not after the last,
 * matching the height formula.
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

/**
 * 邻里服务
 */
public class LifeServiceView extends LinearLayout {
    /**
     * Cells per row. The row-count formula in setData and the index math in onBindViewHolder both
     * depend on it, and the row layout has exactly three cell slots.
     */
    private static final int COLUMN_CNT = 3;
    private TextView categoryNameTv;
    private RecyclerView serviceGridRv;
    private LifeServiceView.ServiceListAdapter mListAdapter;
    /**
     * Number of rows. setData writes it before refreshing the adapter, and the adapter's
     * getItemCount returns it. It stays 0 until data arrives.
     */
    private int lineCnt = 0;

    /**
     * Receives cell taps. It may be null, in which case taps do nothing.
     */
    private Callback callback;

    public LifeServiceView(Context context) {
        super(context);
        initView(context);
    }

    public LifeServiceView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public LifeServiceView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public void setCallback(Callback _callback) {
        this.callback = _callback;
    }

    /**
     * Shared by all three constructors. It inflates the layout into this view, then wires the list
     * with its adapter and the row separator; the separator is given the adapter so it can find
     * the last row.
     */
    private void initView(Context context) {
        inflate(context, R.layout.life_service_view, this);
        categoryNameTv = (TextView) findViewById(R.id.category_name_tv);
        serviceGridRv = (RecyclerView) findViewById(R.id.service_grid);
        mListAdapter = new ServiceListAdapter();
        LinearLayoutManager layoutManager = new WrapContentLinearLayoutManager(context);
        serviceGridRv.setLayoutManager(layoutManager);
        // The list's height is set explicitly in setData, so changes to its content need not
        // re-measure its size.
        serviceGridRv.setHasFixedSize(true);
        serviceGridRv.addItemDecoration(new LineItemDecoration(context, mListAdapter));
        serviceGridRv.setAdapter(mListAdapter);
    }

    /**
     * Sets the title and rows. A null or empty list collapses the grid to zero height and zero
     * rows.
     */
    public void setData(String categoryName, List<ServiceBean> _list) {
        KLog.i();
        categoryNameTv.setText(categoryName);

        ViewGroup.LayoutParams lp = serviceGridRv.getLayoutParams();
        final int lineHeight = getResources().getDimensionPixelSize(R.dimen.life_service_line_height);
        final int lineSep = getResources().getDimensionPixelSize(R.dimen.life_service_line_seperator);
        if (_list == null || _list.size() == 0) {
            lp.height = 0;
            lineCnt = 0;
        } else {
            // Rows round up: 7 items give ceil(7 / 3.0) = 3 rows, the last holding a single item.
            lineCnt = (int)Math.ceil(_list.size()*1.0f/COLUMN_CNT);
            // Height covers every row plus one separator between each pair: 3 rows give 3 *
            // lineHeight + 2 * lineSep.
            lp.height = lineCnt * lineHeight + (lineCnt - 1)*lineSep;
        }
        serviceGridRv.setLayoutParams(lp);

        // Runs after lineCnt is updated, because the adapter's notifyDataSetChanged reads lineCnt
        // as its item count.
        mListAdapter.setData(_list);
    }

    public interface Callback {
        void onItemClicked(ServiceBean item);
    }

    /**
     * Adapter whose positions are rows, not items: row p shows items 3p, 3p+1 and 3p+2 of its
     * stored copy of the list.
     */
    private class ServiceListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private List<ServiceBean> serviceBeanList = new CopyOnWriteArrayList<ServiceBean>();
        void setData(List<ServiceBean> _serviceBeanList) {
            // Clearing, refilling and notifying happen under one lock on the adapter, so two
            // concurrent setData calls cannot interleave their lists.
            synchronized (this) {
                serviceBeanList.clear();
                if (null != _serviceBeanList) {
                    serviceBeanList.addAll(_serviceBeanList);
                }
                notifyDataSetChanged();
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).
                    inflate(R.layout.life_service_line_item, parent, false);
            return new LifeServiceView.ServiceViewHolder(view);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            LifeServiceView.ServiceViewHolder chnViewHolder = (LifeServiceView.ServiceViewHolder) holder;

            // Index of the row's first item: row 2 starts at index 6.
            int basePos = position * COLUMN_CNT + 0;
            // Cells past the end of the list become INVISIBLE rather than GONE, so a short last
            // row keeps its filled cells in their columns. With 7 items, row 2 shows index 6 and
            // hides the slots for 7 and 8.
            if (basePos < serviceBeanList.size()) {
                chnViewHolder.itemLL1.setVisibility(VISIBLE);
                final ServiceBean bean1 = serviceBeanList.get(basePos);
                chnViewHolder.nameTv1.setText(bean1.getName());
                try {
                    // Icons load through the application context. Any exception from the request
                    // is logged, and the cell still shows its name and stays clickable.
                    Glide.with(AppApplication.getApp().getApplicationContext())
                            .load(bean1.getIconUrl())
                            .diskCacheStrategy(DiskCacheStrategy.RESULT)
                            .crossFade()
                            .into(chnViewHolder.logoIv1);
                } catch (Exception e) {
                    KLog.e(e);
                }
                // The listener captures this cell's bean and reads the callback field at tap time,
                // so a callback set after binding still receives the tap.
                chnViewHolder.itemLL1.setOnClickListener(
                        new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (callback != null) {
                                    callback.onItemClicked(bean1);
                                }
                            }
                        }
                );
            } else {
                chnViewHolder.itemLL1.setVisibility(INVISIBLE);
            }
            // The second and third cells repeat the same show-or-hide step for the next two
            // indices.
            basePos += 1;
            if (basePos < serviceBeanList.size()) {
                chnViewHolder.itemLL2.setVisibility(VISIBLE);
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
                chnViewHolder.itemLL2.setOnClickListener(
                        new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (callback != null) {
                                    callback.onItemClicked(bean2);
                                }
                            }
                        }
                );
            } else {
                chnViewHolder.itemLL2.setVisibility(INVISIBLE);
            }
            basePos += 1;
            if (basePos < serviceBeanList.size()) {
                chnViewHolder.itemLL3.setVisibility(VISIBLE);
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
                chnViewHolder.itemLL3.setOnClickListener(
                        new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (callback != null) {
                                    callback.onItemClicked(bean3);
                                }
                            }
                        }
                );
            } else {
                chnViewHolder.itemLL3.setVisibility(INVISIBLE);
            }
        }

        @Override
        public int getItemCount() {
            // Returns the row count from setData, not the number of items.
            return lineCnt;
        }
    }

    /**
     * Holds one row's three cell containers with their icon and name views, looked up once when
     * the row view is created.
     */
    private static class ServiceViewHolder extends RecyclerView.ViewHolder {
        View itemLL1;
        ImageView logoIv1;
        TextView nameTv1;
        View itemLL2;
        ImageView logoIv2;
        TextView nameTv2;
        View itemLL3;
        ImageView logoIv3;
        TextView nameTv3;

        ServiceViewHolder(View itemView) {
            super(itemView);
            itemLL1 = itemView.findViewById(R.id.item1_ll);
            itemLL2 = itemView.findViewById(R.id.item2_ll);
            itemLL3 = itemView.findViewById(R.id.item3_ll);
            logoIv1 = (ImageView) itemView.findViewById(R.id.logo_iv1);
            nameTv1 = (TextView) itemView.findViewById(R.id.name_tv1);
            logoIv2 = (ImageView) itemView.findViewById(R.id.logo_iv2);
            nameTv2 = (TextView) itemView.findViewById(R.id.name_tv2);
            logoIv3 = (ImageView) itemView.findViewById(R.id.logo_iv3);
            nameTv3 = (TextView) itemView.findViewById(R.id.name_tv3);
        }
    }

    /**
     * Row separator for the grid, drawn with a vertical divider drawable.
     */
    public static class LineItemDecoration extends DividerItemDecoration {
        private ServiceListAdapter mAdapter;
        public LineItemDecoration(Context context, ServiceListAdapter listAdapter) {
            super(context, LinearLayoutManager.VERTICAL, R.drawable.life_service_line_divider_shape);
            mAdapter = listAdapter;
        }

        @Override
        protected boolean needVerticalSpace(int pos) {
            // Asks for space under every row except the last. A negative position, such as
            // RecyclerView's NO_POSITION of -1, also gets none. This keeps the separators at
            // lineCnt - 1, as counted in setData's height.
            return pos >= 0 && pos != mAdapter.getItemCount() - 1;
        }
    }

}
