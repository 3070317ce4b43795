package com.elnenix.yangfan.userbehavior;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * Answer of the behaviour report address. state holds the result object as JSON text (its rc
 * tells whether the reports were taken).
 */
public class BehaviorRespBean {

    @JSONField(name = "state")
    private String state;

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

}
