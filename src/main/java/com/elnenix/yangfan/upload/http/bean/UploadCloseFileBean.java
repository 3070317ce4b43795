package com.elnenix.yangfan.upload.http.bean;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * Answer to the closing of a remote file: the address it can be fetched at.
 */
public class UploadCloseFileBean {
    @JSONField(name = "state")
    private UploadStateBean state;

    @JSONField(name = "result")
    private Result result;

    public static class Result {
        @JSONField(name = "url")
        private String url;

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }

    public UploadStateBean getState() {
        return state;
    }

    public void setState(UploadStateBean state) {
        this.state = state;
    }

    public Result getResult() {
        return result;
    }

    public void setResult(Result result) {
        this.result = result;
    }

    /** A missing state is a failure; rc 0 or above a success. */
    public boolean isSuccess() {
        return state != null && state.getRc() >= 0;
    }

    /** Null when the answer has no result. */
    public String getUrl() {
        return result != null ? result.getUrl() : null;
    }
}
