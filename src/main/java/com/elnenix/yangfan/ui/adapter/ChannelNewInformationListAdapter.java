package com.elnenix.yangfan.ui.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.galnefen.android.log.KLog;
import com.elnenix.yangfan.R;
import com.elnenix.yangfan.component.DividerItemDecoration;
import com.elnenix.yangfan.http.bean.InformationBean;
import com.elnenix.yangfan.ui.viewholder.EmptyViewHolder;
import com.elnenix.yangfan.ui.viewholder.InfoBigImgViewHolder;
import com.elnenix.yangfan.ui.viewholder.InfoSingleImgViewHolder;
import com.elnenix.yangfan.ui.viewholder.InfoThreeImgViewHolder;
import com.elnenix.yangfan.ui.viewholder.ViewHolderHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 资讯列表adapter
 */
public class ChannelNewInformationListAdapter extends RecyclerView.Adapter {

    private List<InformationBean> informationBeenList = new ArrayList<>();
    /**
     * Public so the owner can set it. It is passed to every bind.
     */
    public boolean isScrolling = false;
    /**
     * Ids seen by setDate or addData. setDate clears it with the list.
     */
    private Map<String, String> contentMap = new HashMap<>();
    private Context mContext;

    public ChannelNewInformationListAdapter(Context context) {
        this.mContext = context;
    }

    @Override
    public int getItemViewType(int position) {
        // The type is derived per item. Only ITEM_VIEW_TYPE_INFO_SINGLE_IMG, _INFO_THREE_IMG and
        // _INFO_BIG_IMG get a real holder below.
        return ViewHolderHelper.getInfoItemViewType(informationBeenList.get(position));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        RecyclerView.ViewHolder viewHolder;
        View view;
        switch (viewType) {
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

            // An unmatched type gets an EmptyViewHolder, which onBindViewHolder leaves unbound.
            default:
                KLog.i("unknown viewType:" + viewType);
                viewHolder = new EmptyViewHolder(viewGroup);
                break;
        }

        return viewHolder;
    }

    /**
     * 加载视图
     */
    private View inflate(ViewGroup parent, int layoutRes) {
        return LayoutInflater.from(parent.getContext()).inflate(layoutRes, parent, false);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        if (viewHolder instanceof InfoSingleImgViewHolder) {
            ((InfoSingleImgViewHolder) viewHolder).bindInfoSingleImgViewHolder(mContext, informationBeenList.get(position), isScrolling);
        } else if (viewHolder instanceof InfoThreeImgViewHolder) {
            ((InfoThreeImgViewHolder) viewHolder).bindInfoThreeImgViewHolder(mContext, informationBeenList.get(position), isScrolling);
        } else if (viewHolder instanceof InfoBigImgViewHolder) {
            ((InfoBigImgViewHolder) viewHolder).bindInfoBigImgViewHolder(mContext, informationBeenList.get(position), isScrolling);
        }
    }

    @Override
    public int getItemCount() {
        return informationBeenList.size();
    }

    public void setDate(List<InformationBean> _informationBeanList) {
        informationBeenList.clear();
        contentMap.clear();
        // Null or empty input leaves the list empty. Ids are recorded, but duplicates within this
        // list are all kept.
        if (_informationBeanList != null && _informationBeanList.size() != 0) {
            KLog.i(_informationBeanList.size());
            informationBeenList.addAll(_informationBeanList);
            for (int i = 0; i < informationBeenList.size(); i++) {
                contentMap.put(informationBeenList.get(i).getId(), informationBeenList.get(i).getId());
            }
        }
        notifyDataSetChanged();
    }

    public void addData(List<InformationBean> _contentBeanList) {
        synchronized (this) {
            boolean hasOldContent = (informationBeenList.size() > 0);
            int dataStartIdx = informationBeenList.size();

            if (_contentBeanList != null && _contentBeanList.size() > 0) {
                for (int i = 0; i < _contentBeanList.size(); i++) {
                    // Only ids not seen before are appended, including ids from earlier entries of
                    // the same batch.
                    if (!contentMap.containsKey(_contentBeanList.get(i).getId())) {
                        informationBeenList.add(_contentBeanList.get(i));
                        contentMap.put(_contentBeanList.get(i).getId(), _contentBeanList.get(i).getId());
                    }
                }

                // The range covers only accepted items and may be empty. For example, 8 old items
                // and 4 new ones with 2 known ids give start 8 and length 2.
                notifyItemRangeInserted(dataStartIdx, informationBeenList.size() - dataStartIdx);

                if (hasOldContent) {
                    notifyItemChanged(dataStartIdx - 1);
                }
            }
        }
    }
    public static class LinearItemDecoration extends DividerItemDecoration {

        private Drawable infoDivider = null;

        private ChannelNewInformationListAdapter mAdapter;

        public LinearItemDecoration(Context context, int orientation, int drawableId, ChannelNewInformationListAdapter listAdapter) {
            super(context, orientation, drawableId);
            this.mAdapter = listAdapter;
            // Loaded unconditionally and used for every position except 1.
            infoDivider = ContextCompat.getDrawable(getContext(), R.drawable.col_list_item_info_divider_shape);
        }

        @Override
        protected boolean needVerticalSpace(int pos) {
            // No space after the last item or for out-of-range positions. For example, 6 items
            // give space for positions 0 to 4.
            if (pos < 0 || pos >= mAdapter.getItemCount() - 1) {
                return false;
            }
            return true;
        }

        @Override
        public Drawable getDivider(int pos) {

           // Position 1 uses the base class divider; every other position uses infoDivider.
           if(pos == 1) return super.getDivider(pos);
            return infoDivider;
        }
    }

}
