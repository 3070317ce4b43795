/*
 * RecyclerView adapter that shows a column's manually set content list. setData replaces the list
 * and addData appends to it, both under a lock on the adapter and both using contentMap to track
 * ids. getItemViewType turns the current style into a view type: styles 3 and 4 let each item's
 * data choose its view type, and any other style is used as the view type itself.
 * onCreateViewHolder maps that type to a layout and holder class, and onBindViewHolder sends the
 * bean at the same index to the holder's bind method. The nested LinearItemDecoration reads the
 * adapter's style and item count to decide which rows get spacing.
 */
package com.elnenix.yangfan.ui.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.galnefen.android.log.KLog;
import com.elnenix.library.base.BaseRecyclerViewAdapter;
import com.elnenix.yangfan.R;
import com.elnenix.yangfan.component.DividerItemDecoration;
import com.elnenix.yangfan.http.bean.ColumnContentBean;
import com.elnenix.yangfan.ui.viewholder.AlbumViewHolder;
import com.elnenix.yangfan.ui.viewholder.ChannelAlbumViewHolder;
import com.elnenix.yangfan.ui.viewholder.ChannelLiveViewHolder;
import com.elnenix.yangfan.ui.viewholder.ChannelVideoViewHolder;
import com.elnenix.yangfan.ui.viewholder.EmptyViewHolder;
import com.elnenix.yangfan.ui.viewholder.InfoBigImgViewHolder;
import com.elnenix.yangfan.ui.viewholder.InfoSingleImgViewHolder;
import com.elnenix.yangfan.ui.viewholder.InfoThreeImgViewHolder;
import com.elnenix.yangfan.ui.viewholder.InvitationViewHolder;
import com.elnenix.yangfan.ui.viewholder.LinkBigImgViewHolder;
import com.elnenix.yangfan.ui.viewholder.LinkSingleImgViewHolder;
import com.elnenix.yangfan.ui.viewholder.LinkThreeImgViewHolder;
import com.elnenix.yangfan.ui.viewholder.NoContentHolder;
import com.elnenix.yangfan.ui.viewholder.RcmdLiveViewHolder;
import com.elnenix.yangfan.ui.viewholder.RcmdSubjectViewHolder;
import com.elnenix.yangfan.ui.viewholder.RcmdVideoViewHolder;
import com.elnenix.yangfan.ui.viewholder.VideoStaggerHolder;
import com.elnenix.yangfan.ui.viewholder.ViewHolderHelper;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 栏目手动内容adapter
 */
public class ChannelManualAdapter extends BaseRecyclerViewAdapter {

    /**
     * Placeholder view type returned for every position when hasChannelContent is false; both grid
     * and staggered layouts give it the whole row.
     */
    private static final int ITEM_VIEW_TYPE_NO_CONTENT = 101;

    /**
     * Display style. It doubles as the view type for every item unless it is 3 or 4; for example
     * style 5 makes every item a ChannelVideoViewHolder.
     */
    private int style;
    /**
     * Copy-on-write list: each add copies the backing array, and binding reads a stable snapshot
     * even while a batch is being appended.
     */
    private List<ColumnContentBean> contentBeanList = new CopyOnWriteArrayList<>();
    /**
     * When false, getItemCount reports 0 and getItemViewType returns the no-content type whatever
     * the style.
     */
    private boolean hasChannelContent = true;

    /**
     * Context passed to every holder's bind method and used by setStyle to read dimensions.
     */
    private Context mContext;

    /**
     * Ids already seen by setData or addData, used only to skip duplicates in addData. setData
     * clears it with the list.
     */
    private Map<String, String> contentMap = new HashMap<>();

    /**
     * Extra width handed to AlbumViewHolder on bind. It is 0 unless the constructor or setStyle
     * computes it.
     */
    private int gridSpace = 0;

    /**
     * Keeps the context for binding and dimension lookups; the gridSpace formula is the same one
     * setStyle uses.
     */
    public ChannelManualAdapter(Context context) {
        this.mContext = context;
        if (this.style == 6) {
            // Twice the item's left/right margin plus the separator width, e.g. 10px margins and a
            // 6px separator give 26px.
            gridSpace = context.getResources().getDimensionPixelSize(R.dimen.channel_grid_item_left_right_margin) * 2
                        + context.getResources().getDimensionPixelSize(R.dimen.channel_grid_item_seperator);
        }
    }

