/*
 * Maps a two-level JSON object: actiontype is a string at the top level, and actioncontext is a
 * nested object that fastjson maps to ActionContextBean, whose only field is the string data.
 */
package com.elnenix.yangfan.http.bean.js;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * A user action an H5 page reports.
 */
public class H5UserActionBean {

    @JSONField(name = "actiontype")
    private String actiontype;

    @JSONField(name = "actioncontext")
    private ActionContextBean actioncontext;

    public String getActiontype() {
        return actiontype;
    }

    public void setActiontype(String actiontype) {
        this.actiontype = actiontype;
    }

    public ActionContextBean getActioncontext() {
        return actioncontext;
    }

    public void setActioncontext(ActionContextBean actioncontext) {
        this.actioncontext = actioncontext;
    }

    /**
     * Declared static, so it can be created without an outer H5UserActionBean instance.
     */
    public static class ActionContextBean {

        @JSONField(name = "data")
        private String data;

        public String getData() {
            return data;
        }

        public void setData(String data) {
            this.data = data;
        }

    }

}
