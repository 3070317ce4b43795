package com.elnenix.yangfan.userbehavior.bean;

/**
 * 说明 收集看新闻的事件，业务行为 Bean
 * <p/>
 * 内容数据格式
 * ------------------------------------------------------
 * actioncontext :    行为上下文 <p/>
 * -- newsurl : 新闻url
 * -- channelid : 频道ID
 * -- contentid : 内容ID
 * actiondesc : 行为描述 说明什么情况下，访问的什么频道
 */
public class CollectLookNewsBean {

    /**
     * The placeholders are filled in the order newsurl, channelid, contentid. A null field prints
     * as the text null.
     */
    private final String FORMAT = "newsurl=%s,channelid=%s,contentid=%s";
    /**
     * 新闻url
     */
    private String newsurl;
    /**
     * 频道id
     */
    private String channelid;
    /**
     * 新闻id
     */
    private String contentid;


    /**
     * 行为描述 说明什么情况下，访问的什么频道
     */
    private String actiondesc;

    /**
     * @param channelid  频道标识
     * @param contentid  内容ID
     * @param newsurl    新闻url
     * @param actiondesc 行为描述 说明什么情况下，访问的什么频道
     */
    public CollectLookNewsBean(final String channelid, String contentid, final String newsurl, final String actiondesc) {
        this.channelid = channelid;
        this.contentid = contentid;
        this.newsurl = newsurl;
        this.actiondesc = actiondesc;
    }

    public String getNewsurl() {
        return newsurl;
    }

    public String getActiondesc() {
        return actiondesc;
    }

    public String getChannelid() {
        return channelid;
    }

    public String getContentid() {
        return contentid;
    }

    /**
     * actiondesc is left out of this string, so two beans that differ only in description print
     * the same.
     */
    @Override
    public String toString() {
        return String.format(FORMAT, getNewsurl(), getChannelid(), getContentid());
    }
}
