/*
 * Holds three strings that fastjson binds to the JSON keys operate, type and typeid. The class
 * checks nothing, so a key missing from the JSON leaves its field null.
 */
package com.elnenix.yangfan.http.bean.js;

import com.alibaba.fastjson.annotation.JSONField;

public class H5PraiseBean {

    @JSONField(name = "operate")
    private String operate;

    @JSONField(name = "type")
    private String type;

    @JSONField(name = "typeid")
    private String typeid;

    public String getOperate() {
        return operate;
    }

    public void setOperate(String operate) {
        this.operate = operate;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getTypeid() {
        return typeid;
    }

    public void setTypeid(String typeid) {
        this.typeid = typeid;
    }

}
