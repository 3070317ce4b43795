package com.elnenix.yangfan.upload.storage.persistent;

import com.elnenix.yangfan.upload.common.UploadConstans;

/**
 * The record of a file uploaded for another part of the app (an avatar, an audio): whether the
 * server should transcode it (1) and the callback address it is closed with.
 */
public class NormalFileRecordBean extends BaseFileRecordBean {

    private int needtranscode;
    private String callback;

    public NormalFileRecordBean() {
        setRecordtype(UploadConstans.OTHERPLAT_NORMALLFILERECORD);
    }

    public int getNeedtranscode() {
        return needtranscode;
    }

    public void setNeedtranscode(int needtranscode) {
        this.needtranscode = needtranscode;
    }

    public String getCallback() {
        return callback;
    }

    public void setCallback(String callback) {
        this.callback = callback;
    }
}
