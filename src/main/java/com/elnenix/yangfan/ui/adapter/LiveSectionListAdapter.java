/*
 * Drives a program list whose row 0 is a carousel of focus pictures whenever focusPicBeanList is
 * non-empty, which shifts every program row down by one. setProgramBeanList replaces the programs,
 * addProgramBeanList appends only ids not seen before, and setFocusPicBeanList inserts, refreshes
 * or removes the carousel row. getDataRealPosition maps adapter positions back to program indices.
 * The carousel's pager adapter is created on the first bind and kept in mFocusPicsPagerAdapter, so
 * later focus updates and the start and stop calls can reach it. The list setters lock on the
 * adapter instance.
 */
package com.elnenix.yangfan.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.galnefen.android.log.KLog;
import com.elnenix.library.base.BaseRecyclerViewAdapter;
import com.elnenix.yangfan.component.DividerItemDecoration;
import com.elnenix.yangfan.http.bean.FocusPicBean;
import com.elnenix.yangfan.http.bean.ProgramBean;
import com.elnenix.yangfan.ui.viewholder.BookViewHolder;
import com.elnenix.yangfan.ui.viewholder.FocusPicViewHolder;
import com.elnenix.yangfan.ui.viewholder.LiveViewHolder;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class LiveSectionListAdapter extends BaseRecyclerViewAdapter {
    private static final int ITEM_VIEW_TYPE_LIVE = 301;
    private static final int ITEM_VIEW_TYPE_BOOK = 302;
    private static final int ITEM_VIEW_TYPE_FOCUS = 303;
    private Context mContext;
    private List<ProgramBean> programBeanList = new CopyOnWriteArrayList<>();
    private List<FocusPicBean> focusPicBeanList = new CopyOnWriteArrayList<>();
    private FocusPicsPagerAdapter mFocusPicsPagerAdapter;
    /**
     * Ids of the programs in programBeanList; addProgramBeanList checks them to skip duplicates,
     * and both program setters keep them in step with the list.
     */
    private List<String> programIds = new ArrayList<>();
    private Callback callback;

    public LiveSectionListAdapter(Context context) {
        mContext = context;
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    public void setProgramBeanList(List<ProgramBean> _programBeanList) {
        // The new input is not de-duplicated, so repeated ids within one call each get a row.
        synchronized (this) {
            programBeanList.clear();
            programIds.clear();

            if (_programBeanList != null) {
                ProgramBean programBean;
                for (int i = 0; i < _programBeanList.size(); i++) {
                    programBean = _programBeanList.get(i);
                    programIds.add(programBean.getId());
                }
                programBeanList.addAll(_programBeanList);
            }
            KLog.d("programBeanList.size:" + programBeanList.size());
            notifyDataSetChanged();
        }
    }

    public void addProgramBeanList(List<ProgramBean> _contentBeanList) {
        synchronized (this) {
            int oldDataCnt = programBeanList.size();
            // Example: 5 programs plus a carousel, then 3 new beans of which 1 id is already
            // known. dataStartIdx is 6 and the inserted range is 8 - 5 = 2. Both counts are taken
            // before the loop because the list grows inside it.
            int dataStartIdx = programBeanList.size() + (hasFocusData() ? 1 : 0); // 插入新数据的开始下标（动画效果）
            if (_contentBeanList != null && _contentBeanList.size() > 0) {
                ProgramBean programBean;
                for (int i = 0; i < _contentBeanList.size(); i++) {
                    programBean = _contentBeanList.get(i);
                    if (!programIds.contains(programBean.getId())) {
                        programIds.add(programBean.getId());
                        programBeanList.add(programBean);
                    } else {
                        KLog.i("排除重复数据：" + programBean.getId() + " | " + programBean.getProgramName());
                    }
                }

                notifyItemRangeInserted(dataStartIdx, programBeanList.size() - oldDataCnt);
            }
        }
    }

    public void setFocusPicBeanList(List<FocusPicBean> _focusPicBeanList) {
        synchronized (this) {
            // Read before clearing, because whether row 0 existed decides if a row must be
            // inserted.
            boolean hadFocusData = hasFocusData();
            focusPicBeanList.clear();
            if (_focusPicBeanList != null) {
                focusPicBeanList.addAll(_focusPicBeanList);
            }
            KLog.d("focusPicBeanList.size:" + focusPicBeanList.size());
            // A null pager adapter means the carousel row has not been bound yet; inserting row 0
            // makes the RecyclerView bind it, and binding hands the new list to the pager.
            if (mFocusPicsPagerAdapter == null) {
                if (!hadFocusData && focusPicBeanList.size() > 0) {
                    // 说明之前没有焦点图，所以不需要设置数据，只需要插入焦点图数据就会自动绑定新数据
                    notifyItemInserted(0);
                }
            } else {
                // Once bound, the pager adapter receives the new list directly. When the list
                // becomes empty, row 0 is removed and the reference dropped, so start and stop do
                // nothing until a carousel row is bound again.
                mFocusPicsPagerAdapter.setList(focusPicBeanList);
                if (focusPicBeanList.size() == 0) {
                    notifyItemRemoved(0);
                    mFocusPicsPagerAdapter = null;
                }
            }
        }
    }

    // 是否有焦点图数据
    private boolean hasFocusData() {
        return focusPicBeanList.size() > 0;
    }

    public void startFocusPicsAutoSkip() {
        if (mFocusPicsPagerAdapter != null) {
            mFocusPicsPagerAdapter.start();
        }
    }

    public void stopFocusPicsAutoSkip() {
        if (mFocusPicsPagerAdapter != null) {
            mFocusPicsPagerAdapter.stop();
        }
    }

    public void setItemBookStatus(int position, int newBookStatus) {
        synchronized (this) {
            // position is an adapter position. The carousel row maps to -1 and is ignored, as is
            // any index past the end; a valid bean is changed in place and only that row is
            // redrawn.
            int dataPos = getDataRealPosition(position);
            if (dataPos >= 0 && dataPos < programBeanList.size()) {
                ProgramBean bean = programBeanList.get(dataPos);
                bean.setIsBook(newBookStatus);
                programBeanList.set(dataPos, bean);
                notifyItemChanged(position);
            }

        }
    }

    @Override
    public int getItemViewType(int position) {
        int itemViewType;
        // Status 1 gives the book type and everything else the live type. Both types build the
        // same holder class, but distinct type values keep their holders in separate recycle
        // pools.
        if (position == 0 && hasFocusData()) {
            itemViewType = ITEM_VIEW_TYPE_FOCUS;
        } else {
            ProgramBean bean = programBeanList.get(getDataRealPosition(position));
            if (bean.getStatus() == 1) {// 预告
                itemViewType = ITEM_VIEW_TYPE_BOOK;
            } else {                   // 直播or回看
                itemViewType = ITEM_VIEW_TYPE_LIVE;
            }
        }
        return itemViewType;
    }

    // 获取除去焦点图的数据的真实下标
    private int getDataRealPosition(int oldPos) {
        // Example: with a carousel, adapter position 3 maps to program index 2; without one it
        // stays 3.
        return oldPos - (hasFocusData() ? 1 : 0);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        switch (viewType) {
            case ITEM_VIEW_TYPE_LIVE:
            case ITEM_VIEW_TYPE_BOOK:
                holder = new LiveViewHolder(parent);
                break;
            case ITEM_VIEW_TYPE_FOCUS:
                holder = new FocusPicViewHolder(parent);
                break;
            default:
                throw new IllegalArgumentException("Wrong viewType:" + viewType);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        KLog.d(position);
        // Dispatches on the holder's class; program rows pass the inherited isScrolling flag on to
        // the holder.
        if (holder instanceof LiveViewHolder) {
            ((LiveViewHolder) holder).bindProgramData(programBeanList.get(getDataRealPosition(position)), mContext, isScrolling);
        } else if (holder instanceof BookViewHolder) {
            ((BookViewHolder) holder).bindBookViewHolder(programBeanList.get(getDataRealPosition(position)), mContext, position, isScrolling);
        } else if (holder instanceof FocusPicViewHolder) {
            bindFocusPicViewHolder((FocusPicViewHolder) holder);
        }
    }

    /**
     * A holder whose pager already has an adapter reuses it, so a recycled carousel row never gets
     * a second adapter or a second page listener. In both cases the current focus list is pushed
     * in and the field points at the pager's adapter.
     */
    private void bindFocusPicViewHolder(FocusPicViewHolder holder) {
        KLog.d();
        if (holder.viewPager.getAdapter() == null) {
            mFocusPicsPagerAdapter = new FocusPicsPagerAdapter(holder.viewPager, holder.bottomTxtRl, holder.indicators, holder.titleTv);
            holder.viewPager.setAdapter(mFocusPicsPagerAdapter);
            holder.viewPager.addOnPageChangeListener(mFocusPicsPagerAdapter);
            mFocusPicsPagerAdapter.setList(focusPicBeanList);
        } else {
            mFocusPicsPagerAdapter = (FocusPicsPagerAdapter) holder.viewPager.getAdapter();
            mFocusPicsPagerAdapter.setList(focusPicBeanList);
        }
    }

    @Override
    public int getItemCount() {
        return programBeanList.size() + (hasFocusData() ? 1 : 0);
    }

    /**
     * Lets the host react to a booking, given the row position, the book flag and the program id.
     */
    public interface Callback {
        void onBookProgram(int position, int isBook, String programId);
    }

    /**
     * Divider decoration that also keeps a reference to the list adapter next to the base-class
     * settings.
     */
    public static class LinearItemDecoration extends DividerItemDecoration {
        private LiveSectionListAdapter mAdapter;

        public LinearItemDecoration(Context context, int orientation, int drawableId, LiveSectionListAdapter listAdapter) {
            super(context, orientation, drawableId);
            mAdapter = listAdapter;
        }
    }
}
