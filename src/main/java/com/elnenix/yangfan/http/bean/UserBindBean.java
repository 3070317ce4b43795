/*
 * Holds one String for each of the JSON keys weixin, qq and sina. Fastjson leaves a field null
 * when its key is missing, and this class interprets no value.
 */
package com.elnenix.yangfan.http.bean;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * Bind state of the third-party accounts.
 */
public class UserBindBean {

    @JSONField(name = "weixin")
    private String weixin;

    @JSONField(name = "qq")
    private String qq;

    @JSONField(name = "sina")
    private String sina;

    public String getWeixin() {
        return weixin;
    }

    public void setWeixin(String weixin) {
        this.weixin = weixin;
    }

    public String getQq() {
        return qq;
    }

    public void setQq(String qq) {
        this.qq = qq;
    }

    public String getSina() {
        return sina;
    }

    public void setSina(String sina) {
        this.sina = sina;
    }

}
