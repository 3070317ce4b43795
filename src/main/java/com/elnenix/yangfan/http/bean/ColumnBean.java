/*
 * Holds one column entry as fastjson reads it, each field bound to the JSON key of the same name.
 * An entry carries its own id and a parentId string, its name and content address, two icon
 * addresses, an order number and several int codes for display, style and type. No link to a
 * parent object is kept, so any tree or ordering of columns is built by callers from parentId and
 * orderNo.
 */
package com.elnenix.yangfan.http.bean;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * 栏目
 */
public class ColumnBean {

    @JSONField(name = "id")
    private String id;

    /**
     * parentId is a plain string; matching it against other entries' id values is left to the code
     * that holds the list.
     */
    @JSONField(name = "parentId")
    private String parentId;

    @JSONField(name = "name")
    private String name;

    @JSONField(name = "contentUrl")
    private String contentUrl;

    /**
     * display, iconType, style, columnType, sectionSubType and isnew are raw ints with no range
     * enforced here; each is 0 when its key is absent.
     */
    @JSONField(name = "display")
    private int display;

    @JSONField(name = "icon")
    private String icon;

    /**
     * iconPress is a second icon address kept beside icon; the bean does not choose between them.
     */
    @JSONField(name = "iconPress")
    private String iconPress;

    @JSONField(name = "iconType")
    private int iconType;

    /**
     * orderNo is only stored; this class does not implement Comparable, so sorting by it must be
     * done outside.
     */
    @JSONField(name = "orderNo")
    private int orderNo;

    @JSONField(name = "style")
    private int style;

    @JSONField(name = "columnType")
    private int columnType;

    @JSONField(name = "sectionSubType")
    private int sectionSubType;

    @JSONField(name = "isnew")
    private int isnew;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getParentId() {
        return parentId;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getContentUrl() {
        return contentUrl;
    }

    public void setContentUrl(String contentUrl) {
        this.contentUrl = contentUrl;
    }

    public int getDisplay() {
        return display;
    }

    public void setDisplay(int display) {
        this.display = display;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getIconPress() {
        return iconPress;
    }

    public void setIconPress(String iconPress) {
        this.iconPress = iconPress;
    }

    public int getIconType() {
        return iconType;
    }

    public void setIconType(int iconType) {
        this.iconType = iconType;
    }

    public int getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(int orderNo) {
        this.orderNo = orderNo;
    }

    public int getStyle() {
        return style;
    }

    public void setStyle(int style) {
        this.style = style;
    }

    public int getColumnType() {
        return columnType;
    }

    public void setColumnType(int columnType) {
        this.columnType = columnType;
    }

    public int getSectionSubType() {
        return sectionSubType;
    }

    public void setSectionSubType(int sectionSubType) {
        this.sectionSubType = sectionSubType;
    }

    public int getIsnew() {
        return isnew;
    }

    public void setIsnew(int isnew) {
        this.isnew = isnew;
    }

}
