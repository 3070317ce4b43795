/*
 * Wraps the "rows" array of a response into a list of SubscribeCategoryBean, and rows is null when
 * the key is absent.
 */
package com.elnenix.yangfan.http.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

public class SubscribeCategoryListBean {

    @JSONField(name = "rows")
    private List<SubscribeCategoryBean> rows;

    public List<SubscribeCategoryBean> getRows() {
        return rows;
    }

    public void setRows(List<SubscribeCategoryBean> rows) {
        this.rows = rows;
    }

}
