/*
 * Holds operate, type, typeId and count values, with each field bound to a fastjson key of the
 * same name.
 */
package com.elnenix.yangfan.http.bean.js;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class H5HissBean implements Serializable{

    @JSONField(name = "operate")
    private int operate;
    @JSONField(name = "type")
    private int type;
    /**
     * The JSON key is typeId, while the Java accessors are spelled getTypeid and setTypeid.
     */
    @JSONField(name = "typeId")
    private String typeId;
    @JSONField(name = "count")
    private int count;

    public H5HissBean() {
    }

    /**
     * Arguments come in the order operate, count, type, typeid rather than field order, so a
     * caller that swaps the two int arguments is not warned.
     */
    public H5HissBean(int operate, int count, int type, String typeid) {
        this.operate = operate;
        this.count = count;
        this.type = type;
        this.typeId = typeid;
    }

    public int getOperate() {
        return operate;
    }

    public void setOperate(int operate) {
        this.operate = operate;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getTypeid() {
        return typeId;
    }

    public void setTypeid(String typeid) {
        this.typeId = typeid;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
