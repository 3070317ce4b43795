/*
 * Holds one name/value pair of strings. The value is never converted, so reading it as any other
 * type is up to the reader.
 */
package com.elnenix.yangfan.http.bean;

import com.alibaba.fastjson.annotation.JSONField;

public class ParamRowBean {

    @JSONField(name = "name")
    private String name;

    @JSONField(name = "value")
    private String value;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

}
