/*
 * Holds one page of periodical results from JSON: rows of PeriodicalBean, a totalCount, a more
 * flag and a style number. Each is stored and returned as given, without being checked against the
 * others.
 */
package com.elnenix.yangfan.http.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

public class PagePeriodicalListBean {

    @JSONField(name = "totalCount")
    private int totalCount;

    /**
     * false when the key is absent, since that is the boolean default.
     */
    @JSONField(name = "more")
    private boolean more;

    @JSONField(name = "rows")
    private List<PeriodicalBean> rows;

    @JSONField(name = "style")
    private int style;


    public void setStyle(int style) {
        this.style = style;
    }

    public int getStyle() {
        return style;
    }
    public int getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public boolean isMore() {
        return more;
    }

    public void setMore(boolean more) {
        this.more = more;
    }

    public List<PeriodicalBean> getRows() {
        return rows;
    }

    public void setRows(List<PeriodicalBean> rows) {
        this.rows = rows;
    }
}
