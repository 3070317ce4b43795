// Stand-in for ShareSDK (cn.sharesdk.tencent.qq): the QQ platform. Like every platform here it
// reaches no client or network: a sign-in completes with an identity made on this device, a share
// completes sending nothing (see Platform). Written from the app's callers.
package cn.sharesdk.tencent.qq;

import cn.sharesdk.framework.Platform;

public class QQ extends Platform {
    public static final String NAME = "QQ";

    public QQ() {
    }

    @Override
    public String getName() {
        return NAME;
    }
}
