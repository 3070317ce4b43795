package com.elnenix.yangfan.http.bean.js;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * One pushed message for the H5 page: passthrough "1" carries an H5ChannelMessageBean as JSON in
 * content.
 */
public class H5SingleMessageBean {

    @JSONField(name = "passthrough")
    private String passthrough;

    @JSONField(name = "content")
    private String content;

    public String getPassthrough() {
        return passthrough;
    }

    public void setPassthrough(String passthrough) {
        this.passthrough = passthrough;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

}
