/*
 * Carries one program and its channel as fastjson decodes them, and implements Serializable so an
 * instance can also go through Java serialization. A divider comment separates the basic fields
 * (ids, times, status, booking, poster) from those under the details heading: play and push URLs,
 * praise and view counters, share texts, category and tag ids, menus and a video list. The
 * accessors only store and return values, with no checks or conversions, so codes, counts and
 * times reach callers exactly as sent. Keys absent from the JSON leave 0, null, or the -1
 * initializers of two counters.
 */
package com.elnenix.yangfan.http.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.List;

public class ProgramBean implements Serializable {

    /** 栏目ID*/
    @JSONField(name = "channelId")
    private String channelId;

    /** 栏目名称*/
    @JSONField(name = "channelName")
    private String channelName;

    /** 节目ID*/
    @JSONField(name = "id")
    private String id;

    /** 播出形态（0：普通节目,1：互动节目）*/
    @JSONField(name = "liveType")
    private int liveType;

    /** 开始时间*/
    @JSONField(name = "startTime")
    private String startTime;

    /** 栏目结束时间*/
    @JSONField(name = "endTime")
    private String endTime;

    /** 是否结束 1:准备中、2:开始中、3:已结束 */
    @JSONField(name = "status")
    private int status;

    /** 显示标签  0--正常显示,1--未开始,2--精彩回看*/
    @JSONField(name = "templateType")
    private int templateType;

    /** 续订量*/
    @JSONField(name = "subscriptionCount")
    private int subscriptionCount = -1;

    /** 是否预约（1：未预约 2：已预约 3：自己发起的节目）*/
    @JSONField(name = "isBook")
    private int isBook;

    /** 海报*/
    @JSONField(name = "stills")
    private String stills;


    //==============================================详情============================================
    @JSONField(name = "programName")
    private String programName;

    /** 来源标识*/
    @JSONField(name = "channelLogo")
    private String channelLogo;

    /** 节目标识(0代表试看；1代表收费节目；2精彩回看；3精彩预告；4更多好课；5必修课程)*/
    @JSONField(name = "embodyFlag")
    private int embodyFlag;

    /** 节目类型:0为直播节目，1为回看节目*/
    @JSONField(name = "contentType")
    private int contentType;

    /** 交互结束样式 0定时关闭    1立即关闭*/
    @JSONField(name = "endStyle")
    private int endStyle;

    /** 是否交互*/
    @JSONField(name = "interactive")
    private int interactive;

    /** 是否录制 0不录制，1录制*/
    @JSONField(name = "autoRecord")
    private int autoRecord;

    /** 是否收藏*/
    @JSONField(name = "collection")
    private int collection;

    /** 点击量*/
    @JSONField(name = "viewCount")
    private int viewCount = -1;

    /** 点赞量*/
    @JSONField(name = "praiseCount")
    private int praiseCount;

    /** 主码流播放地址*/
    @JSONField(name = "mainPlayUrl")
    private String mainPlayUrl;

    /** 推流地址*/
    @JSONField(name = "mainStreamUrl")
    private String mainStreamUrl;

    /** 最新评论用户点赞个数 ===--富文本--=== --===--礼堂--== */
    @JSONField(name = "praiseFlag")
    private int praiseFlag;

    /** 栏目点赞量*/
    @JSONField(name = "channelPraiseCount")
    private int channelPraiseCount;

    /** 栏目简介*/
    @JSONField(name = "channelSummary")
    private String channelSummary;

    /** 当前用户栏目点赞标识*/
    @JSONField(name = "channelPraiseFlag")
    private int channelPraiseFlag;

    /** 栏目二维码url*/
    @JSONField(name = "channelVerticalUrl")
    private String channelVerticalUrl;

    /** 节目结束播放单页面展示栏目介绍时的url*/
    @JSONField(name = "channelDescPageUrl")
    private String channelDescPageUrl;

    /** 栏目静态页URL */
    @JSONField(name = "singlePageChannelUrl")
    private String singlePageChannelUrl;

    /** 节目简介*/
    @JSONField(name = "programDesc")
    private String programDesc;

    /** 创建的节目时间*/
    @JSONField(name = "createDate")
    private String createDate;

    private String currTime;

