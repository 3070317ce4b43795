package com.elnenix.yangfan.upload.storage.persistent;

/**
 * The progress record of a resumable upload, kept as JSON by the recorder: the local file, how far
 * it went up (offset of size), the remote file it goes into (host and cid), its address once
 * closed, and the state (UploadConstans.UPLOAD_STATE_*). recordtype tells the kinds apart
 * (UploadConstans: 1 contribution file, 2 contribution pictures, 3 other file, 4 scoop);
 * actionname and boardcastextend make the broadcast sent when the upload ends.
 */
public class BaseFileRecordBean {

    private int recordtype;
    private String actionname;
    private String boardcastextend;
    private String filepath;
    private long size;
    private long offset;
    private String host;
    private String cid;
    private String remoteurl;
    private int state;

    public int getRecordtype() {
        return recordtype;
    }

    public void setRecordtype(int recordtype) {
        this.recordtype = recordtype;
    }

    public String getActionname() {
        return actionname;
    }

    public void setActionname(String actionname) {
        this.actionname = actionname;
    }

    public String getBoardcastextend() {
        return boardcastextend;
    }

    public void setBoardcastextend(String boardcastextend) {
        this.boardcastextend = boardcastextend;
    }

    public String getFilepath() {
        return filepath;
    }

    public void setFilepath(String filepath) {
        this.filepath = filepath;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public long getOffset() {
        return offset;
    }

    public void setOffset(long offset) {
        this.offset = offset;
    }

    public String getHost() {
        return host;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public String getCid() {
        return cid;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    public String getRemoteurl() {
        return remoteurl;
    }

    public void setRemoteurl(String remoteurl) {
        this.remoteurl = remoteurl;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }
}
