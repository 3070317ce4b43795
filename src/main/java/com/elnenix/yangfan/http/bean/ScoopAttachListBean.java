package com.elnenix.yangfan.http.bean;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * Count of a scoop's attachments of one kind (vSubType 61 video, 62 audio, 63 pictures).
 */
public class ScoopAttachListBean {

    @JSONField(name = "vSubType")
    private String vSubType;

    @JSONField(name = "count")
    private int count;

    public String getvSubType() {
        return vSubType;
    }

    public void setvSubType(String vSubType) {
        this.vSubType = vSubType;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

}
