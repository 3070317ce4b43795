/*
 * Describes one attachment of a ScoopBean as fastjson fills it from the attachList array: a play
 * URL, a stills string, and a video length and subtype, both kept as strings.
 */
package com.elnenix.yangfan.http.bean;

import com.alibaba.fastjson.annotation.JSONField;

public class ScoopActtachBean {

    @JSONField(name = "playUrl")
    private  String playUrl;
    @JSONField(name = "stills")
    private  String stills;

    @JSONField(name = "vLength")
    private String vLength;
    @JSONField(name = "vSubType")
    private String vSubType;

    public String getvLength() {
        return vLength;
    }

    public void setvLength(String vLength) {
        this.vLength = vLength;
    }

    public String getvSubType() {
        return vSubType;
    }

    public void setvSubType(String vSubType) {
        this.vSubType = vSubType;
    }

    public String getPlayUrl() {
        return playUrl;
    }

    public void setPlayUrl(String playUrl) {
        this.playUrl = playUrl;
    }

    public String getStills() {
        return stills;
    }

    public void setStills(String stills) {
        this.stills = stills;
    }
}
