/*
 * Describes one entry of ProgramBean's videoList, decoded by fastjson from keys of the same names
 * and Serializable like its parent. Most values stay strings, among them the video id, the
 * interactive count and the orientation code, while mainFlag, duration and isRecord are ints that
 * read 0 when their keys are missing. The accessors store and return values without checks.
 */
package com.elnenix.yangfan.http.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

/**
 * Description: 直播/回看视频
 */
public class ProgramLiveVideoBean implements Serializable {



    /** 视频ID */
    @JSONField(name = "programVideoId")
    private String programVideoId;

    /** 交互数量(计入浏览量) */
    @JSONField(name = "interactiveNumber")
    private String interactiveNumber;

    /*************************  预留   ************************/
    /** 截图地址 */
    @JSONField(name = "stills")
    private String stills;


    /** 视频坐标: 横屏值为1 竖屏值为2 */
    @JSONField(name = "coordinate")
    private String coordinate;

    /** 播放地址 */
    @JSONField(name = "playUrl")
    private String playUrl;

    /**
     * isRecord has no note; as an int, it reads 0 when the key is absent.
     */
    @JSONField(name = "isRecord")
    private int isRecord;

    /** 视频描述 */
    @JSONField(name = "description")
    private String description;

    /** 视频地址 */
    @JSONField(name = "address")
    private String address;

    /** 是否为主视频 */
    @JSONField(name = "mainFlag")
    private int mainFlag;

    /** 视频时长 */
    @JSONField(name = "duration")
    private int duration;

    /** 视频标题 */
    @JSONField(name = "liveName")
    private String liveName;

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

    /**
     * The orientation is text, so checks compare against "1" for landscape or "2" for portrait as
     * strings; an absent key gives null, which matches neither.
     */
    public String getCoordinate() {
        return coordinate;
    }

    public void setCoordinate(String coordinate) {
        this.coordinate = coordinate;
    }

    /**
     * playUrl and address come from separate keys; nothing here falls back from one to the other
     * when one is null.
     */
    public String getPlayUrl() {
        return playUrl;
    }

    public void setPlayUrl(String playUrl) {
        this.playUrl = playUrl;
    }

    public int getIsRecord() {
        return isRecord;
    }

    public void setIsRecord(int isRecord) {
        this.isRecord = isRecord;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public int getMainFlag() {
        return mainFlag;
    }

    public void setMainFlag(int mainFlag) {
        this.mainFlag = mainFlag;
    }

    /**
     * No unit is fixed in this class for duration; a missing key reads as 0.
     */
    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public String getProgramVideoId() {
        return programVideoId;
    }

    public void setProgramVideoId(String programVideoId) {
        this.programVideoId = programVideoId;
    }

    /**
     * Kept as a String like ProgramBean's interactiveNumber, so adding it to a view count needs
     * parsing first.
     */
    public String getInteractiveNumber() {
        return interactiveNumber;
    }

    public void setInteractiveNumber(String interactiveNumber) {
        this.interactiveNumber = interactiveNumber;
    }
}
