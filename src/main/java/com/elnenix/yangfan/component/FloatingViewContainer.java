/*
 * Shows a supplied view in a non-focusable PopupWindow over an activity's content area, optionally
 * closing it after three seconds. show reads the content view and position set beforehand, drops
 * any current popup and builds a new one. If the activity window is not attached yet, show posts a
 * retry that replays the call with the remembered size and flag. A Handler drives both the delayed
 * close and the retry. close cancels both and drops the content view, so show does nothing until
 * setContentView is called again.
 */
package com.elnenix.yangfan.component;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.galnefen.android.log.KLog;

/**
 * 浮动显示控件容器
 */

public class FloatingViewContainer extends View{
    private static final String TAG = "FloatingViewContainer";

    private Activity mContext;
    private RelativeLayout mFloatLayout;
    private WindowManager.LayoutParams wmParams;
    private WindowManager mWindowManager;


    private View contentView = null;
    private RelativeLayout.LayoutParams params = null;
    private boolean movable = false;
    private int gravity = Gravity.TOP | Gravity.LEFT;
    private int offsetX = 0;
    private int offsetY = 0;

    private int widthUI = 0;
    private int heightUI = 0;
    private boolean autoDissUI = true;

    private PopupWindow popWin = null;

    private final int MSG_DISMISS_DELAY = 1000;
    private final int MSG_RETRY_SHOW = 1001;

    /**
     * It is created without a Looper argument, so the container must be constructed on a thread
     * that has one, and both messages run on that thread.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch(msg.what){
                case MSG_DISMISS_DELAY:
                    close();
                    break;

                case MSG_RETRY_SHOW :
                    show(widthUI, heightUI, autoDissUI);
                    break;
            }
        }
    };

    public FloatingViewContainer(final Activity context) {
        super(context);
        this.mContext = context;
    }

    /**
     * Returns a new container on every call, not a shared one.
     */
    public static FloatingViewContainer getInstance(Activity context){
        return new FloatingViewContainer(context);
    }

    /**
     *
     * @param view 展示的View
     * @param params 参数
     */
    public void setContentView(View view, RelativeLayout.LayoutParams params) {
        this.contentView = view;
        this.params = params;
    }

    public void setMovable(boolean enable) {
        movable = enable;
    }

    public void setGravity(int gravity) {
        this.gravity = gravity;
    }

    public void setOffsetXY(int x, int y) {
        offsetX = x;
        offsetY = y;
    }

    public void show(int height) {
        show(0, height, true);
    }

    public void show(int width, int height, boolean autoDismiss){
        if(contentView != null){
            // These values are remembered so that a retry posted while the window is unattached
            // can replay the same call.
            widthUI = width;
            heightUI = height;
            autoDissUI = autoDismiss;

            dismmisPopWin();
            showPopWin(width, height);


            // Cancels any earlier pending dismiss so the three-second countdown restarts from this
            // show. With autoDismiss false, the popup stays until close is called.
            handler.removeMessages(MSG_DISMISS_DELAY);
            if(autoDismiss){
                handler.sendEmptyMessageDelayed(MSG_DISMISS_DELAY, 3000);
            }
        }
    }

    public void close(){
        // The delayed dismiss message also ends here. Cancelling the retry stops a pending reshow
        // from bringing the popup back after close.
        handler.removeMessages(MSG_DISMISS_DELAY);
        handler.removeMessages(MSG_RETRY_SHOW);

        if(contentView != null) {
            if(mFloatLayout != null){
                mFloatLayout.removeAllViews();
                mFloatLayout = null;
            }

            dismmisPopWin();
            contentView = null;
        }
    }
    private void showPopWin(int width, int height){
        if(mContext == null || mContext.isFinishing()){
            KLog.d("activity already finished");
            return;
        }

        if(contentView == null){
            KLog.d("contentView null");
            return;
        }

        // A view can have only one parent, so the content is detached from the previous wrapper
        // before it is added to a new one.
        if(mFloatLayout != null){
            mFloatLayout.removeAllViews();
        }
        mFloatLayout = new RelativeLayout(mContext.getApplicationContext());

        mFloatLayout.setBackgroundColor(mContext.getResources().getColor(android.R.color.transparent));
        mFloatLayout.setGravity(Gravity.CENTER);
        if(params != null){
            mFloatLayout.addView(contentView, params);
        }
        else{
            mFloatLayout.addView(contentView);
        }
        // A size of 0 means fill the parent; for example, show(height) passes width 0 and gets
        // full width.
        width = (width == 0) ? RelativeLayout.LayoutParams.MATCH_PARENT : width;
        height = (height == 0) ? RelativeLayout.LayoutParams.MATCH_PARENT : height;

        popWin = new PopupWindow(mFloatLayout, width, height);
        popWin.setFocusable(false);
        popWin.setOutsideTouchable(false);

        View v = mContext.findViewById(android.R.id.content);

        // Until the activity window is attached there is no token to show against. The content is
        // detached and show is retried a second later, repeating until the window is ready or
        // close is called.
        if( v  == null || v.getWindowToken() == null){
            KLog.d("v is null or token is null,not show popWin");
            mFloatLayout.removeAllViews();
            handler.sendEmptyMessageDelayed(MSG_RETRY_SHOW, 1000);
            return;
        }

        if(mContext.isFinishing()){
            KLog.d("mContext.isFinishing(),not show popWin");
            return;
        }

        // TOP passes this test, while BOTTOM and CENTER_VERTICAL do not. For top gravity the
        // content view's screen y is added, so offsetY 10 with content starting at 75 gives y 85,
        // measured from the content area instead of the screen edge.
        int layoutGravity = gravity & Gravity.TOP;
        int y = offsetY;
        if(layoutGravity == Gravity.TOP){
            int[] location = new int[2];
            v.getLocationOnScreen(location);

            y = offsetY + location[1];
        }

        popWin.showAtLocation(v, gravity, offsetX, y);

        return;
    }

    private void dismmisPopWin(){
        if(popWin != null){
            popWin.dismiss();
            popWin = null;
        }
    }
}
