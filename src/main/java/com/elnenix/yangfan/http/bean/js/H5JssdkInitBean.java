/*
 * Holds a channel id and name under the lower-case keys "channelid" and "channelname", unlike the
 * camel-case "channelName" of H5ChannelSubscribeBean.
 */
package com.elnenix.yangfan.http.bean.js;

import com.alibaba.fastjson.annotation.JSONField;

public class H5JssdkInitBean {

    @JSONField(name = "channelid")
    private String channelid;

    @JSONField(name = "channelname")
    private String channelname;

    public String getChannelid() {
        return channelid;
    }

    public void setChannelid(String channelid) {
        this.channelid = channelid;
    }

    public String getChannelname() {
        return channelname;
    }

    public void setChannelname(String channelname) {
        this.channelname = channelname;
    }

}
