package com.elnenix.yangfan.userbehavior.bean;

import org.json.JSONObject;

/**
 * 说明 收集H5页面上报的事件，业务行为 Bean: type is the action type the page names, actiontext its
 * context object.
 */
public class CollectH5Bean {

    private String type;
    private JSONObject actiontext;
    private String actiondesc;

    public CollectH5Bean(final String type, final JSONObject actiontext, final String actiondesc) {
        this.type = type;
        this.actiontext = actiontext;
        this.actiondesc = actiondesc;
    }

    public String getType() {
        return type;
    }

    public JSONObject getActiontext() {
        return actiontext;
    }

    public String getActiondesc() {
        return actiondesc;
    }
}
