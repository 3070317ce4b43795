/*
 * Adds the details of a contribution to the base upload record. They are kept as plain strings and
 * ints with getters and setters, so fastjson can write and read them with the rest of the record.
 * Nothing here checks or converts the values; time, coordinate, vLength and timestamp stay strings
 * exactly as set. The constructor fixes the record type, so a record read back can be told apart
 * from other kinds.
 */
package com.elnenix.yangfan.upload.storage.persistent;

import com.alibaba.fastjson.annotation.JSONField;
import com.elnenix.yangfan.upload.common.UploadConstans;

/**
 * The record of a contribution (a video or an audio file): what the user entered about it and
 * who sent it (uid), besides the upload progress.
 */
public class FileRecordBean extends BaseFileRecordBean {

    private String channelid;
    private String channelname;
    private String uid;
    private String username;
    private String name;
    private String address;
    private String time;
    private String coordinate;
    /**
     * The annotation pins the JSON key to vSubType as written, independent of how the getvSubType
     * accessor name would be turned into a property name.
     */
    @JSONField(name = "vSubType")
    private int vSubType;
    @JSONField(name = "vLength")
    private String vLength;
    private String timestamp;

    /**
     * Subclasses such as MultiImageRecordBean call setRecordtype after this constructor has run,
     * so their type replaces this one.
     */
    public FileRecordBean() {
        setRecordtype(UploadConstans.CONTRIBUTION_FILERECORD);
    }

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

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getCoordinate() {
        return coordinate;
    }

    public void setCoordinate(String coordinate) {
        this.coordinate = coordinate;
    }

    public int getvSubType() {
        return vSubType;
    }

    public void setvSubType(int vSubType) {
        this.vSubType = vSubType;
    }

    public String getvLength() {
        return vLength;
    }

    public void setvLength(String vLength) {
        this.vLength = vLength;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }
}
