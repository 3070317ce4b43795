package com.elnenix.yangfan.upload.http.bean;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * The state part of every answer of the upload server: rc 0 or above is success, a negative rc
 * a refusal explained by msg.
 */
public class UploadStateBean {
    @JSONField(name = "rc")
    private int rc;

    @JSONField(name = "msg")
    private String msg;

    public int getRc() {
        return rc;
    }

    public void setRc(int rc) {
        this.rc = rc;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