    /** 分享标题*/
    @JSONField(name = "shareTitle")
    private String shareTitle;
    /** 分享内容*/
    @JSONField(name = "shareContent")
    private String shareContent;
    /** 分享图片*/
    @JSONField(name = "shareImg")
    private String shareImg;
    /** 分享大图*/
    @JSONField(name = "shareBigImg")
    private String shareBigImg;
    /** 分享链接*/
    @JSONField(name = "shareUrl")
    private String shareUrl;

    /** 栏目一级分类id*/
    @JSONField(name = "parentCategoryId")
    private String parentCategoryId;
    /** 栏目二级分类id*/
    @JSONField(name = "categoryId")
    private String categoryId;
    /** 栏目一级标签id*/
    @JSONField(name = "tagId")
    private String tagId;
    /** 栏目二级标签id*/
    @JSONField(name = "parentTagId")
    private String parentTagId;
    /**专题id*/
    @JSONField(name = "topicid")
    private String topicid;


    /** 直播播出形式ID（1:视频直播 2:图文直播） */
    @JSONField(name = "channelType")
    private int channelType;

    /** 栏目菜单*/
    @JSONField(name = "menus")
    private List<ChannelMenuBean> menus;

    /** 是否已订阅 1：已订阅 0：未订阅 */
    @JSONField(name = "channelIsSubscribed")
    private int channelIsSubscribed;

    /** 节目分享内容分享页H5地址*/
    @JSONField(name = "sharePageUrl")
    private String sharePageUrl;

    /** 节目分享内容展示的图片*/
    @JSONField(name = "shareStills")
    private String shareStills;

    /** 往期回看/直播视频列表 */
    @JSONField(name = "videoList")
    private List<ProgramLiveVideoBean> videoList;

    /** 直播中/未开始 ===正在看=== */
    @JSONField(name = "onlookersCount")
    private int onlookersCount;
    /** 直播中/未开始 ===--单主播--===   */
    @JSONField(name = "hostUserIcon")
    private String hostUserIcon;

    /** 访问量统计 */
    @JSONField(name = "onlineCount")
    private int onlineCount;


    private boolean isClick = false;

    /**
     * Because the getter is named isClick, bean introspection, fastjson included, reports this
     * pair as the property click rather than isClick.
     */
    public boolean isClick() {
        return isClick;
    }

    public void setClick(boolean click) {
        isClick = click;
    }

    /**
     * createDate is the raw string from the JSON; no date parsing or format check happens here.
     */
    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public String getCreateDate() {
        return createDate;
    }

    /**
     * stills is the poster string for the basic fields; shareStills and shareImg come from
     * separate keys.
     */
    public String getStills() {
        return stills;
    }

    public void setStills(String stills) {
        this.stills = stills;
    }

    public String getHostUserIcon() {
        return hostUserIcon;
    }

    public void setHostUserIcon(String hostUserIcon) {
        this.hostUserIcon = hostUserIcon;
    }

    public String getProgramName() {
        return programName;
    }

    public void setProgramName(String programName) {
        this.programName = programName;
    }

    /**
     * The channelType note lists only 1 and 2, so the 0 left by an absent key matches neither
     * form.
     */
    public int getChannelType() {
        return channelType;
    }

    public void setChannelType(int channelType) {
        this.channelType = channelType;
    }

    /**
     * Returns the held list itself, not a copy, and returns null when the response had no menus
     * key.
     */
    public List<ChannelMenuBean> getMenus() {
        return menus;
    }

    public void setMenus(List<ChannelMenuBean> menus) {
        this.menus = menus;
    }

    /**
     * The note gives 1 for subscribed and 0 for not, so an absent key reads the same as not
     * subscribed.
     */
    public int getChannelIsSubscribed() {
        return channelIsSubscribed;
    }

    public void setChannelIsSubscribed(int channelIsSubscribed) {
        this.channelIsSubscribed = channelIsSubscribed;
    }

    /**
     * 0 is both the note's live-program code and the value an absent key leaves, so the two cannot
     * be told apart here.
     */
    public int getContentType() {
        return contentType;
    }

