/*
 * Wraps the "rows" array of a response into a list of LiveChannelBean, and rows stays null if the
 * key is missing.
 */
package com.elnenix.yangfan.http.bean.anchor;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

/**
 * 主播频道列表
 */
public class LiveChannelListRespBean {

    @JSONField(name = "rows")
    private List<LiveChannelBean> rows;

    public List<LiveChannelBean> getRows() {
        return rows;
    }

    public void setRows(List<LiveChannelBean> rows) {
        this.rows = rows;
    }

}
