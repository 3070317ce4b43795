/*
 * Binds a channel subscription message between the app and an H5 page. It holds the channel id and
 * name, the host icon url, the summary, and operate and count as ints. @JSONField maps each field
 * to its key. The id key is the lower-case "channelid", while "channelName" is camel case, so the
 * two spellings must be kept as they are.
 */
package com.elnenix.yangfan.http.bean.js;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * Subscription of a channel, between the app and an H5 page. operate 1 subscribes, 0 cancels.
 */
public class H5ChannelSubscribeBean {

    @JSONField(name = "channelid")
    private String channelid;

    @JSONField(name = "channelName")
    private String channelName;

    @JSONField(name = "hostUserIcon")
    private String hostUserIcon;

    @JSONField(name = "summary")
    private String summary;

    /**
     * Defaults to 0 when absent, which reads as a cancel under the rule in the class comment.
     */
    @JSONField(name = "operate")
    private int operate;

    /**
     * An int, 0 when the key is missing.
     */
    @JSONField(name = "count")
    private int count;

    public String getChannelid() {
        return channelid;
    }

    public void setChannelid(String channelid) {
        this.channelid = channelid;
    }

    public String getChannelName() {
        return channelName;
    }

    public void setChannelName(String channelName) {
        this.channelName = channelName;
    }

    public String getHostUserIcon() {
        return hostUserIcon;
    }

    public void setHostUserIcon(String hostUserIcon) {
        this.hostUserIcon = hostUserIcon;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public int getOperate() {
        return operate;
    }

    public void setOperate(int operate) {
        this.operate = operate;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

}
