/*
 * Wraps one page whose rows decode into ColumnContentBean, the type that RowContentBean converts
 * to. rows is null when the key is missing.
 */
package com.elnenix.yangfan.http.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

public class PageColContentListBean {

    @JSONField(name = "rows")
    private List<ColumnContentBean> rows;

    public List<ColumnContentBean> getRows() {
        return rows;
    }

    public void setRows(List<ColumnContentBean> rows) {
        this.rows = rows;
    }

}
