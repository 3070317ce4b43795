/*
 * Base for the business-logic objects behind a screen. They run work off the activity and reach
 * the UI only by posting Messages to a shared BaseHandler. The constants are the codes that
 * BaseActivity's handler callback switches on; codes it does not handle go on to the subclass
 * hook. Every helper checks for a null handler first, so a biz object built with a null handler
 * does nothing when it sends messages. Subclasses supply the four lifecycle methods, and the
 * owning activity is expected to call them.
 */
package com.elnenix.library.base;

import android.os.Message;

import com.galnefen.android.base.BaseHandler;

/**
 * 业务逻辑类基类
 */
public  abstract  class BaseActivityBiz {
    protected String TAG = this.getClass().getSimpleName();
    /**
     * BaseActivity's callback handles MSG_SHOWTOAST_ID through MSG_DIABLE_DISMISS_WHILE_BACK
     * itself. MSG_INTENT and MSG_SET_BANNER_CHANNELINFO go on to the activity's handleActMessage.
     */
    public static final int MSG_SHOWTOAST_ID = 65281;
    public static final int MSG_SHOWTOAST_STRING = 65282;
    public static final int MSG_WAITDIALOG_SHOW = 65283;
    public static final int MSG_WAITDIALOG_DISMISS = 65284;
    public static final int MSG_INTENT = 65285;
    public static final int MSG_DIABLE_DISMISS_WHILE_BACK = 65286;
    public static final int MSG_SET_BANNER_CHANNELINFO = 65287;
    /**
     * 消息机制处理
     */
    protected BaseHandler mHandler = null;

    public abstract void onActivityCreate();

    public abstract void onActivityDestory();

    public abstract void onActivityPause();

    public abstract void onActivityResume();

    /**
     * The handler is usually the activity's mHandler, so every message here lands in that
     * activity's callback.
     */
    public BaseActivityBiz(BaseHandler handler){
        mHandler = handler;
    }

    protected void sendMessage(int what, Object object) {
        if (mHandler != null){
            mHandler.sendMessage(mHandler.obtainMessage(what,object ));
        }
    }

    protected void sendMessage(Message msg) {
        if (mHandler != null){
            mHandler.sendMessage(msg);
        }
    }

    protected void sendMessage(int what) {
        if (mHandler != null){
            mHandler.sendMessage(mHandler.obtainMessage(what));
        }
    }

    /**
     * 延时 sendMessage
     *
     * @param what
     * @param delayTime
     */
    protected void sendMessageByDelayTime(int what, long delayTime) {
        if (mHandler != null){
            // Sends only the code, with no obj, so the receiving case must not depend on msg.obj.
            mHandler.sendEmptyMessageDelayed(what, delayTime);
        }

    }

    protected void removeMessage(int what){
        if (mHandler != null){
            mHandler.removeMessages(what);
        }
    }

    protected void removeCallbacks(Runnable r){
        if (mHandler != null){
            mHandler.removeCallbacks(r);
        }
    }

    protected void postDelayed(Runnable r,long delayMills){
        if (mHandler != null){
            mHandler.postDelayed(r, delayMills);
        }
    }

    protected void sendShowWaitDialogMessage(String msgstring) {
        // Uses a new Message rather than a pooled one, then goes through the null-checked
        // sendMessage(Message).
        Message msg = new Message();
        msg.what = MSG_WAITDIALOG_SHOW;
        msg.obj = msgstring;
        sendMessage(msg);
    }

    protected void sendCancleWaitDialogMessage() {
        sendMessage(MSG_WAITDIALOG_DISMISS);
    }

    protected void showToast(int resInt) {
        if (mHandler != null){
            Message msg = mHandler.obtainMessage();
            msg.what = MSG_SHOWTOAST_ID;
            // The resource id travels in arg1, and the activity's showToast(int) resolves it to
            // text.
            msg.arg1 = resInt;
            mHandler.sendMessage(msg);
        }
    }
    protected void showToast(String content) {
        if (mHandler != null){
            Message msg = mHandler.obtainMessage();
            msg.what = MSG_SHOWTOAST_STRING;
            msg.obj = content;
            mHandler.sendMessage(msg);
        }
    }
}
