/*
 * Binds a single "callback" string, stored as given with no check.
 */
package com.elnenix.yangfan.http.bean.js;

import com.alibaba.fastjson.annotation.JSONField;

public class H5NetworkTypeConfigBean {

    @JSONField(name = "callback")
    private String callback;

    public String getCallback() {
        return callback;
    }

    public void setCallback(String callback) {
        this.callback = callback;
    }

}
