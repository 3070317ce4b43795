/*
 * Pairs a callbacktype string with a nested H5ResultDataBean, which fastjson reads from or writes
 * to the "resultdata" object.
 */
package com.elnenix.yangfan.http.bean.js;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * Answer to an H5 page's popup: callbacktype success or fail.
 */
public class H5LotteryCallbackBean {

    /**
     * Held as text, not an enum, so any other value is kept as given.
     */
    @JSONField(name = "callbacktype")
    private String callbacktype;

    @JSONField(name = "resultdata")
    private H5ResultDataBean resultdata;

    public String getCallbacktype() {
        return callbacktype;
    }

    public void setCallbacktype(String callbacktype) {
        this.callbacktype = callbacktype;
    }

    public H5ResultDataBean getResultdata() {
        return resultdata;
    }

    public void setResultdata(H5ResultDataBean resultdata) {
        this.resultdata = resultdata;
    }

}
