package com.elnenix.yangfan.http.bean;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * Answer of the order creation: rc is the state code as text, msg the message to show.
 */
public class CreateOrderBean {

    @JSONField(name = "rc")
    private String rc;

    @JSONField(name = "msg")
    private String msg;

    public String getRc() {
        return rc;
    }

    public void setRc(String rc) {
        this.rc = rc;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

}
