/*
 * Holds one album as fastjson reads it from JSON or writes it back. Each field's @JSONField names
 * its JSON key explicitly, and here each key is spelled the same as the field. The getters and
 * setters only read and assign the fields, with no checks, defaults or conversions of their own.
 * Each String field stays null when its key is absent.
 */
package com.elnenix.yangfan.http.bean;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * 专辑
 */
public class AlbumBean {

    /**
     * Held as a String, so nothing here treats the id as a number or checks its form.
     */
    @JSONField(name = "id")
    private String id;

    @JSONField(name = "albumName")
    private String albumName;

    @JSONField(name = "albumCover")
    private String albumCover;

    @JSONField(name = "albumDesc")
    private String albumDesc;

    /**
     * The album carries its channel's id and name directly. Nothing here keeps the two consistent
     * with each other or with any other channel data.
     */
    @JSONField(name = "channelId")
    private String channelId;

    @JSONField(name = "channelName")
    private String channelName;

    @JSONField(name = "hostUserIcon")
    private String hostUserIcon;

    /**
     * An int, so a missing key leaves it 0 rather than null. A count above Integer.MAX_VALUE
     * (2147483647) cannot be held in it.
     */
    @JSONField(name = "totalViewCount")
    private int totalViewCount;

    /**
     * Kept as the text the server sends. Nothing here parses it or checks its format.
     */
    @JSONField(name = "updateDate")
    private String updateDate;

    /**
     * shareTitle, shareContent, shareUrl, shareImg and shareBigImg are taken as sent. Nothing here
     * fills them from the album's name, description or cover when they are absent, so each may be
     * null.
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

    public String getAlbumName() {
        return albumName;
    }

    public void setAlbumName(String albumName) {
        this.albumName = albumName;
    }

    public String getAlbumCover() {
        return albumCover;
    }

    public void setAlbumCover(String albumCover) {
        this.albumCover = albumCover;
    }

    public String getAlbumDesc() {
        return albumDesc;
    }

    public void setAlbumDesc(String albumDesc) {
        this.albumDesc = albumDesc;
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

    public String getHostUserIcon() {
        return hostUserIcon;
    }

    public void setHostUserIcon(String hostUserIcon) {
        this.hostUserIcon = hostUserIcon;
    }

    public int getTotalViewCount() {
        return totalViewCount;
    }

    public void setTotalViewCount(int totalViewCount) {
        this.totalViewCount = totalViewCount;
    }

    public String getUpdateDate() {
        return updateDate;
    }

    public void setUpdateDate(String updateDate) {
        this.updateDate = updateDate;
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
