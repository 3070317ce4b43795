/*
 * The adapter supplies the tag views. reloadData rebuilds every child from nothing when setAdapter
 * runs or the adapter's observer fires, and it resets the checked state kept in mCheckedTags by
 * position. Each child's click goes to onTagClicked, which updates mCheckedTags and the views'
 * selected flags according to the mode and then hands the selected positions to the listener.
 * onMeasure and onLayout apply the same wrapping rule, so the rows they compute agree. The mode is
 * read during reloadData for the initial selection, so it takes effect on selection only from the
 * next reload.
 */
package com.elnenix.yangfan.component.flowlayout;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.util.SparseBooleanArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Lays the adapter's tag views out left to right, starting a new row when one is full, and
 * rebuilds them when the adapter's data changes. The checked mode decides what a tap does:
 * FLOW_TAG_CHECKED_NONE only reports the tapped tag, SINGLE selects it alone, MULTI toggles it.
 * A selected tag's view is setSelected(true). An adapter implementing OnInitSelectedPosition
 * chooses the tags selected at the start (only the first of them in single mode).
 */
public class FlowTagLayout extends ViewGroup {
    public static final int FLOW_TAG_CHECKED_NONE = 0;
    public static final int FLOW_TAG_CHECKED_SINGLE = 1;
    public static final int FLOW_TAG_CHECKED_MULTI = 2;

    private ListAdapter mAdapter;
    private DataSetObserver mObserver;
    private OnTagSelectListener mOnTagSelectListener;
    private int mTagCheckMode = FLOW_TAG_CHECKED_NONE;
    /**
     * Maps an adapter position to its checked flag; reloadData fills it with one entry per item.
     */
    private final SparseBooleanArray mCheckedTags = new SparseBooleanArray();

    public FlowTagLayout(Context context) {
        super(context);
    }

    public FlowTagLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FlowTagLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setTagCheckedMode(int mode) {
        mTagCheckMode = mode;
    }

    public void setOnTagSelectListener(OnTagSelectListener listener) {
        mOnTagSelectListener = listener;
    }

    public ListAdapter getAdapter() {
        return mAdapter;
    }

    public void setAdapter(ListAdapter adapter) {
        // Unregistering the old observer stops a replaced adapter's changes from rebuilding this
        // layout.
        if (mAdapter != null && mObserver != null) {
            mAdapter.unregisterDataSetObserver(mObserver);
        }
        mAdapter = adapter;
        if (mAdapter != null) {
            mObserver = new DataSetObserver() {
                @Override
                public void onChanged() {
                    reloadData();
                }

                @Override
                public void onInvalidated() {
                    reloadData();
                }
            };
            mAdapter.registerDataSetObserver(mObserver);
        }
        // reloadData also runs for a null adapter; it then only clears the children and the
        // checked state.
        reloadData();
    }

