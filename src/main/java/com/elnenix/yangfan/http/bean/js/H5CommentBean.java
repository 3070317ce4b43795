/*
 * Carries a comment as an int msgtype and a String msgbody, bound to the lower-case keys "msgtype"
 * and "msgbody".
 */
package com.elnenix.yangfan.http.bean.js;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * A comment sent to the H5 page.
 */
public class H5CommentBean {

    /**
     * 0 when the key is absent.
     */
    @JSONField(name = "msgtype")
    private int msgtype;

    @JSONField(name = "msgbody")
    private String msgbody;

    public int getMsgtype() {
        return msgtype;
    }

    public void setMsgtype(int msgtype) {
        this.msgtype = msgtype;
    }

    public String getMsgbody() {
        return msgbody;
    }

    public void setMsgbody(String msgbody) {
        this.msgbody = msgbody;
    }

}
