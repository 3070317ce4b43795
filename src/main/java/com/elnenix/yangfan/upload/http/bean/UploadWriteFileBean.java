package com.elnenix.yangfan.upload.http.bean;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * Answer to one slice written into a remote file.
 */
public class UploadWriteFileBean {
    @JSONField(name = "state")
    private UploadStateBean state;

    public UploadStateBean getState() {
        return state;
    }

    public void setState(UploadStateBean state) {
        this.state = state;
    }

    /** A missing state is a failure; rc 0 or above a success. */
    public boolean isSuccess() {
        return state != null && state.getRc() >= 0;
    }
}
