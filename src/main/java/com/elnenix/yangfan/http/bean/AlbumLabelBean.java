/*
 * Holds one album label as fastjson parses it: labelId and labelName are read from the JSON keys
 * named in their @JSONField annotations and kept as text, null when absent.
 */
package com.elnenix.yangfan.http.bean;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * 专辑标签
 */
public class AlbumLabelBean {

    @JSONField(name = "labelId")
    private String labelId;

    @JSONField(name = "labelName")
    private String labelName;

    public String getLabelId() {
        return labelId;
    }

    public void setLabelId(String labelId) {
        this.labelId = labelId;
    }

    public String getLabelName() {
        return labelName;
    }

    public void setLabelName(String labelName) {
        this.labelName = labelName;
    }

}
