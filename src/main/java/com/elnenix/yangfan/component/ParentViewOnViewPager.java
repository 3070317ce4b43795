/*
 * Once preventParentTouchEvent names a web view, this container intercepts move events and feeds
 * them directly to that web view. On the first event that is not a move, it forwards that event as
 * well and releases the web view, so later gestures are handled normally.
 */
package com.elnenix.yangfan.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

import com.tencent.smtt.sdk.WebView;

public class ParentViewOnViewPager extends LinearLayout {
    private TouchableWebView mDispatchWebView;

    public ParentViewOnViewPager(Context context) {
        super(context);
    }

    public ParentViewOnViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ParentViewOnViewPager(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The argument must actually be a TouchableWebView, or the cast throws ClassCastException.
     */
    public void preventParentTouchEvent(WebView view) {
        mDispatchWebView = (TouchableWebView) view;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        boolean ret = true;

        // Only a move with a registered web view is intercepted. The web view gets
        // ignoreTouchCancel(true) first, because intercepting makes the framework send the child a
        // cancel event.
        if (e.getAction() == MotionEvent.ACTION_MOVE && mDispatchWebView != null) {
            mDispatchWebView.ignoreTouchCancel(true);
        } else {
            ret = false;
        }

        return ret;
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        boolean ret;

        if (mDispatchWebView != null) {
            // Moves go to the web view. Any other action ends the hand-off: the flag is cleared,
            // the event is forwarded and the reference is dropped.
            switch (e.getAction()) {
                case MotionEvent.ACTION_MOVE:
                    mDispatchWebView.onTouchEvent(e);
                    break;
                default:
                    mDispatchWebView.ignoreTouchCancel(false);
                    mDispatchWebView.onTouchEvent(e);
                    mDispatchWebView = null;
                    break;
            }

            ret = true;
        } else {
            ret = super.onTouchEvent(e);
        }

        return ret;
    }
}
