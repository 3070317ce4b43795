/*
 * Keeps two raw JSON strings from a catalog response and parses them on request through
 * BaseRespBean helpers. periodical becomes one PeriodicalBean, and periodicalColumn becomes a list
 * of PeriodicalColumnBean.
 */
package com.elnenix.yangfan.http.bean;

import com.alibaba.fastjson.annotation.JSONField;
import com.galnefen.android.http.BaseRespBean;

import java.util.List;

/**
 * 报纸详情
 */

public class PeriodicalCatalogBean {

    @JSONField(name = "periodical")
    private String periodical;

    @JSONField(name = "periodicalColumn")
    private String periodicalColumn;

    public String getPeriodical() {
        return periodical;
    }

    public void setPeriodical(String periodical) {
        this.periodical = periodical;
    }

    public String getPeriodicalColumn() {
        return periodicalColumn;
    }

    public void setPeriodicalColumn(String periodicalColumn) {
        this.periodicalColumn = periodicalColumn;
    }

    /**
     * Calls the parser each time it is invoked, because nothing is cached in this class.
     */
    public PeriodicalBean getPeriodicalBean() {
        return BaseRespBean.parseData(PeriodicalBean.class, periodical);
    }

    public List<PeriodicalColumnBean> getPeriodicalColumnList() {
        return BaseRespBean.parseDataList(PeriodicalColumnBean.class, periodicalColumn);
    }
}
