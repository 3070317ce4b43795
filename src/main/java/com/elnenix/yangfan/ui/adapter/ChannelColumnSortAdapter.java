/*
 * Shows column entries in a RecyclerView that can be reordered by drag through
 * MyItemTouchCallback's ItemTouchAdapter hooks, then saves the order. onMove reorders results in
 * place unless either end has display value 1. Each accepted move sets moveSortFlag and reports it
 * to the caller. insertData then writes every column id, in current order, through SettingDao, but
 * only once a move has happened. Clicks go to the caller with the move flag and the holder's
 * current position.
 */
package com.elnenix.yangfan.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.TextView;

import com.galnefen.android.log.KLog;
import com.elnenix.yangfan.R;
import com.elnenix.yangfan.component.MyItemTouchCallback;
import com.elnenix.yangfan.db.dao.SettingDao;
import com.elnenix.yangfan.http.bean.ColumnBean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ChannelColumnSortAdapter extends RecyclerView.Adapter implements MyItemTouchCallback.ItemTouchAdapter {

    /**
     * Holds the caller's list by reference; moves and swipes change that list in place.
     */
    private List<ColumnBean> results = new ArrayList<>();
    private Context context;
    private ItemOnClickInterface  mInterface;
    /**
     * Scratch buffer, filled and then cleared on each InsertDataRunnable run.
     */
    List<String> sortedColumnIds = new ArrayList<>();
    private boolean moveSortFlag = false;
    /**
     * toPos and froPos hold the two ends of the last accepted move, used to rebind that span when
     * an item loses focus.
     */
    private int toPos;
    private int froPos;
    private int itemHeight;
    private List<String> posList = new ArrayList<>();
    private boolean longPressFlag = false;
    private int src;
    /**
     * src is the layout resource inflated for every item; it must contain gridview_textview and
     * isnew_flag, which MyViewHolder looks up.
     */
    public ChannelColumnSortAdapter(Context context, int src,
            List<ColumnBean> results, ItemOnClickInterface mInterface) {
        this.src = src;
        this.context = context;
        this.results = results;
        this.mInterface = mInterface;
    }
    public int getItemHeight() {
        return itemHeight;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(src,
                parent, false);
        return new  MyViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {

        final  MyViewHolder mHolder = (MyViewHolder) holder;
        // Items with display value 1 get the pressed shape; onMove also refuses to move them.
        if(results.get(position).getDisplay() == 1) {
            mHolder.textView.setBackgroundResource(R.drawable.sort_press_shap);
        } else {
            mHolder.textView.setBackgroundResource(R.drawable.sort_item_shape);
        }
        if(results.get(position).getIsnew() == 1) {
            mHolder.isNewFlag.setVisibility(View.VISIBLE);
        } else {
            mHolder.isNewFlag.setVisibility(View.GONE);
        }
        try{
            // The listener removes itself after its first pre-draw, so rebinding a holder does not
            // pile up listeners.
            mHolder.itemView.getViewTreeObserver().addOnPreDrawListener(
                    new ViewTreeObserver.OnPreDrawListener() {
                        @Override
                        public boolean onPreDraw() {
                            // Updated on the first pre-draw after each bind, so it holds the last
                            // measured height, or 0 before the first draw.
                            itemHeight = mHolder.itemView.getMeasuredHeight();
                            mHolder.itemView.getViewTreeObserver().removeOnPreDrawListener(this);
                            return true;
                        }
                    });

            mHolder.itemView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {

                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        KLog.i("测试点击事件MotionEvent.ACTION_DOWN");
                    } else if(event.getAction() == MotionEvent.ACTION_UP) {
                        KLog.d("测试点击事件MotionEvent.ACTION_UP");
                    } else if(event.getAction() == MotionEvent.ACTION_CANCEL) {
                        KLog.d("测试点击事件MotionEvent.ACTION_CANCEL");
                        if(!longPressFlag) {
                        }
                    }
                    // Returning false leaves the event unconsumed, so click and long-click
                    // handling still run.
                    return false;
                }
            });
        }  catch (Exception e) {
            KLog.e(e);
        }
        mHolder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return false;
            }
        });
        mHolder.itemView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    // The range covers both ends, inclusive. A move from 2 to 5 rebinds from 2
                    // with count |2-5|+1 = 4; a move from 5 to 2 also starts at 2.
                    if(froPos<toPos) {
                        KLog.i("change位置：" + froPos);
                        notifyItemRangeChanged(froPos, Math.abs(froPos - toPos)+1);
                    }else {
                        notifyItemRangeChanged(toPos, Math.abs(froPos - toPos)+1);
                    }
                }
            }
        });
        mHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // position is the holder's current adapter position.
                int pos = mHolder.getAdapterPosition();
                if (pos == RecyclerView.NO_POSITION) {
                    return;
                }
                // Requires a non-null mInterface.
                mInterface.itemOnclick(moveSortFlag, pos);
            }
        });

        //设置子项文字内容
        mHolder.textView.setText(results.get(position).getName());
        // The tag carries the column id, not the position.
        mHolder.itemView.setTag(results.get(position).getId());
    }

    public void setItemPressBackGround(int color) {

    }

    @Override
    public int getItemCount() {
        return results.size();
    }

    @Override
    public void onMove(int fromPosition, int toPosition) {

        // If either end has display value 1, the whole move is refused and nothing changes.
        if(results.get(fromPosition).getDisplay() == 1 || results.get(toPosition).getDisplay() == 1) {
            return;
        }

        // Adjacent swaps turn the move into a shift, not a swap. Moving 1 to 4 swaps (1,2), (2,3),
        // (3,4), so the dragged item lands at 4 and items 2..4 each move up one.
        if (fromPosition < toPosition) {
            for (int i = fromPosition; i < toPosition; i++) {
                Collections.swap(results, i, i + 1);
            }
        } else {
            for (int i = fromPosition; i > toPosition; i--) {
                Collections.swap(results, i, i - 1);
            }
        }
        notifyItemMoved(fromPosition, toPosition);
        toPos = toPosition;
        froPos = fromPosition;
        // Only ever set to true, so once a move is accepted, every later insertData call writes
        // the order.
        moveSortFlag = true;
        mInterface.itemSetSortChange(moveSortFlag);

    }

    /**
     * Swipes remove the entry without the display check that moves apply.
     */
    @Override
    public void onSwiped(int position) {
        //移除该位置的数据
        results.remove(position);
        //刷新该位置
        notifyItemRemoved(position);
    }


    /**
     * 自定义内部类
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {

        public TextView textView;
        public Button isNewFlag;
        public MyViewHolder(View view) {
            super(view);
            textView = (TextView) view.findViewById(R.id.gridview_textview);
            isNewFlag = (Button) view.findViewById(R.id.isnew_flag);
        }

    }

    /**
     * 入库操作,插入数据库
     */
    public void insertData() {
        if(moveSortFlag) {
            // run() is called directly rather than on a new thread, so the database write happens
            // on the calling thread before insertData returns.
            new InsertDataRunnable().run();
        }
    }

    private class InsertDataRunnable implements Runnable {

        @Override
        public void run() {

            KLog.i();
            for(int i = 0; i < results.size(); i++) {
                ColumnBean columnBean = results.get(i);
                sortedColumnIds.add(columnBean.getId());
            }
            KLog.i(sortedColumnIds.toString());
            KLog.i("sortedColumnIds.size="+sortedColumnIds.size());
            SettingDao.getDao().insertSortedColumnIds(sortedColumnIds);
            // Cleared after the write so a later save does not repeat earlier ids.
            sortedColumnIds.clear();
        }
    }

    public void setLongPressFlag(boolean flag) {
        longPressFlag = flag;
    }

    /**
     * itemOnclick receives the move flag and the clicked position. itemSetSortChange is called
     * after each accepted move.
     */
    public interface ItemOnClickInterface {

        void itemOnclick(boolean flag, int pos);
        void itemSetSortChange(boolean flag);
    }

}
