package com.elnenix.yangfan.upload.http.bean;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * The result of the file configuration: the address of the upload server.
 */
public class GetFileResultBean {
    @JSONField(name = "fileuploadurl")
    private String fileuploadurl;

    public String getFileuploadurl() {
        return fileuploadurl;
    }

    public void setFileuploadurl(String fileuploadurl) {
        this.fileuploadurl = fileuploadurl;
    }
}
