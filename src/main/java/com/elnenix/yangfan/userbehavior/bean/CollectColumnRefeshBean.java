package com.elnenix.yangfan.userbehavior.bean;

/**
 * 说明 收集栏目刷新的事件，业务行为 Bean. refreshtype is a BehaviorConstant.REFRESHTYPE_ code (1 loads
 * more at the end of the list, 2 is a pull-down refresh).
 */
public class CollectColumnRefeshBean {

    private String columnname;
    private String columnid;
    private String fragmentname;
    private int refreshtype;

    public CollectColumnRefeshBean(final String columnname, final String columnid, final String fragmentname,
                                   final int refreshtype) {
        this.columnname = columnname;
        this.columnid = columnid;
        this.fragmentname = fragmentname;
        this.refreshtype = refreshtype;
    }

    public String getColumnname() {
        return columnname;
    }

    public String getColumnid() {
        return columnid;
    }

    public String getFragmentname() {
        return fragmentname;
    }

    public int getRefreshtype() {
        return refreshtype;
    }
}
