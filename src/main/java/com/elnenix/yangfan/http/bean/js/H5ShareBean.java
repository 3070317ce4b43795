/*
 * Holds ten share fields, each bound by fastjson to the JSON key of the same spelling. Nine are
 * strings and contentType alone is an int, so a missing contentType reads as 0 while missing
 * strings read as null. The class only holds values and checks none of them.
 */
package com.elnenix.yangfan.http.bean.js;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * Share data an H5 page gives.
 */
public class H5ShareBean {

    @JSONField(name = "title")
    private String title;

    @JSONField(name = "desc")
    private String desc;

    @JSONField(name = "url")
    private String url;

    @JSONField(name = "pic")
    private String pic;

    /**
     * Stored apart from pic; this class never falls back from one to the other.
     */
    @JSONField(name = "bigpic")
    private String bigpic;

    @JSONField(name = "channelid")
    private String channelid;

    @JSONField(name = "contentid")
    private String contentid;

    /**
     * Unlike the string ids beside it, this is an int, so fastjson must convert the JSON value to
     * a number; a missing key leaves 0.
     */
    @JSONField(name = "contentType")
    private int contentType;

    /**
     * yangfanid and yangfanname are stored as given, with no link kept between them.
     */
    @JSONField(name = "yangfanid")
    private String yangfanid;

    @JSONField(name = "yangfanname")
    private String yangfanname;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public String getBigpic() {
        return bigpic;
    }

    public void setBigpic(String bigpic) {
        this.bigpic = bigpic;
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

    public int getContentType() {
        return contentType;
    }

    public void setContentType(int contentType) {
        this.contentType = contentType;
    }

    public String getYangfanid() {
        return yangfanid;
    }

    public void setYangfanid(String yangfanid) {
        this.yangfanid = yangfanid;
    }

    public String getYangfanname() {
        return yangfanname;
    }

    public void setYangfanname(String yangfanname) {
        this.yangfanname = yangfanname;
    }

}
