/*
 * Describes one live channel or anchor room as parsed by fastjson: its id and name, type codes,
 * anchor name and default-anchor flag, stream and play URLs, two gateway stream numbers,
 * popularity text and a delay in seconds. Every accessor is a plain field read or write except
 * getInteractiveNumber, which picks between the two popularity fields. The class implements
 * Serializable, so a whole instance can be written and read through Java object serialization.
 */
package com.elnenix.yangfan.http.bean.anchor;

import android.text.TextUtils;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class LiveChannelBean implements Serializable{
    @JSONField(name = "id")
    private String id;
    @JSONField(name = "name")
    private String name;
    @JSONField(name = "channelType")
    private int channelType;
    @JSONField(name = "templateType")
    private int templateType;
    /**
     * 主播名称 ， 房间名称
     */
    @JSONField(name = "anchorName")
    private String anchorName;
    /**
     * 判断是否为默认主播 0否；1是
     */
    @JSONField(name = "defaultAnchorFlag")
    private int defaultAnchorFlag;
    @JSONField(name = "streamUrl")
    private String streamUrl;
    @JSONField(name = "playUrl")
    private String playUrl;
    @JSONField(name = "gatewayStreamNo")
    private String gatewayStreamNo;
    @JSONField(name = "gatewayStreamNo2")
    private String gatewayStreamNo2;

    /**
     * //直播间人气
     */
    @JSONField(name = "interactiveNumber")
    private String interactiveNumber;
    /**
     * Takes precedence over interactiveNumber in getInteractiveNumber whenever it holds a
     * non-empty string.
     */
    @JSONField(name = "channelInteractiveNumber")
    private String channelInteractiveNumber;

    /**
     * Stays 0 when the JSON has no delaySeconds key, because the int field has no other initial
     * value.
     */
    @JSONField(name = "delaySeconds")
    private int delaySeconds;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getChannelType() {
        return channelType;
    }

    public void setChannelType(int channelType) {
        this.channelType = channelType;
    }

    public int getTemplateType() {
        return templateType;
    }

    public void setTemplateType(int templateType) {
        this.templateType = templateType;
    }

    public String getAnchorName() {
        return anchorName;
    }

    public void setAnchorName(String anchorName) {
        this.anchorName = anchorName;
    }

    public int getDefaultAnchorFlag() {
        return defaultAnchorFlag;
    }

    public void setDefaultAnchorFlag(int defaultAnchorFlag) {
        this.defaultAnchorFlag = defaultAnchorFlag;
    }

    public String getStreamUrl() {
        return streamUrl;
    }

    public void setStreamUrl(String streamUrl) {
        this.streamUrl = streamUrl;
    }

    public String getPlayUrl() {
        return playUrl;
    }

    public void setPlayUrl(String playUrl) {
        this.playUrl = playUrl;
    }

    public String getGatewayStreamNo() {
        return gatewayStreamNo;
    }

    public void setGatewayStreamNo(String gatewayStreamNo) {
        this.gatewayStreamNo = gatewayStreamNo;
    }

    public String getGatewayStreamNo2() {
        return gatewayStreamNo2;
    }

    public void setGatewayStreamNo2(String gatewayStreamNo2) {
        this.gatewayStreamNo2 = gatewayStreamNo2;
    }

    /**
     * Returns channelInteractiveNumber when it is neither null nor empty (TextUtils.isEmpty covers
     * both cases), otherwise interactiveNumber, which may itself be null. For example, a channel
     * value of "35" and a room value of "120" give "35", while a channel value of "" and a room
     * value of "120" give "120".
     */
    public String getInteractiveNumber() {
        if (!TextUtils.isEmpty(channelInteractiveNumber)) {
            return channelInteractiveNumber;
        } else {
            return interactiveNumber;
        }
    }

    /**
     * Writes only the fallback field. While channelInteractiveNumber is non-empty,
     * getInteractiveNumber keeps returning that value even after this call.
     */
    public void setInteractiveNumber(String interactiveNumber) {
        this.interactiveNumber = interactiveNumber;
    }

    /**
     * Returns the raw field with no fallback, unlike getInteractiveNumber, so null or empty values
     * come through as they are.
     */
    public String getChannelInteractiveNumber() {
        return channelInteractiveNumber;
    }

    public void setChannelInteractiveNumber(String channelInteractiveNumber) {
        this.channelInteractiveNumber = channelInteractiveNumber;
    }

    public int getDelaySeconds() {
        return delaySeconds;
    }

    public void setDelaySeconds(int delaySeconds) {
        this.delaySeconds = delaySeconds;
    }
}
