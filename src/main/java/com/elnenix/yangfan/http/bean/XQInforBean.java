/*
 * Binds one pushed news item from JSON, with @JSONField mapping each field to its key. The fields
 * are an id and an integer type, a title, the contentId with the channel id and name, a picture
 * url, and four share fields. Those four are a share title, share content, a small image and a big
 * image. The int type defaults to 0 when its key is absent. Unlike H5ExterLinkBean, which builds a
 * ShareDataBean from a similar set, it carries no share url.
 */
package com.elnenix.yangfan.http.bean;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * 信鸽推送的资讯
 */
public class XQInforBean {

    /**
     * A String kept apart from contentId, and both are stored as given.
     */
    @JSONField(name = "id")
    private String id;

    @JSONField(name = "type")
    private int type;

    @JSONField(name = "title")
    private String title;

    @JSONField(name = "contentId")
    private String contentId;

    /**
     * channelId and channelName arrive as separate keys, and nothing here checks that they agree.
     */
    @JSONField(name = "channelId")
    private String channelId;

    @JSONField(name = "channelName")
    private String channelName;

    @JSONField(name = "picurl")
    private String picurl;

    /**
     * The four share fields form a group that is read as a set: title, content, small image and
     * big image.
     */
    @JSONField(name = "shareTitle")
    private String shareTitle;

    @JSONField(name = "shareContent")
    private String shareContent;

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

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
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

    public String getPicurl() {
        return picurl;
    }

    public void setPicurl(String picurl) {
        this.picurl = picurl;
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
