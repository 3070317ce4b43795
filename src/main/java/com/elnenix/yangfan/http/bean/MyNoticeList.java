/*
 * Wraps one page of notices: the rows array becomes a list of MyNoticeBean, and rows is null when
 * the answer has no rows key.
 */
package com.elnenix.yangfan.http.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

/**
 * 我的通知列表
 */
public class MyNoticeList {

    @JSONField(name = "rows")
    private List<MyNoticeBean> rows;

    public List<MyNoticeBean> getRows() {
        return rows;
    }

    public void setRows(List<MyNoticeBean> rows) {
        this.rows = rows;
    }

}
