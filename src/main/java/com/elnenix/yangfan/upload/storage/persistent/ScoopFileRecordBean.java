/*
 * Holds the state of one scoop upload as plain fields with getters and setters. The constructor
 * stamps the inherited record type with SCOOP_FILERECORD, as NormalFileRecordBean does with its
 * own constant. No method here checks or changes a value on its own, so keeping index within
 * attachlist and filling scoopId and createDate are left to the callers.
 */
package com.elnenix.yangfan.upload.storage.persistent;

import com.elnenix.yangfan.http.bean.ScoopActtachBean;
import com.elnenix.yangfan.upload.common.UploadConstans;

import java.util.ArrayList;

/**
 * The record of a scoop: its text and place, the attachments (each playUrl a local file until it
 * is up) going up one after the other from index, and the scoop the server made (scoopId,
 * createDate).
 */
public class ScoopFileRecordBean extends BaseFileRecordBean {

    private String uid;
    private ArrayList<ScoopActtachBean> attachlist;
    private String content;
    private String address;
    private String coordinate;
    private String phone;
    /**
     * Starts at 0, the first attachment, because an int field defaults to 0; nothing here keeps it
     * below the size of attachlist.
     */
    private int index;
    /**
     * Stays null until set, like the other object fields.
     */
    private String scoopId;
    private String createDate;

    public ScoopFileRecordBean() {
        setRecordtype(UploadConstans.SCOOP_FILERECORD);
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    /**
     * Returns the stored list itself, not a copy, so changes made through it change this record.
     */
    public ArrayList<ScoopActtachBean> getAttachlist() {
        return attachlist;
    }

    public void setAttachlist(ArrayList<ScoopActtachBean> attachlist) {
        this.attachlist = attachlist;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getCoordinate() {
        return coordinate;
    }

    public void setCoordinate(String coordinate) {
        this.coordinate = coordinate;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public String getScoopId() {
        return scoopId;
    }

    public void setScoopId(String scoopId) {
        this.scoopId = scoopId;
    }

    public String getCreateDate() {
        return createDate;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }
}
