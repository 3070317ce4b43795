/*
 * Feeds a RecyclerView for one content column. Adapter position 0 is a header holding a ViewPager
 * of focus pictures, and each later position maps to the entry of contentBeanList at that position
 * minus one. getItemViewType picks a row layout from the constructor's style, and for styles 3,
 * 18, 21, 22 and 4 it uses each entry's type and content through ViewHolderHelper;
 * onCreateViewHolder turns that type into a holder, and onBindViewHolder binds by holder class.
 * setData replaces entries and addData appends them, skipping ids already present, and both report
 * exact row ranges; the data-index hooks required by BaseRecyclerViewAdapter update counts or
 * remove rows and convert back to adapter positions. Subscribing takes two steps: a button tap
 * records subscriptionPos, and a later upadateSubscriptionStutas call applies the result and
 * clears it.
 */
package com.elnenix.yangfan.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.galnefen.android.helper.StringHelper;
import com.galnefen.android.log.KLog;
import com.galnefen.android.util.DateUtil;
import com.elnenix.library.base.BaseRecyclerViewAdapter;
import com.elnenix.yangfan.R;
import com.elnenix.yangfan.component.DividerItemDecoration;
import com.elnenix.yangfan.db.dao.HistoryDao;
import com.elnenix.yangfan.db.entity.HistoryEntity;
import com.elnenix.yangfan.helper.GotoActivityHelper;
import com.elnenix.yangfan.helper.ImageProcessHelper;
import com.elnenix.yangfan.http.bean.AlbumBean;
import com.elnenix.yangfan.http.bean.ChannelBean;
import com.elnenix.yangfan.http.bean.ColumnContentBean;
import com.elnenix.yangfan.http.bean.FocusPicBean;
import com.elnenix.yangfan.http.bean.InformationBean;
import com.elnenix.yangfan.http.bean.ProgramBean;
import com.elnenix.yangfan.http.bean.VideoBean;
import com.elnenix.yangfan.task.MusicPlayDataHolder;
import com.elnenix.yangfan.ui.biz.BizSubsribe;
import com.elnenix.yangfan.ui.viewholder.AlbumViewHolder;
import com.elnenix.yangfan.ui.viewholder.ChnListViewHolder;
import com.elnenix.yangfan.ui.viewholder.EmptyViewHolder;
import com.elnenix.yangfan.ui.viewholder.FocusPicViewHolder;
import com.elnenix.yangfan.ui.viewholder.InfoBigImgViewHolder;
import com.elnenix.yangfan.ui.viewholder.InfoSingleImgViewHolder;
import com.elnenix.yangfan.ui.viewholder.InfoThreeImgViewHolder;
import com.elnenix.yangfan.ui.viewholder.LinkBigImgViewHolder;
import com.elnenix.yangfan.ui.viewholder.LinkSingleImgViewHolder;
import com.elnenix.yangfan.ui.viewholder.LinkThreeImgViewHolder;
import com.elnenix.yangfan.ui.viewholder.RcmdAlbumViewHolder;
import com.elnenix.yangfan.ui.viewholder.RcmdLiveViewHolder;
import com.elnenix.yangfan.ui.viewholder.RcmdSubjectViewHolder;
import com.elnenix.yangfan.ui.viewholder.RcmdVideoViewHolder;
import com.elnenix.yangfan.ui.viewholder.ScoopAudioViewHolder;
import com.elnenix.yangfan.ui.viewholder.ScoopMultiimageViewHolder;
import com.elnenix.yangfan.ui.viewholder.ScoopNoAttachViewHolder;
import com.elnenix.yangfan.ui.viewholder.ScoopVideoViewHolder;
import com.elnenix.yangfan.ui.viewholder.StaggeredViewHolder;
import com.elnenix.yangfan.ui.viewholder.VideoStaggerHolder;
import com.elnenix.yangfan.ui.viewholder.VideoViewHolder;
import com.elnenix.yangfan.ui.viewholder.ViewHolderHelper;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Methods that rewrite the lists lock on the adapter instance, while binding and counting read
 * them without the lock. The copy-on-write lists let those reads go on while another thread
 * replaces or appends entries.
 */
public class ColumnContentListAdapter extends BaseRecyclerViewAdapter {

    /**
     * Returned only for position 0, and it is the only type that isFullSpanType spans across every
     * column.
     */
    private static final int ITEM_VIEW_TYPE_HEADER = 100;
    private List<FocusPicBean> focusPicBeanList = new CopyOnWriteArrayList<>();
    private List<ColumnContentBean> contentBeanList = new CopyOnWriteArrayList<>();
    /**
     * Ids kept in step with contentBeanList by setData and addData, so addData can drop entries
     * whose id is already shown.
     */
    private List<String> contentIds = new ArrayList<String>();
    private Context context = null;
    /**
     * Also selects gridSpace in the constructor and is handed to the scoop holders, so one scoop
     * layout can differ between styles 21 and 22.
     */
    private int style;//展示风格
    /**
     * Stays 6 unless the constructor derives a value from dimension resources for styles 2, 6 or
     * 8. It is passed to the staggered and album holders when they bind.
     */
    private int gridSpace = 6;
    /**
     * Null until the header row is first bound. Until then setFocusPicBeanList asks row 0 to
     * rebind, and the auto-skip start and stop calls do nothing.
     */
    private FocusPicsPagerAdapter mFocusPicsPagerAdapter;
    private PlayVideoCallBack playVideoCallBack = null;
    private WeakReference<ViewGroup> playerParentView = null;

    private int playingItemPosition = -1;
    /**
     * Passed to BizSubsribe with each subscribe or unsubscribe request from a channel row.
     */
    private String columnId = "";
    /**
     * Data index, not adapter position, of the channel whose button was last tapped. -1 means no
     * subscription result is pending.
     */
    private int subscriptionPos = -1;//订阅操作的位置

    public ColumnContentListAdapter(Context context, int style) {
        super();
        this.context = context;
        this.style = style;
        // isScrolling is inherited from BaseRecyclerViewAdapter and is handed to most holders when
        // they bind, together with the image loads.
        isScrolling = false;
        // Grid styles reserve both outer margins plus one gap between columns. For example, a
        // margin of 10 and a separator of 8 give 10 * 2 + 8 = 28.
        if (style == 2 || style == 6) {
            gridSpace = context.getResources().getDimensionPixelSize(R.dimen.channel_grid_item_left_right_margin) * 2
                    + context.getResources().getDimensionPixelSize(R.dimen.channel_grid_item_seperator);
        } else if (style == 8) {
            gridSpace = context.getResources().getDimensionPixelSize(R.dimen.channel_grid_show_item_seperator);
        }
        // Stable ids here are the positions themselves (see getItemId), so an id names a row slot
        // rather than a particular content entry.
        setHasStableIds(true);
    }

