/*
 * Holds one channel message read from JSON through fastjson key names, and decodes its raw msgbody
 * text into a typed sub-object on demand. The msgtype value picks the decoding: 3, 4, 6 and 7 give
 * an H5ExterMsgBean, 5 gives an H5NoticeMsgBean, and any other value gives neither. Each decoded
 * object is cached in its field and reused on later calls.
 */
package com.elnenix.yangfan.http.bean.js;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class H5ChannelMessageBean implements Serializable {

    @JSONField(name = "id")
    private String id;
    @JSONField(name = "channelid")
    private String channelid;
    @JSONField(name = "programid")
    private String programid;
    @JSONField(name = "msgtype")
    private int msgtype;
    @JSONField(name = "uid")
    private String uid;
    @JSONField(name = "isactive")
    private int isactive;
    /**
     * The JSON key msgbody fills this field, which keeps the undecoded body text that both lazy
     * getters parse.
     */
    @JSONField(name = "msgbody")
    private String msgbean;

    private long timeoffset;

    /**
     * Caches of the decoded body, null until a getter decodes it or a setter fills it.
     */
    private H5ExterMsgBean exterMsgBean;
    private H5NoticeMsgBean noticeMsgBean;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getChannelid() {
        return channelid;
    }

    public void setChannelid(String channelid) {
        this.channelid = channelid;
    }

    public String getProgramid() {
        return programid;
    }

    public void setProgramid(String programid) {
        this.programid = programid;
    }

    public int getMsgtype() {
        return msgtype;
    }

    public void setMsgtype(int msgtype) {
        this.msgtype = msgtype;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public int getIsactive() {
        return isactive;
    }

    public void setIsactive(int isactive) {
        this.isactive = isactive;
    }

    public String getMsgbean() {
        return msgbean;
    }

    public void setMsgbean(String msgbean) {
        this.msgbean = msgbean;
    }

    public long getTimeoffset() {
        return timeoffset;
    }

    public void setTimeoffset(long timeoffset) {
        this.timeoffset = timeoffset;
    }

    public void setExterMsgBean(H5ExterMsgBean exterMsgBean) {
        this.exterMsgBean = exterMsgBean;
    }

    public void setNoticeMsgBean(H5NoticeMsgBean noticeMsgBean) {
        this.noticeMsgBean = noticeMsgBean;
    }

    public H5ExterMsgBean getExterMsgBean() {
        // Decodes only when nothing is cached and msgtype is 3, 4, 6 or 7. There is no catch here,
        // so a parse exception reaches the caller.
        if (exterMsgBean == null && isExterMsgType()) {
            exterMsgBean = JSON.parseObject(getMsgbean(), H5ExterMsgBean.class);
        }
        // Runs on every call, so the message id is copied onto a parsed or injected bean each time
        // and follows any later setId.
        if (exterMsgBean != null) {
            exterMsgBean.setMsgid(getId());
        }
        return exterMsgBean;
    }

    private boolean isExterMsgType() {
        switch (getMsgtype()) {
            case 3:
            case 4:
            case 6:
            case 7:
                return true;
        }
        return false;
    }

    /**
     * Type 6 is also an external type, so a share message still yields an H5ExterMsgBean from
     * getExterMsgBean.
     */
    public boolean isShareMsgType(){
        return getMsgtype() == 6;
    }

    private boolean isNoticeMsgType() {
        return getMsgtype() == 5;
    }

    public H5NoticeMsgBean getNoticeMsgBean() {
        // Once a bean is cached, later changes to msgbean or msgtype do not refresh the result.
        if (noticeMsgBean == null && isNoticeMsgType()) {
            noticeMsgBean = JSON.parseObject(getMsgbean(), H5NoticeMsgBean.class);
            // Unlike the external bean, the id is copied only right after parsing, so a bean given
            // to setNoticeMsgBean keeps its own id.
            if (noticeMsgBean != null) {
                noticeMsgBean.setId(getId());
            }
        }
        return noticeMsgBean;
    }
}
