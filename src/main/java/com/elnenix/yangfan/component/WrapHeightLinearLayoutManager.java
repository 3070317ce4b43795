/*
 * Replaces RecyclerView's auto-measure with an estimate from one row. onMeasure takes row 0 from
 * the recycler, measures it, gives it back, and multiplies its height by the itemCount fixed at
 * construction. The adapter's own count is only checked for being above zero.
 */
package com.elnenix.yangfan.component;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

/**
 * Vertical LinearLayoutManager for a list of known length inside a wrap_content container (a
 * popup): the list measures as tall as its rows, taking every row to be as tall as the first.
 */
public class WrapHeightLinearLayoutManager extends LinearLayoutManager {
    private final int itemCount;

    public WrapHeightLinearLayoutManager(Context context, int itemCount) {
        super(context);
        this.itemCount = itemCount;
    }

    @Override
    public boolean isAutoMeasureEnabled() {
        // Returning false makes RecyclerView call this class's onMeasure instead of running its
        // own auto-measure pass.
        return false;
    }

    @Override
    public void onMeasure(RecyclerView.Recycler recycler, RecyclerView.State state,
                          int widthSpec, int heightSpec) {
        // With no rows, getViewForPosition(0) cannot supply a view, so the default measuring is
        // used instead.
        if (itemCount <= 0 || state.getItemCount() <= 0) {
            super.onMeasure(recycler, state, widthSpec, heightSpec);
            return;
        }
        View child = recycler.getViewForPosition(0);
        RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) child.getLayoutParams();
        int childWidthSpec = ViewGroup.getChildMeasureSpec(widthSpec,
                getPaddingLeft() + getPaddingRight() + lp.leftMargin + lp.rightMargin, lp.width);
        // An UNSPECIFIED height spec lets the row report its natural height, whatever limit the
        // parent sets.
        int childHeightSpec = ViewGroup.getChildMeasureSpec(
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                getPaddingTop() + getPaddingBottom(), lp.height);
        child.measure(childWidthSpec, childHeightSpec);
        int rowHeight = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
        int rowWidth = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
        // The measured view goes back to the recycler so the layout pass can reuse it.
        recycler.recycleView(child);

        // Under any mode other than EXACTLY, the width is the row's width plus padding.
        int width = View.MeasureSpec.getMode(widthSpec) == View.MeasureSpec.EXACTLY
                ? View.MeasureSpec.getSize(widthSpec) : rowWidth + getPaddingLeft() + getPaddingRight();
        // Example: rows 48px tall, itemCount 5 and padding 8+8 give 256px; an AT_MOST limit of 200
        // cuts this to 200.
        int height = rowHeight * itemCount + getPaddingTop() + getPaddingBottom();
        if (View.MeasureSpec.getMode(heightSpec) != View.MeasureSpec.UNSPECIFIED) {
            height = Math.min(height, View.MeasureSpec.getSize(heightSpec));
        }
        setMeasuredDimension(width, height);
    }
}
