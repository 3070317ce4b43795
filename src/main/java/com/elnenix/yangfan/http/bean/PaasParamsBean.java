/*
 * Carries the two address strings of the paasParams object that ParamListBean holds, fileUploadUrl
 * and fileProcessUrl. Neither is checked, and each stays null when its key is missing.
 */
package com.elnenix.yangfan.http.bean;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * 文件上传参数
 */
public class PaasParamsBean {

    @JSONField(name = "fileUploadUrl")
    private String fileUploadUrl;

    @JSONField(name = "fileProcessUrl")
    private String fileProcessUrl;

    public String getFileUploadUrl() {
        return fileUploadUrl;
    }

    public void setFileUploadUrl(String fileUploadUrl) {
        this.fileUploadUrl = fileUploadUrl;
    }

    public String getFileProcessUrl() {
        return fileProcessUrl;
    }

    public void setFileProcessUrl(String fileProcessUrl) {
        this.fileProcessUrl = fileProcessUrl;
    }

}
