package com.elnenix.yangfan.upload.http.bean;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * Answer to the creation of an empty remote file: the host that takes its slices and the file's
 * id there (cid).
 */
public class UploadCreateFileBean {
    @JSONField(name = "state")
    private UploadStateBean state;

    @JSONField(name = "result")
    private Result result;

    public static class Result {
        @JSONField(name = "host")
        private String host;

        @JSONField(name = "cid")
        private String cid;

        public String getHost() {
            return host;
        }

        public void setHost(String host) {
            this.host = host;
        }

        public String getCid() {
            return cid;
        }

        public void setCid(String cid) {
            this.cid = cid;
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
    public String getHost() {
        return result != null ? result.getHost() : null;
    }

    /** Null when the answer has no result. */
    public String getCid() {
        return result != null ? result.getCid() : null;
    }
}
