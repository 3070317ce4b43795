// Stand-in for SwipeToLoadLayout (com.aspsine): the base of a load-more footer (the app's
// ClassicLoadMoreFooterView), written from the app's callers.
package com.aspsine.swipetoloadlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * A footer placed in a SwipeToLoadLayout. The layout calls the stage methods below as a load-more
 * goes on: onPrepare when a pull up starts, onMove while it is pulled (y is negative), onRelease
 * when let go past the footer's height, onLoadMore when loading starts, onComplete when loading
 * ends and onReset once the footer is back out of sight. Subclasses show the stages.
 */
public class SwipeLoadMoreFooterLayout extends FrameLayout {
    /**
     * Set through SwipeToLoadLayout.setHasLoadAll: every page has been loaded.
     */
    protected boolean hasLoadAll = false;

    public SwipeLoadMoreFooterLayout(Context context) {
        this(context, null);
    }

    public SwipeLoadMoreFooterLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwipeLoadMoreFooterLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void onPrepare() {
    }

    public void onMove(int y, boolean isComplete, boolean automatic) {
    }

    public void onLoadMore() {
    }

    public void onRelease() {
    }

    public void onComplete() {
    }

    public void onReset() {
    }
}
