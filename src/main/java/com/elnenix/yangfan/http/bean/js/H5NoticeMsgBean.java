/*
 * Holds a notice message whose msgbody text is decoded on demand into one of three typed beans,
 * chosen by operatetype. Values 1, 2, 3, 6 and 11 to 15 give an H5InlineLinkBean; 4, 5 and 7 give
 * an H5ExterLinkBean; 8, 9 and 10 give an H5ProgramInfoBean. Any other value, such as 0 or 16,
 * gives none. Each getter caches its result and turns a parse failure into a logged error and a
 * null return.
 */
package com.elnenix.yangfan.http.bean.js;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.annotation.JSONField;
import com.galnefen.android.log.KLog;

import java.io.Serializable;

public class H5NoticeMsgBean implements Serializable{

    @JSONField(name = "id")
    private String id;
    @JSONField(name = "operatetype")
    private int operatetype;
    @JSONField(name = "msgbody")
    private String msgbody;
    /**
     * Read as a string here, whereas H5ChannelMessageBean reads its isactive key as an int.
     */
    @JSONField(name = "isactive")
    private String isactive;

    /**
     * Caches of the decoded body. Decoding fills at most one of them because the type ranges do
     * not overlap, but the setters can fill any of them.
     */
    private H5InlineLinkBean inlineLinkBean;
    private H5ExterLinkBean exterLinkBean;
    private H5ProgramInfoBean programInfoBean;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getOperatetype() {
        return operatetype;
    }

    public void setOperatetype(int operatetype) {
        this.operatetype = operatetype;
    }

    public String getMsgbody() {
        return msgbody;
    }

    public void setMsgbody(String msgbody) {
        this.msgbody = msgbody;
    }

    public String getIsactive() {
        return isactive;
    }

    public void setIsactive(String isactive) {
        this.isactive = isactive;
    }

    private boolean isInlinkType() {
        switch (getOperatetype()) {
            case 1:
            case 2:
            case 3:
            case 6:
            case 11:
            case 12:
            case 13:
            case 14:
            case 15:
                return true;
        }
        return false;
    }

    private boolean isOutlinkType() {
        switch (getOperatetype()) {
            case 4:
            case 5:
            case 7:
                return true;
        }
        return false;
    }

    private boolean isProgramInfoType() {
        switch (getOperatetype()) {
            case 8:
            case 9:
            case 10:
                return true;
        }
        return false;
    }

    public H5InlineLinkBean getInlineLinkBean() {
        // A cached value wins even if msgbody or operatetype change later.
        if (inlineLinkBean == null && isInlinkType()) {
            // A malformed body is logged and leaves the cache null, so the next call tries to
            // parse again instead of returning a stored failure.
            try {
                inlineLinkBean = JSON.parseObject(getMsgbody(), H5InlineLinkBean.class);
            } catch (Exception e) {
                KLog.e(e);
                inlineLinkBean = null;
            }
        }
        return inlineLinkBean;
    }

    public H5ExterLinkBean getExterLinkBean() {
        if (exterLinkBean == null && isOutlinkType()) {
            try {
                exterLinkBean = JSON.parseObject(getMsgbody(), H5ExterLinkBean.class);
            } catch (Exception e) {
                KLog.e(e);
                exterLinkBean = null;
            }
        }
        return exterLinkBean;
    }

    /**
     * Uses the same lazy, logged and retried decoding as the two getters above, for operatetype 8
     * to 10.
     */
    public H5ProgramInfoBean getProgramInfoBean() {
        if (programInfoBean == null && isProgramInfoType()) {
            try {
                programInfoBean = JSON.parseObject(getMsgbody(), H5ProgramInfoBean.class);
            } catch (Exception e) {
                KLog.e(e);
                programInfoBean = null;
            }
        }
        return programInfoBean;
    }

    public void setInlineLinkBean(H5InlineLinkBean inlineLinkBean) {
        this.inlineLinkBean = inlineLinkBean;
    }

    public void setProgramInfoBean(H5ProgramInfoBean programInfoBean) {
        this.programInfoBean = programInfoBean;
    }

    public void setExterLinkBean(H5ExterLinkBean exterLinkBean) {
        this.exterLinkBean = exterLinkBean;
    }
}
