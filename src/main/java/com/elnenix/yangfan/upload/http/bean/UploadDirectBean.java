package com.elnenix.yangfan.upload.http.bean;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * Answer to a file uploaded in one request: the address it can be fetched at.
 */
public class UploadDirectBean {
    @JSONField(name = "state")
    private UploadStateBean state;

    @JSONField(name = "result")
    private Result result;

    public static class Result {
        @JSONField(name = "filepath")
        private String filepath;

        public String getFilepath() {
            return filepath;
        }

        public void setFilepath(String filepath) {
            this.filepath = filepath;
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

    /** Null when the upload was refused (the answer has no result). */
    public String getFilepath() {
        return result != null ? result.getFilepath() : null;
    }
}