    public void setPlayVideoCallBack(PlayVideoCallBack playVideoCallBack) {
        this.playVideoCallBack = playVideoCallBack;
    }

    public int getStyle() {
        return style;
    }


    @Override
    public long getItemId(int position) {
        // Position 0 gets id 0, position 5 gets id 5, whatever entry sits there.
        return position;
    }

    @Override
    public int getItemViewType(int position) {

        // Stays -1 when the position lies beyond the content list. onCreateViewHolder has no case
        // for -1, so such a row gets an EmptyViewHolder.
        int viewType = -1;

        // Row 0 is the header even when there are no focus pictures: getItemCount counts it
        // whenever content exists.
        if (position == 0) {
            viewType = ITEM_VIEW_TYPE_HEADER;
        } else {
            switch (style) {
                case 3://规则3
                case 18:
                    // For these styles ViewHolderHelper chooses among the recommendation layouts
                    // from the entry's type and raw content.
                    int realPos = getDataRealPosition(position);
                    if (contentBeanList.size() > realPos) {
                        ColumnContentBean contentBean = contentBeanList.get(realPos);
                        int dataType = contentBean.getType();
                        viewType = ViewHolderHelper.getRcmdTypeByDataType(dataType, contentBean.getContent());
                    }
                    break;
                case 21://21，22
                case 22:
                    int realPos1 = getDataRealPosition(position);
                    if (contentBeanList.size() > realPos1) {
                        ColumnContentBean contentBean = contentBeanList.get(realPos1);
                        int dataType = contentBean.getType();
                        // Type 18 entries are scoops and type 3 entries are news items. Any other
                        // type falls back to the single-image layout ITEM_VIEW_TYPE_INFO_SINGLE_IMG.
                        if (dataType == 18) {//爆料
                            viewType = ViewHolderHelper.getScoopBeanItemViewType(contentBean.getContent());
                        } else if (dataType == 3) {//资讯
                            viewType = ViewHolderHelper.getInfoItemViewType(contentBean.getContent());
                        } else {
                            viewType = ViewHolderHelper.ITEM_VIEW_TYPE_INFO_SINGLE_IMG; //默认单图视图
                        }
                    }
                    break;
                // Only news entries (type 3) are inspected. Every other type gets the single-image
                // news layout.
                case 4://规则4
                    int realPos2 = getDataRealPosition(position);
                    if (contentBeanList.size() > realPos2) {
                        ColumnContentBean contentBean = contentBeanList.get(realPos2);
                        if (contentBean.getType() == 3) {//资讯
                            viewType = ViewHolderHelper.getInfoItemViewType(contentBean.getContent());
                        } else {
                            viewType = ViewHolderHelper.ITEM_VIEW_TYPE_INFO_SINGLE_IMG; //默认单图视图
                        }
                    }
                    break;
                default:
                    // Any other style uses its own number as the view type. onCreateViewHolder
                    // handles 2, 5, 6, 7, 8 and 9 this way, and other numbers end in an
                    // EmptyViewHolder.
                    viewType = style;
            }
        }
        return viewType;
    }


    /**
     * Replaces the header pictures. Without content, the header row is inserted or removed as
     * pictures come or go. Otherwise, until the header row has been bound there is no pager
     * adapter, so row 0 is asked to rebind. After that, the new list goes straight to the pager
     * without rebinding the row.
     */
    public void setFocusPicBeanList(List<FocusPicBean> _focusPicBeanList) {
        synchronized (this) {
            // Read before the list is cleared, so a change between having and not having pictures
            // can be detected below.
            boolean hadFocusData = hasFocusData();
            focusPicBeanList.clear();
            if (_focusPicBeanList != null) {
                focusPicBeanList.addAll(_focusPicBeanList);
            }

            KLog.d("focusPicBeanList.size:" + focusPicBeanList.size());
            if (contentBeanList.isEmpty() && hadFocusData != hasFocusData()) {
                // Without content the header row comes and goes with its pictures.
                if (hasFocusData()) {
                    notifyItemInserted(0);
                } else {
                    notifyItemRemoved(0);
                }
            } else if (mFocusPicsPagerAdapter == null) {
                notifyItemChanged(0);
            } else {
                // The header is already bound, so the pager gets the new list without the row
                // being rebound.
                mFocusPicsPagerAdapter.setList(focusPicBeanList);
            }
        }
    }

    private boolean hasFocusData() {
        return focusPicBeanList.size() > 0;
    }

    public void setColumnId(String columnid) {
        columnId = columnid;
    }

    /**
     * Replaces all content, and null clears it. Only the overlapping range is reported as changed,
     * surplus old rows as removed and surplus new rows as inserted. For example, with a header, 10
     * old and 6 new entries give changed rows 1-6 and removed rows 7-10. Without header pictures,
     * the header row is inserted with the first content and removed with the last.
     */
    public void setData(List<ColumnContentBean> _contentBeanList) {
        // The lock keeps the clear-and-refill of contentBeanList and contentIds together with the
        // counts used for notification.
        synchronized (this) {
            KLog.d();
            int dataStartIdx;

            // The old size is kept because the notifications below compare old and new counts.
            int oldConCnt = contentBeanList.size();
            contentBeanList.clear();
            contentIds.clear();
            if (_contentBeanList != null) {
                contentBeanList.addAll(_contentBeanList);
                for (int i = 0; i < _contentBeanList.size(); i++) {
                    contentIds.add(_contentBeanList.get(i).getId());
                }
            }

            // Content rows start after the header, with or without header pictures.
            dataStartIdx = 1;
            int newConCnt = contentBeanList.size();
            if (newConCnt > 0) {
                if (oldConCnt > newConCnt) {
                    // Shrink case: the first newConCnt rows are rebound and the tail is removed.
                    notifyItemRangeChanged(dataStartIdx, newConCnt);
                    notifyItemRangeRemoved(dataStartIdx + newConCnt, oldConCnt - newConCnt);
                } else {
                    if (oldConCnt == 0 && !hasFocusData()) {
                        // The header row comes with the first content when there are no header
                        // pictures.
                        notifyItemInserted(0);
                    }
                    // Growth case. With 3 old and 8 new entries, rows 1-3 are reported changed and
                    // rows 4-8 inserted. Starting from empty, the changed range has length 0 and
                    // all new rows are inserted.
                    notifyItemRangeChanged(dataStartIdx, oldConCnt);
                    notifyItemRangeInserted(dataStartIdx + oldConCnt, newConCnt - oldConCnt);
                }
            } else if (oldConCnt > 0) {
                // The list was emptied: all old content rows go, and row 0 goes as well unless
                // focus pictures keep the header.
                notifyItemRangeRemoved(dataStartIdx, oldConCnt);
                if (!hasFocusData()) {
                    notifyItemRemoved(0);
                }
            }
        }
    }

