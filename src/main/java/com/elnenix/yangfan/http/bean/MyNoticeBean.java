/*
 * Carries one entry of the notice list as fastjson fills it: each field takes the JSON key named
 * in its annotation, and keys missing from the answer leave the field at its Java default (null,
 * or 0 for the int fields). Plain getters and setters store and return values unchanged, with no
 * check or conversion.
 */
package com.elnenix.yangfan.http.bean;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * 我的通知. messageType 1 is a public notice, 2 a scoop message; content holds the notice as
 * JSON (read back as NotifyNoticeBean).
 */
public class MyNoticeBean {

    /**
     * Numeric id, kept apart from the string messageId below. An answer without this key leaves it
     * at 0.
     */
    @JSONField(name = "id")
    private int id;

    @JSONField(name = "messageId")
    private String messageId;

    @JSONField(name = "userId")
    private String userId;

    @JSONField(name = "messageType")
    private int messageType;

    /**
     * Stays a raw JSON string here; turning it into an object is up to whoever reads it.
     */
    @JSONField(name = "content")
    private String content;

    /**
     * startTime and endTime are kept as the server's text, with no parsing into dates and no check
     * of their order.
     */
    @JSONField(name = "startTime")
    private String startTime;

    @JSONField(name = "endTime")
    private String endTime;

    /**
     * Kept as an int, not a boolean, so an answer without this key leaves it at 0, the same as a
     * sent 0.
     */
    @JSONField(name = "hasRead")
    private int hasRead;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getMessageId() {
        return messageId;
    }

    public void setMessageId(String messageId) {
        this.messageId = messageId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public int getMessageType() {
        return messageType;
    }

    public void setMessageType(int messageType) {
        this.messageType = messageType;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public int getHasRead() {
        return hasRead;
    }

    public void setHasRead(int hasRead) {
        this.hasRead = hasRead;
    }

}
