/*
 * Binds a section title row: it sets the title text and hides the thin divider, and the null check
 * lets layouts without a lineThin view use this holder.
 */
package com.elnenix.yangfan.ui.viewholder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.elnenix.yangfan.R;

public class RecTitleViewHolder extends RecyclerView.ViewHolder {

    TextView nameTv;
    View lineThin;

    public RecTitleViewHolder(View itemView) {
        super(itemView);

        nameTv = (TextView) itemView.findViewById(R.id.name_tv);
        lineThin = itemView.findViewById(R.id.lineThin);
    }

    public void bindTitleViewData(final Context mContext, String title) {
        nameTv.setText(title);
        if(lineThin != null){
            lineThin.setVisibility(View.GONE);
        }
    }
}
