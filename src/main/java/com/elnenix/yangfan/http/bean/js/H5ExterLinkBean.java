/*
 * Binds an external link from a notice: its title and url, the contentId and channel it belongs
 * to, and five share fields. getShareDataBean packs the share fields, channelId and contentId into
 * a ShareDataBean. @JSONField(serialize = false) keeps that getter out of the JSON when the bean
 * is written, so only the ten keyed fields round-trip.
 */
package com.elnenix.yangfan.http.bean.js;

import com.alibaba.fastjson.annotation.JSONField;
import com.galnefen.android.share.ShareDataBean;

/**
 * An external link of a notice message.
 */
public class H5ExterLinkBean {

    /**
     * msgTitle is not passed into the share data, and shareTitle is used there instead.
     */
    @JSONField(name = "msgTitle")
    private String msgTitle;

    @JSONField(name = "url")
    private String url;

    @JSONField(name = "contentId")
    private String contentId;

    @JSONField(name = "channelId")
    private String channelId;

    @JSONField(name = "channelName")
    private String channelName;

    @JSONField(name = "shareTitle")
    private String shareTitle;

    @JSONField(name = "shareContent")
    private String shareContent;

    /**
     * shareUrl is distinct from url, and the share data takes shareUrl, not the link's own url.
     */
    @JSONField(name = "shareUrl")
    private String shareUrl;

    @JSONField(name = "shareImg")
    private String shareImg;

    @JSONField(name = "shareBigImg")
    private String shareBigImg;

    public String getMsgTitle() {
        return msgTitle;
    }

    public void setMsgTitle(String msgTitle) {
        this.msgTitle = msgTitle;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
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

    /**
     * The share data of this link, built afresh on each call. Not a JSON property.
     */
    @JSONField(serialize = false)
    public ShareDataBean getShareDataBean() {
        // Argument order matters: title, content, url, small image, big image, then channelId
        // before contentId. Swapping two String arguments would still compile but mix the values
        // up. Null fields pass through as null.
        return new ShareDataBean(shareTitle, shareContent, shareUrl, shareImg, shareBigImg, channelId, contentId);
    }
}
