// Stand-in for Tencent XG push (com.tencent.android.tpush): a notification the user clicked
// (actionType 0) or cleared (2), as handed to the app's XGPushBaseReceiver and to the activity it
// opens (XGPushManager.onActivityStarted). Written from the app's callers.
package com.tencent.android.tpush;

public class XGPushClickedResult {
    private final String title;
    private final String content;
    private final String customContent;
    private final long actionType;

    XGPushClickedResult(String title, String content, String customContent, long actionType) {
        this.title = title;
        this.content = content;
        this.customContent = customContent;
        this.actionType = actionType;
    }

    public long getActionType() {
        return actionType;
    }

    /**
     * The key-value JSON the sender attached to the message.
     */
    public String getCustomContent() {
        return customContent;
    }

    @Override
    public String toString() {
        return "XGPushClickedResult [title=" + title + ", content=" + content + ", customContent=" + customContent
                + ", actionType=" + actionType + "]";
    }
}
