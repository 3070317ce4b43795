/*
 * Holds one video record as parsed by fastjson from a JSON response. Each private field carries a
 * @JSONField name equal to its own name, and plain getters and setters are the only way other code
 * reads or changes it. Nothing is computed or checked here, and strings such as buildTime and the
 * URLs are kept exactly as received. Three counters, subscriptionCount, viewCount and comments,
 * start at -1 instead of 0, so a record whose JSON lacked those keys can be told apart from one
 * that reported zero. VideoDetailBean extends this class with per-user and episode fields.
 */
package com.elnenix.yangfan.http.bean;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * No constructor is declared, so the implicit public no-argument constructor creates instances
 * before any field is filled.
 */
public class VideoBean {

    /**
     * Kept as the raw integer from the JSON; this class gives no meaning to its values and does
     * not restrict them to 0 or 1.
     */
    @JSONField(name = "channelIsSubscribed")
    private int channelIsSubscribed;

    //订阅数
    @JSONField(name = "subscriptionCount")
    private int subscriptionCount = -1;
    @JSONField(name = "channelDescPageUrl")
    private String channelDescPageUrl;
    @JSONField(name = "id")
    private String id;
    @JSONField(name = "name")
    private String name;
    @JSONField(name = "channelId")
    private String channelId;
    @JSONField(name = "channelName")
    private String channelName;
    @JSONField(name = "channelType")
    private int channelType;
    @JSONField(name = "channelPraiseFlag")
    private int channelPraiseFlag;
    @JSONField(name = "channelPraiseCount")
    private int channelPraiseCount;
    @JSONField(name = "channelLogo")
    private String channelLogo;
    @JSONField(name = "hostUserIcon")
    private String hostUserIcon;
    @JSONField(name = "channelSummary")
    private String channelSummary;
    @JSONField(name = "vFlag")
    private int vFlag;
    /**
     * Declared long rather than int, so a size above 2147483647 fits without overflow, while
     * vLength below stays an int.
     */
    @JSONField(name = "vSize")
    private long vSize;
    /**
     * Kept as text and not parsed into a date here, so any format the server sends is accepted and
     * any parsing is left to the caller.
     */
    @JSONField(name = "buildTime")
    private String buildTime;
    @JSONField(name = "vLength")
    private int vLength;
    //总播放量
    @JSONField(name = "viewCount")
    private int viewCount = -1;

    @JSONField(name = "shareImg")
    private String shareImg;
    @JSONField(name = "shareBigImg")
    private String shareBigImg;
    @JSONField(name = "shareUrl")
    private String shareUrl;
    @JSONField(name = "sharePageUrl")
    private String sharePageUrl;

    @JSONField(name = "shareContent")
    private String shareContent;
    @JSONField(name = "shareTitle")
    private String shareTitle;


    @JSONField(name = "description")
    private String description;
    @JSONField(name = "stills")
    private String stills;
    @JSONField(name = "playUrl")
    private String playUrl;

    /**
     * Starts at -1 like subscriptionCount and viewCount. If the JSON has no comments key the value
     * stays -1, while an explicit 0 from the server overwrites it.
     */
    @JSONField(name = "comments")
    private int comments = -1;

    public void setDescription(String description) {
        this.description = description;
    }

    public String getDescription() {
        return description;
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

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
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

    public int getChannelType() {
        return channelType;
    }

    public void setChannelType(int channelType) {
        this.channelType = channelType;
    }

    public int getChannelPraiseFlag() {
        return channelPraiseFlag;
    }

    public void setChannelPraiseFlag(int channelPraiseFlag) {
        this.channelPraiseFlag = channelPraiseFlag;
    }

    public int getChannelPraiseCount() {
        return channelPraiseCount;
    }

    public void setChannelPraiseCount(int channelPraiseCount) {
        this.channelPraiseCount = channelPraiseCount;
    }

    public String getChannelLogo() {
        return channelLogo;
    }

    public void setChannelLogo(String channelLogo) {
        this.channelLogo = channelLogo;
    }

    public String getHostUserIcon() {
        return hostUserIcon;
    }

    public void setHostUserIcon(String hostUserIcon) {
        this.hostUserIcon = hostUserIcon;
    }

    public String getChannelSummary() {
        return channelSummary;
    }

    public void setChannelSummary(String channelSummary) {
        this.channelSummary = channelSummary;
    }

    public int getChannelIsSubscribed() {
        return channelIsSubscribed;
    }

    public void setChannelIsSubscribed(int channelIsSubscribed) {
        this.channelIsSubscribed = channelIsSubscribed;
    }

    /**
     * Returns -1 when neither the parsed JSON nor setSubscriptionCount supplied a value. For
     * example, a response holding only an id key leaves it at -1 rather than 0, so any negative
     * result means no count was received.
     */
    public int getSubscriptionCount() {
        return subscriptionCount;
    }

    public void setSubscriptionCount(int subscriptionCount) {
        this.subscriptionCount = subscriptionCount;
    }

    public int getvFlag() {
        return vFlag;
    }

    public void setvFlag(int vFlag) {
        this.vFlag = vFlag;
    }

    public String getChannelDescPageUrl() {
        return channelDescPageUrl;
    }

    public void setChannelDescPageUrl(String channelDescPageUrl) {
        this.channelDescPageUrl = channelDescPageUrl;
    }

    /**
     * Returns a long, so a caller that stores the result in an int truncates any size above
     * Integer.MAX_VALUE.
     */
    public long getvSize() {
        return vSize;
    }

    public void setvSize(long vSize) {
        this.vSize = vSize;
    }

    public int getvLength() {
        return vLength;
    }

    public void setvLength(int vLength) {
        this.vLength = vLength;
    }

    public String getBuildTime() {
        return buildTime;
    }

    public void setBuildTime(String buildTime) {
        this.buildTime = buildTime;
    }

    /**
     * Same -1 sentinel as the subscription count: -1 means no viewCount key was parsed and no
     * setter has run, and 0 means the server reported zero plays.
     */
    public int getViewCount() {
        return viewCount;
    }

    public void setViewCount(int viewCount) {
        this.viewCount = viewCount;
    }

    public String getSharePageUrl() {
        return sharePageUrl;
    }

    public void setSharePageUrl(String sharePageUrl) {
        this.sharePageUrl = sharePageUrl;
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

    public String getShareUrl() {
        return shareUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    /**
     * A negative result means no comment count was received, because the field starts at -1 and
     * only the JSON or setComments replaces it.
     */
    public int getComments() {
        return comments;
    }

    public void setComments(int comments) {
        this.comments = comments;
    }
}
