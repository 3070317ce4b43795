/*
 * Binds one subscription category from JSON: an id, a name, an integer type and a dataUrl string.
 * @JSONField matches each one to its key, and SubscribeCategoryListBean holds a list of these.
 */
package com.elnenix.yangfan.http.bean;

import com.alibaba.fastjson.annotation.JSONField;

public class SubscribeCategoryBean {

    @JSONField(name = "id")
    private String id;

    @JSONField(name = "name")
    private String name;

    /**
     * An int, so a missing key gives 0 rather than null.
     */
    @JSONField(name = "type")
    private int type;

    @JSONField(name = "dataUrl")
    private String dataUrl;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getDataUrl() {
        return dataUrl;
    }

    public void setDataUrl(String dataUrl) {
        this.dataUrl = dataUrl;
    }

}
