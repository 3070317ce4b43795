/*
 * Adds a supplied view straight to the WindowManager as an overlay window that does not belong to
 * any activity, and can move it with the finger. getInstance returns one shared container built on
 * the application context. Callers set the content view, gravity and offsets, then show adds the
 * window and close removes it. The window neither takes focus nor blocks touches outside its
 * bounds.
 */
package com.elnenix.yangfan.component;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.galnefen.android.log.KLog;
import com.elnenix.yangfan.AppApplication;

/**
 * 浮动显示控件容器
 */

public class FloatingViewWMContainer extends View {
    private static final String TAG = "FloatingViewWMContainer";

    private Context mContext;
    private WindowManager.LayoutParams wmParams;
    private WindowManager mWindowManager;


    private View contentView = null;
    private RelativeLayout.LayoutParams params = null;
    private boolean movable = false;
    private int gravity = Gravity.TOP | Gravity.LEFT;
    private int offsetX = 0;
    private int offsetY = 0;

    /**
     * Created lazily and never reset, so every getInstance caller shares one container and its
     * settings.
     */
    private static FloatingViewWMContainer container;

    public FloatingViewWMContainer(final Context context) {
        super(context);
        this.mContext = context;
    }

    public static FloatingViewWMContainer getInstance() {
        if (container == null) {
            container = new FloatingViewWMContainer(AppApplication.getApp().getApplicationContext());
        }
        return container;
    }

    /**
     * @param view   展示的View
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

    public void show() {
        createFloatView();
    }

    /**
     * Clears contentView, so setContentView must be called again before the next show.
     */
    public void close() {
        if (contentView != null) {
            removeView();
            contentView = null;
        }
    }

    public void hide() {

    }

    public void changeMusicMinWin() {

    }

    public SurfaceView getSurfaceView() {
        return null;
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        KLog.d("music visibility " + visibility);

    }

    private void removeView() {
        KLog.d("removeView()");
        // The manager reference is nulled afterwards, so a repeated call does nothing.
        if (mWindowManager != null && contentView != null) {
            mWindowManager.removeView(contentView);
        }
        contentView = null;
        mWindowManager = null;
    }

    @SuppressLint("ResourceAsColor")
    private void createFloatView() {
        wmParams = new WindowManager.LayoutParams();

        mWindowManager = (WindowManager) mContext.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        Log.i(TAG, "mWindowManager3--->" + mWindowManager);
        // The window type depends on the API level: TYPE_TOAST above KitKat, and TYPE_PHONE on
        // KitKat and below.
        if(Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT)
        {
            wmParams.type = WindowManager.LayoutParams.TYPE_TOAST;
        } else {
            wmParams.type = WindowManager.LayoutParams.TYPE_PHONE;
        }

        wmParams.format = PixelFormat.RGBA_8888;
        // Not focusable, so key input stays with whatever is below. Not touch-modal, so touches
        // outside the window pass through to the windows beneath it.
        wmParams.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;

        // With the default TOP|LEFT gravity, x and y are offsets from the screen's top-left
        // corner.
        wmParams.gravity = gravity;
        wmParams.x = offsetX;
        wmParams.y = offsetY;

        wmParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        wmParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        mWindowManager.addView(contentView, wmParams);

        if (movable)
            contentView.setOnTouchListener(new OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    KLog.d("setOnTouchListener()");
                    // Each touch event re-centres the window on the finger. With raw (300, 500)
                    // and a 100×80 view, x is 300 − 50 = 250 and y is 500 − 25 − 40 = 435.
                    // Returning false leaves the event to the view's own handling.
                    float currX = event.getRawX();
                    float currY = event.getRawY() - 25;
                    Log.d(TAG, "currX" + currX + "====currY" + currY);
                    Log.d(TAG, "view width:" + contentView.getWidth() + "height:" + contentView.getHeight());
                    wmParams.x = (int) (currX - contentView.getWidth() / 2);
                    wmParams.y = (int) (currY - contentView.getHeight() / 2);

                    mWindowManager.updateViewLayout(contentView, wmParams);

                    return false;
                }
            });
    }


}
