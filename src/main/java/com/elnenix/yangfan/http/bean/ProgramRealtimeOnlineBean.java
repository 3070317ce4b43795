/*
 * Holds onlineCount as a string, not a number, so readers must parse it before any arithmetic. It
 * is null when the key is missing.
 */
package com.elnenix.yangfan.http.bean;

import com.alibaba.fastjson.annotation.JSONField;

public class ProgramRealtimeOnlineBean {

    @JSONField(name = "onlineCount")
    private String onlineCount;

    public String getOnlineCount() {
        return onlineCount;
    }

    public void setOnlineCount(String onlineCount) {
        this.onlineCount = onlineCount;
    }

}