    public int getStyle() {
        return style;
    }

    /**
     * 加载视图
     */
    private View inflate(ViewGroup parent, int layoutRes) {
        // attachToRoot is false so the parent's layout params are applied while RecyclerView adds
        // the view itself.
        return LayoutInflater.from(parent.getContext()).inflate(layoutRes, parent, false);
    }

    /**
     * Does not notify the adapter, so a new style shows only on the next rebind or data change.
     */
    public void setStyle(int style) {
        this.style = style;
        if (style == 6) {
            gridSpace = mContext.getResources().getDimensionPixelSize(R.dimen.channel_grid_item_left_right_margin) * 2
                        + mContext.getResources().getDimensionPixelSize(R.dimen.channel_grid_item_seperator);
        }
    }

    /**
     * 设置内容数据
     */
    public void setData(List<ColumnContentBean> _contentBeanList) {
        // Same lock as addData, so a reset cannot interleave with an append on the list and the
        // map.
        synchronized (this) {
            KLog.d();

            // Clearing both together keeps contentMap matching the list, so later appends check
            // for duplicates only against the current data.
            contentBeanList.clear();
            contentMap.clear();
            // A null list leaves the adapter empty but still triggers the refresh below.
            if (_contentBeanList != null) {
                this.contentBeanList.addAll(_contentBeanList);

                // setData adds every input item, duplicate ids included; repeated ids just
                // overwrite the same map entry.
                for (int i = 0; i < contentBeanList.size(); i++) {
                    contentMap.put(contentBeanList.get(i).getId(), contentBeanList.get(i).getId());
                }

            }

            // Full refresh, because the whole list may have changed.
            notifyDataSetChanged();
        }
    }

    /**
     * 追加数据, 按id去重
     */
    public void addData(List<ColumnContentBean> _contentBeanList) {
        synchronized (this) {
            // Size is read before appending so the insert range and the previous last index can be
            // computed afterwards.
            boolean hasOldContent = (contentBeanList.size() > 0);
            int dataStartIdx = contentBeanList.size();

            if (_contentBeanList != null && _contentBeanList.size() > 0) {
                for (int i = 0; i < _contentBeanList.size(); i++) {
                    // The map is updated as each item is added, so ids repeated inside the same
                    // batch are also skipped. Example: existing ids A, B and batch B, C, C add
                    // only C, giving an insert at index 2 of count 1.
                    if (!contentMap.containsKey(_contentBeanList.get(i).getId())) {
                        contentBeanList.add(_contentBeanList.get(i));
                        contentMap.put(_contentBeanList.get(i).getId(), _contentBeanList.get(i).getId());
                    }
                }

                // If every incoming id was already present the range count is 0.
                notifyItemRangeInserted(dataStartIdx, contentBeanList.size() - dataStartIdx);

                if (hasOldContent) {
                    // The item that was last is rebound; LinearItemDecoration gives no spacing to
                    // the last position, so this row's spacing changes once items follow it.
                    notifyItemChanged(dataStartIdx - 1);
                }
            }
        }
    }

    /**
     * 是否占满整行
     */
    private boolean isFullSpanType(int type) {
        // Only the no-content placeholder spans a full row; every other type takes one cell.
        return type == ITEM_VIEW_TYPE_NO_CONTENT;
    }

