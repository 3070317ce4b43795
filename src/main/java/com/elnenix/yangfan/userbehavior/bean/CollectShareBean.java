package com.elnenix.yangfan.userbehavior.bean;

/**
 * 说明 收集分享的事件，业务行为 Bean
 * <p/>
 * 内容数据格式
 * ------------------------------------------------------
 * actioncontext :    行为上下文 <p/>
 * -- 	shareurl : 分享的连接
 * -- 	channelid : 频道标识
 * -- 	contentid : 节目ID
 * -- 	name : 节目名称
 * -- 	contenttype : 节目类型
 * -- 	sharetype : 分享途径
 * actiondesc : 行为描述 说明什么情况下，访问的什么频道
 */
public class CollectShareBean {

    private final String FORMAT = "channelid=%s,contentid=%s,contenttype=%s,contenttype=%s,sharetype=%s,shareurl=%s";
    /**
     * 分享的连接
     */
    private String shareurl;
    /**
     * 节目标识
     */
    private String channelid;
    /**
     * 节目ID
     */
    private String contentid;
    /**
     * 节目类型
     */
    private String contenttype;
    /**
     * 节目名称
     */
    private String name;
    /**
     * 分享途径
     */
    private String sharetype;
    /**
     * 行为描述 说明什么情况下，访问的什么频道
     */
    private String actiondesc;


    /**
     * @param channelid   频道标识
     * @param contentid   节目ID
     * @param name        节目名称
     * @param contenttype 节目类型
     * @param sharetype   分享途径
     * @param shareurl    分享的连接
     * @param actiondesc  行为描述 说明什么情况下，访问的什么频道
     */
    public CollectShareBean(final String channelid, final String contentid, final String name, final String contenttype, final String sharetype, final String shareurl, final String actiondesc) {
        // Parameter order (name before contenttype, shareurl second to last) differs from the
        // field declaration order. Pass arguments by the parameter list, since all seven are
        // Strings.
        this.channelid = channelid;
        this.contentid = contentid;
        this.name = name;
        this.contenttype = contenttype;
        this.sharetype = sharetype;
        this.shareurl = shareurl;
        this.actiondesc = actiondesc;
    }

    public String getShareurl() {
        return shareurl;
    }

    public String getChannelid() {
        return channelid;
    }

    public String getContentid() {
        return contentid;
    }

    public String getContenttype() {
        return contenttype;
    }

    public String getName() {
        return name;
    }

    public String getSharetype() {
        return sharetype;
    }

    public String getActiondesc() {
        return actiondesc;
    }


    /**
     * name and actiondesc do not appear in this string.
     */
    @Override
    public String toString() {
        return String.format(FORMAT, getChannelid(), getContentid(),
                getContenttype(), getContenttype(), getSharetype(),
                getShareurl());
    }
}
