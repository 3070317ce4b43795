/*
 * Wraps one page whose rows array decodes into AlbumBean items; rows stays null if the answer
 * lacks that key.
 */
package com.elnenix.yangfan.http.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

public class PageAlbumContentListBean {

    @JSONField(name = "rows")
    private List<AlbumBean> rows;

    public List<AlbumBean> getRows() {
        return rows;
    }

    public void setRows(List<AlbumBean> rows) {
        this.rows = rows;
    }

}
