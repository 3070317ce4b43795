/*
 * State is currentItem plus scrollingOffset, the pixel shift of the drawing from the rest
 * position. doScroll is the one path that turns accumulated offset into whole item steps, updates
 * currentItem and notifies the listeners. Touch moves feed doScroll directly. On release the wheel
 * either flings through the Scroller or justifies, and computeScroll pumps the Scroller's deltas
 * into doScroll. When a fling ends, afterScrollerStop calls justify, which animates the remaining
 * offset to the nearest item boundary. The justifying flag marks that second run, so its end
 * zeroes the offset instead of justifying again.
 */
package com.elnenix.yangfan.component.wheelview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Scroller;

import com.elnenix.yangfan.component.wheelview.adapter.AbstractWheelTextAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Vertical picker wheel: the adapter's items in a column, the current one in the middle band.
 * Dragging or flinging turns the wheel, which then settles on the nearest item; every change of
 * the current item is reported to the changing listeners. A cyclic wheel runs on from the last
 * item to the first and back.
 */
public class WheelView extends View {
    private static final int DEFAULT_VISIBLE_ITEMS = 5;
    private static final int COLOR_CURRENT = Color.parseColor("#222222");
    private static final int COLOR_OTHER = Color.parseColor("#999999");
    private static final int COLOR_BAND_LINE = Color.parseColor("#D0D0D0");