    /**
     * Grid布局下, 无内容项占满整行
     */
    @Override
    public void onAttachedToRecyclerView(final RecyclerView recyclerView) {
        // Only GridLayoutManager is handled here; staggered layouts are handled per view in
        // onViewAttachedToWindow.
        RecyclerView.LayoutManager lm = recyclerView.getLayoutManager();
        if (lm instanceof GridLayoutManager) {
            final GridLayoutManager gridLayoutManager = (GridLayoutManager) lm;
            gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    RecyclerView.Adapter adapter = recyclerView.getAdapter();
                    // With a span count of 2 the placeholder returns 2 and any other item returns
                    // 1.
                    return isFullSpanType(adapter.getItemViewType(position)) ? gridLayoutManager.getSpanCount() : 1;
                }
            });
        }
    }

    /**
     * 瀑布流布局下, 无内容项占满整行
     */
    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        super.onViewAttachedToWindow(holder);

        // The layout position is used because the holder is already laid out when attached.
        int position = holder.getLayoutPosition();
        int type = getItemViewType(position);
        if (isFullSpanType(type)) {
            ViewGroup.LayoutParams lp = holder.itemView.getLayoutParams();
            // Full span can only be set on staggered layout params; other layouts ignore this
            // path.
            if (lp instanceof StaggeredGridLayoutManager.LayoutParams) {
                StaggeredGridLayoutManager.LayoutParams stagLp = (StaggeredGridLayoutManager.LayoutParams) lp;
                stagLp.setFullSpan(true);
            }
        }
    }

    @Override
    public int getItemViewType(int position) {
        // The placeholder check comes before the style so it overrides every style.
        if (!hasChannelContent) {
            return ITEM_VIEW_TYPE_NO_CONTENT;
        }

        // For any style other than 3 or 4 the style number is the view type, e.g. style 9 gives
        // VideoStaggerHolder.
        int viewType = style;
        switch (style) {
            case 3:
            case 4:
                // Mixed styles: ViewHolderHelper derives each item's view type from its data type
                // and content.
                ColumnContentBean contentBean = contentBeanList.get(getDataRealPosition(position));
                int type = contentBean.getType();
                viewType = ViewHolderHelper.getRcmdTypeByDataType(type, contentBean.getContent());
                break;

            default:
                break;
        }

        return viewType;
    }

    /**
     * 按视图类型创建ViewHolder
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        KLog.d(viewType);
        RecyclerView.ViewHolder viewHolder;
        View view;
        // Cases 5, 6, 9, 10 and 11 are style numbers that getItemViewType passes through
        // unchanged.
        switch (viewType) {
            case 5:
                view = inflate(viewGroup, R.layout.channel_content_video_item);
                viewHolder = new ChannelVideoViewHolder(view);
                break;

            case 6:
                View view1 = inflate(viewGroup, R.layout.col_content_album_grid_item);
                viewHolder = new AlbumViewHolder(view1);
                break;

            case 9:
                view = inflate(viewGroup, R.layout.col_video_staggered_item);
                viewHolder = new VideoStaggerHolder(view);
                break;

            case ViewHolderHelper.ITEM_VIEW_TYPE_INFO_SINGLE_IMG:
                view = inflate(viewGroup, R.layout.col_content_info_item_single_img);
                viewHolder = new InfoSingleImgViewHolder(view);
                break;

            case ViewHolderHelper.ITEM_VIEW_TYPE_INFO_THREE_IMG:
                view = inflate(viewGroup, R.layout.col_content_info_item_three_img);
                viewHolder = new InfoThreeImgViewHolder(view);
                break;

            case ViewHolderHelper.ITEM_VIEW_TYPE_INFO_BIG_IMG:
                view = inflate(viewGroup, R.layout.col_content_info_item_big_img);
                viewHolder = new InfoBigImgViewHolder(view);
                break;

            case ViewHolderHelper.ITEM_VIEW_TYPE_LINK_SINGLE_IMG:
                view = inflate(viewGroup, R.layout.col_content_link_item_single_img);
                viewHolder = new LinkSingleImgViewHolder(view);
                break;

            case ViewHolderHelper.ITEM_VIEW_TYPE_LINK_THREE_IMG:
                view = inflate(viewGroup, R.layout.col_content_link_item_three_img);
                viewHolder = new LinkThreeImgViewHolder(view);
                break;

            case ViewHolderHelper.ITEM_VIEW_TYPE_LINK_BIG_IMG:
                view = inflate(viewGroup, R.layout.col_content_link_item_big_img);
                viewHolder = new LinkBigImgViewHolder(view);
                break;

            case ITEM_VIEW_TYPE_NO_CONTENT:
                // This holder takes the parent rather than a view inflated here, as
                // RcmdLiveViewHolder does.
                viewHolder = new NoContentHolder(viewGroup);
                break;
            //    推荐混合
            case ViewHolderHelper.ITEM_VIEW_TYPE_RCMD_VIDEO:
                view = inflate(viewGroup, R.layout.col_content_rcmd_video_item);
                viewHolder = new RcmdVideoViewHolder(view);
                break;

            case ViewHolderHelper.ITEM_VIEW_TYPE_RCMD_ALBUM:
                view = inflate(viewGroup, R.layout.channel_main_content_rcmd_album_item);
                viewHolder = new ChannelAlbumViewHolder(view);
                break;

            case ViewHolderHelper.ITEM_VIEW_TYPE_RCMD_LIVE:
                viewHolder = new RcmdLiveViewHolder(viewGroup);
                break;

            case ViewHolderHelper.ITEM_VIEW_TYPE_RCMD_POST:
                view = inflate(viewGroup, R.layout.col_content_rcmd_invitation_item);
                viewHolder = new InvitationViewHolder(view);
                break;

            case ViewHolderHelper.ITEM_VIEW_TYPE_RCMD_SUBJECT:
                view = inflate(viewGroup, R.layout.col_content_rcmd_subject_item);
                viewHolder = new RcmdSubjectViewHolder(view);
                break;

           //    直播
            case 10:
            case 11:
                view = inflate(viewGroup, R.layout.channel_main_live_layout);
                viewHolder = new ChannelLiveViewHolder(view);
                break;


            default:
                // Any unmapped type gets an EmptyViewHolder, which onBindViewHolder skips.
                KLog.i("unknown viewType:" + viewType);
                viewHolder = new EmptyViewHolder(viewGroup);
                break;
        }

        return viewHolder;
    }

    /**
     * 按ViewHolder类型绑定数据
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // Dispatch is by holder class, and each branch reads the bean at the same index as the
        // position.
        KLog.d(position);
        if (viewHolder instanceof ChannelVideoViewHolder) {
            ColumnContentBean contentBean = contentBeanList.get(getDataRealPosition(position));
            ((ChannelVideoViewHolder) viewHolder).bindVideoViewHolder(mContext, contentBean);
        } else if (viewHolder instanceof LinkSingleImgViewHolder) {
            // isScrolling is passed to the image-bearing holders; ChannelVideo and ChannelAlbum
            // holders do not receive it.
            ColumnContentBean contentBean = contentBeanList.get(getDataRealPosition(position));
            ((LinkSingleImgViewHolder) viewHolder).bindLinkSingleImgViewHolder(mContext, contentBean, isScrolling);
        } else if (viewHolder instanceof LinkThreeImgViewHolder) {
            ColumnContentBean contentBean = contentBeanList.get(getDataRealPosition(position));
            ((LinkThreeImgViewHolder) viewHolder).bindLinkThreeImgViewHolder(mContext, contentBean, isScrolling);
        } else if (viewHolder instanceof LinkBigImgViewHolder) {
            ColumnContentBean contentBean = contentBeanList.get(getDataRealPosition(position));
            ((LinkBigImgViewHolder) viewHolder).bindLinkBigImgViewHolder(mContext, contentBean, isScrolling);
        } else if (viewHolder instanceof InfoSingleImgViewHolder){
            ColumnContentBean contentBean = contentBeanList.get(getDataRealPosition(position));
            ((InfoSingleImgViewHolder) viewHolder).bindInfoSingleImgViewHolder(mContext, contentBean, isScrolling);
        } else if (viewHolder instanceof InfoThreeImgViewHolder){
            ColumnContentBean contentBean = contentBeanList.get(getDataRealPosition(position));
            ((InfoThreeImgViewHolder) viewHolder).bindInfoThreeImgViewHolder(mContext, contentBean, isScrolling);
        } else if (viewHolder instanceof InfoBigImgViewHolder){
            ColumnContentBean contentBean = contentBeanList.get(getDataRealPosition(position));
            ((InfoBigImgViewHolder) viewHolder).bindInfoBigImgViewHolder(mContext, contentBean, isScrolling);
        }
        else if(viewHolder instanceof RcmdLiveViewHolder){
            ColumnContentBean bean = contentBeanList.get(getDataRealPosition(position));
            // Binding is skipped for a null bean only in this branch.
            if(bean != null){
                ((RcmdLiveViewHolder) viewHolder).bindRcmdLiveViewHolder(mContext, bean, isScrolling);
            }
        }
        else  if(viewHolder instanceof ChannelLiveViewHolder){
            // Live items also receive the previous item's bean and the position; at position 0 the
            // previous bean stays null.
            ColumnContentBean bean = contentBeanList.get(getDataRealPosition(position));
            ColumnContentBean preBean = null;
            if(position != 0) {
                preBean = contentBeanList.get(getDataRealPosition(position - 1));
            }
            ((ChannelLiveViewHolder)viewHolder).bindChannelLiveViewHolder(mContext, bean, preBean, position);
        }
        else if(viewHolder instanceof ChannelAlbumViewHolder){
            ColumnContentBean contentBean = contentBeanList.get(getDataRealPosition(position));
            ((ChannelAlbumViewHolder) viewHolder).bindChannelAlbumViewHolder(mContext, contentBean);
        }
        else if (viewHolder instanceof EmptyViewHolder) {
            KLog.i("EmptyViewHolder, do not bind data. item position:" + position);
        } else if (viewHolder instanceof VideoStaggerHolder){
            ColumnContentBean contentBean = contentBeanList.get(getDataRealPosition(position));
            ((VideoStaggerHolder)viewHolder).bindVideoStaggerHolder(mContext, contentBean, isScrolling);
        } else if(viewHolder instanceof AlbumViewHolder) {
            // gridSpace is passed here; it stays 0 unless it was computed for style 6.
            ColumnContentBean contentBean = contentBeanList.get(getDataRealPosition(position));
            ((AlbumViewHolder)viewHolder).bindAlbumViewHolder(mContext, contentBean, isScrolling, gridSpace);
        }else if (viewHolder instanceof RcmdVideoViewHolder){
            ColumnContentBean contentBean = contentBeanList.get(getDataRealPosition(position));
            ((RcmdVideoViewHolder)  viewHolder).bindRcmdVideoViewHolder(mContext, contentBean, isScrolling);
        }

        else if(viewHolder instanceof RcmdSubjectViewHolder){
            ColumnContentBean contentBean = contentBeanList.get(getDataRealPosition(position));
            ((RcmdSubjectViewHolder)viewHolder).bindRcmdSubjectData(mContext, contentBean, isScrolling);

        }
        else if (viewHolder instanceof NoContentHolder){
            //do nothing
        }
    }

    @Override
    public int getItemCount() {
        // Count equals the list size, or 0 when hasChannelContent is false.
        int baseCnt = contentBeanList.size();
        if (!hasChannelContent) {
            baseCnt = 0;
        }

        return baseCnt;
    }

    /**
     * Returns the position unchanged, so adapter positions equal list indexes; every data lookup
     * goes through here.
     */
    private int getDataRealPosition(int oldPos) {
        return oldPos;
    }

    /**
     * Divider decoration whose spacing depends on the adapter's style and item count.
     */
    public static class LinearItemDecoration extends DividerItemDecoration {
        private Drawable infoDivider = null;

        private ChannelManualAdapter mAdapter;

        /**
         * Holds the adapter so needVerticalSpace can query its style and count on each layout
         * pass.
         */
        public LinearItemDecoration(Context context, int orientation, int drawableId, ChannelManualAdapter listAdapter) {
            super(context, orientation, drawableId);
            this.mAdapter = listAdapter;

            int style = 3;
            if(style == 3 || style == 4) {
                // The divider drawable is loaded once here and reused for every position.
                infoDivider = ContextCompat.getDrawable(getContext(), R.drawable.col_list_item_info_divider_shape);
            }
        }

        @Override
        protected boolean needVerticalSpace(int pos) {
            // Style 11 spaces only the item at position 1.
            if(mAdapter.getStyle() == 11) {
                return pos == 1;
            } else{
                // Otherwise positions 0 to count-2 get space; with 5 items, positions 0 to 3
                // return true and position 4 returns false, as do negative positions.
                if (pos < 0 || pos >= mAdapter.getItemCount() -1) {
                    return false;
                }
            }

            return true;
        }

        @Override
        public Drawable getDivider(int pos) {
            // The same drawable is returned for every position.
            return infoDivider;
        }
    }

}
