/*
 * Holds one column-stay event for a behaviour report. The four-argument constructor names the
 * fragment and column; starttime and duration are then set through their setters. The empty
 * constructor leaves the strings null and both numbers 0, for callers that fill every field by
 * setter.
 */
package com.elnenix.yangfan.userbehavior.bean;

/**
 * 说明 收集栏目停留时长的事件，业务行为 Bean. starttime is in milliseconds, duration in seconds.
 */
public class CollectColumnDurationBean {

    private String fragmentname;
    private String fragmentid;
    private String columnname;
    private String columnid;
    private long starttime;
    /**
     * Counted in seconds while starttime is in milliseconds, so a caller must convert between
     * them; for example, a stay of 5000 ms is stored as 5.
     */
    private long duration;

    public CollectColumnDurationBean() {
    }

    public CollectColumnDurationBean(final String fragmentname, final String fragmentid, final String columnname,
                                     final String columnid) {
        this.fragmentname = fragmentname;
        this.fragmentid = fragmentid;
        this.columnname = columnname;
        this.columnid = columnid;
    }

    public String getFragmentname() {
        return fragmentname;
    }

    public void setFragmentname(String fragmentname) {
        this.fragmentname = fragmentname;
    }

    public String getFragmentid() {
        return fragmentid;
    }

    public void setFragmentid(String fragmentid) {
        this.fragmentid = fragmentid;
    }

    public String getColumnname() {
        return columnname;
    }

    public void setColumnname(String columnname) {
        this.columnname = columnname;
    }

    public String getColumnid() {
        return columnid;
    }

    public void setColumnid(String columnid) {
        this.columnid = columnid;
    }

    public long getStarttime() {
        return starttime;
    }

    public void setStarttime(long starttime) {
        this.starttime = starttime;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }
}
