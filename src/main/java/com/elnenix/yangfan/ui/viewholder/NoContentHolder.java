/*
 * Placeholder row for a list with no content. It only inflates channel_no_content_ly without
 * attaching it to the parent and binds no data.
 */
package com.elnenix.yangfan.ui.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.elnenix.yangfan.R;

/**
 * 没有内容 显示的布局
*/
public class NoContentHolder extends RecyclerView.ViewHolder {

    public NoContentHolder(ViewGroup parent) {
        super(LayoutInflater.from(parent.getContext()).inflate(R.layout.channel_no_content_ly, parent, false));
    }
}
