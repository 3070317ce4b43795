// Stand-in for ShareSDK (cn.sharesdk.framework): the answer of a platform action (a share or a
// sign-in). Written from the app's callers.
package cn.sharesdk.framework;

import java.util.HashMap;

public interface PlatformActionListener {
    void onComplete(Platform platform, int action, HashMap<String, Object> result);

    void onError(Platform platform, int action, Throwable throwable);

    void onCancel(Platform platform, int action);
}
