/*
 * Wraps a JSON object whose rows array is bound to a list of BootPicBean2, stored and returned as
 * given.
 */
package com.elnenix.yangfan.http.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

public class BootListPic {

    @JSONField(name = "rows")
    private List<BootPicBean2> rows;

    public List<BootPicBean2> getRows() {
        return rows;
    }

    public void setRows(List<BootPicBean2> rows) {
        this.rows = rows;
    }
}