    public void setContentType(int contentType) {
        this.contentType = contentType;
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

    /**
     * The program id is a String, unlike the int ids in the post beans, so compare it with equals
     * rather than ==.
     */
    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * An absent liveType leaves 0, the same value as the note's ordinary-program code.
     */
    public int getLiveType() {
        return liveType;
    }

    public void setLiveType(int liveType) {
        this.liveType = liveType;
    }

    /**
     * Start and end times stay as the strings received; comparing them as times needs parsing
     * elsewhere, since this class does none.
     */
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

    /**
     * An absent endStyle leaves 0, which the note lists as timed closing.
     */
    public int getEndStyle() {
        return endStyle;
    }

    public void setEndStyle(int endStyle) {
        this.endStyle = endStyle;
    }

    public int getInteractive() {
        return interactive;
    }

    public void setInteractive(int interactive) {
        this.interactive = interactive;
    }

    /**
     * With no autoRecord key the value is 0, the note's "do not record".
     */
    public int getAutoRecord() {
        return autoRecord;
    }

    public void setAutoRecord(int autoRecord) {
        this.autoRecord = autoRecord;
    }

    public int getCollection() {
        return collection;
    }

    public void setCollection(int collection) {
        this.collection = collection;
    }

    /**
     * Starts at -1 from its initializer, and fastjson writes it only when the key is present, so
     * -1 marks a count the response did not carry; a sent 0 stays 0.
     */
    public int getViewCount() {
        return viewCount;
    }

    public void setViewCount(int viewCount) {
        this.viewCount = viewCount;
    }

    public int getPraiseCount() {
        return praiseCount;
    }

    public void setPraiseCount(int praiseCount) {
        this.praiseCount = praiseCount;
    }

    public String getMainPlayUrl() {
        return mainPlayUrl;
    }

    public void setMainPlayUrl(String mainPlayUrl) {
        this.mainPlayUrl = mainPlayUrl;
    }

    public String getMainStreamUrl() {
        return mainStreamUrl;
    }

    public void setMainStreamUrl(String mainStreamUrl) {
        this.mainStreamUrl = mainStreamUrl;
    }

    /**
     * A missing status leaves 0, outside the 1 to 3 range listed on the field, so a switch over
     * those three codes matches none of them.
     */
    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * Uses the same -1 initializer as viewCount: JSON without subscriptionCount returns -1 here,
     * while subscriptionCount:0 returns 0.
     */
    public int getSubscriptionCount() {
        return subscriptionCount;
    }

    public void setSubscriptionCount(int subscriptionCount) {
        this.subscriptionCount = subscriptionCount;
    }

    /**
     * templateType 0 is both the normal-display code and the value an absent key leaves.
     */
    public int getTemplateType() {
        return templateType;
    }

    public void setTemplateType(int templateType) {
        this.templateType = templateType;
    }

    /**
     * isBook codes run from 1 to 3 per its note; an absent key leaves 0, which is none of them.
     */
    public int getIsBook() {
        return isBook;
    }

    public void setIsBook(int isBook) {
        this.isBook = isBook;
    }

    /**
     * vFlag, interactiveNumber, innerUrl and heartCount are declared after the accessors at the
     * end of the class; Java allows this, and fastjson binds them like the rest.
     */
    public int getvFlag() {
        return vFlag;
    }

    public void setvFlag(int vFlag) {
        this.vFlag = vFlag;
    }

    public int getOnlineCount() {
        return onlineCount;
    }

    public void setOnlineCount(int onlineCount) {
        this.onlineCount = onlineCount;
    }

    /**
     * onlookersCount and onlineCount come from separate keys, and no relation between them is kept
     * here; both start at 0.
     */
    public int getOnlookersCount() {
        return onlookersCount;
    }

    public void setOnlookersCount(int onlookersCount) {
        this.onlookersCount = onlookersCount;
    }

    /**
     * Each entry is a ProgramLiveVideoBean decoded from the videoList array; the list is null, not
     * empty, when that key is missing.
     */
    public List<ProgramLiveVideoBean> getVideoList() {
        return videoList;
    }

    /**
     * Stores the reference it is given, so the caller and this bean share one list.
     */
    public void setVideoList(List<ProgramLiveVideoBean> videoList) {
        this.videoList = videoList;
    }

    public String getInnerUrl() {
        return innerUrl;
    }

    public void setInnerUrl(String innerUrl) {
        this.innerUrl = innerUrl;
    }

    public int getPraiseFlag() {
        return praiseFlag;
    }

    public void setPraiseFlag(int praiseFlag) {
        this.praiseFlag = praiseFlag;
    }

    public int getChannelPraiseCount() {
        return channelPraiseCount;
    }

    public void setChannelPraiseCount(int channelPraiseCount) {
        this.channelPraiseCount = channelPraiseCount;
    }

    public String getChannelSummary() {
        return channelSummary;
    }

    public void setChannelSummary(String channelSummary) {
        this.channelSummary = channelSummary;
    }

    public String getChannelLogo() {
        return channelLogo;
    }

    public void setChannelLogo(String channelLogo) {
        this.channelLogo = channelLogo;
    }

    public int getChannelPraiseFlag() {
        return channelPraiseFlag;
    }

    public void setChannelPraiseFlag(int channelPraiseFlag) {
        this.channelPraiseFlag = channelPraiseFlag;
    }

    /**
     * interactiveNumber is a String although its note speaks of a count, so arithmetic needs
     * parsing first, and Integer.parseInt throws on null or non-numeric text.
     */
    public String getInteractiveNumber() {
        return interactiveNumber;
    }

    public void setInteractiveNumber(String interactiveNumber) {
        this.interactiveNumber = interactiveNumber;
    }

    public void setEmbodyFlag(int embodyFlag) {
        this.embodyFlag = embodyFlag;
    }

    /**
     * The embodyFlag codes start at 0, which the note assigns to trial viewing, and an absent key
     * also leaves 0.
     */
    public int getEmbodyFlag() {
        return embodyFlag;
    }

    public String getSharePageUrl() {
        return sharePageUrl;
    }

    public void setSharePageUrl(String sharePageUrl) {
        this.sharePageUrl = sharePageUrl;
    }

    public String getShareStills() {
        return shareStills;
    }

    public void setShareStills(String shareStills) {
        this.shareStills = shareStills;
    }

    public String getChannelVerticalUrl() {
        return channelVerticalUrl;
    }

    public void setChannelVerticalUrl(String channelVerticalUrl) {
        this.channelVerticalUrl = channelVerticalUrl;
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

    public String getProgramDesc() {
        return programDesc;
    }

    public void setProgramDesc(String programDesc) {
        this.programDesc = programDesc;
    }

    /**
     * heartCount is a long in milliseconds per its note; for example, 30000 becomes 30 seconds
     * after dividing by 1000.
     */
    public long getHeartCount() {
        return heartCount;
    }

    public void setHeartCount(long heartCount) {
        this.heartCount = heartCount;
    }

    public String getCurrTime() {
        return currTime;
    }

    public void setCurrTime(String currTime) {
        this.currTime = currTime;
    }

    /**
     * The five share fields are independent strings; none is derived here from the title,
     * description or stills, so each holds only what the response gave.
     */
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
     * The four category and tag ids are all Strings taken as sent; nothing here links a child id
     * to its parent.
     */
    public String getParentCategoryId() {
        return parentCategoryId;
    }

    public void setParentCategoryId(String parentCategoryId) {
        this.parentCategoryId = parentCategoryId;
    }

    public String getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public String getTagId() {
        return tagId;
    }

    public void setTagId(String tagId) {
        this.tagId = tagId;
    }

    public String getParentTagId() {
        return parentTagId;
    }

    public void setParentTagId(String parentTagId) {
        this.parentTagId = parentTagId;
    }

    /**
     * topicid is a String with a lowercase i and binds only to the JSON key spelled the same way.
     */
    public String getTopicid() {
        return topicid;
    }

    public void setTopicid(String topicid) {
        this.topicid = topicid;
    }

    /** 直播中/未开始 ===--富文本--===   */
    @JSONField(name = "vFlag")
    private int vFlag;
    /** 最新评论用户评论个数 ===--富文本--=== --===--礼堂--== */
    @JSONField(name = "interactiveNumber")
    private String interactiveNumber;
    /** 最新评论用户头像 ===--富文本--=== --===--礼堂--== */
    @JSONField(name = "innerUrl")
    private String innerUrl;

    /** 心跳间隔(单位毫秒) */
    @JSONField(name = "heartCount")
    private long heartCount;


}
