// Stand-in for ShareSDK (cn.sharesdk.wechat.friends): the WeChat (friends) platform. Like every
// platform here it reaches no client or network: a sign-in completes with an identity made on this
// device, a share completes sending nothing (see Platform). Written from the app's callers.
package cn.sharesdk.wechat.friends;

import cn.sharesdk.framework.Platform;

public class Wechat extends Platform {
    public static final String NAME = "Wechat";

    public Wechat() {
    }

    @Override
    public String getName() {
        return NAME;
    }
}
