/*
 * Extends the plain video record with detail data for one video: the current user's collection,
 * praise and watch-history state, their counters, the episode list, category and tag ids, and two
 * page URLs. Because it inherits every VideoBean field, one JSON object holding both the base and
 * the detail keys fills a single instance. Unlike the base counters, none of these fields starts
 * at -1, so a missing praiseCount or hissCount reads as 0 and cannot be told apart from a reported
 * zero.
 */
package com.elnenix.yangfan.http.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

public class VideoDetailBean extends VideoBean {

    //收藏状态0未收藏1收藏
    @JSONField(name = "collection")
    private int collection;
    //当前用户点赞状志 0未点赞1点赞
    @JSONField(name = "praiseFlag")
    private int praiseFlag;
    //点赞计数
    @JSONField(name = "praiseCount")
    private int praiseCount;
    //历史观看状态0未看1看过
    @JSONField(name = "userHissStatus")
    private int userHissStatus;
    //观看历史记录
    @JSONField(name = "hissCount")
    private int hissCount;
    //剧集列表
    @JSONField(name = "menus")
    private List<VideoMenuBean> menus;

    /**
     * Category and tag ids are kept as strings, each beside its parent id. No link between a child
     * id and its parent is checked here.
     */
    @JSONField(name = "parentCategoryId")
    private String parentCategoryId;

    @JSONField(name = "categoryId")
    private String categoryId;

    @JSONField(name = "tagId")
    private String tagId;

    @JSONField(name = "parentTagId")
    private String parentTagId;


    @JSONField(name = "detailPageUrl")
    private String detailPageUrl;
    @JSONField(name = "singlePageChannelUrl")
    private String singlePageChannelUrl;


    public void setDetailPageUrl(String detailPageUrl) {
        this.detailPageUrl = detailPageUrl;
    }

    public String getDetailPageUrl() {
        return detailPageUrl;
    }

    public void setSinglePageChannelUrl(String singlePageChannelUrl) {
        this.singlePageChannelUrl = singlePageChannelUrl;
    }

    public String getSinglePageChannelUrl() {
        return singlePageChannelUrl;
    }


    public void setCollection(int collection) {
        this.collection = collection;
    }

    /**
     * The field note gives 0 and 1, but any integer the JSON carries is stored and returned
     * unchanged.
     */
    public int getCollection() {
        return collection;
    }

    public void setPraiseFlag(int praiseFlag) {
        this.praiseFlag = praiseFlag;
    }

    public int getPraiseFlag() {
        return praiseFlag;
    }

    public void setPraiseCount(int praiseCount) {
        this.praiseCount = praiseCount;
    }

    public int getPraiseCount() {
        return praiseCount;
    }

    public void setUserHissStatus(int userHissStatus) {
        this.userHissStatus = userHissStatus;
    }

    public int getUserHissStatus() {
        return userHissStatus;
    }

    public void setHissCount(int hissCount) {
        this.hissCount = hissCount;
    }

    public int getHissCount() {
        return hissCount;
    }

    /**
     * Stores the given list reference as it is, so later changes to that list show through
     * getMenus. getMenus returns this same reference, or null when the JSON had no menus key and
     * no setter has run.
     */
    public void setMenus(List<VideoMenuBean> menus) {
        this.menus = menus;
    }

    public List<VideoMenuBean> getMenus() {
        return menus;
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
