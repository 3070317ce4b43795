// Stand-in for Tencent XG push (com.tencent.android.tpush): registration and the push service.
// No push server is reached. Registration makes a local token (kept for the device) and answers
// the app's receiver with it. The deliver... methods are the stand-in's service side: they hand a
// pushed message to the app's receiver (and, for a click, to the activity it opens) the way the
// service would. Written from the app's callers.
package com.tencent.android.tpush;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import java.util.UUID;

public class XGPushManager {
    private static final String EXTRA_CLICKED = "xg.clicked";

    private XGPushManager() {
    }

    public static void registerPush(Context context) {
        Context app = context.getApplicationContext();
        String token = XGPushConfig.getToken(app);
        if (TextUtils.isEmpty(token)) {
            token = UUID.randomUUID().toString().replace("-", "");
            XGPushConfig.saveToken(app, token);
        }
        Intent intent = event(app, XGPushBaseReceiver.TYPE_REGISTER);
        intent.putExtra(XGPushBaseReceiver.EXTRA_TOKEN, token);
        app.sendBroadcast(intent);
    }

    public static void unregisterPush(Context context) {
        Context app = context.getApplicationContext();
        app.sendBroadcast(event(app, XGPushBaseReceiver.TYPE_UNREGISTER));
    }

    /**
     * The click that opened activity, or null when it was not opened from a push notification.
     */
    public static XGPushClickedResult onActivityStarted(Activity activity) {
        Intent intent = activity.getIntent();
        if (intent == null || !intent.getBooleanExtra(EXTRA_CLICKED, false)) {
            return null;
        }
        return new XGPushClickedResult(intent.getStringExtra(XGPushBaseReceiver.EXTRA_TITLE),
                intent.getStringExtra(XGPushBaseReceiver.EXTRA_CONTENT),
                intent.getStringExtra(XGPushBaseReceiver.EXTRA_CUSTOM_CONTENT),
                intent.getLongExtra(XGPushBaseReceiver.EXTRA_ACTION_TYPE, 0L));
    }

    /**
     * Service side: a notification has been shown (onNotifactionShowedResult).
     */
    public static void deliverNotification(Context context, String title, String content, String customContent) {
        Context app = context.getApplicationContext();
        app.sendBroadcast(message(event(app, XGPushBaseReceiver.TYPE_NOTIFICATION_SHOWED), title, content, customContent));
    }

    /**
     * Service side: the user clicked a notification. The receiver gets onNotifactionClickedResult
     * and the activity of activityIntent is started with the click, which onActivityStarted reads.
     */
    public static void deliverNotificationClick(Context context, Intent activityIntent, String title, String content,
                                                String customContent) {
        Context app = context.getApplicationContext();
        app.sendBroadcast(message(event(app, XGPushBaseReceiver.TYPE_NOTIFICATION_CLICKED), title, content, customContent));
        Intent start = message(new Intent(activityIntent), title, content, customContent);
        start.putExtra(EXTRA_CLICKED, true);
        start.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        app.startActivity(start);
    }

    private static Intent event(Context app, int type) {
        Intent intent = new Intent(XGPushBaseReceiver.ACTION_PUSH_MESSAGE);
        intent.setPackage(app.getPackageName());
        intent.putExtra(XGPushBaseReceiver.EXTRA_TYPE, type);
        intent.putExtra(XGPushBaseReceiver.EXTRA_ERROR_CODE, XGPushBaseReceiver.SUCCESS);
        return intent;
    }

    private static Intent message(Intent intent, String title, String content, String customContent) {
        intent.putExtra(XGPushBaseReceiver.EXTRA_TITLE, title);
        intent.putExtra(XGPushBaseReceiver.EXTRA_CONTENT, content);
        intent.putExtra(XGPushBaseReceiver.EXTRA_CUSTOM_CONTENT, customContent);
        intent.putExtra(XGPushBaseReceiver.EXTRA_ACTION_TYPE, 0L);
        return intent;
    }
}
