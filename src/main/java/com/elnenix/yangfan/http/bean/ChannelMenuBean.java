/*
 * Holds one channel menu entry read by fastjson, each field bound to the JSON key of the same
 * name. Besides its id, name, type code and icon, an entry has a clientUrl and the same five share
 * fields as the other content beans. Fields are only stored and returned, with no checks, so a
 * missing key gives null, or 0 for menuType.
 */
package com.elnenix.yangfan.http.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

/**
 * 频道菜单
 */
public class ChannelMenuBean implements Serializable {

    @JSONField(name = "menuId")
    private String menuId;

    @JSONField(name = "menuName")
    private String menuName;

    /**
     * menuType is kept as a raw int; the class does not limit it to set values, and an absent key
     * gives 0.
     */
    @JSONField(name = "menuType")
    private int menuType;

    @JSONField(name = "icon")
    private String icon;

    /**
     * clientUrl is kept apart from icon; nothing here checks that it is a well-formed address.
     */
    @JSONField(name = "clientUrl")
    private String clientUrl;

    /**
     * The share fields match those of BootPicBean2, FocusPicBean, ChannelMsgBean and
     * LinkDetailBean key for key.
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

    public String getMenuId() {
        return menuId;
    }

    public void setMenuId(String menuId) {
        this.menuId = menuId;
    }

    public String getMenuName() {
        return menuName;
    }

    public void setMenuName(String menuName) {
        this.menuName = menuName;
    }

    public int getMenuType() {
        return menuType;
    }

    public void setMenuType(int menuType) {
        this.menuType = menuType;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getClientUrl() {
        return clientUrl;
    }

    public void setClientUrl(String clientUrl) {
        this.clientUrl = clientUrl;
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
