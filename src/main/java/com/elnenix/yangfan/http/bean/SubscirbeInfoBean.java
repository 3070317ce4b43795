/*
 * Holds one subscription record that fastjson binds from JSON, with @JSONField tying each key to
 * the field of the same name. SubscirbeInfoListBean and SubscribeChannelBean carry lists of it.
 */
package com.elnenix.yangfan.http.bean;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * Result of a subscription change for one channel.
 */
public class SubscirbeInfoBean {

    @JSONField(name = "channelID")
    private String channelID;

    /**
     * An int, so a missing "state" key leaves 0, because fastjson sets only the fields whose keys
     * appear.
     */
    @JSONField(name = "state")
    private int state;

    @JSONField(name = "subscriberCount")
    private int subscriberCount;

    /**
     * Kept as the raw string the JSON carries, and this class does no date parsing.
     */
    @JSONField(name = "subscriberTime")
    private String subscriberTime;

    public String getChannelID() {
        return channelID;
    }

    public void setChannelID(String channelID) {
        this.channelID = channelID;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public int getSubscriberCount() {
        return subscriberCount;
    }

    public void setSubscriberCount(int subscriberCount) {
        this.subscriberCount = subscriberCount;
    }

    public String getSubscriberTime() {
        return subscriberTime;
    }

    public void setSubscriberTime(String subscriberTime) {
        this.subscriberTime = subscriberTime;
    }

}
