/*
 * RelativeLayout that serves as the area for floating hearts, passing itself to one shared
 * LoveAnimator as the parent of each new heart. The add*Favor methods spawn a single heart for one
 * Orientation, and a main-looper Handler maps message codes 1000 to 1003 to those methods while
 * autoStart is true. clearAnimation drops pending messages for all four codes, stops each child's
 * animation and removes every child.
 */
package com.elnenix.yangfan.component.Love;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import java.util.Random;

/**
 * 漂浮 布局
 */
public class LoveLayout extends RelativeLayout {

    /**
     * One animator serves every heart, so its cached 22dp size is read only once per layout.
     */
    private LoveAnimator mAnimator;
    private Random mRandom;
    private Handler mHandler;


    public LoveLayout(Context context) {
        super(context);
        init();
    }

    public LoveLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public LoveLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        mAnimator = new LoveAnimator();
        mRandom = new Random();
        // Runs on the main looper, so hearts spawned from messages are added on the UI thread.
        mHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // The code is passed back to sendAutomaticMessage before the spawn, and this
                // happens even when autoStart is false; only the heart is skipped.
                sendAutomaticMessage(msg.what);
                if (autoStart) {
                    // Codes other than the four constants add nothing.
                    switch (msg.what) {
                        case AUTOMATIC_UP:
                            addUpFavor();
                            break;
                        case AUTOMATIC_DOWN:
                            addDownFavor();
                            break;
                        case AUTOMATIC_LEFT:
                            addLeftFavor();
                            break;
                        case AUTOMATIC_RIGHT:
                            addRightFavor();
                            break;
                    }
                }
            }
        };
    }

    // 自动发送消息当前不做任何事
    private void sendAutomaticMessage(int automatic) {
    }

    public void doAutomatic(boolean start) {
        // Only decides whether handled messages spawn hearts; messages already queued stay queued.
        autoStart = start;
    }

    @Override
    public void clearAnimation() {
        // Pending automatic messages are removed first, so none of them adds a new heart after the
        // children are cleared.
        removeAutomaticUpFavor();
        removeAutomaticDownFavor();
        removeAutomaticLeftFavor();
        removeAutomaticRightFavor();
        // Stops every child's running animation, then removeAllViews detaches all children.
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).clearAnimation();
        }
        removeAllViews();
    }

    /**
     * Defaults to true, so handled messages spawn hearts until doAutomatic(false) is called.
     */
    private boolean autoStart = true;
    /**
     * Used as Message.what values; handleMessage and the remove methods rely on these four
     * distinct codes.
     */
    private static final int AUTOMATIC_UP = 1000;
    private static final int AUTOMATIC_DOWN = 1001;
    private static final int AUTOMATIC_LEFT = 1002;
    private static final int AUTOMATIC_RIGHT = 1003;

    public void addAutomaticUpFavor() {
        // Passes the code to sendAutomaticMessage; removeAutomaticUpFavor cancels by the same what
        // value.
        sendAutomaticMessage(AUTOMATIC_UP);
    }

    public void removeAutomaticUpFavor() {
        mHandler.removeMessages(AUTOMATIC_UP);
    }

    public void addAutomaticDownFavor() {
        sendAutomaticMessage(AUTOMATIC_DOWN);
    }

    public void removeAutomaticDownFavor() {
        mHandler.removeMessages(AUTOMATIC_DOWN);
    }

    public void addAutomaticLeftFavor() {
        sendAutomaticMessage(AUTOMATIC_LEFT);
    }

    public void removeAutomaticLeftFavor() {
        mHandler.removeMessages(AUTOMATIC_LEFT);
    }

    public void addAutomaticRightFavor() {
        sendAutomaticMessage(AUTOMATIC_RIGHT);
    }

    public void removeAutomaticRightFavor() {
        mHandler.removeMessages(AUTOMATIC_RIGHT);
    }


    /**
     * 添加 向上飞的 love
     */
    public void addUpFavor() {
        // Each call adds one heart child to this layout; the animator removes it when its 3500 ms
        // run ends.
        mAnimator.start(this, LoveAnimator.Orientation.up);
    }

    /**
     * 添加 向下 飞的 love
     */
    public void addDownFavor() {
        mAnimator.start(this, LoveAnimator.Orientation.down);
    }

    /**
     * 添加 像左飞的 love
     */
    public void addLeftFavor() {
        mAnimator.start(this, LoveAnimator.Orientation.left);
    }

    /**
     * 添加 像右飞的 love
     */
    public void addRightFavor() {
        mAnimator.start(this, LoveAnimator.Orientation.right);
    }
}
