/*
 * Holds the views of a focus-picture header: a pager, its indicator container, a title, a search
 * bar and a bottom text area.
 */
package com.elnenix.yangfan.ui.viewholder;

import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elnenix.yangfan.R;

public class FocusPicViewHolder extends RecyclerView.ViewHolder {
    public ViewPager viewPager;
    public ViewGroup indicators;
    public TextView titleTv;
    public LinearLayout focusSearchBar;
    public View bottomTxtRl;

    public FocusPicViewHolder(ViewGroup parent) {
        // Inflates without attaching to the parent, because RecyclerView adds the item view
        // itself.
        this(LayoutInflater.from(parent.getContext()).inflate(R.layout.focus_pics_layout, parent, false));
    }

    /**
     * Only looks up views; no adapter or listener is set here.
     */
    public FocusPicViewHolder(View view) {
        super(view);
        viewPager = (ViewPager) view.findViewById(R.id.pager);
        indicators = (ViewGroup) view.findViewById(R.id.indicator);
        titleTv = (TextView) view.findViewById(R.id.img_title_tv);
        focusSearchBar = (LinearLayout) view.findViewById(R.id.focus_search_bar);
        bottomTxtRl = view.findViewById(R.id.bottom_txt_rl);
    }
}
