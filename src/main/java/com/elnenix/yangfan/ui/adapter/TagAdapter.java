/*
 * Backs a row of tags with a list of items of any type. onlyAddAll appends items and refreshes the
 * view. getView inflates a tag view or reuses one and fills in its text. The flow layout asks
 * isSelectedPosition which tags start selected.
 */
package com.elnenix.yangfan.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.elnenix.yangfan.R;
import com.elnenix.yangfan.component.flowlayout.OnInitSelectedPosition;
import com.elnenix.yangfan.http.bean.AlbumLabelBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The tags of a FlowTagLayout: an album label shows its name, any other item its text. The first
 * tag (the "all" label of the album screen) starts selected.
 */
public class TagAdapter<T> extends BaseAdapter implements OnInitSelectedPosition {
    private final Context mContext;
    private final List<T> mDataList = new ArrayList<>();

    public TagAdapter(Context context) {
        mContext = context;
    }

    @Override
    public int getCount() {
        return mDataList.size();
    }

    @Override
    public Object getItem(int position) {
        return mDataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A view handed back for reuse is refilled instead of being inflated again; only its text
        // changes.
        View view = convertView != null ? convertView
                : LayoutInflater.from(mContext).inflate(R.layout.tag_rectangle_item, parent, false);
        TextView textView = (TextView) view.findViewById(R.id.tv_tag);
        T item = mDataList.get(position);
        // Items that are not AlbumLabelBean show String.valueOf, so a null item shows "null" and a
        // String shows itself.
        textView.setText(item instanceof AlbumLabelBean ? ((AlbumLabelBean) item).getLabelName() : String.valueOf(item));
        return view;
    }

    /**
     * Appends without clearing, so passing the same list twice shows every tag twice.
     */
    public void onlyAddAll(List<T> datas) {
        mDataList.addAll(datas);
        notifyDataSetChanged();
    }

    @Override
    public boolean isSelectedPosition(int position) {
        return position == 0;
    }
}
