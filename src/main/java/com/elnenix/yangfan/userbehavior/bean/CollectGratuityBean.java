package com.elnenix.yangfan.userbehavior.bean;

import java.math.BigDecimal;

/**
 * 说明 收集访打赏事件，业务行为 Bean
 * <p/>
 * 内容数据格式
 * ------------------------------------------------------
 * actioncontext :    行为上下文 <p/>
 * 	----------------------------------------
 * 	channelid： 频道标识
 * 	contentid： 节目ID
 * 	contentname： 节目名称
 * 	gratuitynum： 打赏金额
 * 	contenttype： 播放类型
 * actiondesc : 行为描述 说明什么情况下，访问的什么频道
 */
public class CollectGratuityBean {


    /**
     * 频道标识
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
     * 打赏金额
     */
    private BigDecimal gratuitynum;
    /**
     * 行为描述 说明什么情况下，访问的什么频道
     */
    private String actiondesc;
    /**
     * 播放类型
     */
    private String contenttype;
    /**
     * @param channelid   频道标识
     * @param contentname 节目名称
     * @param gratuitynum 打赏金额
     * @param actiondesc  行为描述 说明什么情况下，访问的什么频道
     * @param contenttype 播放类型
     * @param contentid   节目id
     */
    public CollectGratuityBean(final String channelid, final String contentid, final String contentname, final BigDecimal gratuitynum,
                               final String actiondesc, final String contenttype) {
        this.channelid = channelid;
        this.contentid = contentid;
        this.contentname = contentname;
        // BigDecimal keeps the exact decimal amount. Because BigDecimal is immutable, sharing the
        // passed reference is harmless.
        this.gratuitynum = gratuitynum;
        this.actiondesc = actiondesc;
        this.contenttype = contenttype;
    }

    public String getChannelid() {
        return channelid;
    }

    public String getContentname() {
        return contentname;
    }

    public BigDecimal getGratuitynum() {
        return gratuitynum;
    }

    public String getActiondesc() {
        return actiondesc;
    }

    public String getContentid() {
        return contentid;
    }


    /**
     * The amount is the only field that can change after construction. Every other field is fixed
     * by the constructor.
     */
    public void setGratuitynum(final BigDecimal gratuitynum) {
        this.gratuitynum = gratuitynum;
    }

    /**
     * Returned as a String, unlike the int contenttype in CollectPlayBean and CollectDurationBean.
     */
    public String getContenttype() {
        return contenttype;
    }
}
