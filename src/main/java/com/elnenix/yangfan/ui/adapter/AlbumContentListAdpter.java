/*
 * Feeds a RecyclerView that shows an album: a cover header at position 0, an optional full-width
 * placeholder row at position 1, and the album's content items after it. getItemViewType picks the
 * row kind from the position and the hasData flag, onCreateViewHolder inflates the matching
 * layout, and onBindViewHolder fills it from the cover, the description and the content list.
 * setAlbumData replaces the list and sends range notifications that assume the header keeps
 * position 0. Full-width rows are stretched across grid and staggered grid layouts, and
 * GridSpaceItemDecoration spaces the content rows as two columns.
 */
package com.elnenix.yangfan.ui.adapter;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.galnefen.android.components.GlideImageView;
import com.galnefen.android.helper.StringHelper;
import com.galnefen.android.log.KLog;
import com.galnefen.android.util.DateUtil;
import com.elnenix.library.util.CommonUtil;
import com.elnenix.yangfan.R;
import com.elnenix.yangfan.helper.GotoActivityHelper;
import com.elnenix.yangfan.helper.ImageProcessHelper;
import com.elnenix.yangfan.http.bean.AlbumContentBean;

import java.util.ArrayList;
import java.util.List;

public class AlbumContentListAdpter extends RecyclerView.Adapter {

    /**
     * Layout resource id inflated for each content row (view type 2).
     */
    private int src;
    private Context context;
    private List<AlbumContentBean> albumBeanList = new ArrayList<>();
    private String cover;
    private String albumDesc;
    /**
     * Passed along when a type 1 item opens the video player.
     */
    private String albumId;
    /**
     * Set through setNoData; while true, position 1 becomes the full-width type 1 row, and the
     * full-span checks include that row.
     */
    private boolean hasData = false;

    public AlbumContentListAdpter(int _src, String _albumId, Context context) {
        this.src = _src;
        this.albumId = _albumId;
        this.context = context;
    }

    /**
     * Type 0 is the header at position 0, type 1 appears only at position 1 while getHasData() is
     * true, and type 2 is used everywhere else. For example, with hasData false, position 1 is
     * type 2 and shows list index 0.
     */
    @Override
    public int getItemViewType(int position) {

        int type = 1;

        if (position == 0)
            type = 0;
        else {

            if (position == 1 && getHasData())
                type = 1;
            else
                type = 2;
        }

        return type;
    }

    /**
     * Only a GridLayoutManager gets a span lookup here: full-span types take the whole span count
     * and every other row takes one span. The lookup asks the adapter for each position's type at
     * layout time, so it follows later changes to hasData.
     */
    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        final RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();

