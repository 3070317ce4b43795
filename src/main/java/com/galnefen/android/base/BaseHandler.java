package com.galnefen.android.base;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.galnefen.android.log.KLog;

import java.lang.ref.WeakReference;

/**
 * Main-thread handler owned by an activity or fragment. Each message is handed to the owner's
 * callback. The owner is held weakly, so a message still queued after the owner has gone is
 * dropped instead of keeping the owner alive.
 */
public class BaseHandler extends Handler {

    public interface HandleMsgCallback {
        void handleMessage(Message msg);
    }

    private final WeakReference<Object> ownerRef;
    private final HandleMsgCallback callback;

    public BaseHandler(Object owner, HandleMsgCallback callback) {
        super(Looper.getMainLooper());
        this.ownerRef = new WeakReference<Object>(owner);
        this.callback = callback;
    }

    @Override
    public void handleMessage(Message msg) {
        if (ownerRef.get() == null) {
            KLog.w("owner gone, message dropped what=" + msg.what);
            return;
        }
        if (callback != null) {
            callback.handleMessage(msg);
        }
    }
}
