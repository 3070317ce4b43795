/*
 * Holds the one phpToken string read from the JSON key of the same name, through a plain getter
 * and setter.
 */
package com.elnenix.yangfan.http.bean;

import com.alibaba.fastjson.annotation.JSONField;

public class BindMobileDataBean {

    @JSONField(name = "phpToken")
    private String phpToken;

    public String getPhpToken() {
        return phpToken;
    }

    public void setPhpToken(String phpToken) {
        this.phpToken = phpToken;
    }

}
