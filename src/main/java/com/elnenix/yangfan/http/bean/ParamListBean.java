/*
 * Holds two parts of one answer: a nested paasParams object decoded into PaasParamsBean, and a
 * rows list of name/value ParamRowBean pairs. Looking up a value by name is left to the readers.
 */
package com.elnenix.yangfan.http.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

/**
 * 系统参数
 */
public class ParamListBean {

    @JSONField(name = "paasParams")
    private PaasParamsBean paasParams;

    @JSONField(name = "rows")
    private List<ParamRowBean> rows;

    public PaasParamsBean getPaasParams() {
        return paasParams;
    }

    public void setPaasParams(PaasParamsBean paasParams) {
        this.paasParams = paasParams;
    }

    public List<ParamRowBean> getRows() {
        return rows;
    }

    public void setRows(List<ParamRowBean> rows) {
        this.rows = rows;
    }

}
