/*
 * Groups one section of a periodical: the section's name and id, read from the JSON keys
 * sectionname and id, plus the PeriodicalBean rows it contains. The list is stored and returned as
 * the same reference.
 */
package com.elnenix.yangfan.http.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

public class PeriodicalColumnBean {

    @JSONField(name = "sectionname")
    private String sectionname;

    @JSONField(name = "id")
    private String id;

    @JSONField(name = "rows")
    private List<PeriodicalBean> rows;

    public String getSectionname() {
        return sectionname;
    }

    public void setSectionname(String sectionname) {
        this.sectionname = sectionname;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public List<PeriodicalBean> getRows() {
        return rows;
    }

    public void setRows(List<PeriodicalBean> rows) {
        this.rows = rows;
    }
}
