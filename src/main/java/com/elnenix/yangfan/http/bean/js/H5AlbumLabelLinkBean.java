/*
 * Holds a link from an H5 page as three JSON keys: an int type, the id it opens, and the
 * albumLabelId.
 */
package com.elnenix.yangfan.http.bean.js;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * Link from an H5 page: type 1 channel, 2 program, 6 video of an album label.
 */
public class H5AlbumLabelLinkBean {

    /**
     * A missing key gives 0, which is none of the listed link types.
     */
    @JSONField(name = "type")
    private int type;

    @JSONField(name = "id")
    private String id;

    @JSONField(name = "albumLabelId")
    private String albumLabelId;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getAlbumLabelId() {
        return albumLabelId;
    }

    public void setAlbumLabelId(String albumLabelId) {
        this.albumLabelId = albumLabelId;
    }

}
