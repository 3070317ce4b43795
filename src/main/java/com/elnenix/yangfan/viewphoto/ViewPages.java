package com.elnenix.yangfan.viewphoto;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.galnefen.android.log.KLog;

/**
 * Pager for the photo viewer. A pinch on a PhotoView brings a second finger in and out while the
 * pager watches the touch, which can make ViewPager's own gesture code throw on a pointer index
 * that has gone; such an event is dropped here instead of ending the viewer.
 */
public class ViewPages extends ViewPager {

    public ViewPages(Context context) {
        super(context);
    }

    public ViewPages(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        try {
            return super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            KLog.w("touch dropped: " + e);
            return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        try {
            return super.onTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            KLog.w("touch dropped: " + e);
            return false;
        }
    }
}
