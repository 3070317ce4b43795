package com.elnenix.yangfan.component;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Draws a divider after the items of a list: below each for a vertical list
 * (LinearLayoutManager.VERTICAL), to its right for a horizontal one. The divider's thickness is
 * its drawable's intrinsic height (or width). Subclasses choose which adapter positions get a
 * divider (needVerticalSpace) and which drawable each uses (getDivider).
 */
public class DividerItemDecoration extends RecyclerView.ItemDecoration {
    private final Context mContext;
    private final Drawable mDivider;
    private final int mOrientation;

    public DividerItemDecoration(Context context, int orientation, int drawableRes) {
        mContext = context;
        mDivider = ContextCompat.getDrawable(context, drawableRes);
        mOrientation = orientation;
    }

    protected Context getContext() {
        return mContext;
    }

    /**
     * The drawable of the divider after the item at pos; the one given to the constructor.
     */
    public Drawable getDivider(int pos) {
        return mDivider;
    }

    /**
     * Whether the item at pos gets a divider after it; every bound item does.
     */
    protected boolean needVerticalSpace(int pos) {
        return pos >= 0;
    }

    private int thickness(Drawable divider) {
        if (divider == null) {
            return 0;
        }
        int size = mOrientation == LinearLayoutManager.VERTICAL
                ? divider.getIntrinsicHeight() : divider.getIntrinsicWidth();
        return size > 0 ? size : 1;
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);
            int pos = parent.getChildAdapterPosition(child);
            if (!needVerticalSpace(pos)) {
                continue;
            }
            Drawable divider = getDivider(pos);
            if (divider == null) {
                continue;
            }
            int size = thickness(divider);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            if (mOrientation == LinearLayoutManager.VERTICAL) {
                int top = child.getBottom() + params.bottomMargin + Math.round(child.getTranslationY());
                divider.setBounds(parent.getPaddingLeft(), top,
                        parent.getWidth() - parent.getPaddingRight(), top + size);
            } else {
                int left = child.getRight() + params.rightMargin + Math.round(child.getTranslationX());
                divider.setBounds(left, parent.getPaddingTop(),
                        left + size, parent.getHeight() - parent.getPaddingBottom());
            }
            divider.draw(c);
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int pos = parent.getChildAdapterPosition(view);
        int size = needVerticalSpace(pos) ? thickness(getDivider(pos)) : 0;
        if (mOrientation == LinearLayoutManager.VERTICAL) {
            outRect.set(0, 0, 0, size);
        } else {
            outRect.set(0, 0, size, 0);
        }
    }
}