    public void addData(List<ColumnContentBean> _contentBeanList) {

        synchronized (this) {

            int oldDataCnt = contentBeanList.size();
            // The first adapter position after the existing rows. With 5 entries, new rows start
            // at position 6, because row 0 is the header.
            int dataStartIdx = oldDataCnt + 1;

            if (_contentBeanList != null && _contentBeanList.size() > 0) {
                int addedDataCnt = 0;
                for (int i = 0; i < _contentBeanList.size(); i++) {
                    ColumnContentBean bean = _contentBeanList.get(i);
                    // contentIds is a plain list, so each check scans every known id. Duplicates,
                    // within the batch or against existing rows, are logged and skipped.
                    if (!contentIds.contains(bean.getId())) {
                        contentIds.add(bean.getId());
                        contentBeanList.add(bean);
                        addedDataCnt++;
                    } else {
                        KLog.i("排除重复数据：" + bean.getId() + " | " + bean.getContent());
                    }
                }
                // Only entries actually appended are reported. If every entry was a duplicate, the
                // range has length 0.
                notifyItemRangeInserted(dataStartIdx, addedDataCnt);
            }
        }
    }


    public void startFocusPicsAutoSkip() {
        if (mFocusPicsPagerAdapter != null) {
            // Does nothing before the header has been bound and the pager adapter exists.
            mFocusPicsPagerAdapter.start();
        }
    }

    /**
     * 暂停焦点图自动切换
     */
    public void stopFocusPicsAutoSkip() {
        if (mFocusPicsPagerAdapter != null) {
            mFocusPicsPagerAdapter.stop();
        }
    }

