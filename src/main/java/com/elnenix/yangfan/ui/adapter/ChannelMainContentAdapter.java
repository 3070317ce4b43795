/*
 * Feeds a RecyclerView for a channel page with two fixed rows followed by content rows. Position 0
 * is a full-width row of type 101, and position 1 is a header bound from the channel id, menus and
 * detail bean. When the list is empty, a single no-content placeholder follows instead of content
 * rows. setStyle picks the layout of content rows: styles 3 and 4 choose one per item, and every
 * other style uses the style number itself as the view type. setData replaces the list while
 * addData and addAlbumData append, all keeping an id map so one id appears once and sending ranged
 * change notices. The two nested decorations read the adapter to space a two-column grid or to
 * pick list dividers.
 */
package com.elnenix.yangfan.ui.adapter;

import android.content.Context;
import android.graphics.Rect;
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
import com.elnenix.yangfan.component.ServiceView;
import com.elnenix.yangfan.http.bean.ChannelDetailBean;
import com.elnenix.yangfan.http.bean.ChannelMenuBean;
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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class ChannelMainContentAdapter  extends BaseRecyclerViewAdapter {
	private static final int ITEM_VIEW_TYPE_HEADER = 100;
	private static final int ITEM_VIEW_TYPE_NO_CONTENT = 102;
	private static final int ITEM_VIEW_TYPE_VIDEO_PLAY = 101;
	private String channelId;
	/**
	 * Backs every row from position 2 on. Adapter position p maps to index p - 2.
	 */
	private List<ColumnContentBean> contentBeanList = new CopyOnWriteArrayList<>();
	/**
	 * Menus, channel id and detail bean are only read by the header row when it binds.
	 */
	private List<ChannelMenuBean> menus=new ArrayList<>();
	private ChannelDetailBean detailBean;
	/**
	 * Selects the content layout. Styles 3 and 4 map each item through ViewHolderHelper; any other
	 * value becomes the view type of every content row.
	 */
	private int style;
	private Context mContext;
	/**
	 * When false, the adapter shows exactly one placeholder row after the two fixed rows. It
	 * starts true, so before any data arrives the count is 2.
	 */
	private boolean hasChannelContent = true;//默认频页面有内容
	/**
	 * Used as a set of item ids: key and value are the same id. It lets the append methods skip
	 * items already in the list.
	 */
	private Map<String,String> contentMap = new HashMap<>();
	/**
	 * Horizontal room taken up by grid margins, passed to AlbumViewHolder when it binds. It stays
	 * 0 unless setStyle(6) is called.
	 */
	private int gridSpace = 0;

	public ChannelMainContentAdapter(Context context){
		mContext = context;
		 if(style == 6){
			 gridSpace = context.getResources().getDimensionPixelSize(R.dimen.channel_grid_item_left_right_margin)*2+context.getResources().getDimensionPixelSize(R.dimen.channel_grid_item_seperator);
		 }
	}
	public int getStyle() {
		return style;
	}
	private View inflate(ViewGroup parent, int layoutResId) {
		return LayoutInflater.from(parent.getContext()).inflate(layoutResId, parent, false);
	}
	/**
	 * Call before the list binds rows, because every view type after position 1 depends on this
	 * value. For style 6 it stores two outer margins plus one separator, so margins of 16 and a
	 * separator of 8 give 40.
	 */
	public void setStyle(int style){
		KLog.d("chencj"+style);
		this.style = style;
		if(style == 6){
			gridSpace = mContext.getResources().getDimensionPixelSize(R.dimen.channel_grid_item_left_right_margin)*2+mContext.getResources().getDimensionPixelSize(R.dimen.channel_grid_item_seperator);
		}
	}
	/**替换数据集*/
	public void setData(List<ColumnContentBean> _contentBeanList) {
		// Locks on the adapter, like addData and addAlbumData, so a replace and an append cannot
		// interleave their list, map and notification steps.
		synchronized(this) {
			KLog.d();
			// Taken before clearing, so the old and new counts both include the two fixed rows or
			// the placeholder.
			int oldConCnt = getItemCount();
			contentBeanList.clear();
			contentMap.clear();

			if(_contentBeanList != null) {
				contentBeanList.addAll(_contentBeanList);
				for(int i =0;i<contentBeanList.size();i++){
					contentMap.put(contentBeanList.get(i).getId(),contentBeanList.get(i).getId());
				}
			}

			// An empty or null input switches to the placeholder layout, and getItemCount then
			// reports 3.
			hasChannelContent = contentBeanList.size() > 0;
			int newConCnt = getItemCount();
			// Rows 1 up to the smaller count are rebound and the rest are inserted or removed.
			// Going from 5 items (count 7) to 3 (count 5) gives changed(1, 4) and removed(5, 2).
			// Going from none (count 3) to 2 items (count 4) gives changed(1, 2), which rebinds
			// the placeholder slot, and inserted(3, 1).
			if (newConCnt > 0) {
				if (oldConCnt > newConCnt) {
					notifyItemRangeChanged(1, newConCnt - 1);
					notifyItemRangeRemoved(newConCnt, oldConCnt - newConCnt);
				} else {
					notifyItemRangeChanged(1, oldConCnt - 1);
					notifyItemRangeInserted(oldConCnt, newConCnt - oldConCnt);
				}
			} else if (oldConCnt > 0) {
				notifyItemRangeRemoved(2, oldConCnt);
			}
		}
	}
	/**
	 * Only stores the values and sends no notification, so the header shows them on its next bind.
	 */
	public void setChannelData(String channelId,ChannelDetailBean bean, List<ChannelMenuBean> menus) {
		this.menus = menus;
		this.channelId = channelId;
		this.detailBean = bean;
	}
	public void addData(List<ColumnContentBean> _contentBeanList) {
		synchronized (this) {
		boolean hasOldContent = contentBeanList.size()>0;
		// Adapter position just after the current last item, since two fixed rows come before the
		// data.
		int dataStartIdx = contentBeanList.size()+2;
		if(_contentBeanList != null && _contentBeanList.size() > 0) {

			int added = 0;
			// The map is updated inside the loop, so a duplicate id within the same batch is also
			// added only once.
			for(int i=0;i<_contentBeanList.size();i++){
				if(!contentMap.containsKey(_contentBeanList.get(i).getId())){
					contentBeanList.add(_contentBeanList.get(i));
					contentMap.put(_contentBeanList.get(i).getId(),_contentBeanList.get(i).getId());
					added++;
				}
			}
			notifyAppended(dataStartIdx, added);
			// Rebinds the row that was last before the append, so it can redraw now that items
			// follow it.
			if(hasOldContent) {
				notifyItemChanged(dataStartIdx - 1);
			}
		}
		}
	}
	/**
	 * Works like addData, but only accepts items whose getType() is 4, besides skipping ids
	 * already present.
	 */
	public void addAlbumData(List<ColumnContentBean> _contentBeanList) {
		synchronized (this) {
			boolean hasOldContent = contentBeanList.size()>0;
			int dataStartIdx = contentBeanList.size()+2;
			if(_contentBeanList != null && _contentBeanList.size() > 0) {

				int added = 0;
				for(int i=0;i<_contentBeanList.size();i++){
					if(!contentMap.containsKey(_contentBeanList.get(i).getId()) && _contentBeanList.get(i).getType()== 4){
						contentBeanList.add(_contentBeanList.get(i));
						contentMap.put(_contentBeanList.get(i).getId(),_contentBeanList.get(i).getId());
						added++;
					}
				}
				notifyAppended(dataStartIdx, added);
				if(hasOldContent) {
					notifyItemChanged(dataStartIdx - 1);
				}
			}

		}
	}
	/**
	 * If the placeholder was showing, the first new item takes over its slot at position 2 and the
	 * rest are inserted after it. With 3 added that is changed(2) and inserted(3, 2); otherwise
	 * the new items are inserted at dataStartIdx.
	 */
	private void notifyAppended(int dataStartIdx, int added) {
		if (!hasChannelContent && added > 0) {
			hasChannelContent = true;
			notifyItemChanged(2);
			notifyItemRangeInserted(3, added - 1);
		} else {
			notifyItemRangeInserted(dataStartIdx, added);
		}
	}
	/**
	 * Types that take the whole row width in grid and staggered layouts.
	 */
	private boolean isFullSpanType(int viewType) {
		return viewType == ITEM_VIEW_TYPE_HEADER || viewType == ITEM_VIEW_TYPE_VIDEO_PLAY || viewType == ITEM_VIEW_TYPE_NO_CONTENT;
	}

	@Override
	public void onAttachedToRecyclerView(final RecyclerView recyclerView) {
		RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
		if (layoutManager instanceof GridLayoutManager ) {
			final GridLayoutManager gridLayoutManager = ((GridLayoutManager) layoutManager);
			// Full-span types fill all columns and every content row takes one column. The type is
			// re-read from the attached adapter on every lookup.
			gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
				@Override
				public int getSpanSize(int position) {
					RecyclerView.Adapter adapter = recyclerView.getAdapter();
					return isFullSpanType(adapter.getItemViewType(position))? gridLayoutManager.getSpanCount() : 1;
				}
			});
		}
	}

	@Override
	public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
		super.onViewAttachedToWindow(holder);
		// StaggeredGridLayoutManager has no span lookup, so a full-span flag is set on each fixed
		// or placeholder row as it attaches.
		int position = holder.getLayoutPosition();
		int type = getItemViewType(position);
		if (isFullSpanType(type)) {
			ViewGroup.LayoutParams layoutParams = holder.itemView
					.getLayoutParams();
			if (layoutParams instanceof StaggeredGridLayoutManager.LayoutParams) {
				StaggeredGridLayoutManager.LayoutParams params = (StaggeredGridLayoutManager.LayoutParams) layoutParams;
				params.setFullSpan(true);
			}
		}
	}

	@Override
	public int getItemViewType(int position) {
		int viewType;
		if(position == 0) {
			viewType = ITEM_VIEW_TYPE_VIDEO_PLAY;
		} else if (position == 1) {
			viewType = ITEM_VIEW_TYPE_HEADER;
		} else if(!hasChannelContent){
			viewType = ITEM_VIEW_TYPE_NO_CONTENT;
		} else {
			switch (style) {
			case 3:
			case 4:
				// Styles 3 and 4 mix layouts, so the view type comes from each item's type and
				// content.
				ColumnContentBean contentBean = contentBeanList.get(getDataRealPosition(position));
				//根据ColumnContentBean类型返回view类型
				int dataType = contentBean.getType();
				viewType = ViewHolderHelper.getRcmdTypeByDataType(dataType, contentBean.getContent());
				break;

			default:
				// A single-layout style reuses its own number as the view type. For example, 6
				// builds AlbumViewHolder rows and 10 or 11 builds ChannelLiveViewHolder rows in
				// onCreateViewHolder.
				viewType = style;
				break;
			}
		}

		return viewType;
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
		KLog.d(viewType);
		RecyclerView.ViewHolder holder ;
		switch(viewType) {

		// Cases 5, 6, 9, 10 and 11 match the style numbers returned for non-3/4 styles. The
		// ViewHolderHelper cases match the per-item types returned for styles 3 and 4.
		case 6:
			View col_content_album_item = inflate(viewGroup,R.layout.col_content_album_grid_item);
			holder = new AlbumViewHolder(col_content_album_item);
			break;

		case 5:
			View channelContentVideoView = inflate(viewGroup,R.layout.channel_content_video_item);
			holder = new ChannelVideoViewHolder(channelContentVideoView);
			break;
		case 9:
			View colVideoStaggerView = inflate(viewGroup,R.layout.col_video_staggered_item);
			holder = new VideoStaggerHolder(colVideoStaggerView);
			break;
		case 10:
		case 11:
			View channelMainLiveView = inflate(viewGroup,R.layout.channel_main_live_layout);
			holder = new ChannelLiveViewHolder(channelMainLiveView);
			break;
		case ITEM_VIEW_TYPE_HEADER:
			View serviceItemView = inflate(viewGroup, R.layout.channel_page_item_first);
			holder = new ServiceHolder(serviceItemView);
			break;

		case ViewHolderHelper.ITEM_VIEW_TYPE_INFO_SINGLE_IMG:
			View infoSingleItemView = inflate(viewGroup, R.layout.col_content_info_item_single_img);
			holder = new InfoSingleImgViewHolder(infoSingleItemView);
			break;
		case ViewHolderHelper.ITEM_VIEW_TYPE_INFO_THREE_IMG:
			View infoThreeItemView = inflate(viewGroup, R.layout.col_content_info_item_three_img);
			holder = new InfoThreeImgViewHolder(infoThreeItemView);
			break;
		case ViewHolderHelper.ITEM_VIEW_TYPE_INFO_BIG_IMG:
			View infoBigItemView = inflate(viewGroup, R.layout.col_content_info_item_big_img);
			holder = new InfoBigImgViewHolder(infoBigItemView);
			break;
		case	ViewHolderHelper.ITEM_VIEW_TYPE_LINK_SINGLE_IMG:
			View linkSingleItemView = inflate(viewGroup, R.layout.col_content_link_item_single_img);
			holder = new LinkSingleImgViewHolder(linkSingleItemView);
			break;
		case	ViewHolderHelper.ITEM_VIEW_TYPE_LINK_THREE_IMG:
			View threeImgLinkItemView = inflate(viewGroup, R.layout.col_content_link_item_three_img);
			holder = new LinkThreeImgViewHolder(threeImgLinkItemView);
			break;
		case ViewHolderHelper.ITEM_VIEW_TYPE_LINK_BIG_IMG:
			View bigImgLinkItemView = inflate(viewGroup, R.layout.col_content_link_item_big_img);
			holder = new LinkBigImgViewHolder(bigImgLinkItemView);
			break;
			//推荐内容类型
		case ViewHolderHelper.ITEM_VIEW_TYPE_RCMD_VIDEO:
			View rcmdVideoItemView = inflate(viewGroup, R.layout.col_content_rcmd_video_item);
			holder = new RcmdVideoViewHolder(rcmdVideoItemView);
			break;
		case ViewHolderHelper.ITEM_VIEW_TYPE_RCMD_ALBUM:
		View rcmdAlbumItemView = inflate(viewGroup, R.layout.channel_main_content_rcmd_album_item);
			holder = new ChannelAlbumViewHolder(rcmdAlbumItemView);
			break;
		case ViewHolderHelper.ITEM_VIEW_TYPE_RCMD_SUBJECT:
			View subjectItemView = inflate(viewGroup, R.layout.col_content_rcmd_subject_item);
			holder = new RcmdSubjectViewHolder(subjectItemView);
			break;
		case ViewHolderHelper.ITEM_VIEW_TYPE_RCMD_POST:
			View invitationItemView = inflate(viewGroup, R.layout.col_content_rcmd_invitation_item);
			holder = new InvitationViewHolder(invitationItemView);
			break;
		case ViewHolderHelper.ITEM_VIEW_TYPE_RCMD_LIVE:
			// Unlike the cases above, this holder and the next two are built from the parent group
			// itself rather than from a layout inflated here.
			holder = new RcmdLiveViewHolder(viewGroup);
			break;
		case ITEM_VIEW_TYPE_NO_CONTENT:
			holder = new NoContentHolder(viewGroup);
			break;
		// Any view type with no case gets an EmptyViewHolder, which onBindViewHolder leaves
		// unbound.
		default:
			KLog.i("unknown viewType:" + viewType);
			holder = new EmptyViewHolder(viewGroup);
			break;
		}
		return holder;
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
		KLog.d(position);
		// Picks the bind call by holder class. Every data holder reads contentBeanList at position
		// - 2; isScrolling is inherited from the base adapter.
		if(viewHolder instanceof ChannelVideoViewHolder) {
			ColumnContentBean contentBean = contentBeanList.get(getDataRealPosition(position));
			((ChannelVideoViewHolder) viewHolder).bindVideoViewHolder(mContext,contentBean);
		}else if(viewHolder instanceof LinkSingleImgViewHolder) {
			ColumnContentBean contentBean = contentBeanList.get(getDataRealPosition(position));
			((LinkSingleImgViewHolder) viewHolder).bindLinkSingleImgViewHolder(mContext, contentBean,isScrolling);
		}else if(viewHolder instanceof LinkThreeImgViewHolder){
			ColumnContentBean contentBean = contentBeanList.get(getDataRealPosition(position));
			((LinkThreeImgViewHolder) viewHolder).bindLinkThreeImgViewHolder(mContext, contentBean,isScrolling);
		}else if(viewHolder instanceof LinkBigImgViewHolder){
			ColumnContentBean contentBean = contentBeanList.get(getDataRealPosition(position));
			((LinkBigImgViewHolder) viewHolder).bindLinkBigImgViewHolder(mContext, contentBean,isScrolling);
		}else if(viewHolder instanceof InfoSingleImgViewHolder){
			ColumnContentBean contentBean =  contentBeanList.get(getDataRealPosition(position));
			((InfoSingleImgViewHolder) viewHolder).bindInfoSingleImgViewHolder(mContext,contentBean,isScrolling);
		}else if(viewHolder instanceof InfoThreeImgViewHolder){
			ColumnContentBean contentBean = contentBeanList.get(getDataRealPosition(position));
			((InfoThreeImgViewHolder) viewHolder).bindInfoThreeImgViewHolder(mContext,contentBean,isScrolling);
		}else if(viewHolder instanceof InfoBigImgViewHolder){
			ColumnContentBean contentBean = contentBeanList.get(getDataRealPosition(position));
			((InfoBigImgViewHolder) viewHolder).bindInfoBigImgViewHolder(mContext,contentBean,isScrolling);
		}else if(viewHolder instanceof RcmdLiveViewHolder){
			ColumnContentBean bean = contentBeanList.get(getDataRealPosition(position));
			if (bean == null) {
				return;
			}
			((RcmdLiveViewHolder)viewHolder).bindRcmdLiveViewHolder(mContext,bean,isScrolling);
		}else if(viewHolder instanceof ChannelLiveViewHolder){
			// Live rows also get the previous item and their own list index. At position 2 the
			// previous index is -1, so preBean stays null.
			ColumnContentBean bean = contentBeanList.get(getDataRealPosition(position));
			ColumnContentBean preBean = null;
			int perpos = getDataRealPosition(position-1);
			if(perpos>=0) {
				preBean = contentBeanList.get(perpos);
			}
			((ChannelLiveViewHolder)viewHolder).bindChannelLiveViewHolder(mContext,bean,preBean ,getDataRealPosition(position));

		}else if(viewHolder instanceof ChannelAlbumViewHolder){
			ColumnContentBean contentBean = contentBeanList.get(getDataRealPosition(position));
			((ChannelAlbumViewHolder)viewHolder).bindChannelAlbumViewHolder(mContext,contentBean);
		}else  if ( viewHolder instanceof EmptyViewHolder){
			KLog.i("EmptyViewHolder, do not bind data. item position:" + position);
		} else  if ( viewHolder instanceof ServiceHolder){
			KLog.i("onBindViewHolder:ServiceHolder");
			((ServiceHolder) viewHolder).setData();
		} else  if (viewHolder instanceof VideoStaggerHolder){
			ColumnContentBean contentBean = contentBeanList.get(getDataRealPosition(position));
			((VideoStaggerHolder)viewHolder).bindVideoStaggerHolder(mContext,contentBean,isScrolling);
		} else  if (viewHolder instanceof AlbumViewHolder){
			ColumnContentBean contentBean = contentBeanList.get(getDataRealPosition(position));
			((AlbumViewHolder)viewHolder).bindAlbumViewHolder(mContext,contentBean,isScrolling,gridSpace);
		} else  if (viewHolder instanceof RcmdVideoViewHolder){
			ColumnContentBean contentBean = contentBeanList.get(getDataRealPosition(position));
			((RcmdVideoViewHolder)viewHolder).bindRcmdVideoViewHolder(mContext,contentBean,isScrolling);
		}  else if(viewHolder instanceof RcmdSubjectViewHolder){
			ColumnContentBean contentBean = contentBeanList.get(getDataRealPosition(position));
			((RcmdSubjectViewHolder)viewHolder).bindRcmdSubjectData(mContext,contentBean,isScrolling);
		} else if(viewHolder instanceof NoContentHolder){

		}
	}
	@Override
	public int getItemCount() {
		int baseCnt = contentBeanList.size();
		// Two fixed rows plus the items, or two fixed rows plus one placeholder when there is no
		// content.
		return hasChannelContent ? baseCnt + 2 : 3;
	}

	/**
	 * 根据position，获取contentBeanList的实际位置：
	 * 新位置= 原位置 - 2，即 contentBeanList 位置为新位置。
	 * */

	private int getDataRealPosition(int oldPos){

		// Fixed rows give negative indices (0 becomes -2, 1 becomes -1); callers check for a
		// result of at least 0 before indexing.
		return oldPos -2;
	}


	/**
	 * Spaces a two-column grid whose content index 0 sits in the left column. It reads the adapter
	 * only to turn adapter positions into content indices.
	 */
	public static class GridSpaceItemDecoration extends RecyclerView.ItemDecoration {
		private int leftRightMargin;
		private int seperator;
		private int top;
		private ChannelMainContentAdapter mAdapter;

		public GridSpaceItemDecoration(int leftRightMargin,int seperator,int top,ChannelMainContentAdapter listAdapter){
			this.leftRightMargin = leftRightMargin;
			this.seperator = seperator;
			this.top = top;
			this.mAdapter = listAdapter;
		}

		@Override
		public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
			int pos = parent.getChildAdapterPosition(view);
			int realPos = mAdapter.getDataRealPosition(pos);
			// Skips the fixed rows and also an unplaced view, whose adapter position of -1 gives
			// -3.
			if (realPos >= 0) {
				// The first row gets the full top gap. Later rows get half on top and half on
				// bottom, so two stacked rows are separated by top/2 + top/2 = top.
				if(realPos == 0 || realPos == 1){
					outRect.top = top;
				}else{
					outRect.top = top/2;
				}
				outRect.bottom = top/2;
				//左右间隔
				if(realPos % 2 == 0){
					outRect.left = leftRightMargin;
					outRect.right = seperator/2;
				}else{
					outRect.left = seperator/2;
					outRect.right = leftRightMargin;
				}
			}
		}

	}

	/**
	 * Non-static so it can read channelId, menus and detailBean from the enclosing adapter at bind
	 * time.
	 */
	private class ServiceHolder extends RecyclerView.ViewHolder{
		ServiceView serviceView;
		ServiceHolder(View itemView) {
			super(itemView);
			serviceView = (ServiceView) itemView.findViewById(R.id.service_view);
		}

		private void setData() {
			serviceView.setChannelId(channelId);
			serviceView.setData(menus);
			serviceView.setChannelDetailBean(detailBean);
			if(detailBean==null){
				KLog.d("detailBean:"+"null");

			}else {
				KLog.d("detailBean:"+detailBean.getId());
			}
		}
	}

	/**
	 * Divider decoration for list layouts. Position 1 uses the base divider, and every later row
	 * uses the info divider shape loaded in the constructor.
	 */
	public static class LinearItemDecoration extends DividerItemDecoration {
		private Drawable infoDivider = null;
		private ChannelMainContentAdapter mAdapter;
		public LinearItemDecoration(Context context, int orientation, int drawableResId, ChannelMainContentAdapter listAdapter) {
			super(context, orientation, drawableResId);
			mAdapter = listAdapter;
			int style = 3;
			if (style == 3|| style == 4) {
				infoDivider = ContextCompat.getDrawable(getContext(), R.drawable.col_list_item_info_divider_shape);
			}
		}

		@Override
		protected boolean needVerticalSpace(int pos) {
			// Style 11 returns true only for the header at position 1. Other styles return true
			// for every position from 1 to the second-to-last, leaving out the first and last
			// rows.
			if (mAdapter.getStyle() == 11) {
				return pos == 1;
			} else {
				return pos>=0 && pos < mAdapter.getItemCount() -1
						&& pos != 0;
			}
		}

		@Override
		public Drawable getDivider(int pos) {
			// Position 1 is the header row, so it keeps the divider from drawableResId passed to
			// the constructor.
			if (pos == 1) {
				return super.getDivider(pos);
			} else {
				return  infoDivider;
			}
		}
	}


}
