/*
 * Carries one startup picture entry as fastjson reads it, with each field bound by @JSONField to
 * the JSON key of the same name. The class has no logic, so every rule on the codes lives with its
 * callers. An absent string key leaves null, and an absent int key leaves 0. Being Serializable
 * lets a whole entry be stored or handed on as one object.
 */
package com.elnenix.yangfan.http.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

/**
 * 启动图. startUpType 1 is the first picture, 2 the ad picture; pictureType 1 is an image, 2 a
 * video. dispUrl is set on the client to the address the picture was cached from.
 */
public class BootPicBean2 implements Serializable {

    /**
     * A missing startUpType key leaves 0, which is neither of the two codes the class comment
     * names, so readers meet a third case they must handle.
     */
    @JSONField(name = "startUpType")
    private int startUpType;

    @JSONField(name = "pictureType")
    private int pictureType;

    @JSONField(name = "pictureUrl")
    private String pictureUrl;

    @JSONField(name = "dispUrl")
    private String dispUrl;

    /**
     * The code fixes no unit for timeLength; it is read as a plain int, and 0 when the key is
     * absent.
     */
    @JSONField(name = "timeLength")
    private int timeLength;

    /**
     * isSkip is an int, not a boolean, so callers compare it against a number; its accessors keep
     * the Is in their names, as getIsSkip and setIsSkip.
     */
    @JSONField(name = "isSkip")
    private int isSkip;

    /**
     * actionType goes with actionUrl, contentId, channelId and channelName below; the same five
     * keys appear in ChannelMsgBean, FocusPicBean and LinkDetailBean.
     */
    @JSONField(name = "actionType")
    private int actionType;

    @JSONField(name = "actionUrl")
    private String actionUrl;

    @JSONField(name = "contentId")
    private String contentId;

    @JSONField(name = "channelId")
    private String channelId;

    @JSONField(name = "channelName")
    private String channelName;

    /**
     * The five share fields from here down use the same keys and types in ChannelMenuBean,
     * ChannelMsgBean, FocusPicBean and LinkDetailBean, so share data from any of them can be read
     * the same way.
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

    public int getStartUpType() {
        return startUpType;
    }

    public void setStartUpType(int startUpType) {
        this.startUpType = startUpType;
    }

    public int getPictureType() {
        return pictureType;
    }

    public void setPictureType(int pictureType) {
        this.pictureType = pictureType;
    }

    public String getPictureUrl() {
        return pictureUrl;
    }

    public void setPictureUrl(String pictureUrl) {
        this.pictureUrl = pictureUrl;
    }

    public String getDispUrl() {
        return dispUrl;
    }

    public void setDispUrl(String dispUrl) {
        this.dispUrl = dispUrl;
    }

    public int getTimeLength() {
        return timeLength;
    }

    public void setTimeLength(int timeLength) {
        this.timeLength = timeLength;
    }

    public int getIsSkip() {
        return isSkip;
    }

    public void setIsSkip(int isSkip) {
        this.isSkip = isSkip;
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
