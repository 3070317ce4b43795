/*
 * Binds a pushed message with two int codes and a nested NotifyNoticeBean, which fastjson builds
 * from the "msg" object.
 */
package com.elnenix.yangfan.http.bean;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * 信鸽推送的爆料消息: type 18 with subType 1 is a published scoop, msg the notice it carries.
 */
public class XQScoopBean {

    @JSONField(name = "type")
    private int type;

    @JSONField(name = "subType")
    private int subType;

    /**
     * Null when "msg" is absent, while type and subType fall back to 0, which matches neither 18
     * nor 1.
     */
    @JSONField(name = "msg")
    private NotifyNoticeBean msg;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getSubType() {
        return subType;
    }

    public void setSubType(int subType) {
        this.subType = subType;
    }

    public NotifyNoticeBean getMsg() {
        return msg;
    }

    public void setMsg(NotifyNoticeBean msg) {
        this.msg = msg;
    }

}
