package com.elnenix.yangfan.userbehavior.bean;

/**
 * 说明 收集播放点播和播放直播的事件，业务行为 Bean
 * <p/>
 * 内容数据格式
 * ------------------------------------------------------
 * actioncontext :    行为上下文 <p/>
 * -- channelid : 频道标识
 * -- contentid : 节目ID
 * -- name : 频道名称
 * -- playurl : 节目url
 * actiondesc : 行为描述 说明什么情况下，访问的什么频道
 */
public class CollectPlayBean {

    /**
     * 频道标识
     */
    private String channelid;
    /**
     * 节目ID
     */
    private String contentid;
    /**
     * 频道名称/ 视频名称
     */
    private String name;
    /**
     * 节目url
     */
    private String playurl;
    /**
     * 行为描述 说明什么情况下，访问的什么频道
     */
    private String actiondesc;

    /**
     * 播放类型
     */
    private int contenttype;

    /**
     * @param channelid   频道标识
     * @param contentid   节目ID
     * @param name        频道名称
     * @param playurl     节目url
     * @param actiondesc  行为描述 说明什么情况下，访问的什么频道
     * @param contenttype 播放类型
     */
    public CollectPlayBean(final String channelid, final String contentid, final String name, final String playurl, final String actiondesc, final int contenttype) {
        // Stored as given, with no checks. The first four parameters are all Strings, so callers
        // must keep the order channelid, contentid, name, playurl.
        this.channelid = channelid;
        this.contentid = contentid;
        this.name = name;
        this.playurl = playurl;
        this.actiondesc = actiondesc;
        this.contenttype = contenttype;
    }

    public String getChannelid() {
        return channelid;
    }


    public String getName() {
        return name;
    }

    public String getPlayurl() {
        return playurl;
    }

    public String getActiondesc() {
        return actiondesc;
    }

    public String getContentid() {
        return contentid;
    }

    /**
     * An int, unlike the String contenttype of CollectShareBean and CollectGratuityBean.
     */
    public int getContenttype() {
        return contenttype;
    }
}
