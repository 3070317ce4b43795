/*
 * Carries one click event's fields for a behaviour report. Every field starts null, is filled
 * through its setter with no checks, and is read back unchanged through its getter. A field the
 * caller never sets stays null.
 */
package com.elnenix.yangfan.userbehavior.bean;

/**
 * 说明 收集点击的事件，业务行为 Bean
 */
public class CollectClickBean {

    private String contentid;
    private String channelid;
    private String contenttype;
    private String type;
    private String tagid;
    private String extendtag;

    public String getContentid() {
        return contentid;
    }

    public void setContentid(String contentid) {
        this.contentid = contentid;
    }

    public String getChannelid() {
        return channelid;
    }

    public void setChannelid(String channelid) {
        this.channelid = channelid;
    }

    public String getContenttype() {
        return contenttype;
    }

    public void setContenttype(String contenttype) {
        this.contenttype = contenttype;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getTagid() {
        return tagid;
    }

    public void setTagid(String tagid) {
        this.tagid = tagid;
    }

    public String getExtendtag() {
        return extendtag;
    }

    public void setExtendtag(String extendtag) {
        this.extendtag = extendtag;
    }
}
