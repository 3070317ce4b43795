package com.elnenix.yangfan.userbehavior.bean;

/**
 * 说明 收集访问频道的事件，业务行为 Bean
 * <p/>
 * 内容数据格式
 * ------------------------------------------------------
 * actioncontext :    行为上下文 <p/>
 * -- channelid : 频道标识
 * -- contentname : 频道名称
 * actiondesc : 行为描述 说明什么情况下，访问的什么频道
 */
public class CollectAccessChannelBean {
    /**
     * 频道标识
     */
    private String channelid;
    /**
     * 频道名称
     */
    private String contentname;
    /**
     * 行为描述 说明什么情况下，访问的什么频道
     */
    private String actiondesc;

    /**
     * Values are stored as given, with no null or empty check. There are no setters, so an
     * instance never changes after construction.
     */
    public CollectAccessChannelBean(final String channelid, final String contentname, final String actiondesc) {
        this.channelid = channelid;
        this.contentname = contentname;
        this.actiondesc = actiondesc;
    }

    public String getChannelid() {
        return channelid;
    }

    public String getContentname() {
        return contentname;
    }

    public String getActiondesc() {
        return actiondesc;
    }
}
