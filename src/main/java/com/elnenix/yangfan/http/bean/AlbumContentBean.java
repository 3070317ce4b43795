/*
 * Holds one album item read from JSON. Each private field is bound by its @JSONField annotation to
 * a key of the same name and is read and written through plain getters and setters. There is no
 * logic here, so a missing numeric key leaves Java's default of 0, except for viewCount.
 */
package com.elnenix.yangfan.http.bean;

import com.alibaba.fastjson.annotation.JSONField;

public class AlbumContentBean {

    @JSONField(name = "contentId")
    private String contentId;
    @JSONField(name = "contentName")
    private String contentName;
    @JSONField(name = "type")
    private int type;
    @JSONField(name = "createDate")
    private String createDate;
    @JSONField(name = "videoSize")
    private int videoSize;
    @JSONField(name = "videoDuration")
    private int videoDuration;

    /**
     * This setter sits above its field, but where it is placed has no effect: it still writes the
     * viewCount field declared below.
     */
    public void setViewCount(int viewCount) {
        this.viewCount = viewCount;
    }

    /**
     * Starts at -1 instead of 0, so a response that left out viewCount (still -1) can be told
     * apart from one that sent 0.
     */
    @JSONField(name = "viewCount")
    private int viewCount = -1;
    /**
     * stills and playUrl are kept as raw strings, and nothing here parses or checks them.
     */
    @JSONField(name = "stills")
    private String stills;
    @JSONField(name = "playUrl")
    private String playUrl;
    @JSONField(name = "buildTime")
    private String buildTime;

    public void setContentId(String contentId) {
        this.contentId = contentId;
    }

    public String getContentId() {
        return contentId;
    }

    public void setContentName(String contentName) {
        this.contentName = contentName;
    }

    public String getContentName() {
        return contentName;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public String getCreateDate() {
        return createDate;
    }

    public void setVideoSize(int videoSize) {
        this.videoSize = videoSize;
    }

    public int getVideoSize() {
        return videoSize;
    }

    public void setVideoDuration(int videoDuration) {
        this.videoDuration = videoDuration;
    }

    public int getVideoDuration() {
        return videoDuration;
    }

    public int getViewCount() {
        return viewCount;
    }

    public void setStills(String stills) {
        this.stills = stills;
    }

    public String getStills() {
        return stills;
    }

    public void setPlayUrl(String playUrl) {
        this.playUrl = playUrl;
    }

    public String getPlayUrl() {
        return playUrl;
    }

    public String getBuildTime() {
        return buildTime;
    }

    public void setBuildTime(String buildTime) {
        this.buildTime = buildTime;
    }
}
