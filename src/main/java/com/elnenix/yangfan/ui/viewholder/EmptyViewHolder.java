/*
 * Supplies a RecyclerView holder backed by a bare, content-less View created from the parent's
 * context.
 */
package com.elnenix.yangfan.ui.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

public class EmptyViewHolder extends RecyclerView.ViewHolder {

    public EmptyViewHolder(ViewGroup parent) {
        super(new View(parent.getContext()));
    }
}
