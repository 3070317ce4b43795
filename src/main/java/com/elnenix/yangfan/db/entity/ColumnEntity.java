/*
 * Converts a column entry between three forms: a database cursor row, the network ColumnBean, and
 * ContentValues for writing. ColumnBean data enters through the bean constructor and leaves
 * through toColumnBean. Database rows enter through the Cursor constructor and leave through
 * toContentValue. serversort is held in memory as the plain order number and is shifted by 10000
 * only at the database boundary, so both database paths must apply the same offset. An empty id
 * marks the entity as empty, and both outgoing conversions then return null.
 */
package com.elnenix.yangfan.db.entity;

import android.content.ContentValues;
import android.database.Cursor;
import android.text.TextUtils;

import com.elnenix.yangfan.http.bean.ColumnBean;

/**
 * 栏目实体类
 */

public class ColumnEntity extends BaseEntity {
    /**
     * Starts as "" so that an entity created with no data is empty; the other text fields start
     * null.
     */
    private String id = "";

    private String parentId;

    private String contentUrl;

    private String name = "";

    private String iconnormal;

    private String iconpress;

    /**
     * display, serverstyle and serversort default to -1, the same value the base getInt returns
     * when a read fails.
     */
    private int display = -1;

    private int serverstyle = -1;

    private int serversort = -1;

    private String extinfo;

    private int isnew = 0;

    private int type;

    private int sectionSubType = 0;

    private int iconType = 0;


    public ColumnEntity() {
    }

    /**
     * The reads share one try block whose exception is swallowed without logging, so their order
     * matters. A stored serversort of "10005" gives 5. If serversort is null or not a number,
     * parseInt throws and serversort stays -1. In that case extinfo, isnew, type, sectionSubType
     * and iconType are never read and keep their defaults.
     */
    public ColumnEntity(Cursor cursor) {
        if (cursorHasData(cursor)) {
            try {
                id = getString(cursor, "id");
                parentId = getString(cursor, "parentId");
                contentUrl = getString(cursor, "contentUrl");
                name = getString(cursor, "name");
                iconnormal = getString(cursor, "iconnormal");
                iconpress = getString(cursor, "iconpress");
                display = getInt(cursor, "display");
                serverstyle = getInt(cursor, "serverstyle");
                // stored with an offset of 10000
                serversort = Integer.parseInt(getString(cursor, "serversort")) - 10000;
                extinfo = getString(cursor, "extinfo");
                isnew = getInt(cursor, "isnew");
                type = getInt(cursor, "columnType");
                sectionSubType = getInt(cursor, "sectionSubType");
                iconType = getInt(cursor, "iconType");
            } catch (Exception e) {

            }
        }
    }

    /**
     * A null bean leaves every default, so the result is empty. extinfo is not copied and stays
     * null, and isnew is set to 0 whatever the bean holds.
     */
    public ColumnEntity(ColumnBean bean) {
        if (null != bean) {
            id = bean.getId();
            parentId = bean.getParentId();
            contentUrl = bean.getContentUrl();
            name = bean.getName();
            display = bean.getDisplay();
            iconnormal = bean.getIcon();
            iconpress = bean.getIconPress();
            serversort = bean.getOrderNo();
            serverstyle = bean.getStyle();
            type = bean.getColumnType();
            isnew = 0;
            sectionSubType = bean.getSectionSubType();
            iconType = bean.getIconType();
        }
    }

    public String getContentUrl() {
        return contentUrl;
    }

    public void setContentUrl(String contentUrl) {
        this.contentUrl = contentUrl;
    }

    public String getParentId() {
        return parentId;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    public int getIsnew() {
        return isnew;
    }

    public void setIsnew(int isnew) {
        this.isnew = isnew;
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

    public String getIconnormal() {
        return iconnormal;
    }

    public void setIconnormal(String iconnormal) {
        this.iconnormal = iconnormal;
    }

    public String getIconpress() {
        return iconpress;
    }

    public void setIconpress(String iconpress) {
        this.iconpress = iconpress;
    }

    public int getDisplay() {
        return display;
    }

    public void setDisplay(int display) {
        this.display = display;
    }

    public int getServerstyle() {
        return serverstyle;
    }

    public void setServerstyle(int serverstyle) {
        this.serverstyle = serverstyle;
    }

    public int getServersort() {
        return serversort;
    }

    public void setServersort(int serversort) {
        this.serversort = serversort;
    }

    public String getExtinfo() {
        return extinfo;
    }

    public void setExtinfo(String extinfo) {
        this.extinfo = extinfo;
    }

    public int getSectionSubType() {
        return sectionSubType;
    }

    public void setSectionSubType(int sectionSubType) {
        this.sectionSubType = sectionSubType;
    }

    public int getIconType() {
        return iconType;
    }

    public void setIconType(int iconType) {
        this.iconType = iconType;
    }

    @Override
    public boolean isEmpty() {
        // Only id decides emptiness. A record with a name but no id is treated as empty, and
        // neither conversion produces output for it.
        return TextUtils.isEmpty(id);
    }

    @Override
    public ContentValues toContentValue() {
        ContentValues values = null;
        if (isEmpty()) {
        } else {
            values = new ContentValues();
            values.put("id", id);
            values.put("parentId", parentId);
            values.put("contentUrl", contentUrl);
            values.put("name", name);
            values.put("iconnormal", iconnormal);
            values.put("iconpress", iconpress);
            values.put("display", display);
            // Written back as text with the offset added, so serversort 5 becomes "10005". For
            // values from 0 to 89999 the text is always five digits long, so ordering it as text
            // matches ordering the numbers.
            values.put("serversort", "" + (serversort + 10000));
            values.put("serverstyle", serverstyle);
            values.put("extinfo", extinfo);
            values.put("isnew", isnew);
            values.put("columnType", type);
            values.put("sectionSubType", sectionSubType);
            values.put("iconType", iconType);
        }
        return values;
    }

    /**
     * Returns null for an empty record. extinfo is not carried into the bean, but isnew is, unlike
     * the bean constructor, which ignores the bean's value.
     */
    public ColumnBean toColumnBean() {
        ColumnBean bean = null;
        if (isEmpty()) {
        } else {
            bean = new ColumnBean();
            bean.setId(id);
            bean.setParentId(parentId);
            bean.setContentUrl(contentUrl);
            bean.setName(name);
            bean.setDisplay(display);
            bean.setIcon(iconnormal);
            bean.setIconPress(iconpress);
            bean.setOrderNo(serversort);
            bean.setStyle(serverstyle);
            bean.setColumnType(type);
            bean.setIsnew(isnew);
            bean.setSectionSubType(sectionSubType);
            bean.setIconType(iconType);
        }
        return bean;
    }
}
