package com.elnenix.yangfan.userbehavior.bean;

/**
 * 说明 收集点播时长的事件，业务行为 Bean
 * <p/>
 * 内容数据格式
 * ------------------------------------------------------
 * actioncontext :    行为上下文 <p/>
 * -- channelid : 频道标识
 * -- contentid : 节目ID
 * -- name : 频道名称
 * -- playurl : 节目url
 * -- playtime : 播放时长
 * actiondesc : 行为描述 说明什么情况下，访问的什么频道
 */
public class CollectDurationBean {

    /**
     * 频道标识
     */
    private String channelid;
    /**
     * 节目ID
     */
    private String contentid;
    /**
     * 频道名称
     */
    private String name;
    /**
     * 节目url
     */
    private String playurl;
    /**
     * 播放时长
     */
    private int playtime;

    /**
     * 行为描述 说明什么情况下，访问的什么频道
     */
    private String actiondesc;
    /**
     * 节目类型
     */
    private int contenttype;

    /**
     * @param channelid   频道标识
     * @param contentid   节目ID
     * @param name        频道名称
     * @param playurl     节目url
     * @param playtime    播放时长
     * @param actiondesc  行为描述 说明什么情况下，访问的什么频道
     * @param contenttype 节目类型
     */
    public CollectDurationBean(final String channelid, final String contentid, final String name, final String playurl,
                               final int playtime, final String actiondesc, final int contenttype) {
        // Every value is stored unchanged and nothing is validated, so playtime may be zero or
        // negative as passed. The first four parameters are all Strings, so their order must
        // match.
        this.channelid = channelid;
        this.contentid = contentid;
        this.name = name;
        this.playurl = playurl;
        this.playtime = playtime;
        this.actiondesc = actiondesc;
        this.contenttype = contenttype;
    }

    public String getChannelid() {
        return channelid;
    }


    public String getName() {
        return name;
    }

    public int getPlaytime() {
        return playtime;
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
     * An int here, while CollectGratuityBean and CollectShareBean keep contenttype as a String.
     */
    public int getContenttype() {
        return contenttype;
    }
}