    private void reloadData() {
        removeAllViews();
        mCheckedTags.clear();
        if (mAdapter == null) {
            return;
        }
        boolean singleTaken = false;
        for (int i = 0; i < mAdapter.getCount(); i++) {
            final int position = i;
            // Passing no convertView means each reload builds new views and reuses none of the old
            // ones.
            final View child = mAdapter.getView(i, null, this);
            boolean selected = false;
            if (mTagCheckMode != FLOW_TAG_CHECKED_NONE && mAdapter instanceof OnInitSelectedPosition
                    && ((OnInitSelectedPosition) mAdapter).isSelectedPosition(i)) {
                // Example: in single mode with positions 1 and 3 marked, position 1 becomes
                // selected and sets singleTaken, so position 3 stays unselected; in multi mode
                // both become selected.
                selected = mTagCheckMode == FLOW_TAG_CHECKED_MULTI || !singleTaken;
                singleTaken = singleTaken || selected;
            }
            mCheckedTags.put(i, selected);
            child.setSelected(selected);
            // These fresh wrap_content margin params replace whatever layout params the adapter's
            // view carried.
            addView(child, new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
            child.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    onTagClicked(position);
                }
            });
        }
    }

    private void onTagClicked(int position) {
        List<Integer> selected = new ArrayList<Integer>();
        // In none mode the list holds only the tapped position, and mCheckedTags is left
        // untouched.
        if (mTagCheckMode == FLOW_TAG_CHECKED_NONE) {
            selected.add(position);
        } else {
            if (mTagCheckMode == FLOW_TAG_CHECKED_SINGLE) {
                for (int i = 0; i < getChildCount(); i++) {
                    // Tapping the already selected tag keeps it selected while every other tag is
                    // cleared.
                    setChecked(i, i == position);
                }
            } else {
                // SparseBooleanArray.get returns false for a missing key, so an untracked position
                // toggles on.
                setChecked(position, !mCheckedTags.get(position));
            }
            // The selected positions are collected in ascending order.
            for (int i = 0; i < getChildCount(); i++) {
                if (mCheckedTags.get(i)) {
                    selected.add(i);
                }
            }
        }
        if (mOnTagSelectListener != null) {
            mOnTagSelectListener.onItemSelect(this, selected);
        }
    }

    private void setChecked(int position, boolean checked) {
        mCheckedTags.put(position, checked);
        // This relies on child index equalling adapter position, which reloadData ensures by
        // adding one child per item in order.
        getChildAt(position).setSelected(checked);
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    protected boolean checkLayoutParams(LayoutParams p) {
        // Accepting only MarginLayoutParams keeps the casts in onMeasure and onLayout valid.
        return p instanceof MarginLayoutParams;
    }

    @Override
    protected LayoutParams generateLayoutParams(LayoutParams p) {
        return new MarginLayoutParams(p);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int available = widthSize - getPaddingLeft() - getPaddingRight();
        // Under an UNSPECIFIED width the tags never wrap and all of them stay in one row.
        boolean bounded = widthMode != MeasureSpec.UNSPECIFIED;

        int lineWidth = 0;
        int lineHeight = 0;
        int maxWidth = 0;
        int totalHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, 0);
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            int childWidth = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            int childHeight = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
            // The lineWidth > 0 check keeps a tag wider than the row on its own row instead of
            // leaving an empty row before it. Example: with 300 available and tags 120, 120 and
            // 100 wide, the third would make 340, so it starts row two.
            if (bounded && lineWidth > 0 && lineWidth + childWidth > available) {
                maxWidth = Math.max(maxWidth, lineWidth);
                totalHeight += lineHeight;
                lineWidth = 0;
                lineHeight = 0;
            }
            lineWidth += childWidth;
            lineHeight = Math.max(lineHeight, childHeight);
        }
        maxWidth = Math.max(maxWidth, lineWidth);
        // The last row is added after the loop, because the loop only counts a row when a
        // following tag breaks it.
        totalHeight += lineHeight;

        int width = widthMode == MeasureSpec.EXACTLY ? widthSize
                : resolveSize(maxWidth + getPaddingLeft() + getPaddingRight(), widthMeasureSpec);
        int height = resolveSize(totalHeight + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int available = r - l - getPaddingLeft() - getPaddingRight();
        int x = getPaddingLeft();
        int y = getPaddingTop();
        int lineHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            int childWidth = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            int childHeight = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
            // This is the same break rule as onMeasure, with x offset by the left padding, so both
            // compute the same rows when the widths match.
            if (x > getPaddingLeft() && x - getPaddingLeft() + childWidth > available) {
                x = getPaddingLeft();
                y += lineHeight;
                lineHeight = 0;
            }
            int left = x + lp.leftMargin;
            int top = y + lp.topMargin;
            // The child is placed inside its margins, while x advances by the full width including
            // the margins.
            child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
            x += childWidth;
            lineHeight = Math.max(lineHeight, childHeight);
        }
    }
}
