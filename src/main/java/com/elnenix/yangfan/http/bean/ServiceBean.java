/*
 * Holds one entry's name and iconUrl as plain strings. The address is not checked or resolved
 * here, and either value is null if its key is missing.
 */
package com.elnenix.yangfan.http.bean;

import com.alibaba.fastjson.annotation.JSONField;

public class ServiceBean {

    @JSONField(name = "name")
    private String name;

    @JSONField(name = "iconUrl")
    private String iconUrl;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

}
