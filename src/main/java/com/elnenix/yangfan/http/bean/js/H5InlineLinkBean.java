/*
 * Holds an in-app link as an int type and an id, plus an actionUrl, a message title and a callback
 * string, each bound to its JSON key.
 */
package com.elnenix.yangfan.http.bean.js;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * An in-app link: type is the link type, id what it opens.
 */
public class H5InlineLinkBean {

    @JSONField(name = "id")
    private String id;

    /**
     * Defaults to 0 if the key is missing.
     */
    @JSONField(name = "type")
    private int type;

    @JSONField(name = "actionUrl")
    private String actionUrl;

    @JSONField(name = "msgtitle")
    private String msgtitle;

    /**
     * Kept as an opaque String, as in H5NetworkTypeConfigBean.
     */
    @JSONField(name = "callback")
    private String callback;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getActionUrl() {
        return actionUrl;
    }

    public void setActionUrl(String actionUrl) {
        this.actionUrl = actionUrl;
    }

    public String getMsgtitle() {
        return msgtitle;
    }

    public void setMsgtitle(String msgtitle) {
        this.msgtitle = msgtitle;
    }

    public String getCallback() {
        return callback;
    }

    public void setCallback(String callback) {
        this.callback = callback;
    }

}
