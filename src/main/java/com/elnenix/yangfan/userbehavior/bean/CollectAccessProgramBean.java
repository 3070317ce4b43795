package com.elnenix.yangfan.userbehavior.bean;

/**
 * 说明 收集访问栏目 节目的事件，业务行为 Bean
 * <p/>
 * 内容数据格式
 * ------------------------------------------------------
 * actioncontext :    行为上下文 <p/>
 * -- channelid : 频道标识
 * -- contentid : 节目ID
 * -- contentname : 节目名称
 * actiondesc : 行为描述 说明什么情况下，访问的什么频道
 */
public class CollectAccessProgramBean {

    /**
     * 节目标识
     */
    private String channelid;
    /**
     * 节目ID
     */
    private String contentid;
    /**
     * 节目名称
     */
    private String contentname;
    /**
     * 行为描述 说明什么情况下，访问的什么频道/节目
     */
    private String actiondesc;

    /**
     * @param channelid   频道标识
     * @param contentid   节目ID
     * @param contentname 节目名称
     * @param actiondesc  行为描述 说明什么情况下，访问的什么频道
     */
    public CollectAccessProgramBean(final String channelid, final  String contentid, final String contentname, final String actiondesc) {
        // Stored as given, with no checks. All four parameters are Strings in the order channelid,
        // contentid, contentname, actiondesc, so swapping the two ids still compiles.
        this.channelid = channelid;
        this.contentid = contentid;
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

    public String getContentid() {
        return contentid;
    }
}
