/*
 * Holds a program id and a message title, bound by fastjson to the camel-case keys programId and
 * msgTitle, unlike the lower-case programid of H5PlayProgramBean.
 */
package com.elnenix.yangfan.http.bean.js;

import com.alibaba.fastjson.annotation.JSONField;

public class H5ProgramInfoBean {

    @JSONField(name = "programId")
    private String programId;

    @JSONField(name = "msgTitle")
    private String msgTitle;

    public String getProgramId() {
        return programId;
    }

    public void setProgramId(String programId) {
        this.programId = programId;
    }

    public String getMsgTitle() {
        return msgTitle;
    }

    public void setMsgTitle(String msgTitle) {
        this.msgTitle = msgTitle;
    }

}
