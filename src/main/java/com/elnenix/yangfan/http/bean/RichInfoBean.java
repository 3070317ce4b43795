/*
 * Holds one richInfo string exactly as decoded, with no parsing of its content. It is null when
 * the key is missing.
 */
package com.elnenix.yangfan.http.bean;

import com.alibaba.fastjson.annotation.JSONField;

public class RichInfoBean {

    @JSONField(name = "richInfo")
    private String richInfo;

    public String getRichInfo() {
        return richInfo;
    }

    public void setRichInfo(String richInfo) {
        this.richInfo = richInfo;
    }

}
