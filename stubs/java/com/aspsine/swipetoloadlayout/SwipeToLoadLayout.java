// Stand-in for SwipeToLoadLayout (com.aspsine): a small working pull-to-refresh / load-more layout,
// written from the app's callers and layouts, not from the library's code.
package com.aspsine.swipetoloadlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds a refresh header, the target view (the list) and a load-more footer. The children are
 * found by the ids swipe_refresh_header, swipe_target and swipe_load_more_footer of the app's
 * resources, else the footer by its type (SwipeLoadMoreFooterLayout) and the rest by position:
 * header, target, footer.
 * <p>
 * The header sits above the target and the footer below it, both out of sight until a pull shows
 * them. A pull down while the target is at its top, released past the header's height, starts a
 * refresh; a pull up while the target is at its end, released past the footer's height, starts a
 * load-more. setRefreshing(true) and setLoadingMore(true) start them too. Each start calls the
 * listener once; nothing starts while its switch (setRefreshEnabled, setLoadMoreEnabled) is off.
 */
public class SwipeToLoadLayout extends ViewGroup {
    private static final float DRAG_RATE = 0.5f;
    private static final int DEFAULT_TRIGGER_DP = 64;

    private View mHeaderView;
    private View mTargetView;
    private View mFooterView;

    private OnRefreshListener mRefreshListener;
    private OnLoadMoreListener mLoadMoreListener;

    private boolean mRefreshEnabled = true;
    private boolean mLoadMoreEnabled = true;
    private boolean mRefreshing = false;
    private boolean mLoadingMore = false;

    /**
     * How far the target is moved: positive shows the header, negative shows the footer.
     */
    private int mOffset = 0;

    private final int mTouchSlop;
    private float mDownY;
    /**
     * 1 while a pull down is under way, -1 while a pull up is, 0 otherwise.
     */
    private int mDragDirection = 0;

    public SwipeToLoadLayout(Context context) {
        this(context, null);
    }

