/*
 * Holds four Strings for a payment, type, channelid, contentid and contenttype, each under its
 * lower-case key.
 */
package com.elnenix.yangfan.http.bean.js;

import com.alibaba.fastjson.annotation.JSONField;

public class H5PayBean {

    /**
     * A String here, unlike the int type of H5InlineLinkBean, so numeric codes arrive as text.
     */
    @JSONField(name = "type")
    private String type;

    @JSONField(name = "channelid")
    private String channelid;

    @JSONField(name = "contentid")
    private String contentid;

    /**
     * Separate from type, and both are kept as text.
     */
    @JSONField(name = "contenttype")
    private String contenttype;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getChannelid() {
        return channelid;
    }

    public void setChannelid(String channelid) {
        this.channelid = channelid;
    }

    public String getContentid() {
        return contentid;
    }

    public void setContentid(String contentid) {
        this.contentid = contentid;
    }

    public String getContenttype() {
        return contenttype;
    }

    public void setContenttype(String contenttype) {
        this.contenttype = contenttype;
    }

}
