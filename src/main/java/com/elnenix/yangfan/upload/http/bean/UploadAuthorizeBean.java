/*
 * Holds a fastjson-mapped response to an upload authorization request, split into a state object
 * and a result object that carries the token.
 */
package com.elnenix.yangfan.upload.http.bean;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * 获取上传凭证BEAN
 */
public class UploadAuthorizeBean {
    @JSONField(name = "state")
    private UploadStateBean state;

    @JSONField(name = "result")
    private UploadResultBean result;

    public UploadResultBean getResult() {
        return result;
    }
    public void setResult(UploadResultBean result) {
        this.result = result;
    }
    public UploadStateBean getState() {
        return state;
    }

    public void setState(UploadStateBean state) {
        this.state = state;
    }

    /**
     * A missing state or a negative rc both count as failure.
     */
    public boolean isSuccess(){
        return state != null && state.getRc()>=0;
    }

    /**
     * Expects a parsed result, so call this only after isSuccess confirms the response.
     */
    public String getToken() {
        return result.getToken();
    }
}
