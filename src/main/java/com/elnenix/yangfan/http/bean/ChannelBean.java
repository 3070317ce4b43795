/*
 * Carries one channel's data as fastjson maps it from JSON: identity and display fields, counters,
 * flags, share texts and a nested current program. Every field is only stored and returned through
 * accessors, with no checks and no derived values. The class is Serializable, and
 * ChannelDetailBean extends it to add detail-page fields on top of the same set.
 */
package com.elnenix.yangfan.http.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

/**
 * app频道bean
 */

public class ChannelBean implements Serializable {

    /**
     * The id is kept as a String, and ChannelDetailBean inherits it instead of declaring its own.
     */
    @JSONField(name = "id")
    private String id;

    @JSONField(name = "name")
    private String name;

    @JSONField(name = "programCover")
    private String programCover;

    @JSONField(name = "logo")
    private String logo;

    /**
     * Read through isBooked() and written through setBooked(boolean), not through a
     * getIsBooked/setIsBooked pair.
     */
    @JSONField(name = "isBooked")
    private boolean isBooked;

    @JSONField(name = "summary")
    private String summary;

    @JSONField(name = "channelType")
    private int channelType;            //栏目类型

    @JSONField(name = "vFlag")
    private int vFlag;

    /**
     * Defaults to -1, as subscriptionCount below does, so a count the response left out stays -1
     * and can be told apart from a real 0.
     */
    @JSONField(name = "viewCount")
    private int viewCount = -1;

    @JSONField(name = "subscriptionCount")
    private int subscriptionCount = -1;

    @JSONField(name = "coordinate")
    private String coordinate;                  //坐标

    @JSONField(name = "programName")
    private String programName;                 //当前节目名

    private int sort = -1;

    /**
     * Kept as the raw string from the response, with no date parsing here.
     */
    @JSONField(name = "subscriberTime")
    private String subscriberTime;

    /**
     * isBigPic is an int, not a boolean, so any integer the server sends is kept as is. Nothing
     * here limits it to two values.
     */
    @JSONField(name = "isBigPic")
    private int isBigPic;

    @JSONField(name = "templateType")
    private int templateType;

    @JSONField(name = "channelDescPageUrl")
    private String channelDescPageUrl;

    @JSONField(name = "singlePageChannelUrl")
    private String singlePageChannelUrl;

    @JSONField(name = "hostUserIcon")
    private String hostUserIcon;

    @JSONField(name = "liveNoticeFlag")
    private int liveNoticeFlag;

    @JSONField(name = "hissFlag")
    private int hissFlag;       /** 0-不吐槽：1-吐槽'**/

    @JSONField(name = "address")
    private String address;

    /**
     * Nested object parsed from the currentProgram JSON object. Because this class is
     * Serializable, Java serialization of a ChannelBean whose currentProgram is non-null also
     * needs ProgramBean to be Serializable, or it fails with NotSerializableException.
     */
    @JSONField(name = "currentProgram")
    private ProgramBean currentProgram;

    /**
     * The five share fields hold text and URLs as plain strings, and none of them is filled in
     * from another.
     */
    @JSONField(name = "shareTitle")
    private String shareTitle;

    @JSONField(name = "shareContent")
    private String shareContent ;

    @JSONField(name = "shareImg")
    private String shareImg;

    @JSONField(name = "shareBigImg")
    private String shareBigImg;

    @JSONField(name = "shareUrl")
    private String shareUrl;

    @JSONField(name = "defaultSubscribeFlag")
    private int defaultSubscribeFlag;           //默认订阅

    /**
     * Returns -1 when no sort value was set.
     */
    public int getSort() {
        return sort;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    public void setDefaultSubscribeFlag(int defaultSubscribeFlag) {
        this.defaultSubscribeFlag = defaultSubscribeFlag;
    }

    public int getDefaultSubscribeFlag() {
        return defaultSubscribeFlag;
    }

    /**
     * Returns false when the JSON had no isBooked key, since that is the boolean default.
     */
    public boolean isBooked() {
        return isBooked;
    }

    public void setBooked(boolean booked) {
        isBooked = booked;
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

    public String getProgramCover() {
        return programCover;
    }

    public void setProgramCover(String programCover) {
        this.programCover = programCover;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public int getChannelType() {
        return channelType;
    }

    public void setChannelType(int channelType) {
        this.channelType = channelType;
    }

    /**
     * The accessor names keep the field's lowercase v, giving getvFlag and setvFlag.
     */
    public int getvFlag() {
        return vFlag;
    }

    public void setvFlag(int vFlag) {
        this.vFlag = vFlag;
    }

    public int getViewCount() {
        return viewCount;
    }

    public void setViewCount(int viewCount) {
        this.viewCount = viewCount;
    }

    public int getSubscriptionCount() {
        return subscriptionCount;
    }

    public void setSubscriptionCount(int subscriptionCount) {
        this.subscriptionCount = subscriptionCount;
    }

    public String getCoordinate() {
        return coordinate;
    }

    public void setCoordinate(String coordinate) {
        this.coordinate = coordinate;
    }

    public String getProgramName() {
        return programName;
    }

    public void setProgramName(String programName) {
        this.programName = programName;
    }

    public String getSubscriberTime() {
        return subscriberTime;
    }

    public void setSubscriberTime(String subscriberTime) {
        this.subscriberTime = subscriberTime;
    }

    public int getIsBigPic() {
        return isBigPic;
    }

    public void setIsBigPic(int isBigPic) {
        this.isBigPic = isBigPic;
    }

    public int getTemplateType() {
        return templateType;
    }

    public void setTemplateType(int templateType) {
        this.templateType = templateType;
    }

    public String getChannelDescPageUrl() {
        return channelDescPageUrl;
    }

    public void setChannelDescPageUrl(String channelDescPageUrl) {
        this.channelDescPageUrl = channelDescPageUrl;
    }

    public String getSinglePageChannelUrl() {
        return singlePageChannelUrl;
    }

    public void setSinglePageChannelUrl(String singlePageChannelUrl) {
        this.singlePageChannelUrl = singlePageChannelUrl;
    }

    public String getHostUserIcon() {
        return hostUserIcon;
    }

    public void setHostUserIcon(String hostUserIcon) {
        this.hostUserIcon = hostUserIcon;
    }

    public int getLiveNoticeFlag() {
        return liveNoticeFlag;
    }

    public void setLiveNoticeFlag(int liveNoticeFlag) {
        this.liveNoticeFlag = liveNoticeFlag;
    }

    public int getHissFlag() {
        return hissFlag;
    }

    public void setHissFlag(int hissFlag) {
        this.hissFlag = hissFlag;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }


    public ProgramBean getCurrentProgram() {
        return currentProgram;
    }

    /**
     * Stores the reference as given, so later changes to the passed ProgramBean show through this
     * ChannelBean.
     */
    public void setCurrentProgram(ProgramBean currentProgram) {
        this.currentProgram = currentProgram;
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
}