    /**
     * Called by RecyclerView when it starts observing this Adapter.
     * 表格布局时，头部视图占满整行
     *
     * @param recyclerView The RecyclerView instance which started observing this adapter.
     */
    @Override
    public void onAttachedToRecyclerView(final RecyclerView recyclerView) {
        // Only grid layouts get a span lookup. Staggered grids get the full-width header from
        // onViewAttachedToWindow instead.
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            final GridLayoutManager gridLayoutManager = (GridLayoutManager) layoutManager;
            gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // The adapter is fetched at lookup time, so the spans follow whatever adapter
                    // the RecyclerView holds then.
                    RecyclerView.Adapter adapter = recyclerView.getAdapter();
                    int type = adapter.getItemViewType(position);
                    // The header takes every column and any other row takes one. With 2 columns,
                    // position 0 spans 2 and all content rows span 1.
                    return isFullSpanType(type) ? gridLayoutManager.getSpanCount() : 1;
                }
            });
        }
    }


    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        super.onViewAttachedToWindow(holder);

        // The holder's layout position is turned back into a view type, so only the header row is
        // marked full-span.
        int position = holder.getLayoutPosition();
        int type = getItemViewType(position);

        if (isFullSpanType(type)) {

            ViewGroup.LayoutParams layoutParams = holder.itemView.getLayoutParams();
            // Only staggered grid params have a full-span flag. Other layout managers are left as
            // they are.
            if (layoutParams instanceof StaggeredGridLayoutManager.LayoutParams) {
                StaggeredGridLayoutManager.LayoutParams p = (StaggeredGridLayoutManager.LayoutParams) layoutParams;
                p.setFullSpan(true);
            }
        }
    }

    private boolean isFullSpanType(int type) {
        return type == ITEM_VIEW_TYPE_HEADER;
    }

    @Override
    public int getItemCount() {
        // One extra row for the header at position 0, unless there are neither rows nor header
        // pictures: then the column counts 0, so that its empty or error page shows.
        int baseCnt = contentBeanList.isEmpty() && !hasFocusData() ? 0 : contentBeanList.size() + 1;
        return baseCnt;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        //每一个视图类型，对应一个ViewHolder：Item样式
        RecyclerView.ViewHolder holder = null;
        View view = null;

        // Each case builds the holder for one view type from getItemViewType. The layout resources
        // are inflated against the parent, without attaching.
        switch (viewType) {
            case ITEM_VIEW_TYPE_HEADER:
                // The header holder builds its own view from the parent.
                holder = new FocusPicViewHolder(viewGroup);
                break;
            // Cases 2, 5, 6, 7, 8 and 9 are style numbers passed through by the default branch of
            // getItemViewType.
            case 2:
                view = inflate(viewGroup, R.layout.col_content_staggered_item);
                holder = new StaggeredViewHolder(view);
                break;
            case 6:
                view = inflate(viewGroup, R.layout.col_content_album_grid_item);
                holder = new AlbumViewHolder(view);
                break;
            case 5:
                view = inflate(viewGroup, R.layout.col_content_video_item);
                holder = new VideoViewHolder(view);
                break;
            case 7:
                view = inflate(viewGroup, R.layout.column_channel_layout);
                holder = new ChnListViewHolder(view);
                break;
            // Style 8 shares the layout and holder class of style 2. Binding tells them apart by
            // the style and gridSpace it passes.
            case 8:
                /**
                 * 频道显示矩阵
                 */
                view = inflate(viewGroup, R.layout.col_content_staggered_item);
                holder = new StaggeredViewHolder(view);
                break;
            case 9:
                view = inflate(viewGroup, R.layout.col_video_staggered_item);
                holder = new VideoStaggerHolder(view);
                break;
//规则4
            case ViewHolderHelper.ITEM_VIEW_TYPE_INFO_SINGLE_IMG:///规则4资讯单图
                view = inflate(viewGroup, R.layout.col_content_info_item_single_img);
                holder = new InfoSingleImgViewHolder(view);
                break;
            case ViewHolderHelper.ITEM_VIEW_TYPE_INFO_THREE_IMG://规则4资讯三图
                view = inflate(viewGroup, R.layout.col_content_info_item_three_img);
                holder = new InfoThreeImgViewHolder(view);
                break;
            case ViewHolderHelper.ITEM_VIEW_TYPE_INFO_BIG_IMG://规则4资讯大图
                view = inflate(viewGroup, R.layout.col_content_info_item_big_img);
                holder = new InfoBigImgViewHolder(view);
                break;
            case ViewHolderHelper.ITEM_VIEW_TYPE_LINK_SINGLE_IMG://规则4链接单图
                view = inflate(viewGroup, R.layout.col_content_link_item_single_img);
                holder = new LinkSingleImgViewHolder(view);
                break;
            case ViewHolderHelper.ITEM_VIEW_TYPE_LINK_THREE_IMG://规则4链接三图
                view = inflate(viewGroup, R.layout.col_content_link_item_three_img);
                holder = new LinkThreeImgViewHolder(view);
                break;
            case ViewHolderHelper.ITEM_VIEW_TYPE_LINK_BIG_IMG://规则4链接大图
                view = inflate(viewGroup, R.layout.col_content_link_item_big_img);
                holder = new LinkBigImgViewHolder(view);
                break;
//爆料
            case ViewHolderHelper.ITEM_VIEW_TYPE_SCOOP_NOATTACH: //规则21，22
                view = inflate(viewGroup, R.layout.col_content_scoop_item_noattach);
                holder = new ScoopNoAttachViewHolder(view, style);
                break;
            case ViewHolderHelper.ITEM_VIEW_TYPE_SCOOP_MULTIIMAGE:
                view = inflate(viewGroup, R.layout.col_content_scoop_item_multiimage);
                holder = new ScoopMultiimageViewHolder(view, style);
                break;
            case ViewHolderHelper.ITEM_VIEW_TYPE_SCOOP_AUDIO:
                view = inflate(viewGroup, R.layout.col_content_scoop_item_audio);
                holder = new ScoopAudioViewHolder(view, style);
                break;
            case ViewHolderHelper.ITEM_VIEW_TYPE_SCOOP_VIDEO:
                view = inflate(viewGroup, R.layout.col_content_scoop_item_video);
                holder = new ScoopVideoViewHolder(view, style);
                break;
//推荐
            case ViewHolderHelper.ITEM_VIEW_TYPE_RCMD_VIDEO:
                view = inflate(viewGroup, R.layout.col_content_rcmd_video_item);
                holder = new RcmdVideoViewHolder(view);
                break;
            case ViewHolderHelper.ITEM_VIEW_TYPE_RCMD_ALBUM:
                view = inflate(viewGroup, R.layout.col_content_rcmd_album_item);
                holder = new RcmdAlbumViewHolder(view);
                break;
            case ViewHolderHelper.ITEM_VIEW_TYPE_RCMD_LIVE:
                // The live recommendation holder builds its own view from the parent.
                holder = new RcmdLiveViewHolder(viewGroup);
                break;
            case ViewHolderHelper.ITEM_VIEW_TYPE_RCMD_SUBJECT:
                view = inflate(viewGroup, R.layout.col_content_rcmd_subject_item);
                holder = new RcmdSubjectViewHolder(view);
                break;
            // Also reached by the -1 type of rows beyond the content list. EmptyViewHolder rows
            // are never bound to data.
            default:
                KLog.i("unknown viewType:" + viewType);
                holder = new EmptyViewHolder(viewGroup);

        }

        return holder;
    }


    private View inflate(ViewGroup parent, int layoutRes) {
        // attachToRoot is false because RecyclerView attaches item views itself; the parent only
        // supplies layout params for the root.
        return LayoutInflater.from(parent.getContext()).inflate(layoutRes, parent, false);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        KLog.d("xxxx" + position);
        // Dispatch is by holder class, not by view type. Each content branch maps the adapter
        // position to a data index by subtracting one.
        if (viewHolder instanceof FocusPicViewHolder) {
            FocusPicViewHolder holder = (FocusPicViewHolder) viewHolder;
            bindHeaderViewHolder(holder);
        } else if (viewHolder instanceof StaggeredViewHolder) {
            final ColumnContentBean contentBean = contentBeanList.get(getDataRealPosition(position));
            StaggeredViewHolder holder = (StaggeredViewHolder) viewHolder;
            holder.bindStaggeredViewHolder(context, contentBean, isScrolling, gridSpace, style);
        } else if (viewHolder instanceof AlbumViewHolder) {
            final ColumnContentBean contentBean = contentBeanList.get(getDataRealPosition(position));
            AlbumViewHolder holder = (AlbumViewHolder) viewHolder;

            holder.bindAlbumViewHolder(context, contentBean, isScrolling, gridSpace);
        } else if (viewHolder instanceof VideoViewHolder) {
            final ColumnContentBean contentBean = contentBeanList.get(getDataRealPosition(position));
            VideoViewHolder holder = (VideoViewHolder) viewHolder;
            // The data index is passed along so that a later tap on play can check that the same
            // entry still sits there.
            bindVideoViewHolder(context, holder, contentBean, getDataRealPosition(position));
        } else if (viewHolder instanceof LinkSingleImgViewHolder) {
            final ColumnContentBean contentBean = contentBeanList.get(getDataRealPosition(position));
            LinkSingleImgViewHolder holder = (LinkSingleImgViewHolder) viewHolder;
            holder.bindLinkSingleImgViewHolder(context, contentBean, isScrolling);
        } else if (viewHolder instanceof LinkThreeImgViewHolder) {
            final ColumnContentBean contentBean = contentBeanList.get(getDataRealPosition(position));
            LinkThreeImgViewHolder holder = (LinkThreeImgViewHolder) viewHolder;
            holder.bindLinkThreeImgViewHolder(context, contentBean, isScrolling);
        } else if (viewHolder instanceof LinkBigImgViewHolder) {
            final ColumnContentBean contentBean = contentBeanList.get(getDataRealPosition(position));
            LinkBigImgViewHolder holder = (LinkBigImgViewHolder) viewHolder;
            holder.bindLinkBigImgViewHolder(context, contentBean, isScrolling);
        } else if (viewHolder instanceof InfoSingleImgViewHolder) {
            final ColumnContentBean contentBean = contentBeanList.get(getDataRealPosition(position));
            InfoSingleImgViewHolder holder = (InfoSingleImgViewHolder) viewHolder;
            holder.bindInfoSingleImgViewHolder(context, contentBean, isScrolling);
        } else if (viewHolder instanceof InfoThreeImgViewHolder) {
            final ColumnContentBean contentBean = contentBeanList.get(getDataRealPosition(position));
            InfoThreeImgViewHolder holder = (InfoThreeImgViewHolder) viewHolder;
            holder.bindInfoThreeImgViewHolder(context, contentBean, isScrolling);
        } else if (viewHolder instanceof InfoBigImgViewHolder) {
            final ColumnContentBean contentBean = contentBeanList.get(getDataRealPosition(position));
            InfoBigImgViewHolder holder = (InfoBigImgViewHolder) viewHolder;
            holder.bindInfoBigImgViewHolder(context, contentBean, isScrolling);
        } else if (viewHolder instanceof ChnListViewHolder) {
            final ColumnContentBean contentBean = contentBeanList.get(getDataRealPosition(position));
            ChnListViewHolder holder = (ChnListViewHolder) viewHolder;
            // The data index passed here becomes subscriptionPos when the row's subscribe button
            // is tapped.
            bindChnListViewHolder(context, holder, contentBean, getDataRealPosition(position));
        } else if (viewHolder instanceof VideoStaggerHolder) {
            final ColumnContentBean contentBean = contentBeanList.get(getDataRealPosition(position));
            VideoStaggerHolder holder = (VideoStaggerHolder) viewHolder;
            holder.bindVideoStaggerHolder(context, contentBean, isScrolling);
        } else if (viewHolder instanceof RcmdVideoViewHolder) {

            final ColumnContentBean contentBean = contentBeanList.get(getDataRealPosition(position));
            RcmdVideoViewHolder holder = (RcmdVideoViewHolder) viewHolder;
            holder.bindRcmdVideoViewHolder(context, contentBean, isScrolling);
        } else if (viewHolder instanceof RcmdLiveViewHolder) {
            final ColumnContentBean contentBean = contentBeanList.get(getDataRealPosition(position));
            RcmdLiveViewHolder holder = (RcmdLiveViewHolder) viewHolder;
            holder.bindRcmdLiveViewHolder(context, contentBean, isScrolling);
        } else if (viewHolder instanceof RcmdAlbumViewHolder) {

            final ColumnContentBean contentBean = contentBeanList.get(getDataRealPosition(position));
            RcmdAlbumViewHolder holder = (RcmdAlbumViewHolder) viewHolder;
            holder.bindRcmdAlbumViewHolder(context, contentBean, isScrolling);
        } else if (viewHolder instanceof RcmdSubjectViewHolder) {

            final ColumnContentBean contentBean = contentBeanList.get(getDataRealPosition(position));
            RcmdSubjectViewHolder holder = (RcmdSubjectViewHolder) viewHolder;
            holder.bindRcmdSubjectData(context, contentBean, isScrolling);
        } else if (viewHolder instanceof ScoopNoAttachViewHolder) {
            final ColumnContentBean contentBean = contentBeanList.get(getDataRealPosition(position));
            ScoopNoAttachViewHolder holder = (ScoopNoAttachViewHolder) viewHolder;
            holder.bindScoopNoAttachHolder(context, contentBean);
        } else if (viewHolder instanceof ScoopAudioViewHolder) {
            final ColumnContentBean contentBean = contentBeanList.get(getDataRealPosition(position));
            ScoopAudioViewHolder holder = (ScoopAudioViewHolder) viewHolder;
            holder.bindScoopAudioHolder(context, contentBean);
        } else if (viewHolder instanceof ScoopVideoViewHolder) {
            final ColumnContentBean contentBean = contentBeanList.get(getDataRealPosition(position));
            ScoopVideoViewHolder holder = (ScoopVideoViewHolder) viewHolder;
            holder.bindScoopVideoHolder(context, contentBean, isScrolling);
        } else if (viewHolder instanceof ScoopMultiimageViewHolder) {
            final ColumnContentBean contentBean = contentBeanList.get(getDataRealPosition(position));
            ScoopMultiimageViewHolder holder = (ScoopMultiimageViewHolder) viewHolder;
            holder.bindScoopMultiimageHolder(context, contentBean, isScrolling);
        } else if (viewHolder instanceof EmptyViewHolder) {
            KLog.i("EmptyViewHolder, do not bind data. item position:" + position);
        }
    }

    private int getDataRealPosition(int oldPos) {
        int offset = 1;
        // Adapter position 1 gives data index 0, and the header's position 0 gives -1.
        return oldPos - offset;
    }

    private int getItemPosFromDataPos(int dataPos) {
        // Inverse of getDataRealPosition, except that negative data indices map to the header row:
        // -1 gives 0, and 4 gives 5.
        return dataPos < 0 ? 0 : dataPos + 1;
    }


    private void bindVideoViewHolder(final Context mContext, final VideoViewHolder holder, final ColumnContentBean bean, final int position) {
        int tagViewId = Integer.parseInt((String) holder.imgRl.getTag());
        if (tagViewId >= 0) {
            holder.imgRl.removeView(holder.imgRl.findViewById(tagViewId));
            holder.imgRl.setTag(-1);
        }

        // The cover area is sized to 16:9 of the screen width. A 1080-pixel-wide screen gives 1080
        // * 9 / 16 = 607 after integer division.
        ViewGroup.LayoutParams lp = holder.imgRl.getLayoutParams();
        int width = ViewHolderHelper.getDeviceSize(mContext).x;
        lp.height = width * 9 / 16;
        holder.imgRl.setLayoutParams(lp);

        // Taps on the cover area, outside the play icon, open the entry's detail screen.
        holder.imgRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                KLog.d("点击视频播放按钮以外区域，跳转到各自详情界面");
                ViewHolderHelper.startDetailActivity(mContext, bean);
            }
        });

        String programCover = "";
        String programName = "";
        String durationStr = "";
        String viewCntStr = "";
        String videoUrl = "";
        String buildTimeStr = "";

        // Only video entries (type 5) fill the fields below. Any other type binds empty strings
        // and keeps the detail-screen behaviour.
        if (bean.getType() == 5) {//视频
            VideoBean videoBean = bean.getContentBean(VideoBean.class);
            videoBean.getHostUserIcon();
            videoBean.getChannelName();

            programName = videoBean.getName();
            programCover = videoBean.getStills();
            durationStr = DateUtil.formatSec2HHMMSS(videoBean.getvLength(), false);
            videoUrl = videoBean.getPlayUrl();
            // A negative view count means none to show, and the view count text is then hidden
            // below.
            if (videoBean.getViewCount() >= 0) {
                viewCntStr = StringHelper.getUIFormatCount(videoBean.getViewCount()) + "次";
            } else {
                viewCntStr = "";
            }
            buildTimeStr = DateUtil.getComDateTimeStr(videoBean.getBuildTime());
        }

        ViewHolderHelper.setTextViewTxt(holder.videoNameTv, programName);

        ViewHolderHelper.setTextViewTxt(holder.durationTv, durationStr);
        if (TextUtils.isEmpty(viewCntStr)) {
            holder.viewCntTv.setVisibility(View.GONE);
        } else {
            holder.viewCntTv.setVisibility(View.VISIBLE);
            holder.viewCntTv.setText("播放" + viewCntStr);
        }
        holder.videoBuildTime.setText(buildTimeStr);
        // The image URL is asked for at screen width, and the loader gets the computed 16:9 size.
        holder.coverIv.loadImageUrl(ImageProcessHelper.getResizedWidthImgUrl(programCover, width), width, lp.height, isScrolling);

        // Copied into final locals because the click listener below captures them.
        final String playerUrl = videoUrl;
        final String videoTitle = programName;

        holder.playIconIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // 点击视频播放按钮时，判断数据是否有变化，
                if (bean.getType() == 5) {
                    // The entry at the bound data index must still have the bound id. If setData
                    // or removeItem shifted the list since binding, the tap does nothing.
                    if (position < contentBeanList.size() && bean.getId().equals(contentBeanList.get(position).getId())) {//播放位置的数据已发生变化，不播放
                        boolean playSuccess = playVideo(mContext, holder.imgRl, playerUrl, videoTitle, position, bean.getId());
                        // A successful play raises the stored view count by one, writes it back
                        // into the entry and updates the text in place without rebinding.
                        if (playSuccess) {
                            // 增加浏览数
                            VideoBean videoBean = bean.getContentBean(VideoBean.class);
                            int oldCnt = videoBean.getViewCount();
                            videoBean.setViewCount(oldCnt + 1);
                            bean.setContentBean(videoBean);
                            contentBeanList.set(position, bean);
                            // The old count is tested, so an entry that hid its count (negative)
                            // keeps it hidden after the play.
                            if (oldCnt >= 0) {
                                holder.viewCntTv.setVisibility(View.VISIBLE);
                                holder.viewCntTv.setText("播放" + StringHelper.getUIFormatCount(oldCnt + 1) + "次");
                            } else {
                                holder.viewCntTv.setVisibility(View.GONE);
                            }

                            final HistoryEntity entity = new HistoryEntity(videoBean, 1);
                            // The history insert runs on a new background thread, off the UI
                            // thread. The entity is built beforehand from the updated video bean.
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    //更新历史记录表
                                    HistoryDao.getDao().insertOrUpdate(entity);
                                }
                            }).start();
                        }
                    } else {
                        KLog.i("数据变更，不播放");
                    }
                } else {
                    // Entries that are not videos open their detail screen from the play icon as
                    // well.
                    ViewHolderHelper.startDetailActivity(mContext, bean);
                }
            }
        });
    }

    private void bindHeaderViewHolder(FocusPicViewHolder holder) {
        KLog.d();
        // A ViewPager without an adapter means a newly created header holder. A pager adapter is
        // built for it and kept in mFocusPicsPagerAdapter, replacing any earlier one.
        if (holder.viewPager.getAdapter() == null) {
            mFocusPicsPagerAdapter = new FocusPicsPagerAdapter(holder.viewPager, holder.bottomTxtRl, holder.indicators, holder.titleTv);
            holder.viewPager.setAdapter(mFocusPicsPagerAdapter);
            // The pager adapter also listens for page changes on the same ViewPager, so it can
            // update the title and indicators it was given.
            holder.viewPager.addOnPageChangeListener(mFocusPicsPagerAdapter);
            mFocusPicsPagerAdapter.setList(focusPicBeanList);
        } else {
            // A rebind of an existing header only pushes the current picture list to its pager
            // adapter.
            mFocusPicsPagerAdapter.setList(focusPicBeanList);
        }
    }


    /**
     * 更新订阅操作位置的频道的订阅状态和订阅数
     */
    public void upadateSubscriptionStutas(int count, String channelId, int operateType) {
        KLog.d("subscriptionPos" + subscriptionPos);
        // Applies only when a tap recorded a position that still lies inside the list.
        if (subscriptionPos != -1 && subscriptionPos < contentBeanList.size()) {
            // subscriptionPos is a data index set by the subscribe button. The size and id checks
            // skip the update when the list got shorter or a different channel now sits there.
            ColumnContentBean bean = contentBeanList.get(subscriptionPos);
            if (!bean.getId().equals(channelId)) {
                KLog.d("订阅位置的频道已改变，不做处理");
                return;
            }
            ChannelBean channelBean = bean.getContentBean(ChannelBean.class);
            // operateType 1 marks the channel booked. Any other value marks it not booked.
            if (operateType == 1) {//订阅
                channelBean.setBooked(true);
            } else {
                channelBean.setBooked(false);
            }
            channelBean.setSubscriptionCount(count);
            bean.setContentBean(channelBean);
            // The edited bean is stored back at the same data index and its row is rebound, for
            // example data index 3 becomes adapter row 4. The pending position is then cleared.
            contentBeanList.set(subscriptionPos, bean);

            notifyItemChanged(getItemPosFromDataPos(subscriptionPos));
            subscriptionPos = -1;
        }
    }

    /**
     * 更新通过个人中心订阅的频道详情订阅数，只对正在显示的位置的数据做刷新
     */
    public void upadateChannelSubStutas(int count, String channelId, int operateType, RecyclerView recyclerView) {
        KLog.d("channelId" + channelId);
        // Searches all entries for the channel id, updates the first match only and stops with
        // break. No match leaves everything unchanged.
        for (int pos = 0; pos < contentBeanList.size(); pos++) {
            ColumnContentBean bean = contentBeanList.get(pos);
            if (!bean.getId().equals(channelId)) {
                KLog.d("订阅位置的频道已改变，不做处理");
                continue;
            }
            ChannelBean channelBean = bean.getContentBean(ChannelBean.class);
            if (operateType == 1) {//订阅
                channelBean.setBooked(true);
            } else {
                channelBean.setBooked(false);
            }
            channelBean.setSubscriptionCount(count);
            bean.setContentBean(channelBean);
            contentBeanList.set(pos, bean);
            // Requires the RecyclerView's layout manager to be a LinearLayoutManager or a subclass
            // such as GridLayoutManager.
            int fistVisibleItemIdx = ((LinearLayoutManager) recyclerView.getLayoutManager()).findFirstVisibleItemPosition();
            int lastVisibileItem = ((LinearLayoutManager) recyclerView.getLayoutManager()).findLastVisibleItemPosition();
            KLog.d("ccjfistVisibleItemIdx" + fistVisibleItemIdx + "lastVisibileItem" + lastVisibileItem + "pos" + pos);
            if (pos <= lastVisibileItem && pos >= fistVisibleItemIdx) {
                KLog.d("ccjfistVisibleItemIdx" + fistVisibleItemIdx + "lastVisibileItem" + lastVisibileItem);
                notifyItemChanged(getItemPosFromDataPos(pos));
            }
            break;
        }
    }

    private void bindChnListViewHolder(final Context mContext, ChnListViewHolder holder, final ColumnContentBean bean, final int position) {
        // The entry's content is read as a channel. Its current program, if any, drives the live
        // badge below.
        final ChannelBean channelBean = bean.getContentBean(ChannelBean.class);

        final ProgramBean programBean = channelBean.getCurrentProgram();
        ImageProcessHelper.loadLogoImg(holder.channelLogo, ImageProcessHelper.getResizedWidthImgUrl(channelBean.getHostUserIcon(), mContext.getResources().getDimensionPixelSize(R.dimen.channel_query_list_dimens)));

        // The button shows the action a tap would take: subscribe when not booked, cancel when
        // booked.
        if (!channelBean.isBooked()) {
            holder.subscriptionBtn.setBackgroundResource(R.drawable.subscription_btn);
            holder.subscriptionBtn.setText(" + 订阅");
            holder.subscriptionBtn.setTextColor(mContext.getResources().getColor(R.color.color_red));
        } else {
            holder.subscriptionBtn.setBackgroundResource(R.drawable.subscription_btn_cancel);
            holder.subscriptionBtn.setText("取消订阅");
            holder.subscriptionBtn.setTextColor(mContext.getResources().getColor(R.color.nick_dialog_cancel_color));
        }
        holder.channelName.setText(channelBean.getName());
        holder.channelSummary.setText(channelBean.getSummary());
        // A negative view count hides the visits line. A count of 0 or more is shown through
        // StringHelper formatting.
        if (channelBean.getViewCount() >= 0) {
            holder.viewCount.setVisibility(View.VISIBLE);
            holder.viewCount.setText(StringHelper.getUIFormatCount(channelBean.getViewCount()) + "来过");
        } else {
            holder.viewCount.setVisibility(View.GONE);
        }
        holder.subSciptionCount.setText(StringHelper.getUIFormatCount(channelBean.getSubscriptionCount()) + "订阅");
        holder.programName.setText(channelBean.getProgramName());
        if (programBean != null) {
            holder.liveIcon.setVisibility(View.VISIBLE);
            //直播状态
            if (programBean.getStatus() == 2) {
                holder.liveIcon.setBackgroundResource(R.drawable.icon_live);
            } else {
                holder.liveIcon.setBackgroundResource(R.drawable.reviewbtn);
            }
            holder.programLy.setBackgroundResource(R.drawable.channel_img_bottom_txt_bg);
        } else {
            holder.liveIcon.setVisibility(View.GONE);
            holder.programLy.setBackgroundResource(R.drawable.channel_img_bottom_txt_bg);
        }
        String programLogo = channelBean.getProgramCover();
        // With no program cover, the channel logo is loaded in its place.
        if (TextUtils.isEmpty(programLogo)) {
            programLogo = channelBean.getLogo();
        }
        holder.programLogo.loadImageUrl(ImageProcessHelper.getResizedWidthImgUrl(programLogo, mContext.getResources().getDimensionPixelSize(R.dimen.channel_col_list_dimens)), isScrolling);
        holder.subscriptionBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 1:订阅，2:取消订阅
                int type;
                // The request type comes from the booked state at tap time: 2 cancels an existing
                // subscription and 1 subscribes.
                if (channelBean.isBooked()) {
                    type = 2;
                } else {
                    type = 1;
                }
                // Without a login nothing is sent and subscriptionPos stays unchanged.
                if (!GotoActivityHelper.checkLogin(mContext)) {
                    KLog.d("还未登录，不能订阅");
                } else {
                    // The data index is recorded before the request, so upadateSubscriptionStutas
                    // can find this row when the result comes back. The cast below requires the
                    // adapter's context to be an Activity.
                    subscriptionPos = position;
                    BizSubsribe bizSubsribe = new BizSubsribe();
                    bizSubsribe.subscribe(columnId, (Activity) mContext, channelBean.getId(), channelBean.getName(), channelBean.getHostUserIcon(), type);
                }
            }
        });

        // Taps elsewhere on the row open the channel's detail screen.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ViewHolderHelper.startDetailActivity(mContext, bean);
            }
        });
    }

    /**
     * 播放地址不为空时，同步退出正在进行的播放并停止视频播放
     * 列表内不直接播放，始终返回false
     */
    private boolean playVideo(final Context mContext, final ViewGroup parent, final String videoUrl, final String title, int pos, final String videoId) {
        if (!TextUtils.isEmpty(videoUrl)) {
            MusicPlayDataHolder.syncExitPlayingIfNeed();//同步资源通知栏
            stopVideoPlay();
        }
        return false;
    }

    public int getPlayingItemPos() {
        return playingItemPosition;
    }

    /**
     * 停止视频播放
     */
    public synchronized void stopVideoPlay() {
        KLog.d("stop video play, pos:" + playingItemPosition);
    }

    //////////////////////////////////////////////////////////////////////////////////
