package com.elnenix.yangfan.http.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.ArrayList;
import java.util.List;

public class PageAlbumLabelListBean {

    @JSONField(name = "rows")
    private List<AlbumLabelBean> rows;

    /**
     * Never null: an answer without rows gives an empty list that the caller can add to.
     */
    public List<AlbumLabelBean> getRows() {
        if (rows == null) {
            rows = new ArrayList<AlbumLabelBean>();
        }
        return rows;
    }

    public void setRows(List<AlbumLabelBean> rows) {
        this.rows = rows;
    }
}
