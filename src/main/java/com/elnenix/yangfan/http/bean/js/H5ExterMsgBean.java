/*
 * Binds an external message for the H5 page. It holds an id, a title and two urls, a location, and
 * start, end and service times as raw strings, with duration and interval as ints. All keys are
 * lower case, such as "linkurl" and "servicetime", and no field is parsed or checked here.
 */
package com.elnenix.yangfan.http.bean.js;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * An external message of a channel message, sent to the H5 page.
 */
public class H5ExterMsgBean {

    /**
     * A String, so ids with leading zeros or letters keep their exact form.
     */
    @JSONField(name = "msgid")
    private String msgid;

    @JSONField(name = "title")
    private String title;

    /**
     * linkurl and msgurl are two distinct keys, each bound to its own field.
     */
    @JSONField(name = "linkurl")
    private String linkurl;

    @JSONField(name = "msgurl")
    private String msgurl;

    @JSONField(name = "location")
    private String location;

    @JSONField(name = "starttime")
    private String starttime;

    @JSONField(name = "endtime")
    private String endtime;

    /**
     * duration and interval are ints with no unit stated here, and a missing key leaves 0.
     */
    @JSONField(name = "duration")
    private int duration;

    @JSONField(name = "interval")
    private int interval;

    /**
     * A third time string beside starttime and endtime, kept unparsed like them.
     */
    @JSONField(name = "servicetime")
    private String servicetime;

    public String getMsgid() {
        return msgid;
    }

    public void setMsgid(String msgid) {
        this.msgid = msgid;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getLinkurl() {
        return linkurl;
    }

    public void setLinkurl(String linkurl) {
        this.linkurl = linkurl;
    }

    public String getMsgurl() {
        return msgurl;
    }

    public void setMsgurl(String msgurl) {
        this.msgurl = msgurl;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getStarttime() {
        return starttime;
    }

    public void setStarttime(String starttime) {
        this.starttime = starttime;
    }

    public String getEndtime() {
        return endtime;
    }

    public void setEndtime(String endtime) {
        this.endtime = endtime;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public int getInterval() {
        return interval;
    }

    public void setInterval(int interval) {
        this.interval = interval;
    }

    public String getServicetime() {
        return servicetime;
    }

    public void setServicetime(String servicetime) {
        this.servicetime = servicetime;
    }

}
