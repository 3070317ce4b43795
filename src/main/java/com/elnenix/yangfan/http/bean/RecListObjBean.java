/*
 * Holds an id, an int dataType and a content field typed as Object. fastjson therefore leaves
 * content as a generic value, such as a JSONObject for a JSON object or a JSONArray for an array.
 * Readers must convert it to a concrete type themselves.
 */
package com.elnenix.yangfan.http.bean;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * One item of a periodical list: dataType tells what content holds.
 */
public class RecListObjBean {

    @JSONField(name = "id")
    private String id;

    @JSONField(name = "dataType")
    private int dataType;

    @JSONField(name = "content")
    private Object content;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getDataType() {
        return dataType;
    }

    public void setDataType(int dataType) {
        this.dataType = dataType;
    }

    public Object getContent() {
        return content;
    }

    public void setContent(Object content) {
        this.content = content;
    }

}
