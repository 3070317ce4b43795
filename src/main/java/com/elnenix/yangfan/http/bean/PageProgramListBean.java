/*
 * Holds ProgramBean rows with an int totalCount; RelatedProgramBean carries the same row type but
 * no count. Missing keys leave rows null and totalCount 0.
 */
package com.elnenix.yangfan.http.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

public class PageProgramListBean {

    @JSONField(name = "totalCount")
    private int totalCount;

    @JSONField(name = "rows")
    private List<ProgramBean> rows;

    public int getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public List<ProgramBean> getRows() {
        return rows;
    }

    public void setRows(List<ProgramBean> rows) {
        this.rows = rows;
    }

}
