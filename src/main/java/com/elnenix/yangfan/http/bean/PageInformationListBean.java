/*
 * Holds InformationBean rows and an int totalCount, decoded side by side. Nothing ties totalCount
 * to rows.size(), and missing keys leave rows null and totalCount 0.
 */
package com.elnenix.yangfan.http.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

public class PageInformationListBean {

    @JSONField(name = "totalCount")
    private int totalCount;

    @JSONField(name = "rows")
    private List<InformationBean> rows;

    public int getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public List<InformationBean> getRows() {
        return rows;
    }

    public void setRows(List<InformationBean> rows) {
        this.rows = rows;
    }

}
