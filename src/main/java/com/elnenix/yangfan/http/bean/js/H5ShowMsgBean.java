package com.elnenix.yangfan.http.bean.js;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * A message an H5 page asks to show: type "1" shows it as a toast.
 */
public class H5ShowMsgBean {

    @JSONField(name = "type")
    private String type;

    @JSONField(name = "msg")
    private String msg;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

}
