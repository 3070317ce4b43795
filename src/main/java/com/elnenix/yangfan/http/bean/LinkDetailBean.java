/*
 * Holds one link detail entry as fastjson reads it, each field bound to the JSON key of the same
 * name. The link has its own id, title, channel, creation date and cover, then action fields that
 * point at content, which has its own channel id and name. The usual five share fields close the
 * entry. There is no logic, so any parsing of actionUrl, including the JSON case named in the
 * class comment, is done by callers.
 */
package com.elnenix.yangfan.http.bean;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * 链接详情. actionUrl of type 15 holds another link's JSON.
 */
public class LinkDetailBean {

    @JSONField(name = "id")
    private String id;

    @JSONField(name = "title")
    private String title;

    /**
     * channelId and channelName belong to the link itself, while contentChannelId and
     * contentChannelName below belong to the content it points at, so the two pairs can differ.
     */
    @JSONField(name = "channelId")
    private String channelId;

    @JSONField(name = "channelName")
    private String channelName;

    /**
     * createDate is kept as the server's string; no date parsing is done here.
     */
    @JSONField(name = "createDate")
    private String createDate;

    @JSONField(name = "linkCover")
    private String linkCover;

    /**
     * coverType is a raw int kept with linkCover; the class does not check it, and an absent key
     * gives 0.
     */
    @JSONField(name = "coverType")
    private int coverType;

    @JSONField(name = "actionType")
    private int actionType;

    /**
     * actionUrl is a plain string whatever actionType holds, so when it carries JSON the caller
     * must parse it and deal with malformed text.
     */
    @JSONField(name = "actionUrl")
    private String actionUrl;

    @JSONField(name = "contentId")
    private String contentId;

    /**
     * contentChannelId and contentChannelName use their own keys and are not filled from channelId
     * or channelName when absent.
     */
    @JSONField(name = "contentChannelId")
    private String contentChannelId;

    @JSONField(name = "contentChannelName")
    private String contentChannelName;

    /**
     * The share fields match those of the other content beans key for key.
     */
    @JSONField(name = "shareTitle")
    private String shareTitle;

    @JSONField(name = "shareContent")
    private String shareContent;

    @JSONField(name = "shareUrl")
    private String shareUrl;

    @JSONField(name = "shareImg")
    private String shareImg;

    @JSONField(name = "shareBigImg")
    private String shareBigImg;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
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

    public String getCreateDate() {
        return createDate;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public String getLinkCover() {
        return linkCover;
    }

    public void setLinkCover(String linkCover) {
        this.linkCover = linkCover;
    }

    public int getCoverType() {
        return coverType;
    }

    public void setCoverType(int coverType) {
        this.coverType = coverType;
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

    public String getContentChannelId() {
        return contentChannelId;
    }

    public void setContentChannelId(String contentChannelId) {
        this.contentChannelId = contentChannelId;
    }

    public String getContentChannelName() {
        return contentChannelName;
    }

    public void setContentChannelName(String contentChannelName) {
        this.contentChannelName = contentChannelName;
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

    public String getShareBigImg() {
        return shareBigImg;
    }

    public void setShareBigImg(String shareBigImg) {
        this.shareBigImg = shareBigImg;
    }

}
