/*
 * Holds one page of recommended articles as fastjson maps it from a response: the RecArticleBean
 * rows, a total count, a style code and a flag for more rows. The class has no logic of its own,
 * only plain getters and setters.
 */
package com.elnenix.yangfan.http.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

public class RecPageArticleListBean {

    @JSONField(name = "style")
    private int style;

    @JSONField(name = "totalCount")
    private int totalCount;

    /**
     * Read through isMore; it stays false when the response has no "more" key, because fastjson
     * sets only the keys it finds.
     */
    @JSONField(name = "more")
    private boolean more;

    @JSONField(name = "rows")
    private List<RecArticleBean> rows;

    public void setStyle(int style) {
        this.style = style;
    }

    public int getStyle() { return style; }

    public int getTotalCount() { return totalCount; }

    public void setTotalCount(int totalCount) { this.totalCount = totalCount; }

    public boolean isMore() {
        return more;
    }

    public void setMore(boolean more) {
        this.more = more;
    }

    public List<RecArticleBean> getRows() {
        return rows;
    }

    public void setRows(List<RecArticleBean> rows) {
        this.rows = rows;
    }
}
