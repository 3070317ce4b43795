/*
 * Stores six strings, each bound by fastjson to the JSON key of the same spelling. Unlike
 * H5ShareBean, it names its target in sharetarget and uses the keys link and imgUrl where
 * H5ShareBean uses url and pic.
 */
package com.elnenix.yangfan.http.bean.js;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * Share data of one share target an H5 page configures.
 */
public class H5ShareTargetConfigBean {

    @JSONField(name = "sharetarget")
    private String sharetarget;

    @JSONField(name = "title")
    private String title;

    @JSONField(name = "desc")
    private String desc;

    /**
     * The shared address, read from the JSON key link, not url.
     */
    @JSONField(name = "link")
    private String link;

    @JSONField(name = "imgUrl")
    private String imgUrl;

    /**
     * Kept as text only; this class never calls or checks it.
     */
    @JSONField(name = "callback")
    private String callback;

    public String getSharetarget() {
        return sharetarget;
    }

    public void setSharetarget(String sharetarget) {
        this.sharetarget = sharetarget;
    }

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

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getCallback() {
        return callback;
    }

    public void setCallback(String callback) {
        this.callback = callback;
    }

}
