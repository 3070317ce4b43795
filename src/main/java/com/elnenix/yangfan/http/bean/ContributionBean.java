/*
 * Describes one contribution row that serves two sources, the server list and uploads tracked on
 * the device, using one set of fastjson-mapped fields. Server data fills the id, name, time, media
 * and publish fields, while recordkey, filepath, status, progress, speed and the upload path list
 * follow a local upload. For uploads of several pictures, uploadIndex marks the picture being sent
 * and its setter reports whether it moved. compareTo orders rows by contributeTime text, in
 * reverse string order, with a missing time sorted last.
 */
package com.elnenix.yangfan.http.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

/**
 * 我的投稿. Server rows and local uploads (recordkey set) share this bean; status is the upload
 * state (1 uploading, 2 done, 3 failed). Sorted newest contributeTime first.
 */
public class ContributionBean implements Comparable<ContributionBean> {

    @JSONField(name = "id")
    private String id;

    @JSONField(name = "name")
    private String name;

    @JSONField(name = "channelName")
    private String channelName;

    @JSONField(name = "contributeTime")
    private String contributeTime;

    /**
     * contributeTimestamp is a second time field, kept as a string; compareTo ignores it and uses
     * only contributeTime.
     */
    @JSONField(name = "contributeTimestamp")
    private String contributeTimestamp;

    @JSONField(name = "vSubType")
    private String vSubType;

    @JSONField(name = "vLength")
    private String vLength;

    /**
     * vSize and size are both longs and are never tied together in this class; whichever one a
     * caller shows must be set on its own.
     */
    @JSONField(name = "vSize")
    private long vSize;

    @JSONField(name = "size")
    private long size;

    @JSONField(name = "stills")
    private String stills;

    @JSONField(name = "playUrl")
    private String playUrl;

    @JSONField(name = "oldUrl")
    private String oldUrl;

    @JSONField(name = "publishState")
    private int publishState;

    @JSONField(name = "recordkey")
    private String recordkey;

    @JSONField(name = "filepath")
    private String filepath;

    @JSONField(name = "status")
    private int status;

    /**
     * progress is a plain int; the bean does not clamp it, so any range comes from whoever sets
     * it.
     */
    @JSONField(name = "progress")
    private int progress;

    @JSONField(name = "speed")
    private String speed;

    @JSONField(name = "desp")
    private String desp;

    /**
     * uploadsize is an int, unlike size and vSize, which are longs.
     */
    @JSONField(name = "uploadsize")
    private int uploadsize;

    /**
     * uploadIndex starts at 0, so the first setUploadIndex(0) on a new bean returns false and
     * reports no change.
     */
    @JSONField(name = "uploadIndex")
    private int uploadIndex;

    /**
     * uploadPathList is null until set; the bean does not check that uploadIndex lies inside it.
     */
    @JSONField(name = "uploadPathList")
    private List<String> uploadPathList;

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

    public String getChannelName() {
        return channelName;
    }

    public void setChannelName(String channelName) {
        this.channelName = channelName;
    }

    public String getContributeTime() {
        return contributeTime;
    }

    public void setContributeTime(String contributeTime) {
        this.contributeTime = contributeTime;
    }

    public String getContributeTimestamp() {
        return contributeTimestamp;
    }

    public void setContributeTimestamp(String contributeTimestamp) {
        this.contributeTimestamp = contributeTimestamp;
    }

    public String getvSubType() {
        return vSubType;
    }

    public void setvSubType(String vSubType) {
        this.vSubType = vSubType;
    }

    public String getvLength() {
        return vLength;
    }

    public void setvLength(String vLength) {
        this.vLength = vLength;
    }

    public long getvSize() {
        return vSize;
    }

    public void setvSize(long vSize) {
        this.vSize = vSize;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public String getStills() {
        return stills;
    }

    public void setStills(String stills) {
        this.stills = stills;
    }

    public String getPlayUrl() {
        return playUrl;
    }

    public void setPlayUrl(String playUrl) {
        this.playUrl = playUrl;
    }

    public String getOldUrl() {
        return oldUrl;
    }

    public void setOldUrl(String oldUrl) {
        this.oldUrl = oldUrl;
    }

    public int getPublishState() {
        return publishState;
    }

    public void setPublishState(int publishState) {
        this.publishState = publishState;
    }

    public String getRecordkey() {
        return recordkey;
    }

    public void setRecordkey(String recordkey) {
        this.recordkey = recordkey;
    }

    public String getFilepath() {
        return filepath;
    }

    public void setFilepath(String filepath) {
        this.filepath = filepath;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public String getSpeed() {
        return speed;
    }

    public void setSpeed(String speed) {
        this.speed = speed;
    }

    public String getDesp() {
        return desp;
    }

    public void setDesp(String desp) {
        this.desp = desp;
    }

    public int getUploadsize() {
        return uploadsize;
    }

    public void setUploadsize(int uploadsize) {
        this.uploadsize = uploadsize;
    }

    public int getUploadIndex() {
        return uploadIndex;
    }

    public List<String> getUploadPathList() {
        return uploadPathList;
    }

    public void setUploadPathList(List<String> uploadPathList) {
        this.uploadPathList = uploadPathList;
    }

    /**
     * Sets the index of the picture being uploaded. Returns true when it changed, so the caller
     * then switches size to that picture's size.
     */
    public boolean setUploadIndex(int uploadIndex) {
        // An equal index changes nothing, and false tells the caller to keep the current size; for
        // example, index 2 set to 2 returns false.
        if (this.uploadIndex == uploadIndex) {
            return false;
        }
        // A new index is stored before returning true, so index 2 set to 3 leaves uploadIndex at 3
        // and returns true.
        this.uploadIndex = uploadIndex;
        return true;
    }

    /**
     * Being Comparable lets Collections.sort order a list of these beans without a separate
     * comparator.
     */
    @Override
    public int compareTo(ContributionBean another) {
        // A null contributeTime on either side becomes an empty string, so compareTo does not
        // throw on a missing time, though a null another still would.
        String mine = contributeTime == null ? "" : contributeTime;
        String other = another.contributeTime == null ? "" : another.contributeTime;
        // Comparing other to mine, and not mine to other, reverses the order. With mine "" and
        // other "x", "x".compareTo("") is positive, so a row without a time sorts after one with a
        // time. The order is plain string order, so it follows time only when every value has the
        // same fixed-width layout.
        return other.compareTo(mine);
    }
}
