/*
 * Holds VideoBean rows and an int totalCount, decoded independently. totalCount is not worked out
 * from rows, and missing keys leave null and 0.
 */
package com.elnenix.yangfan.http.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

public class PageVideoListBean {

    @JSONField(name = "totalCount")
    private int totalCount;

    @JSONField(name = "rows")
    private List<VideoBean> rows;

    public int getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public List<VideoBean> getRows() {
        return rows;
    }

    public void setRows(List<VideoBean> rows) {
        this.rows = rows;
    }

}
