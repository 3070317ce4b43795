/*
 * Holds a notice with NoticeBean's fields plus userId, createBy and a second channel pair
 * (infoChannelId, infoChannelName), but without shareBigImg. Each field is filled by fastjson from
 * the JSON key its annotation names. Keys that are missing leave null, or 0 for actionType. The
 * accessors store and return values as given, with no checks.
 */
package com.elnenix.yangfan.http.bean;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * The content of a notice of my notice list (MyNoticeBean.content).
 */
public class NotifyNoticeBean {

    @JSONField(name = "id")
    private String id;

    /**
     * userId and createBy are decoded as separate plain strings, and nothing here links or
     * compares them.
     */
    @JSONField(name = "userId")
    private String userId;

    @JSONField(name = "title")
    private String title;

    /**
     * Times stay as the server's text; no parsing and no check that startTime comes before endTime
     * is done here.
     */
    @JSONField(name = "startTime")
    private String startTime;

    @JSONField(name = "endTime")
    private String endTime;

    @JSONField(name = "createBy")
    private String createBy;

    /**
     * Same kind of int action code as NoticeBean.actionType. When the key is missing it reads 0,
     * the same as a sent 0.
     */
    @JSONField(name = "actionType")
    private int actionType;

    /**
     * actionUrl and contentId are decoded independently, and nothing here requires either to be
     * set for a given actionType.
     */
    @JSONField(name = "actionUrl")
    private String actionUrl;

    @JSONField(name = "contentId")
    private String contentId;

    /**
     * channelId/channelName and infoChannelId/infoChannelName are two independent pairs, so either
     * pair may be filled while the other is null.
     */
    @JSONField(name = "channelId")
    private String channelId;

    @JSONField(name = "channelName")
    private String channelName;

    @JSONField(name = "infoChannelId")
    private String infoChannelId;

    @JSONField(name = "infoChannelName")
    private String infoChannelName;

    /**
     * No shareBigImg key is mapped here, so a large share image in the answer is not kept when
     * decoding into this type.
     */
    @JSONField(name = "shareTitle")
    private String shareTitle;

    @JSONField(name = "shareContent")
    private String shareContent;

    @JSONField(name = "shareUrl")
    private String shareUrl;

    @JSONField(name = "shareImg")
    private String shareImg;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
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

    public String getCreateBy() {
        return createBy;
    }

    public void setCreateBy(String createBy) {
        this.createBy = createBy;
    }

    public int getActionType() {
        return actionType;
    }

    public void setActionType(int actionType) {
        this.actionType = actionType;
    }

    public String getActionUrl() {
        return actionUrl;
    }

    public void setActionUrl(String actionUrl) {
        this.actionUrl = actionUrl;
    }

    public String getContentId() {
        return contentId;
    }

    public void setContentId(String contentId) {
        this.contentId = contentId;
    }

    public String getChannelId() {
        return channelId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public String getChannelName() {
        return channelName;
    }

    public void setChannelName(String channelName) {
        this.channelName = channelName;
    }

    public String getInfoChannelId() {
        return infoChannelId;
    }

    public void setInfoChannelId(String infoChannelId) {
        this.infoChannelId = infoChannelId;
    }

    public String getInfoChannelName() {
        return infoChannelName;
    }

    public void setInfoChannelName(String infoChannelName) {
        this.infoChannelName = infoChannelName;
    }

    public String getShareTitle() {
        return shareTitle;
    }

    public void setShareTitle(String shareTitle) {
        this.shareTitle = shareTitle;
    }

    public String getShareContent() {
        return shareContent;
    }

    public void setShareContent(String shareContent) {
        this.shareContent = shareContent;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public String getShareImg() {
        return shareImg;
    }

    public void setShareImg(String shareImg) {
        this.shareImg = shareImg;
    }

}
