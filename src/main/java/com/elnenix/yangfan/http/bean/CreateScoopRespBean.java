/*
 * Holds the scoop id and creation date strings that come back after a scoop is created, each read
 * from the JSON key of the same name.
 */
package com.elnenix.yangfan.http.bean;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * Answer to a created scoop.
 */
public class CreateScoopRespBean {

    @JSONField(name = "scoopId")
    private String scoopId;

    @JSONField(name = "createDate")
    private String createDate;

    public String getScoopId() {
        return scoopId;
    }

    public void setScoopId(String scoopId) {
        this.scoopId = scoopId;
    }

    public String getCreateDate() {
        return createDate;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

}
