/*
 * Result data inside H5NetworkConfigCallbackBean: an int code, 0 when the key is absent, and a
 * type held as a String.
 */
package com.elnenix.yangfan.http.bean.js;

import com.alibaba.fastjson.annotation.JSONField;

public class H5NetworkConfigResultDataBean {

    @JSONField(name = "code")
    private int code;

    @JSONField(name = "type")
    private String type;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

}