        if (manager instanceof GridLayoutManager) {
            final GridLayoutManager gridManager = ((GridLayoutManager) manager);
            gridManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    return (isFullSpanType(recyclerView.getAdapter().getItemViewType(position)))
                            ? gridManager.getSpanCount() : 1;
                }
            });
        }
    }

    /**
     * StaggeredGridLayoutManager
     *
     * @param holder
     */
    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        int position = holder.getLayoutPosition();
        int type = getItemViewType(position);
        // Staggered grids have no span lookup, so the header and placeholder rows are widened per
        // holder by marking their layout params full span when they attach.
        if (isFullSpanType(type)) {
            ViewGroup.LayoutParams lp = holder.itemView.getLayoutParams();
            if (lp instanceof StaggeredGridLayoutManager.LayoutParams) {
                StaggeredGridLayoutManager.LayoutParams p = (StaggeredGridLayoutManager.LayoutParams) lp;
                p.setFullSpan(true);
            }
        }
    }

    /**
     * Type 0 is always full width; type 1 is full width only while getHasData() is true. Both the
     * grid span lookup and the staggered full-span check use this.
     */
    private boolean isFullSpanType(int type) {
        return (type == 0 || (type == 1 &&  getHasData()));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        View view;
        // getItemViewType yields only 0, 1 or 2, and each case inflates one layout into its
        // holder.
        switch (viewType) {
            case 0:
                view = LayoutInflater.from(context).inflate(R.layout.single_pic_album, parent, false);
                viewHolder = new ViewHolderPic(view);
                break;
            case 1:
                view = LayoutInflater.from(context).inflate(R.layout.album_no_date_view,    parent, false);
                viewHolder = new VireHolderNo(view);
                break;
            case 2:
                // Content rows use the layout id given to the constructor, so the caller chooses
                // the grid cell design.
                view = LayoutInflater.from(context).inflate(src, parent, false);
                viewHolder = new MyGridViewHolder(view);
                break;

        }


        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        if (holder instanceof ViewHolderPic) {
            ViewHolderPic holderPic = (ViewHolderPic) holder;
            // The cover is requested resized to the device width in pixels, because the header
            // spans the full row.
            int imgWidth = CommonUtil.getDeviceSize(context).x;
            // Without a cover, no image is loaded into the header.
            if (!TextUtils.isEmpty(this.getCover())) {
                holderPic.imageView.loadImageUrl(ImageProcessHelper.getResizedWidthImgUrl(this.getCover(), imgWidth));
            }
            if (!TextUtils.isEmpty(this.getAlbumDesc())) {
                holderPic.album_desc.setText(this.getAlbumDesc());
                holderPic.album_desc.setVisibility(View.VISIBLE);
            } else {
                holderPic.album_desc.setVisibility(View.GONE);
            }

        }else if (holder instanceof MyGridViewHolder) {
            KLog.d("点击视频播放按钮以外区域，跳转到各自详情界面:"+albumBeanList.size());
            MyGridViewHolder mHolder = (MyGridViewHolder) holder;

            // Position 0 is the header, so the list index is position - 1; with hasData false,
            // position 1 shows item 0.
            final AlbumContentBean bean = albumBeanList.get(position - 1);
            if (bean != null) {
                // item图片加载
                mHolder.imageView.loadImageUrl( ImageProcessHelper.getResizedWidthImgUrl(bean.getStills(), context.getResources().getDimensionPixelSize(R.dimen.channel_query_grid_dimens)));
                // The duration, given in seconds, is formatted into an hours-minutes-seconds
                // string for the overlay.
                mHolder.video_duration_count.setText(DateUtil.formatSec2HHMMSS(bean.getVideoDuration(), false));
                mHolder.titleTextView.setText(bean.getContentName());
                String updateDateStr = DateUtil.getComDateTimeStr(bean.getBuildTime());
                mHolder.albumTime.setText(updateDateStr);
                // The view count is formatted for display and followed by a fixed suffix.
                mHolder.viewCount.setText(StringHelper.getUIFormatCount(bean.getViewCount()) + "看过");

                // The listener is replaced on each bind, so a recycled holder opens the bean it
                // now shows.
                mHolder.clickView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Type 1 items open the player with this album's id, and type 2 items open
                        // the program detail page; any other type does nothing.
                        if (bean.getType() == 1){
                            GotoActivityHelper.gotoPlayVideoActivity(context, bean.getContentId(),albumId);
                        } else if (bean.getType() == 2){
                            GotoActivityHelper.gotoProgramDetailAcitivity(context,bean.getContentId());
                        }

                    }
                });

            }

        } else if (holder instanceof VireHolderNo) {
            VireHolderNo holderNo = (VireHolderNo) holder;
            // The placeholder's size depends on whether a cover header sits above it.
            holderNo.setLayout();
        }
    }

    @Override
    public int getItemCount() {
        // With a cover, the count is the list size plus the header, plus one more for the type 1
        // row while getHasData() is true. Without a cover, the list size plus the header, which
        // still takes position 0.
        if(!TextUtils.isEmpty(cover)){
            return getHasData() ? (albumBeanList == null ? 2 : albumBeanList.size() + 2) : (albumBeanList == null ? 1 : albumBeanList.size() + 1);
        }else{
            return (albumBeanList == null ? 1 : albumBeanList.size() + 1);
        }
    }

    public void setAlbumData(List<AlbumContentBean> _albumList) {
        // Locks on the adapter while the list contents are replaced and the notifications are
        // sent.
        synchronized (this) {
            // The old size is taken before the list is cleared, because the notifications below
            // compare it with the new size.
            int oldConCnt = albumBeanList.size();
            albumBeanList.clear();
            if (_albumList != null)
                albumBeanList.addAll(_albumList);
            int newConCnt = albumBeanList.size();
            // Data rows start at position 1 because the header holds position 0.
            int dataStartIdx = 1;

            if (newConCnt > 0) {
                // On a shrinking list, the rows still present are rebound and the tail is removed.
                // With 5 old and 3 new, positions 1..3 are rebound and 2 rows are removed from
                // position 4. On a growing one, the old rows are rebound and the rest inserted.
                if (oldConCnt > newConCnt) {
                    notifyItemRangeChanged(dataStartIdx, newConCnt);
                    notifyItemRangeRemoved(dataStartIdx + newConCnt, oldConCnt - newConCnt);
                } else {
                    notifyItemRangeChanged(dataStartIdx, oldConCnt);
                    // With 2 old and 5 new, positions 1..2 are rebound and 3 rows are inserted
                    // from position 3.
                    notifyItemRangeInserted(dataStartIdx + oldConCnt, newConCnt - oldConCnt);
                }
            } else {
                // An empty or null new list removes every old row from position 1 on; with no old
                // rows, nothing is sent.
                if (oldConCnt > 0) {
                    notifyItemRangeRemoved(dataStartIdx, oldConCnt);
                }
            }
        }
    }

    /**
     * Holder for the full-width type 1 row; setLayout resets its layout params on each bind.
     */
    public class VireHolderNo extends RecyclerView.ViewHolder {
        public TextView empty_msg;
        public ImageView img_empty;

        public VireHolderNo(View itemView) {
            super(itemView);

            this.empty_msg = (TextView) itemView.findViewById(R.id.empty_msg);
            this.img_empty = (ImageView) itemView.findViewById(R.id.img_empty);

        }

        /**
         * The row is always full width. With a cover, its height is a fixed dimension so it sits
         * under the header; without one, it fills the parent height.
         */
        public void setLayout() {

            ViewGroup.LayoutParams params = itemView.getLayoutParams();
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            if(!TextUtils.isEmpty(cover)){
                params.height = context.getResources().getDimensionPixelSize(R.dimen.album_list_no_data_height);
            }else{
                params.height = ViewGroup.LayoutParams.MATCH_PARENT;
            }
            itemView.setLayoutParams(params);

        }

    }

    /**
     * 两列网格的item间距
     */
    public static class GridSpaceItemDecoration extends RecyclerView.ItemDecoration {
        // 每个item左右间隔
        private int leftRightMargin;
        /**
         * Total gap between the two columns, split in half on each side of it.
         */
        private int seperator;
        /**
         * Top inset for the first row; later rows use half of it, and every row gets half of it as
         * its bottom inset.
         */
        private int top;

        /**
         * Used only to map adapter positions to data indices.
         */
        private AlbumContentListAdpter mAdapter;


        public GridSpaceItemDecoration(int leftRightMargin, int seperator, int top, AlbumContentListAdpter listAdapter) {
            this.leftRightMargin = leftRightMargin;
            this.seperator = seperator;
            this.top = top;
            this.mAdapter = listAdapter;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            int pos = parent.getChildAdapterPosition(view);
            // Subtracting the header turns the header into -1, so it gets no offsets; a view with
            // no adapter position (-1) maps to -2 and is skipped as well.
            int realPos = mAdapter.getDataRealPosition(pos);

            if (realPos >= 0) {

                // Data indices 0 and 1 share the first row of the two columns.
                if (realPos == 0 || realPos == 1) {
                    //当前位置为第一行，设置较大的top值
                    outRect.top = top;
                } else {
                    //当前位置为不为第一行，设置较小的top值
                    outRect.top = top / 2;
                }
                outRect.bottom = top / 2;
                //偶数
                if (realPos % 2 == 0) {

                    // Even data indices form the left column. With leftRightMargin 20 and
                    // seperator 10, a left cell gets 20 on the left and 5 on the right, and a
                    // right cell gets 5 and 20, leaving a gap of 10 between the columns.
                    outRect.left = leftRightMargin;
                    outRect.right = seperator / 2;
                }
                //单数
                else {
                    outRect.left = seperator / 2;
                    outRect.right = leftRightMargin;
                }


            }

        }
    }


    /**
     * Holder for content rows. It looks up views by id in the caller-supplied layout, and it is
     * non-static so it can read the adapter's context.
     */
    public class MyGridViewHolder extends RecyclerView.ViewHolder {
        public View itemView;
        public TextView titleTextView;
        public TextView albumTime;
        public TextView viewCount;
        public TextView video_duration_count;
        public GlideImageView imageView;
        public View clickView;
        public ImageView liveIcon;

        public MyGridViewHolder(View itemView) {
            super(itemView);

            this.itemView = itemView;

            WindowManager systemService = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            albumTime = (TextView) itemView.findViewById(R.id.album_time);
            imageView = (GlideImageView) itemView.findViewById(R.id.album_content_iv);
            titleTextView = (TextView) itemView.findViewById(R.id.album_grid_title);
            viewCount = (TextView) itemView.findViewById(R.id.album_scan_count);
            clickView = itemView.findViewById(R.id.click_view);
            liveIcon = (ImageView) itemView.findViewById(R.id.live_icon);
            video_duration_count=(TextView)itemView.findViewById(R.id.video_duration_count);
        }
    }

    /**
     * Holder for the header's cover image and album description.
     */
    public  class ViewHolderPic extends RecyclerView.ViewHolder {
        public GlideImageView imageView;
        public TextView album_desc;

        public ViewHolderPic(View itemView) {
            super(itemView);
            imageView = (GlideImageView) itemView.findViewById(R.id.cover_bg);
            album_desc=(TextView) itemView.findViewById(R.id.album_desc);
        }
    }

    /**
     * Stores the given flag as hasData, which drives the type 1 row at position 1 and the item
     * count.
     */
    public void setNoData(boolean isNoData) {
        this.hasData = isNoData;
    }

    public boolean getHasData() {
        return hasData;
    }

    public String getCover() {return cover;}

    public void setCover(String cover) {this.cover = cover;}

    public String getAlbumDesc() {return albumDesc;}

    public void setAlbumDesc(String albumDesc) {this.albumDesc = albumDesc;}

    /**
     * Maps an adapter position to a content index by removing the header; position 0 maps to -1.
     */
    private int getDataRealPosition(int oldPos) {

        return oldPos - 1;
    }

}
