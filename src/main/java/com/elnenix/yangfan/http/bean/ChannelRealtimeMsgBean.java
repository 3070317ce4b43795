/*
 * Wraps one poll of channel messages: the server's currentTime string and the list of
 * ChannelMsgBean read from the key beanlist.
 */
package com.elnenix.yangfan.http.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

/**
 * 频道实时互动消息列表
 */
public class ChannelRealtimeMsgBean {

    @JSONField(name = "currentTime")
    private String currentTime;

    /**
     * The JSON key is spelled beanlist in lower case; the list is null when the key is absent, not
     * an empty list.
     */
    @JSONField(name = "beanlist")
    private List<ChannelMsgBean> beanlist;

    public String getCurrentTime() {
        return currentTime;
    }

    public void setCurrentTime(String currentTime) {
        this.currentTime = currentTime;
    }

    public List<ChannelMsgBean> getBeanlist() {
        return beanlist;
    }

    public void setBeanlist(List<ChannelMsgBean> beanlist) {
        this.beanlist = beanlist;
    }

}
