package com.elnenix.yangfan.component;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.galnefen.android.log.KLog;

/**
 * Vertical LinearLayoutManager that survives a layout pass run while the adapter's data and the
 * list disagree (the data changed without the matching notify call): the pass is logged and
 * skipped instead of ending the app with "Inconsistency detected"; the next notify lays the list
 * out again.
 */
public class WrapContentLinearLayoutManager extends LinearLayoutManager {

    public WrapContentLinearLayoutManager(Context context) {
        super(context);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        try {
            super.onLayoutChildren(recycler, state);
        } catch (IndexOutOfBoundsException e) {
            KLog.e("layout skipped: " + e);
        }
    }
}
