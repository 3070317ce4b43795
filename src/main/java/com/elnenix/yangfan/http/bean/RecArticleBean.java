/*
 * Holds one article as fastjson decodes it: identity and text fields, a sorttime number, a tripImg
 * flag and a spacepic list of NewsImageBean pictures. The accessors pass values through unchanged,
 * and missing keys leave null, 0 or false.
 */
package com.elnenix.yangfan.http.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

/**
 * 推荐文章
 */
public class RecArticleBean {

    /**
     * contentid uses a lowercase key, unlike the contentId keys of NoticeBean and RowContentBean;
     * the annotation name follows this answer's own spelling.
     */
    @JSONField(name = "contentid")
    private String contentid;

    @JSONField(name = "title")
    private String title;

    @JSONField(name = "thumb")
    private String thumb;

    @JSONField(name = "description")
    private String description;

    @JSONField(name = "author")
    private String author;

    @JSONField(name = "editor")
    private String editor;

    /**
     * sorttime is a long, so a large numeric value fits where an int might not. It reads 0 when
     * the key is missing, and its unit is not fixed here.
     */
    @JSONField(name = "sorttime")
    private long sorttime;

    @JSONField(name = "modelurl")
    private String modelurl;

    @JSONField(name = "tripImg")
    private boolean tripImg;

    /**
     * Picture list whose items each carry one image string. It is null, not empty, when the key is
     * missing.
     */
    @JSONField(name = "spacepic")
    private List<NewsImageBean> spacepic;

    public String getContentid() {
        return contentid;
    }

    public void setContentid(String contentid) {
        this.contentid = contentid;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getThumb() {
        return thumb;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getEditor() {
        return editor;
    }

    public void setEditor(String editor) {
        this.editor = editor;
    }

    public long getSorttime() {
        return sorttime;
    }

    public void setSorttime(long sorttime) {
        this.sorttime = sorttime;
    }

    public String getModelurl() {
        return modelurl;
    }

    public void setModelurl(String modelurl) {
        this.modelurl = modelurl;
    }

    public boolean isTripImg() {
        return tripImg;
    }

    public void setTripImg(boolean tripImg) {
        this.tripImg = tripImg;
    }

    public List<NewsImageBean> getSpacepic() {
        return spacepic;
    }

    public void setSpacepic(List<NewsImageBean> spacepic) {
        this.spacepic = spacepic;
    }

}
