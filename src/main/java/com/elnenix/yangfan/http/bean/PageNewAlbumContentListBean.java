/*
 * Wraps one page whose rows decode into AlbumContentBean, unlike PageAlbumContentListBean whose
 * rows are AlbumBean. rows is null when the key is missing.
 */
package com.elnenix.yangfan.http.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

public class PageNewAlbumContentListBean {

    @JSONField(name = "rows")
    private List<AlbumContentBean> rows;

    public List<AlbumContentBean> getRows() {
        return rows;
    }

    public void setRows(List<AlbumContentBean> rows) {
        this.rows = rows;
    }

}
