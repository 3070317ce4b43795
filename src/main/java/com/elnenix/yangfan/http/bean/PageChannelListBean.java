/*
 * Holds a rows list of ChannelBean and a separate int totalCount. The two are decoded
 * independently, so totalCount need not equal rows.size(), and a missing totalCount reads 0.
 */
package com.elnenix.yangfan.http.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

public class PageChannelListBean {

    @JSONField(name = "totalCount")
    private int totalCount;

    @JSONField(name = "rows")
    private List<ChannelBean> rows;

    public int getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public List<ChannelBean> getRows() {
        return rows;
    }

    public void setRows(List<ChannelBean> rows) {
        this.rows = rows;
    }

}
