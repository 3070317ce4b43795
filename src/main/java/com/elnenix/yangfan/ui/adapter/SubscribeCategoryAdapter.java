/*
 * Shows a list of subscription categories in a RecyclerView and highlights at most one row at a
 * time. setData replaces the list, and setCheckedStatus fills a per-position selection map.
 * onBindViewHolder reads that map to pick the background, the underline and the text colour of
 * each row. Tapping a row moves the highlight to that row and then hands its bean to the
 * OnCheckedCategoryListener. Call setCheckedStatus after every setData, because binding unboxes
 * the map entry for each position.
 */
package com.elnenix.yangfan.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galnefen.android.log.KLog;
import com.elnenix.yangfan.R;
import com.elnenix.yangfan.http.bean.SubscribeCategoryBean;

import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 *
 * @description：频道分类
 */
public class SubscribeCategoryAdapter extends
        RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Held in a CopyOnWriteArrayList, so the clear and addAll in setData each copy the backing
     * array, and a bind reads a consistent snapshot.
     */
    private List<SubscribeCategoryBean> classifyList  = new CopyOnWriteArrayList<>();
    private OnCheckedCategoryListener mListener;
    private Context mContext;
    /**
     * Maps each position to whether it is highlighted. setCheckedStatus writes keys 0 to size-1
     * and setData never clears the map, so entries beyond a shorter new list stay in it.
     */
    private HashMap<Integer,Boolean> checkedStatus = new HashMap<Integer,Boolean>();
    public SubscribeCategoryAdapter(Context ctx){
        this.mContext = ctx;
    }

    public void setData(List<SubscribeCategoryBean> data) {
        classifyList.clear();
        classifyList.addAll(data);
        KLog.i("classifyList.size="+classifyList.size());
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent,
                                                      int viewType) {

        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.subscribe_more_category_item,
                parent, false);
        return new CategoryHolder(itemView);
    }
    public void setCheckedStatus(int selected_index){
        KLog.i("选中行 position="+selected_index);
        // Example: with 4 categories and selected_index 2 the map becomes
        // {0:false,1:false,2:true,3:false}. An index outside 0..3 sets every row to false. An
        // empty list changes nothing and triggers no redraw.
        if(classifyList!=null&&classifyList.size()>0){
            for(int i=0;i<classifyList.size();i++){
                if(i==selected_index){
                    checkedStatus.put(i, true);
                }else{
                    checkedStatus.put(i, false);
                }
            }
            notifyDataSetChanged();
        }
    }
    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder,
                                 final int position) {
        CategoryHolder categoryHolder = (CategoryHolder) holder;
        final SubscribeCategoryBean bean = classifyList.get(position);
        final String name = bean.getName();
        categoryHolder.name.setText(name);
        // Unboxing needs an entry for this position, and only setCheckedStatus creates one.
        if(checkedStatus.get(position)) {
            categoryHolder.content.setBackgroundResource(R.color.white);
            categoryHolder.line.setVisibility(View.VISIBLE);
            categoryHolder.name.setTextColor(mContext.getResources().getColor(R.color.category_color_txt_pressed));
        } else {
            categoryHolder.content.setBackgroundResource(R.color.category_color_bg_normal);
            categoryHolder.line.setVisibility(View.INVISIBLE);
            categoryHolder.name.setTextColor(mContext.getResources().getColor(R.color.category_color_txt_normal));
        }
        categoryHolder.content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String categoryId = bean.getId();
                // Uses the position captured at bind time. The highlight moves before the listener
                // is called, so the list is already redrawn for the new choice when the callback
                // runs.
                setCheckedStatus(position);
                KLog.i("点击分类 name="+name+"|categoryId="+categoryId+"|position="+position);
                if(mListener!=null) {
                    mListener.onCheckedCategory(bean);
                }
            }
        });

    }
    class CategoryHolder extends RecyclerView.ViewHolder{
        private LinearLayout content;
        private View line;
        private TextView name;
        public CategoryHolder(View itemView) {
            super(itemView);
            content = (LinearLayout)itemView.findViewById(R.id.content);
            line =  itemView.findViewById(R.id.line);
            name = (TextView)itemView.findViewById(R.id.name);
        }

    }
    public void setOnCheckedListener(OnCheckedCategoryListener listener){
        this.mListener = listener;
    }
    @Override
    public int getItemCount() {
        int count = 0;
        if(classifyList!=null)
            count = classifyList.size();
        return count;
    }

    /**
     * 点击分类接口
     */
    public interface OnCheckedCategoryListener{
        public void onCheckedCategory(SubscribeCategoryBean bean);
    }
}
