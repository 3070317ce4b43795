// Stand-in for ShareSDK (cn.sharesdk.tencent.qzone): the QQ Zone platform. Like every platform here
// it reaches no client or network: a sign-in completes with an identity made on this device, a
// share completes sending nothing (see Platform). Written from the app's callers.
package cn.sharesdk.tencent.qzone;

import cn.sharesdk.framework.Platform;

public class QZone extends Platform {
    public static final String NAME = "QZone";

    public QZone() {
    }

    @Override
    public String getName() {
        return NAME;
    }
}
