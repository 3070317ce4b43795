/*
 * Extends ChannelBean with the extra data of a channel detail response: the host user and anchors,
 * menus, access configuration, praise and hiss counters, stream URLs, and category and tag ids.
 * fastjson fills the inherited fields and these new ones from the same JSON object. Every added
 * member is a plain field with a getter and setter. Like its parent the class is Serializable, and
 * that requirement carries over to the nested beans and list elements it holds.
 */
package com.elnenix.yangfan.http.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.List;

/**
 * 栏目详情bean
 */

public class ChannelDetailBean extends ChannelBean implements Serializable {

    /**
     * A single nested object for the host user, kept apart from the anchors list below and from
     * the inherited hostUserIcon string.
     */
    @JSONField(name = "hostUser")
    private HostUserBean hostUser;

    /**
     * Lists are stored and returned as the same reference, so a caller that changes a returned
     * list changes this bean's data. For Java serialization, every AnchorBean, ChannelMenuBean and
     * AccessConfigBean element must itself be Serializable.
     */
    @JSONField(name = "anchors")
    private List<AnchorBean> anchors;

    @JSONField(name = "menus")
    private List<ChannelMenuBean> menus;

    @JSONField(name = "channelNumber")
    private String channelNumber;

    @JSONField(name = "interactiveNumber")
    private String interactiveNumber;

    /**
     * accessMethod is an int and accessConfig is a list, and nothing here checks one against the
     * other.
     */
    @JSONField(name = "accessMethod")
    private int accessMethod;

    @JSONField(name = "accessConfig")
    private List<AccessConfigBean> accessConfig;

    /**
     * sharePageUrl sits beside the inherited shareUrl, and the two are kept and returned
     * independently.
     */
    @JSONField(name = "sharePageUrl")
    private String sharePageUrl;

    @JSONField(name = "innerUrl")
    private String innerUrl;

    @JSONField(name = "praiseFlag")
    private int praiseFlag;

    /**
     * praiseCount and hissCount default to 0 when absent, unlike the inherited viewCount and
     * subscriptionCount, which start at -1.
     */
    @JSONField(name = "praiseCount")
    private int praiseCount;

    @JSONField(name = "channelVerticalUrl")
    private String channelVerticalUrl;

    @JSONField(name = "shareLogo")
    private String shareLogo;

    /**
     * hissCount sits beside the inherited hissFlag. This class keeps both and does not derive one
     * from the other.
     */
    @JSONField(name = "hissCount")
    private int hissCount;

    @JSONField(name = "userHissStatus")
    private int userHissStatus;  //吐槽状态（0-未吐槽，1-已吐槽）

    /**
     * playUrl and pushUrl exist only in this subclass, since ChannelBean has neither field.
     */
    @JSONField(name = "playUrl")
    private String playUrl;

    @JSONField(name = "pushUrl")
    private String pushUrl;

    /**
     * Category and tag ids, each with a parent id, are kept as separate strings. No link between a
     * child and its parent is checked here.
     */
    @JSONField(name = "parentCategoryId")
    private String parentCategoryId;

    @JSONField(name = "categoryId")
    private String categoryId;

    @JSONField(name = "tagId")
    private String tagId;

    @JSONField(name = "parentTagId")
    private String parentTagId;

    /**
     * recommendStyle is an int that defaults to 0 when its key is missing.
     */
    @JSONField(name = "recommendStyle")
    private int recommendStyle;

    public void setRecommendStyle(int recommendStyle) {
        this.recommendStyle = recommendStyle;
    }

    public int getRecommendStyle() {
        return recommendStyle;
    }

    public List<AnchorBean> getAnchors() {
        return anchors;
    }

    public void setAnchors(List<AnchorBean> anchors) {
        this.anchors = anchors;
    }

    public HostUserBean getHostUser() {
        return hostUser;
    }

    public void setHostUser(HostUserBean hostUser) {
        this.hostUser = hostUser;
    }

    public List<ChannelMenuBean> getMenus() {
        return menus;
    }

    public void setMenus(List<ChannelMenuBean> menus) {
        this.menus = menus;
    }

    public String getPlayUrl() {
        return playUrl;
    }

    public void setPlayUrl(String playUrl) {
        this.playUrl = playUrl;
    }

    public String getPushUrl() {
        return pushUrl;
    }

    public void setPushUrl(String pushUrl) {
        this.pushUrl = pushUrl;
    }

    public String getChannelNumber() {
        return channelNumber;
    }

    public void setChannelNumber(String channelNumber) {
        this.channelNumber = channelNumber;
    }

    public String getInteractiveNumber() {
        return interactiveNumber;
    }

    public void setInteractiveNumber(String interactiveNumber) {
        this.interactiveNumber = interactiveNumber;
    }

    public String getSharePageUrl() {
        return sharePageUrl;
    }

    public void setSharePageUrl(String sharePageUrl) {
        this.sharePageUrl = sharePageUrl;
    }

    public int getAccessMethod() {
        return accessMethod;
    }

    public void setAccessMethod(int accessMethod) {
        this.accessMethod = accessMethod;
    }

    public List<AccessConfigBean> getAccessConfig() {
        return accessConfig;
    }

    public void setAccessConfig(List<AccessConfigBean> accessConfig) {
        this.accessConfig = accessConfig;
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

    public int getPraiseCount() {
        return praiseCount;
    }

    public void setPraiseCount(int praiseCount) {
        this.praiseCount = praiseCount;
    }

    public String getShareLogo() {
        return shareLogo;
    }

    public void setShareLogo(String shareLogo) {
        this.shareLogo = shareLogo;
    }

    public void setHissCount(int hissCount) {
        this.hissCount = hissCount;
    }

    public int getHissCount() {
        return hissCount;
    }

    public void setUserHissStatus(int userHissStatus) {
        this.userHissStatus = userHissStatus;
    }

    public int getUserHissStatus() {
        return userHissStatus;
    }

    public String getChannelVerticalUrl() {
        return channelVerticalUrl;
    }

    public void setChannelVerticalUrl(String channelVerticalUrl) {
        this.channelVerticalUrl = channelVerticalUrl;
    }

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
}
