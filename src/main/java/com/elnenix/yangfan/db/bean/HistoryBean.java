/*
 * Plain holder for one viewing-history record, filled and read through its getters and setters; it
 * does no parsing, checking or conversion of its own. Every field starts with a placeholder, -1
 * for the numbers and the empty string for the text, so a new bean reads as unset instead of null
 * until a setter replaces the value. Setters store what they are given as is, null included.
 */
package com.elnenix.yangfan.db.bean;

/**
 * 观看历史的一条记录，由 HistoryEntity 与 t_history 的一行互相转换。
 */
public class HistoryBean {
    /**
     * -1 marks a record that has no row id yet; nothing here tells a real id from the placeholder
     * except the value itself.
     */
    private int id = -1;
    private int historyType = -1;
    private String programId = "";
    private String liveName = "";
    private String stills = "";
    private String channelNo = "";
    private String channelName = "";
    private String channelLogo = "";
    private String summary = "";
    /**
     * startTime, endTime, createTime and duration are kept as text; any parsing into numbers or
     * dates is left to the code that reads them.
     */
    private String startTime = "";
    private String endTime = "";
    private String createTime = "";
    private String duration = "";
    /**
     * -1 until set, like id and historyType.
     */
    private int channeltype = -1;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getHistoryType() {
        return historyType;
    }

    public void setHistoryType(int historyType) {
        this.historyType = historyType;
    }

    public String getProgramId() {
        return programId;
    }

    public void setProgramId(String programId) {
        this.programId = programId;
    }

    public String getLiveName() {
        return liveName;
    }

    public void setLiveName(String liveName) {
        this.liveName = liveName;
    }

    public String getStills() {
        return stills;
    }

    public void setStills(String stills) {
        this.stills = stills;
    }

    public String getChannelNo() {
        return channelNo;
    }

    public void setChannelNo(String channelNo) {
        this.channelNo = channelNo;
    }

    public String getChannelName() {
        return channelName;
    }

    public void setChannelName(String channelName) {
        this.channelName = channelName;
    }

    public String getChannelLogo() {
        return channelLogo;
    }

    public void setChannelLogo(String channelLogo) {
        this.channelLogo = channelLogo;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public int getChanneltype() {
        return channeltype;
    }

    public void setChanneltype(int channeltype) {
        this.channeltype = channeltype;
    }
}
