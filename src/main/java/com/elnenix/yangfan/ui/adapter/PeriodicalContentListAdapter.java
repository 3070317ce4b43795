/*
 * Feeds a RecyclerView with a mixed list of periodical and article rows, where each row's data
 * type picks both the layout and the view holder. The row list `contentBeanList` has two
 * companions. `contentIds` holds the row ids in the same order, and `addData` uses it to skip
 * duplicates. `stableIds` gives each row object a fixed item id. Every method that changes the
 * rows synchronizes on the adapter and then posts the matching notify call. Both nested
 * decorations read the adapter's style and row types back to place dividers and grid gaps, and
 * `setSearchWord` switches article rows into search or catalog binding.
 */
package com.elnenix.yangfan.ui.adapter;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.galnefen.android.log.KLog;
import com.elnenix.library.base.BaseRecyclerViewAdapter;
import com.elnenix.yangfan.R;
import com.elnenix.yangfan.component.DividerItemDecoration;
import com.elnenix.yangfan.helper.CatalogCacheHelper;
import com.elnenix.yangfan.http.bean.PeriodicalBean;
import com.elnenix.yangfan.http.bean.RecArticleBean;
import com.elnenix.yangfan.http.bean.RecListObjBean;
import com.elnenix.yangfan.ui.viewholder.EmptyViewHolder;
import com.elnenix.yangfan.ui.viewholder.PeriodicalHorizontalViewHolder;
import com.elnenix.yangfan.ui.viewholder.PeriodicalVerticalViewHolder;
import com.elnenix.yangfan.ui.viewholder.RecArticleThreeImgViewHolder;
import com.elnenix.yangfan.ui.viewholder.RecArticleViewHolder;
import com.elnenix.yangfan.ui.viewholder.RecTitleViewHolder;