//  实现BaseRecyclerViewAdapter抽象方法
    @Override
    protected int getPostionById(String id) {
        // Scans content entries and returns the first data index whose id matches, or -1 if none
        // does. The result is a data index, not an adapter position.
        for (int i = 0; i < contentBeanList.size(); i++) {
            if (contentBeanList.get(i).getId().equals(id)) {
                return i;
            }
        }
        return -1;
    }


    @Override
    protected int getItemType(int postion) {
        // The base class passes data indices, so the index is shifted past the header before the
        // view type is looked up.
        return getItemViewType(getItemPosFromDataPos(postion));
    }

    @Override
    protected void removeItem(int postion) {
        // postion is a data index. The removed row is reported one place later, at its adapter
        // position.
        contentBeanList.remove(postion);
        notifyItemRemoved(getItemPosFromDataPos(postion));
        if (contentBeanList.isEmpty() && !hasFocusData()) {
            // The header row goes with the last content when there are no header pictures.
            notifyItemRemoved(0);
        }
    }

    @Override
    protected String updateInfoItem(int postion, int count) {
        String content = "";
        // The entry's content is read as a news bean, and the new comment count is applied only
        // when it is higher.
        InformationBean infoBean = contentBeanList.get(postion).getContentBean(InformationBean.class);
        // Counts only rise: with 4 comments stored, a count of 5 updates and rebinds the row,
        // while 3 or 4 changes nothing and returns an empty string.
        if (count > infoBean.getComments()) {
            infoBean.setComments(count);
            // The updated bean is written back as JSON content, so later reads of the raw content
            // see the new count. DisableCircularReferenceDetect writes repeated objects in full
            // rather than as fastjson reference markers.
            content = JSON.toJSONString(infoBean, SerializerFeature.DisableCircularReferenceDetect);
            contentBeanList.get(postion).setContentBean(infoBean);
            contentBeanList.get(postion).setContent(content);
            notifyItemChanged(getItemPosFromDataPos(postion));
        }
        return content;
    }

    @Override
    protected String updateVedioItem(int postion, int count) {
        String content = "";
        VideoBean videoBean = contentBeanList.get(postion).getContentBean(VideoBean.class);
        // Same rule as for news: only a higher comment count is stored, re-serialized and rebound.
        // Otherwise an empty string is returned.
        if (count > videoBean.getComments()) {
            videoBean.setComments(count);
            content = JSON.toJSONString(videoBean, SerializerFeature.DisableCircularReferenceDetect);
            contentBeanList.get(postion).setContentBean(videoBean);
            contentBeanList.get(postion).setContent(content);
            notifyItemChanged(getItemPosFromDataPos(postion));
        }
        return content;
    }

    @Override
    protected String updateAlbumItem(int postion, int count) {
        String content = "";
        AlbumBean albumBean = contentBeanList.get(postion).getContentBean(AlbumBean.class);
        // Albums track their total view count rather than comments. Only a higher value is stored,
        // for example 120 over 100, while 90 is ignored.
        if (count > albumBean.getTotalViewCount()) {
            albumBean.setTotalViewCount(count);
            content = JSON.toJSONString(albumBean, SerializerFeature.DisableCircularReferenceDetect);
            contentBeanList.get(postion).setContentBean(albumBean);
            contentBeanList.get(postion).setContent(content);
            notifyItemChanged(getItemPosFromDataPos(postion));
        }
        return content;
    }


    ////////////////////////////////////////////////////////////////////////////////////////
    //Item分割线
    public static class LinearItemDecoration extends DividerItemDecoration {

        /**
         * Used to ask whether header pictures exist when deciding the header's spacing.
         */
        private ColumnContentListAdapter mAdapter;

        public LinearItemDecoration(Context context, int orientation, int drawableId, ColumnContentListAdapter listAdapter) {
            super(context, orientation, drawableId);
            mAdapter = listAdapter;
        }

        /**
         * Negative positions get no space. Row 0 gets space only when focus pictures fill the
         * header, and every content row gets space.
         */
        @Override
        protected boolean needVerticalSpace(int pos) {
            //第0项只在有焦点图时需要分割线
            return pos >= 0 && (pos != 0 || mAdapter.hasFocusData());
        }

        @Override
        public Drawable getDivider(int pos) {
            // Delegates unchanged to DividerItemDecoration for every position.
            return super.getDivider(pos);
        }
    }


    /**
     * Offsets for a two-column grid, worked out on data indices so that the header row gets no
     * offsets.
     */
    public static class GridSpaceItemDecoration extends RecyclerView.ItemDecoration {
        private int leftRightMargin;
        private int seperator;
        private int top;
        private ColumnContentListAdapter mAdapter;

        /**
         * leftRightMargin is the outer edge margin, seperator is the total gap between the two
         * columns, and top is the vertical gap between rows.
         */
        public GridSpaceItemDecoration(int leftRightMargin, int seperator, int top, ColumnContentListAdapter listAdapter) {
            this.leftRightMargin = leftRightMargin;
            this.seperator = seperator;
            this.top = top;
            mAdapter = listAdapter;
        }

        @Override
        public void getItemOffsets(final Rect outRect, final View view, RecyclerView parent,
                                   RecyclerView.State state) {
            // Views without an adapter position yield -1 here, which becomes -2 below and is
            // skipped like the header.
            int pos = parent.getChildAdapterPosition(view);

            int realPos = mAdapter.getDataRealPosition(pos);
            // With top 20, leftRightMargin 12 and seperator 8: data index 0 gets top 20, bottom
            // 10, left 12 and right 4, and index 3 gets top 10, bottom 10, left 4 and right 12.
            if (realPos >= 0) {
                //对于第1，2个item,设置上边距
                if (realPos == 0 || realPos == 1) {
                    // The first two entries form the first row and get the full top gap. Later
                    // rows get half, which adds to the half bottom of the row above to make a full
                    // gap.
                    outRect.top = top;
                } else {
                    outRect.top = top / 2;
                }
                //所有item都有下边距
                outRect.bottom = top / 2;

                //左列
                if (realPos % 2 == 0) {
                    // Even data indices form the left column: the outer margin goes on the left,
                    // and half the separator sits on each side of the middle, so the two halves
                    // add up to seperator.
                    outRect.left = leftRightMargin;
                    outRect.right = seperator / 2;
                } else {
                    outRect.left = seperator / 2;
                    outRect.right = leftRightMargin;
                }
            }
        }
    }


    /**
     * Contract for video start and stop notifications. An instance is stored through
     * setPlayVideoCallBack.
     */
    public interface PlayVideoCallBack {
        void onVideoPlay(String videoUrl);

        void onVedioStop();
    }
}
