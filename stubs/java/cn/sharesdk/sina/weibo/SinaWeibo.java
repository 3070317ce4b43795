// Stand-in for ShareSDK (cn.sharesdk.sina.weibo): the Sina Weibo platform. Like every platform here
// it reaches no client or network: a sign-in completes with an identity made on this device, a
// share completes sending nothing (see Platform). Written from the app's callers.
package cn.sharesdk.sina.weibo;

import cn.sharesdk.framework.Platform;

public class SinaWeibo extends Platform {
    public static final String NAME = "SinaWeibo";

    public SinaWeibo() {
    }

    @Override
    public String getName() {
        return NAME;
    }
}
