package com.elnenix.yangfan.http.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

/**
 * Answer to a delete of contributions: rows holds the addresses of files still being stored,
 * which were not deleted.
 */
public class DeleteContributionBean {

    @JSONField(name = "rows")
    private List<String> rows;

    public List<String> getRows() {
        return rows;
    }

    public void setRows(List<String> rows) {
        this.rows = rows;
    }

}
