/*
 * Holds two page URLs read from JSON, managePageUrl and clientPageUrl, as plain strings with no
 * checks. Both fields are Strings, so Java serialization needs nothing further.
 */
package com.elnenix.yangfan.http.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class MenuUrlBean implements Serializable{

    @JSONField(name = "managePageUrl")
    private String managePageUrl;

    @JSONField(name = "clientPageUrl")
    private String clientPageUrl;

    public String getManagePageUrl() {
        return managePageUrl;
    }

    public void setManagePageUrl(String managePageUrl) {
        this.managePageUrl = managePageUrl;
    }

    public String getClientPageUrl() {
        return clientPageUrl;
    }

    public void setClientPageUrl(String clientPageUrl) {
        this.clientPageUrl = clientPageUrl;
    }
}
