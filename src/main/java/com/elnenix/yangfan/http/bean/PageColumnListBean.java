/*
 * Holds a rows list of ColumnBean plus a timestamp kept as the server's raw string, not a number.
 * Each is null when its key is missing from the answer.
 */
package com.elnenix.yangfan.http.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

public class PageColumnListBean {

    @JSONField(name = "timestamp")
    private String timestamp;

    @JSONField(name = "rows")
    private List<ColumnBean> rows;

    public String getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public List<ColumnBean> getRows() {
        return rows;
    }

    public void setRows(List<ColumnBean> rows) {
        this.rows = rows;
    }

}
