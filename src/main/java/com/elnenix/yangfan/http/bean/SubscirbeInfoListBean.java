/*
 * Wraps the "rows" array of a response, and fastjson binds it into a list of SubscirbeInfoBean.
 */
package com.elnenix.yangfan.http.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

public class SubscirbeInfoListBean {

    @JSONField(name = "rows")
    private List<SubscirbeInfoBean> rows;

    public List<SubscirbeInfoBean> getRows() {
        return rows;
    }

    public void setRows(List<SubscirbeInfoBean> rows) {
        this.rows = rows;
    }

}
