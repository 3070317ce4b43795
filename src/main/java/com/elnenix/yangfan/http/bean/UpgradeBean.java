/*
 * Binds an upgrade response from JSON: a version, a download url, content text, a sha1 string and
 * the isForce flag. Every field is a String matched to its key by @JSONField.
 */
package com.elnenix.yangfan.http.bean;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * 版本升级信息. isForce "1" forces the update.
 */
public class UpgradeBean {

    @JSONField(name = "version")
    private String version;

    @JSONField(name = "url")
    private String url;

    @JSONField(name = "content")
    private String content;

    /**
     * Held as plain text, and this class runs no check against it.
     */
    @JSONField(name = "sha1")
    private String sha1;

    /**
     * A String, not a boolean or int, so its value is compared as text, and a missing key leaves
     * null.
     */
    @JSONField(name = "isForce")
    private String isForce;

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getSha1() {
        return sha1;
    }

    public void setSha1(String sha1) {
        this.sha1 = sha1;
    }

    public String getIsForce() {
        return isForce;
    }

    public void setIsForce(String isForce) {
        this.isForce = isForce;
    }

}
