/*
 * Holds a fastjson-mapped response with a "state" object and a "result" object, and derives the
 * success flag and the file upload URL from them.
 */
package com.elnenix.yangfan.upload.http.bean;

import com.alibaba.fastjson.annotation.JSONField;

public class GetFileConfigBean {
    @JSONField(name = "state")
    private UploadStateBean state;

    @JSONField(name = "result")
    private GetFileResultBean result;

    public UploadStateBean getState() {
        return state;
    }

    public void setState(UploadStateBean state) {
        this.state = state;
    }

    public GetFileResultBean getResult() {
        return result;
    }

    public void setResult(GetFileResultBean result) {
        this.result = result;
    }

    /**
     * Success needs a state with an rc of zero or more, so a response without any state counts as
     * a failure.
     */
    public boolean isSuccess(){
        return state!=null&&state.getRc()>=0;
    }

    /**
     * Returns null when no result was parsed, so callers do not need a separate null check.
     */
    public String getFileUploadUrl(){
        return result!=null?result.getFileuploadurl():null;
    }
}
