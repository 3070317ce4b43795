package com.elnenix.yangfan.upload.storage.persistent;

import com.alibaba.fastjson.annotation.JSONField;
import com.elnenix.yangfan.upload.common.UploadConstans;

import java.io.File;
import java.util.ArrayList;
import java.util.Map;

/**
 * The record of a picture contribution: the pictures (pathlist) go up one after the other; index
 * is the one going up now (filepath, offset and size are about it), remotemap the address of each
 * picture already up, keyed by its path, and id the contribution the server made of them.
 */
public class MultiImageRecordBean extends FileRecordBean {

    private ArrayList<String> pathlist;
    private Map<String, String> remotemap;
    private int index;
    private String id;

    public MultiImageRecordBean() {
        setRecordtype(UploadConstans.CONTRIBUTION_MULTILIMAGE);
    }

    public ArrayList<String> getPathlist() {
        return pathlist;
    }

    public void setPathlist(ArrayList<String> pathlist) {
        this.pathlist = pathlist;
    }

    public Map<String, String> getRemotemap() {
        return remotemap;
    }

    public void setRemotemap(Map<String, String> remotemap) {
        this.remotemap = remotemap;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    /** The first picture, shown for the contribution; null when there is none. */
    @JSONField(serialize = false)
    public String getLocalStill() {
        return pathlist == null || pathlist.isEmpty() ? null : pathlist.get(0);
    }

    /** The number of pictures. */
    @JSONField(serialize = false)
    public int getUploadFileNum() {
        return pathlist == null ? 0 : pathlist.size();
    }

    /** The bytes of all the pictures together. */
    @JSONField(serialize = false)
    public long getUploadFileLength() {
        long length = 0;
        if (pathlist != null) {
            for (String path : pathlist) {
                length += new File(path).length();
            }
        }
        return length;
    }
}
