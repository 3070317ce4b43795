/*
 * Stores four strings that fastjson binds to the JSON keys type, url, contentid and callback. The
 * class only keeps and returns them, so it makes no choice based on type itself.
 */
package com.elnenix.yangfan.http.bean.js;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * A form popup of an H5 page: type information or rewardDetail.
 */
public class H5PopFormBean {

    /**
     * Kept as a string, so any check against it compares text, not numbers.
     */
    @JSONField(name = "type")
    private String type;

    @JSONField(name = "url")
    private String url;

    @JSONField(name = "contentid")
    private String contentid;

    @JSONField(name = "callback")
    private String callback;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getContentid() {
        return contentid;
    }

    public void setContentid(String contentid) {
        this.contentid = contentid;
    }

    public String getCallback() {
        return callback;
    }

    public void setCallback(String callback) {
        this.callback = callback;
    }

}
