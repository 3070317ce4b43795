/*
 * Uses the same two keys as H5LotteryCallbackBean, callbacktype and resultdata, but binds
 * resultdata to H5NetworkConfigResultDataBean.
 */
package com.elnenix.yangfan.http.bean.js;

import com.alibaba.fastjson.annotation.JSONField;

public class H5NetworkConfigCallbackBean {

    @JSONField(name = "callbacktype")
    private String callbacktype;

    /**
     * Null when the "resultdata" key is absent.
     */
    @JSONField(name = "resultdata")
    private H5NetworkConfigResultDataBean resultdata;

    public String getCallbacktype() {
        return callbacktype;
    }

    public void setCallbacktype(String callbacktype) {
        this.callbacktype = callbacktype;
    }

    public H5NetworkConfigResultDataBean getResultdata() {
        return resultdata;
    }

    public void setResultdata(H5NetworkConfigResultDataBean resultdata) {
        this.resultdata = resultdata;
    }

}
