/*
 * Holds one programid value, which fastjson reads from and writes to the JSON key "programid".
 */
package com.elnenix.yangfan.http.bean.js;

import com.alibaba.fastjson.annotation.JSONField;

public class H5PlayProgramBean {

    @JSONField(name = "programid")
    private String programid;

    public String getProgramid() {
        return programid;
    }

    public void setProgramid(String programid) {
        this.programid = programid;
    }

}
