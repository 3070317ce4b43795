/*
 * Wraps a rows list of ProgramBean without any total count, unlike PageProgramListBean; rows is
 * null when the key is missing.
 */
package com.elnenix.yangfan.http.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

public class RelatedProgramBean {

    @JSONField(name = "rows")
    private List<ProgramBean> rows;

    public List<ProgramBean> getRows() {
        return rows;
    }

    public void setRows(List<ProgramBean> rows) {
        this.rows = rows;
    }

}
