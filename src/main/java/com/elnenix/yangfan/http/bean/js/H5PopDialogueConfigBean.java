/*
 * Carries a url and a callback string, each bound by fastjson to the JSON key of the same name.
 */
package com.elnenix.yangfan.http.bean.js;

import com.alibaba.fastjson.annotation.JSONField;

public class H5PopDialogueConfigBean {

    @JSONField(name = "url")
    private String url;

    @JSONField(name = "callback")
    private String callback;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getCallback() {
        return callback;
    }

    public void setCallback(String callback) {
        this.callback = callback;
    }

}