import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class PeriodicalContentListAdapter extends BaseRecyclerViewAdapter {
    /**
     * View-type values: `getItemViewType` returns `getDataType()` unchanged, so these constants
     * must equal the data types carried by the rows.
     */
    public static final int ITEM_DATA_TYPE_ARTICLE = 3;
    public static final int ITEM_DATA_TYPE_ARTICLE_THREE_IMG = 4;
    public static final int ITEM_DATA_TYPE_PER_HOR = 2;
    public static final int ITEM_DATA_TYPE_PER_VER = 1;
    public static final int ITEM_DATA_TYPE_REC_HINT = 5;
    private String searchStr;
    /**
     * Row at index i is shown at adapter position i.
     */
    private List<RecListObjBean> contentBeanList = new CopyOnWriteArrayList();
    /**
     * Kept index-for-index with `contentBeanList` by the add, update and remove methods, so the
     * two lists must be changed together.
     */
    private List<String> contentIds = new ArrayList();
    /**
     * Keyed by object identity, so two beans that compare equal still get separate ids; emptied on
     * every full reload.
     */
    private final Map<RecListObjBean, Long> stableIds = new IdentityHashMap<>();
    /**
     * Only ever grows and is not reset when `stableIds` is cleared, so ids handed out after a
     * reload never repeat earlier ones.
     */
    private long nextStableId = 0;
    private Context context = null;
    private int style = 0;
    private int gridSpace = 6;
    /**
     * Stays -1 until `setSearchWord` is called; it only matters when `searchStr` is non-empty.
     */
    private int searchType = -1;

    /**
     * Divider decoration that asks the adapter which rows should get vertical spacing.
     */
    public static class LinearItemDecoration extends DividerItemDecoration {
        private PeriodicalContentListAdapter mAdapter;

        public LinearItemDecoration(Context context, int orientation, int drawableId, PeriodicalContentListAdapter listAdapter) {
            super(context, orientation, drawableId);
            this.mAdapter = listAdapter;
        }

        @Override
        public Drawable getDivider(int pos) {
            return super.getDivider(pos);
        }

        @Override
        protected boolean needVerticalSpace(int pos) {
            // Without an adapter, or in any style other than 0, every non-negative position gets
            // spacing.
            if (this.mAdapter == null || this.mAdapter.getStyle() != 0) {
                return pos >= 0;
            }
            // In style 0, horizontal periodical rows and hint title rows get no vertical space;
            // every other row does.
            int type = this.mAdapter.getItemType(pos);
            if (type == ITEM_DATA_TYPE_PER_HOR || type == ITEM_DATA_TYPE_REC_HINT) {
                return false;
            }
            return true;
        }
    }

    /**
     * Splits `totalSpace` into one share per column and pads only the outer edge of the first and
     * last columns with half a share.
     */
    public static class GridSpaceItemDecoration extends RecyclerView.ItemDecoration {
        private int columnCount;
        private PeriodicalContentListAdapter mAdapter;
        private int totalSpace;

        public GridSpaceItemDecoration(int totalSpace, int columnCount, PeriodicalContentListAdapter listAdapter) {
            this.totalSpace = totalSpace;
            this.columnCount = columnCount;
            this.mAdapter = listAdapter;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            // Assumes every row spans exactly one column, which `onAttachedToRecyclerView`
            // enforces, so `pos % columnCount` is the column index.
            int pos = parent.getChildAdapterPosition(view);
            // With one or two columns, or no space, the offsets stay zero.
            if (this.totalSpace > 0 && this.columnCount != 0 && this.columnCount > 2) {
                // Example: totalSpace 30 and 3 columns give eachSpace 10; position 3 gets left 5,
                // position 5 gets right 5, and position 4 gets nothing.
                int eachSpace = this.totalSpace / this.columnCount;
                if (pos % this.columnCount == 0) {
                    outRect.left = eachSpace / 2;
                } else if (pos % this.columnCount == this.columnCount - 1) {
                    outRect.right = eachSpace / 2;
                }
            }
        }
    }

    public PeriodicalContentListAdapter(Context context, int style) {
        this.context = context;
        this.style = style;
        this.isScrolling = false;
        if (style == 2 || style == 6) {
            // Grid styles 2 and 6 use twice the item's side margin plus one separator; style 8
            // uses its own separator; other styles keep 6.
            this.gridSpace = (context.getResources().getDimensionPixelSize(R.dimen.channel_grid_item_left_right_margin) * 2) + context.getResources().getDimensionPixelSize(R.dimen.channel_grid_item_seperator);
        } else if (style == 8) {
            this.gridSpace = context.getResources().getDimensionPixelSize(R.dimen.channel_grid_show_item_seperator);
        }
        // Makes RecyclerView use `getItemId`; this must be set before any observer registers, so
        // it belongs in the constructor.
        setHasStableIds(true);
    }

    public int getStyle() {
        return this.style;
    }

    /**
     * Does not notify; the new word and type apply on the next bind.
     */
    public void setSearchWord(String searchStr, int type) {
        this.searchStr = searchStr;
        this.searchType = type;
    }

    @Override
    public long getItemId(int position) {
        // The id is assigned to the row object on first request, so it stays with that row when
        // others are inserted or removed.
        synchronized (this) {
            // Locks on the same monitor as the methods that clear or change `stableIds`. Example:
            // a row first asked for at position 2 gets id 7; after an insert at 0 it sits at 3 and
            // still returns 7.
            RecListObjBean bean = this.contentBeanList.get(position);
            Long id = this.stableIds.get(bean);
            if (id == null) {
                id = this.nextStableId++;
                this.stableIds.put(bean, id);
            }
            return id;
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Unknown data types are passed through here and end up as an `EmptyViewHolder` in
        // `onCreateViewHolder`.
        return this.contentBeanList.get(position).getDataType();
    }

    /**
     * Refreshes only the first row whose id equals `perId`; an empty id or no match changes
     * nothing.
     */
    public void updateItem(String perId) {
        if (!TextUtils.isEmpty(perId) && this.contentBeanList != null && this.contentBeanList.size() > 0) {
            int length = this.contentBeanList.size();
            for (int i = 0; i < length; i++) {
                RecListObjBean objBean = this.contentBeanList.get(i);
                if (objBean != null && perId.equals(objBean.getId())) {
                    notifyItemChanged(i);
                    return;
                }
            }
        }
    }

    /**
     * Full reload that keeps the horizontal periodical and hint rows at the top. Example: [hint,
     * perHor, article, article] plus new [a1, a2] becomes [hint, perHor, a1, a2].
     */
    public void setRecArticleData(List<RecListObjBean> _contentBeanList) {
        synchronized (this) {
            KLog.d();
            // Must run before the clear below, since it reads the current rows.
            List<RecListObjBean> fixedObjs = getHeaderFixedObjects();
            // Every row, kept ones included, gets a fresh id on its next request.
            this.stableIds.clear();
            this.contentBeanList.clear();
            this.contentIds.clear();
            if (fixedObjs != null) {
                this.contentBeanList.addAll(fixedObjs);
                for (int i = 0; i < fixedObjs.size(); i++) {
                    this.contentIds.add(fixedObjs.get(i).getId());
                }
            }
            if (_contentBeanList != null) {
                this.contentBeanList.addAll(_contentBeanList);
                for (int i = 0; i < _contentBeanList.size(); i++) {
                    this.contentIds.add(_contentBeanList.get(i).getId());
                }
            }
            notifyDataSetChanged();
        }
    }

    /**
     * Replaces all rows, header rows included; null leaves the list empty.
     */
    public void setData(List<RecListObjBean> _contentBeanList) {
        synchronized (this) {
            KLog.d();
            this.stableIds.clear();
            this.contentBeanList.clear();
            this.contentIds.clear();
            if (_contentBeanList != null) {
                this.contentBeanList.addAll(_contentBeanList);
                for (int i = 0; i < _contentBeanList.size(); i++) {
                    this.contentIds.add(_contentBeanList.get(i).getId());
                }
            }
            notifyDataSetChanged();
        }
    }

    /**
     * Appends only rows whose id is not yet present. Ids are recorded as rows are added, so
     * repeats inside the batch are also dropped. Example: existing [a, b] plus [b, c, c] appends
     * one c and notifies the range (2, 1).
     */
    public void addData(List<RecListObjBean> _contentBeanList) {
        synchronized (this) {
            // The size before appending is the position of the first new row.
            int oldDataCnt = this.contentBeanList.size();
            int dataStartIdx = oldDataCnt;
            if (_contentBeanList != null && _contentBeanList.size() > 0) {
                int addedDataCnt = 0;
                for (int i = 0; i < _contentBeanList.size(); i++) {
                    RecListObjBean bean = _contentBeanList.get(i);
                    if (!this.contentIds.contains(bean.getId())) {
                        this.contentIds.add(bean.getId());
                        this.contentBeanList.add(bean);
                        addedDataCnt++;
                    } else {
                        KLog.i("排除重复数据：" + bean.getId());
                    }
                }
                notifyItemRangeInserted(dataStartIdx, addedDataCnt);
            }
        }
    }

    /**
     * Collects ITEM_DATA_TYPE_PER_HOR and ITEM_DATA_TYPE_REC_HINT rows in list order. Never
     * returns null.
     */
    private List<RecListObjBean> getHeaderFixedObjects() {
        List<RecListObjBean> fixedObjects = new ArrayList<>();
        for (int i = 0; i < this.contentBeanList.size(); i++) {
            RecListObjBean item = this.contentBeanList.get(i);
            if (item.getDataType() == ITEM_DATA_TYPE_PER_HOR || item.getDataType() == ITEM_DATA_TYPE_REC_HINT) {
                fixedObjects.add(item);
            }
        }
        return fixedObjects;
    }

    /**
     * No duplicate check here, unlike `addData`. An index past the end appends: with 5 rows, index
     * 9 inserts at 5. A null item or a negative index is ignored.
     */
    public void addItemData(RecListObjBean item, int index) {
        synchronized (this) {
            int dataCnt = this.contentBeanList.size();
            KLog.i("dataCnt:" + dataCnt + " index:" + index + " item:" + item);
            if (item != null && index >= 0) {
                if (index > dataCnt - 1) {
                    this.contentIds.add(item.getId());
                    this.contentBeanList.add(item);
                    notifyItemInserted(dataCnt);
                } else {
                    this.contentIds.add(index, item.getId());
                    this.contentBeanList.add(index, item);
                    notifyItemInserted(index);
                }
            }
        }
    }

    /**
     * Only replaces an existing index. The new object has no `stableIds` entry, so it gets a new
     * id the next time one is requested.
     */
    public void updateItemData(RecListObjBean item, int index) {
        synchronized (this) {
            int dataCnt = this.contentBeanList.size();
            KLog.i("dataCnt:" + dataCnt + " index:" + index + " item:" + item);
            if (item != null && index >= 0 && index <= dataCnt - 1) {
                this.contentIds.set(index, item.getId());
                this.contentBeanList.set(index, item);
                notifyItemChanged(index);
            }
        }
    }

    public void removeItemData(int index) {
        synchronized (this) {
            int dataCnt = this.contentBeanList.size();
            KLog.i("dataCnt:" + dataCnt + " index:" + index);
            // Out-of-range indices are ignored.
            if (index >= 0 && index <= dataCnt - 1) {
                this.contentIds.remove(index);
                // Looked up by index before the row is removed, because the object can't be
                // reached by index afterwards.
                this.stableIds.remove(this.contentBeanList.get(index));
                this.contentBeanList.remove(index);
                notifyItemRemoved(index);
            }
        }
    }

    public boolean isPeriodicalFirstItem() {
        // True when the first row is a horizontal periodical.
        return this.contentBeanList != null && this.contentBeanList.size() > 0 && this.contentBeanList.get(0).getDataType() == ITEM_DATA_TYPE_PER_HOR;
    }

    public boolean isOnlyHintItem() {
        // True when the list holds nothing but a single hint title row.
        return this.contentBeanList != null && this.contentBeanList.size() == 1 && this.contentBeanList.get(0).getDataType() == ITEM_DATA_TYPE_REC_HINT;
    }

    @Override
    public void onAttachedToRecyclerView(final RecyclerView recyclerView) {
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            ((GridLayoutManager) layoutManager).setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    return 1;
                }
            });
        }
    }

    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
    }

    @Override
    public int getItemCount() {
        return this.contentBeanList.size();
    }

    private View inflate(ViewGroup parent, int layoutRes) {
        return LayoutInflater.from(parent.getContext()).inflate(layoutRes, parent, false);
    }

    /**
     * Each data type maps to one layout and holder; any other value gets an `EmptyViewHolder`,
     * which `onBindViewHolder` leaves unbound.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        RecyclerView.ViewHolder holder;
        View itemView = null;
        switch (viewType) {
            case ITEM_DATA_TYPE_PER_VER:
                itemView = inflate(viewGroup, R.layout.col_content_periodical_vertical_item);
                holder = new PeriodicalVerticalViewHolder(itemView);
                break;
            case ITEM_DATA_TYPE_PER_HOR:
                itemView = inflate(viewGroup, R.layout.col_content_periodical_horizontal_item);
                holder = new PeriodicalHorizontalViewHolder(itemView);
                break;
            case ITEM_DATA_TYPE_ARTICLE:
                itemView = inflate(viewGroup, R.layout.col_content_rec_article_item);
                holder = new RecArticleViewHolder(itemView);
                break;
            case ITEM_DATA_TYPE_ARTICLE_THREE_IMG:
                itemView = inflate(viewGroup, R.layout.col_content_rec_article_item_three_img);
                holder = new RecArticleThreeImgViewHolder(itemView);
                break;
            case ITEM_DATA_TYPE_REC_HINT:
                itemView = inflate(viewGroup, R.layout.gmzk_catalog_rowtitle_item);
                holder = new RecTitleViewHolder(itemView);
                break;
            default:
                KLog.i("unknown viewType:" + viewType);
                holder = new EmptyViewHolder(viewGroup);
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        KLog.d("xxxx" + position);
        // The holder's class decides how the row content is cast, so each data type must carry the
        // matching content class.
        if (viewHolder instanceof PeriodicalVerticalViewHolder) {
            // Reading progress is fetched from `CatalogCacheHelper` by periodical id on every
            // bind.
            PeriodicalBean bean = (PeriodicalBean) this.contentBeanList.get(position).getContent();
            ((PeriodicalVerticalViewHolder) viewHolder).bindViewHolder(this.context, bean, false, CatalogCacheHelper.getReadProgress(this.context, bean.getId()));
        } else if (viewHolder instanceof PeriodicalHorizontalViewHolder) {
            PeriodicalBean periodical = (PeriodicalBean) this.contentBeanList.get(position).getContent();
            ((PeriodicalHorizontalViewHolder) viewHolder).bindViewHolder(this.context, periodical, false, CatalogCacheHelper.getReadProgress(this.context, periodical.getId()));
        } else if (viewHolder instanceof RecArticleViewHolder) {
            // With no search word, the row is bound as a plain article. Search type 4 binds it as
            // an article search hit. Any other type treats the content as a `PeriodicalBean` shown
            // as a catalog hit.
            if (TextUtils.isEmpty(this.searchStr)) {
                RecArticleBean article = (RecArticleBean) this.contentBeanList.get(position).getContent();
                ((RecArticleViewHolder) viewHolder).bindViewHolder(this.context, article, false);
            } else if (this.searchType == 4) {
                RecArticleBean article = (RecArticleBean) this.contentBeanList.get(position).getContent();
                ((RecArticleViewHolder) viewHolder).bindViewHolderInSearch(this.context, article, false, this.searchStr, this.searchType);
            } else {
                PeriodicalBean periodical = (PeriodicalBean) this.contentBeanList.get(position).getContent();
                ((RecArticleViewHolder) viewHolder).bindViewHolderInCatalog(this.context, periodical, false, this.searchStr, this.searchType);
            }
        } else if (viewHolder instanceof RecArticleThreeImgViewHolder) {
            // Three-image rows always carry article content; a search word only adds highlighting
            // parameters.
            RecArticleBean article = (RecArticleBean) this.contentBeanList.get(position).getContent();
            if (TextUtils.isEmpty(this.searchStr)) {
                ((RecArticleThreeImgViewHolder) viewHolder).bindViewHolder(this.context, article, false);
            } else {
                ((RecArticleThreeImgViewHolder) viewHolder).bindViewHolderInSearch(this.context, article, false, this.searchStr, this.searchType);
            }
        } else if (viewHolder instanceof RecTitleViewHolder) {
            // Hint rows carry their title as a plain string.
            String title = (String) this.contentBeanList.get(position).getContent();
            ((RecTitleViewHolder) viewHolder).bindTitleViewData(this.context, title);
        } else if (viewHolder instanceof EmptyViewHolder) {
            KLog.i("EmptyViewHolder, do not bind data. item position:" + position);
        }
    }

    @Override
    protected int getPostionById(String id) {
        for (int i = 0; i < this.contentBeanList.size(); i++) {
            if (this.contentBeanList.get(i).getId().equals(id)) {
                return i;
            }
        }
        return -1;
    }

    @Override
    protected int getItemType(int postion) {
        return getItemViewType(postion);
    }
}
