/*
 * Holds two strings bound by fastjson to callbacktype and sharetarget. The sharetarget key is
 * spelled as in H5ShareTargetConfigBean, so both beans can carry the same target value.
 */
package com.elnenix.yangfan.http.bean.js;

import com.alibaba.fastjson.annotation.JSONField;

public class H5ShareCallbackBean {

    @JSONField(name = "callbacktype")
    private String callbacktype;

    @JSONField(name = "sharetarget")
    private String sharetarget;

    public String getCallbacktype() {
        return callbacktype;
    }

    public void setCallbacktype(String callbacktype) {
        this.callbacktype = callbacktype;
    }

    public String getSharetarget() {
        return sharetarget;
    }

    public void setSharetarget(String sharetarget) {
        this.sharetarget = sharetarget;
    }

}
