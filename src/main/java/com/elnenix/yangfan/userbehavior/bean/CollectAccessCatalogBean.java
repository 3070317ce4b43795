/*
 * Pairs a catalogue id with an action description for a behaviour report. Both are set only by the
 * constructor, and since there are no setters they are only read afterwards.
 */
package com.elnenix.yangfan.userbehavior.bean;

public class CollectAccessCatalogBean {

    /** 目录标识 */
    private String catalogid;
    /** 行为描述 */
    private String actiondesc;

    public CollectAccessCatalogBean(final String catalogid, final String actiondesc) {
        this.catalogid = catalogid;
        this.actiondesc = actiondesc;
    }

    public String getCatalogid() {
        return catalogid;
    }

    public String getActiondesc() {
        return actiondesc;
    }
}
