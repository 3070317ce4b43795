package com.elnenix.yangfan.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.tencent.smtt.sdk.WebView;

/**
 * Web view that can keep a drag going while its parent (ParentViewOnViewPager) intercepts the
 * touch: with ignoreTouchCancel(true) the CANCEL that interception sends is swallowed, so the
 * page keeps receiving the moves the parent forwards.
 */
public class TouchableWebView extends WebView {
    private boolean ignoreTouchCancel = false;

    public TouchableWebView(Context context) {
        super(context);
    }

    public TouchableWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TouchableWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void ignoreTouchCancel(boolean ignore) {
        ignoreTouchCancel = ignore;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (ignoreTouchCancel && event.getActionMasked() == MotionEvent.ACTION_CANCEL) {
            return true;
        }
        return super.onTouchEvent(event);
    }
}
