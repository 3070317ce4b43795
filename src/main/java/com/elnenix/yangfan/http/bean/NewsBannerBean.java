/*
 * Holds a banner's title and thumb as decoded strings. Neither value is checked, so either can be
 * null when its key is missing.
 */
package com.elnenix.yangfan.http.bean;

import com.alibaba.fastjson.annotation.JSONField;

public class NewsBannerBean {

    @JSONField(name = "title")
    private String title;

    @JSONField(name = "thumb")
    private String thumb;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getThumb() {
        return thumb;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }

}
