// Stand-in for ShareSDK (cn.sharesdk.wechat.moments): the WeChat Moments platform. Like every
// platform here it reaches no client or network: a sign-in completes with an identity made on this
// device, a share completes sending nothing (see Platform). Written from the app's callers.
package cn.sharesdk.wechat.moments;

import cn.sharesdk.framework.Platform;

public class WechatMoments extends Platform {
    public static final String NAME = "WechatMoments";

    public WechatMoments() {
    }

    @Override
    public String getName() {
        return NAME;
    }
}