    public SwipeToLoadLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwipeToLoadLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        findChildren();
    }

    private void findChildren() {
        mHeaderView = childWithIdName("swipe_refresh_header");
        mTargetView = childWithIdName("swipe_target");
        mFooterView = childWithIdName("swipe_load_more_footer");
        List<View> rest = new ArrayList<>();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child == mHeaderView || child == mTargetView || child == mFooterView) {
                continue;
            }
            if (mFooterView == null && child instanceof SwipeLoadMoreFooterLayout) {
                mFooterView = child;
            } else {
                rest.add(child);
            }
        }
        int next = 0;
        if (mTargetView == null) {
            if (mHeaderView == null && rest.size() >= 2) {
                mHeaderView = rest.get(next++);
            }
            if (next < rest.size()) {
                mTargetView = rest.get(next++);
            }
        }
        if (mFooterView == null && next < rest.size()) {
            mFooterView = rest.get(next);
        }
    }

    private View childWithIdName(String name) {
        int id = getResources().getIdentifier(name, "id", getContext().getPackageName());
        if (id == 0) {
            return null;
        }
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i).getId() == id) {
                return getChildAt(i);
            }
        }
        return null;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (mTargetView == null) {
            findChildren();
        }
        int maxWidth = 0;
        int targetHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            maxWidth = Math.max(maxWidth, child.getMeasuredWidth());
            if (child == mTargetView) {
                targetHeight = child.getMeasuredHeight();
            }
        }
        int hPadding = getPaddingLeft() + getPaddingRight();
        int vPadding = getPaddingTop() + getPaddingBottom();
        int width = resolveSize(maxWidth + hPadding, widthMeasureSpec);
        int height = resolveSize(targetHeight + vPadding, heightMeasureSpec);
        setMeasuredDimension(width, height);
        if (mTargetView != null && mTargetView.getVisibility() != GONE) {
            // The target fills the layout.
            mTargetView.measure(MeasureSpec.makeMeasureSpec(Math.max(0, width - hPadding), MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(Math.max(0, height - vPadding), MeasureSpec.EXACTLY));
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int left = getPaddingLeft();
        int top = getPaddingTop();
        int bottom = (b - t) - getPaddingBottom();
        if (mTargetView != null) {
            mTargetView.layout(left, top + mOffset,
                    left + mTargetView.getMeasuredWidth(), top + mOffset + mTargetView.getMeasuredHeight());
        }
        if (mHeaderView != null) {
            mHeaderView.layout(left, top + mOffset - mHeaderView.getMeasuredHeight(),
                    left + mHeaderView.getMeasuredWidth(), top + mOffset);
        }
        if (mFooterView != null) {
            mFooterView.layout(left, bottom + mOffset,
                    left + mFooterView.getMeasuredWidth(), bottom + mOffset + mFooterView.getMeasuredHeight());
        }
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != mTargetView && child != mHeaderView && child != mFooterView) {
                child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
            }
        }
    }

    private void setOffset(int offset) {
        if (mOffset != offset) {
            mOffset = offset;
            requestLayout();
            invalidate();
        }
    }

    private int triggerHeight(View view) {
        int height = view == null ? 0 : view.getMeasuredHeight();
        if (height <= 0) {
            height = (int) (DEFAULT_TRIGGER_DP * getResources().getDisplayMetrics().density);
        }
        return height;
    }

    private SwipeLoadMoreFooterLayout footerTrigger() {
        return mFooterView instanceof SwipeLoadMoreFooterLayout ? (SwipeLoadMoreFooterLayout) mFooterView : null;
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        mRefreshListener = listener;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        mLoadMoreListener = listener;
    }

    public void setRefreshEnabled(boolean enabled) {
        mRefreshEnabled = enabled;
    }

    public void setLoadMoreEnabled(boolean enabled) {
        mLoadMoreEnabled = enabled;
    }

    public boolean isRefreshing() {
        return mRefreshing;
    }

    public boolean isLoadingMore() {
        return mLoadingMore;
    }

    /**
     * Marks the footer as having loaded every page, so it shows that instead of a spinner.
     */
    public void setHasLoadAll(boolean hasLoadAll) {
        SwipeLoadMoreFooterLayout footer = footerTrigger();
        if (footer != null) {
            footer.hasLoadAll = hasLoadAll;
        }
    }

    /**
     * true starts a refresh (shows the header and calls onRefresh) when refresh is enabled and none
     * is running; false ends a running refresh and hides the header.
     */
    public void setRefreshing(boolean refreshing) {
        if (refreshing) {
            if (!mRefreshEnabled || mRefreshing) {
                return;
            }
            mRefreshing = true;
            setOffset(triggerHeight(mHeaderView));
            if (mRefreshListener != null) {
                mRefreshListener.onRefresh();
            }
        } else if (mRefreshing) {
            mRefreshing = false;
            if (!mLoadingMore) {
                setOffset(0);
            }
        }
    }

    /**
     * true starts a load-more (shows the footer and calls onLoadMore) when load-more is enabled
     * and none is running; false ends a running load-more and hides the footer.
     */
    public void setLoadingMore(boolean loadingMore) {
        SwipeLoadMoreFooterLayout footer = footerTrigger();
        if (loadingMore) {
            if (!mLoadMoreEnabled || mLoadingMore) {
                return;
            }
            mLoadingMore = true;
            int height = triggerHeight(mFooterView);
            if (footer != null && mDragDirection == 0) {
                footer.onPrepare();
                footer.onMove(-height, false, true);
            }
            setOffset(-height);
            if (footer != null) {
                footer.onLoadMore();
            }
            if (mLoadMoreListener != null) {
                mLoadMoreListener.onLoadMore();
            }
        } else if (mLoadingMore) {
            mLoadingMore = false;
            if (footer != null) {
                footer.onComplete();
            }
            if (!mRefreshing) {
                setOffset(0);
            }
            if (footer != null) {
                footer.onReset();
            }
        }
    }

    private boolean canStartDrag(float dy) {
        if (mTargetView == null || mRefreshing || mLoadingMore) {
            return false;
        }
        if (dy > mTouchSlop && mRefreshEnabled && !mTargetView.canScrollVertically(-1)) {
            mDragDirection = 1;
            return true;
        }
        if (dy < -mTouchSlop && mLoadMoreEnabled && !mTargetView.canScrollVertically(1)) {
            mDragDirection = -1;
            SwipeLoadMoreFooterLayout footer = footerTrigger();
            if (footer != null) {
                footer.onPrepare();
            }
            return true;
        }
        return false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!isEnabled()) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getY();
                mDragDirection = 0;
                return false;
            case MotionEvent.ACTION_MOVE:
                return mDragDirection != 0 || canStartDrag(ev.getY() - mDownY);
            default:
                return mDragDirection != 0;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!isEnabled()) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getY();
                mDragDirection = 0;
                return true;
            case MotionEvent.ACTION_MOVE: {
                float dy = ev.getY() - mDownY;
                if (mDragDirection == 0 && !canStartDrag(dy)) {
                    return true;
                }
                int offset = (int) (dy * DRAG_RATE);
                if (mDragDirection > 0) {
                    setOffset(Math.max(0, offset));
                } else {
                    offset = Math.min(0, offset);
                    setOffset(offset);
                    SwipeLoadMoreFooterLayout footer = footerTrigger();
                    if (footer != null) {
                        footer.onMove(offset, false, false);
                    }
                }
                return true;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                finishDrag(ev.getActionMasked() == MotionEvent.ACTION_UP);
                return true;
            default:
                return true;
        }
    }

    private void finishDrag(boolean released) {
        int direction = mDragDirection;
        SwipeLoadMoreFooterLayout footer = footerTrigger();
        if (released && direction > 0 && mOffset >= triggerHeight(mHeaderView)) {
            mDragDirection = 0;
            setRefreshing(true);
        } else if (released && direction < 0 && -mOffset >= triggerHeight(mFooterView)) {
            if (footer != null) {
                footer.onRelease();
            }
            setLoadingMore(true);
            mDragDirection = 0;
        } else {
            mDragDirection = 0;
            setOffset(0);
            if (direction < 0 && footer != null) {
                footer.onReset();
            }
        }
    }
}