    private AbstractWheelTextAdapter viewAdapter;
    private int currentItem = 0;
    private int visibleItems = DEFAULT_VISIBLE_ITEMS;
    private boolean isCyclic = false;
    private final List<OnWheelChangedListener> changingListeners = new ArrayList<OnWheelChangedListener>();

    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint();
    private final Scroller scroller;
    private VelocityTracker velocityTracker;
    private final int minFlingVelocity;
    private float scrollingOffset = 0;
    private float lastTouchY;
    private int lastScrollerY;
    /**
     * True while the Scroller is running a justify animation rather than a fling;
     * afterScrollerStop reads it to decide what comes next.
     */
    private boolean justifying = false;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WheelView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 18,
                context.getResources().getDisplayMetrics()));
        linePaint.setColor(COLOR_BAND_LINE);
        // The band line is at least 1px wide and scales with screen density.
        linePaint.setStrokeWidth(Math.max(1f, getResources().getDisplayMetrics().density));
        scroller = new Scroller(context);
        minFlingVelocity = ViewConfiguration.get(context).getScaledMinimumFlingVelocity();
    }

    public void setViewAdapter(AbstractWheelTextAdapter adapter) {
        viewAdapter = adapter;
        scrollingOffset = 0;
        // A current item outside the new adapter's range is pulled to the last item, or to 0 for
        // an empty adapter, and listeners hear of the move.
        if (currentItem >= itemsCount()) {
            int old = currentItem;
            currentItem = Math.max(0, itemsCount() - 1);
            if (currentItem != old) {
                notifyChangingListeners(old, currentItem);
            }
        }
        requestLayout();
        invalidate();
    }

    public void setVisibleItems(int count) {
        // At least one visible item, so itemHeight never divides by zero.
        visibleItems = Math.max(1, count);
        requestLayout();
        invalidate();
    }

    public void setCyclic(boolean cyclic) {
        isCyclic = cyclic;
        invalidate();
    }

    public int getCurrentItem() {
        return currentItem;
    }

    /**
     * Makes the item at index current, at once; an index out of range is ignored unless the
     * wheel is cyclic, which wraps it.
     */
    public void setCurrentItem(int index) {
        int count = itemsCount();
        if (count == 0) {
            return;
        }
        if (index < 0 || index >= count) {
            if (!isCyclic) {
                return;
            }
            // Example: with 10 items on a cyclic wheel, -1 wraps to 9 and 23 wraps to 3.
            index = normalize(index, count);
        }
        // This cancels any fling or justify in progress, so it cannot move the wheel away from the
        // new item.
        scroller.forceFinished(true);
        scrollingOffset = 0;
        if (index != currentItem) {
            int old = currentItem;
            currentItem = index;
            notifyChangingListeners(old, currentItem);
        }
        invalidate();
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        changingListeners.add(listener);
    }

    public void removeChangingListener(OnWheelChangedListener listener) {
        changingListeners.remove(listener);
    }

    private void notifyChangingListeners(int oldValue, int newValue) {
        // The loop runs over a copy, so a listener may add or remove listeners during its
        // callback.
        for (OnWheelChangedListener listener : new ArrayList<OnWheelChangedListener>(changingListeners)) {
            listener.onChanged(this, oldValue, newValue);
        }
    }

    private int itemsCount() {
        return viewAdapter == null ? 0 : viewAdapter.getItemsCount();
    }

    private static int normalize(int index, int count) {
        // Java's % keeps the sign of the dividend: -1 % 10 is -1, and adding count gives 9.
        int r = index % count;
        return r < 0 ? r + count : r;
    }

    private int itemHeight() {
        if (getHeight() > 0) {
            // Once laid out, a row's height is the view height split among the visible rows;
            // before that the text-based default applies.
            return Math.max(1, getHeight() / visibleItems);
        }
        return defaultItemHeight();
    }

    private int defaultItemHeight() {
        return (int) (textPaint.getTextSize() * 2.2f);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int minWidth = (int) (textPaint.getTextSize() * 4);
        int width = resolveSize(minWidth + getPaddingLeft() + getPaddingRight(), widthMeasureSpec);
        // The preferred height fits visibleItems rows of the default height, and the preferred
        // width is four text sizes.
        int height = resolveSize(defaultItemHeight() * visibleItems + getPaddingTop() + getPaddingBottom(),
                heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int count = itemsCount();
        int itemHeight = itemHeight();
        float centerY = getHeight() / 2f;
        float bandTop = centerY - itemHeight / 2f;
        float bandBottom = centerY + itemHeight / 2f;
        canvas.drawLine(0, bandTop, getWidth(), bandTop, linePaint);
        canvas.drawLine(0, bandBottom, getWidth(), bandBottom, linePaint);
        if (count == 0) {
            return;
        }
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        float baselineShift = -(fm.ascent + fm.descent) / 2;
        // One extra item beyond each edge is drawn so that items sliding in during a scroll are
        // already painted; with 5 visible, i runs from -3 to 3.
        int half = visibleItems / 2 + 1;
        for (int i = -half; i <= half; i++) {
            int index = currentItem + i;
            if (isCyclic) {
                index = normalize(index, count);
            } else if (index < 0 || index >= count) {
                continue;
            }
            // A positive offset pushes every item down, bringing earlier items toward the middle.
            float y = centerY + i * itemHeight + scrollingOffset;
            float distance = Math.abs(y - centerY) / itemHeight;
            boolean current = distance < 0.5f;
            textPaint.setColor(current ? COLOR_CURRENT : COLOR_OTHER);
            // Alpha drops by 25% per row of distance from the centre, with a floor of 25%: one row
            // away gives 191 and three or more give 63.
            textPaint.setAlpha((int) (255 * Math.max(0.25f, 1f - distance * 0.25f)));
            canvas.drawText(viewAdapter.getText(index).toString(), getWidth() / 2f, y + baselineShift, textPaint);
        }
    }

    /**
     * Turns the wheel by delta pixels (down is positive and brings earlier items to the middle).
     */
    private void doScroll(float delta) {
        int count = itemsCount();
        if (count == 0) {
            return;
        }
        int itemHeight = itemHeight();
        scrollingOffset += delta;
        // The cast truncates toward zero, so only fully passed rows count as steps. Example: with
        // itemHeight 40 and offset 95, steps is 2, pos is currentItem - 2 and the offset left over
        // is 15.
        int steps = (int) (scrollingOffset / itemHeight);
        int pos = currentItem - steps;
        if (isCyclic) {
            pos = normalize(pos, count);
        } else if (pos < 0) {
            // On a non-cyclic wheel the steps stop at item 0, and the offset is capped at what
            // reaching item 0 needs, so the drag cannot pass the first item.
            steps = currentItem;
            pos = 0;
            scrollingOffset = Math.min(scrollingOffset, steps * itemHeight);
        } else if (pos >= count) {
            // At the other end the steps stop at the last item in the same way.
            steps = currentItem - count + 1;
            pos = count - 1;
            scrollingOffset = Math.max(scrollingOffset, steps * itemHeight);
        }
        scrollingOffset -= steps * itemHeight;
        // At either end an offset that points past the edge (positive at the first item, negative
        // at the last) is dropped, so no overscroll shows.
        if (!isCyclic && ((pos == 0 && scrollingOffset > 0) || (pos == count - 1 && scrollingOffset < 0))) {
            scrollingOffset = 0;
        }
        if (pos != currentItem) {
            int old = currentItem;
            currentItem = pos;
            notifyChangingListeners(old, currentItem);
        }
        invalidate();
    }

    private void justify() {
        int itemHeight = itemHeight();
        float target;
        // Within half a row the wheel snaps back to the current item; beyond that it moves on to
        // the neighbour. Example: with itemHeight 40 and offset 25 the target is 15, and doScroll
        // then steps to the previous item with offset 0.
        if (Math.abs(scrollingOffset) <= itemHeight / 2f) {
            target = -scrollingOffset;
        } else if (scrollingOffset > 0) {
            target = itemHeight - scrollingOffset;
        } else {
            target = -itemHeight - scrollingOffset;
        }
        // A move of less than a pixel is snapped at once without animation.
        if (Math.abs(target) < 1f) {
            scrollingOffset = 0;
            invalidate();
            return;
        }
        justifying = true;
        lastScrollerY = 0;
        // The Scroller's y starts at 0 and runs for 200ms, and computeScroll feeds each frame's
        // difference into doScroll.
        scroller.startScroll(0, 0, 0, Math.round(target), 200);
        postInvalidateOnAnimation();
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            int y = scroller.getCurrY();
            // Only the change since the last frame is applied, because doScroll adds to the
            // offset.
            doScroll(y - lastScrollerY);
            lastScrollerY = y;
            // The end of a fling triggers justify, and the end of a justify clears justifying.
            if (scroller.isFinished()) {
                afterScrollerStop();
            } else {
                postInvalidateOnAnimation();
            }
        }
    }

    private void afterScrollerStop() {
        if (justifying) {
            justifying = false;
            // This removes the leftover that Math.round(target) and the truncating steps can
            // leave.
            scrollingOffset = 0;
            invalidate();
        } else {
            justify();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // When disabled or empty the DOWN is not consumed, so no further events of that gesture
        // arrive.
        if (!isEnabled() || itemsCount() == 0) {
            return false;
        }
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // A new touch stops any running animation and clears justifying.
                scroller.forceFinished(true);
                justifying = false;
                lastTouchY = event.getY();
                if (getParent() != null) {
                    // This stops parent views such as scrolling containers from taking over the
                    // vertical drag.
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                doScroll(event.getY() - lastTouchY);
                lastTouchY = event.getY();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Velocity is measured in pixels per second.
                velocityTracker.computeCurrentVelocity(1000);
                int velocity = (int) velocityTracker.getYVelocity();
                velocityTracker.recycle();
                velocityTracker = null;
                // A CANCEL never flings; it only justifies.
                if (event.getActionMasked() == MotionEvent.ACTION_UP && Math.abs(velocity) > minFlingVelocity) {
                    justifying = false;
                    lastScrollerY = 0;
                    // The fling bounds are effectively unlimited in both directions; on a
                    // non-cyclic wheel doScroll clamps the ends.
                    scroller.fling(0, 0, 0, velocity, 0, 0, -Integer.MAX_VALUE / 2, Integer.MAX_VALUE / 2);
                    postInvalidateOnAnimation();
                } else {
                    justify();
                }
                break;
            default:
                break;
        }
        // Consuming every event keeps the rest of the gesture coming to this view after DOWN.
        return true;
    }
}
