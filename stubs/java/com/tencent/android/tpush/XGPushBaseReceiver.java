// Stand-in for Tencent XG push (com.tencent.android.tpush): the base of the app's push receiver.
// The stand-in's "push service" (XGPushManager) sends each event as a broadcast with the action
// ACTION_PUSH_MESSAGE to the app's own package; this class turns it into the matching callback.
// The app's receiver must be registered in the manifest with that action. Written from the app's
// callers.
package com.tencent.android.tpush;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public abstract class XGPushBaseReceiver extends BroadcastReceiver {
    public static final int SUCCESS = 0;

    public static final String ACTION_PUSH_MESSAGE = "com.tencent.android.tpush.action.PUSH_MESSAGE";

    static final String EXTRA_TYPE = "xg.type";
    static final String EXTRA_ERROR_CODE = "xg.errorCode";
    static final String EXTRA_TITLE = "xg.title";
    static final String EXTRA_CONTENT = "xg.content";
    static final String EXTRA_CUSTOM_CONTENT = "xg.customContent";
    static final String EXTRA_ACTION_TYPE = "xg.actionType";
    static final String EXTRA_TOKEN = "xg.token";

    static final int TYPE_TEXT_MESSAGE = 1;
    static final int TYPE_NOTIFICATION_SHOWED = 2;
    static final int TYPE_NOTIFICATION_CLICKED = 3;
    static final int TYPE_REGISTER = 4;
    static final int TYPE_UNREGISTER = 5;

    @Override
    public final void onReceive(Context context, Intent intent) {
        if (intent == null || !ACTION_PUSH_MESSAGE.equals(intent.getAction())) {
            return;
        }
        int errorCode = intent.getIntExtra(EXTRA_ERROR_CODE, SUCCESS);
        String title = intent.getStringExtra(EXTRA_TITLE);
        String content = intent.getStringExtra(EXTRA_CONTENT);
        String customContent = intent.getStringExtra(EXTRA_CUSTOM_CONTENT);
        // No broadcast in this stub reaches onSetTagResult or onDeleteTagResult, and errorCode is
        // whatever the broadcast carries, which XGPushManager here always sets to SUCCESS; the
        // real SDK reports tag results and failed registrations.
        switch (intent.getIntExtra(EXTRA_TYPE, 0)) {
            case TYPE_TEXT_MESSAGE:
                onTextMessage(context, new XGPushTextMessage(title, content, customContent));
                break;
            case TYPE_NOTIFICATION_SHOWED:
                onNotifactionShowedResult(context, new XGPushShowedResult(title, content, customContent));
                break;
            case TYPE_NOTIFICATION_CLICKED:
                onNotifactionClickedResult(context, new XGPushClickedResult(title, content, customContent,
                        intent.getLongExtra(EXTRA_ACTION_TYPE, 0L)));
                break;
            case TYPE_REGISTER:
                onRegisterResult(context, errorCode, new XGPushRegisterResult(intent.getStringExtra(EXTRA_TOKEN)));
                break;
            case TYPE_UNREGISTER:
                onUnregisterResult(context, errorCode);
                break;
            default:
                break;
        }
    }

    public abstract void onRegisterResult(Context context, int errorCode, XGPushRegisterResult message);

    public abstract void onUnregisterResult(Context context, int errorCode);

    public abstract void onSetTagResult(Context context, int errorCode, String tagName);

    public abstract void onDeleteTagResult(Context context, int errorCode, String tagName);

    public abstract void onTextMessage(Context context, XGPushTextMessage message);

    public abstract void onNotifactionClickedResult(Context context, XGPushClickedResult message);

    public abstract void onNotifactionShowedResult(Context context, XGPushShowedResult message);
}
