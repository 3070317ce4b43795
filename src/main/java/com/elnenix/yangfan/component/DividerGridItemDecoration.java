/*
 * Draws grid lines between the cells of a RecyclerView from the theme's listDivider drawable.
 * getItemOffsets reserves a gap of the divider's thickness to the right of and below each cell,
 * except for the last column and the last row. onDraw paints the divider into those gaps. Position
 * alone decides the column and row, so each item is assumed to fill one span, and layouts that are
 * not grids count as one column.
 */
package com.elnenix.yangfan.component;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Grid lines between the cells of a grid: the theme's list divider drawn below and to the right
 * of each cell, except right of the last column and below the last row.
 */
public class DividerGridItemDecoration extends RecyclerView.ItemDecoration {
    private final Drawable mDivider;

    public DividerGridItemDecoration(Context context) {
        // If the theme has no listDivider, the drawable is null, and then size() is 0 and nothing
        // is drawn.
        TypedArray a = context.obtainStyledAttributes(new int[]{android.R.attr.listDivider});
        mDivider = a.getDrawable(0);
        a.recycle();
    }

    private int size() {
        if (mDivider == null) {
            return 0;
        }
        // The thickness is the larger intrinsic dimension, at least 1, so a drawable reporting -1
        // (no intrinsic size) gives 1 px.
        return Math.max(1, Math.max(mDivider.getIntrinsicHeight(), mDivider.getIntrinsicWidth()));
    }

    private int spanCount(RecyclerView parent) {
        RecyclerView.LayoutManager lm = parent.getLayoutManager();
        return lm instanceof GridLayoutManager ? ((GridLayoutManager) lm).getSpanCount() : 1;
    }

    private boolean isLastColumn(int pos, int spanCount) {
        // With spanCount 3, positions 2, 5 and 8 are in the last column.
        return (pos + 1) % spanCount == 0;
    }

    private boolean isLastRow(int pos, int spanCount, int itemCount) {
        // The row count is a ceiling division: 7 items with 3 spans give 3 rows, so only position
        // 6 (6 / 3 = 2) is in the last row.
        int rows = (itemCount + spanCount - 1) / spanCount;
        return pos / spanCount == rows - 1;
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        if (mDivider == null) {
            return;
        }
        int size = size();
        int spanCount = spanCount(parent);
        int itemCount = parent.getAdapter() == null ? 0 : parent.getAdapter().getItemCount();
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int pos = parent.getChildAdapterPosition(child);
            // Children without an adapter position, such as ones being removed, are skipped.
            if (pos == RecyclerView.NO_POSITION) {
                continue;
            }
            boolean lastColumn = isLastColumn(pos, spanCount);
            RecyclerView.LayoutParams p = (RecyclerView.LayoutParams) child.getLayoutParams();
            // below the cell, spanning it and the vertical line to its right
            int left = child.getLeft() - p.leftMargin;
            // The horizontal strip runs on across the gap to the right, so the corner where the
            // two lines meet is filled too.
            int right = child.getRight() + p.rightMargin + (lastColumn ? 0 : size);
            int top = child.getBottom() + p.bottomMargin;
            // The last row gets no bottom line, which matches the zero bottom offset in
            // getItemOffsets.
            if (!isLastRow(pos, spanCount, itemCount)) {
                mDivider.setBounds(left, top, right, top + size);
                mDivider.draw(c);
            }
            // right of the cell
            int vLeft = child.getRight() + p.rightMargin;
            if (!lastColumn) {
                mDivider.setBounds(vLeft, child.getTop() - p.topMargin, vLeft + size,
                        child.getBottom() + p.bottomMargin);
                mDivider.draw(c);
            }
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int pos = parent.getChildAdapterPosition(view);
        int spanCount = spanCount(parent);
        int itemCount = parent.getAdapter() == null ? 0 : parent.getAdapter().getItemCount();
        if (pos == RecyclerView.NO_POSITION) {
            // Views without an adapter position get no gap.
            outRect.set(0, 0, 0, 0);
            return;
        }
        int size = size();
        int right = isLastColumn(pos, spanCount) ? 0 : size;
        int bottom = isLastRow(pos, spanCount, itemCount) ? 0 : size;
        outRect.set(0, 0, right, bottom);
    }
}
