/*
 * Holds one entry decoded by fastjson: two identifiers, names and a description, author fields,
 * several address strings, a publish date kept as text, a boolean article flag and a nested
 * ShareInfo. Both this class and ShareInfo implement Serializable, so a whole instance can go
 * through Java serialization while every field stays serializable. The accessors store and return
 * values without checks.
 */
package com.elnenix.yangfan.http.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

/**
 * 期刊/文章
 */
public class PeriodicalBean implements Serializable {

    /**
     * id and periodicalID are decoded separately and nothing here links them, so either can be
     * null on its own.
     */
    @JSONField(name = "id")
    private String id;

    @JSONField(name = "periodicalID")
    private String periodicalID;

    /**
     * type is an int code with no meaning assigned in this class; it reads 0 when the key is
     * missing.
     */
    @JSONField(name = "type")
    private int type;

    /**
     * pno is a string, not a number, so it keeps any leading zeros or letters the server sends.
     */
    @JSONField(name = "pno")
    private String pno;

    @JSONField(name = "pname")
    private String pname;

    @JSONField(name = "pdesc")
    private String pdesc;

    @JSONField(name = "author")
    private String author;

    @JSONField(name = "createuser")
    private String createuser;

    @JSONField(name = "imageurl")
    private String imageurl;

    @JSONField(name = "articleUrl")
    private String articleUrl;

    @JSONField(name = "appopenurl")
    private String appopenurl;

    /**
     * Publish date is kept as the server's text, with no parsing or format check.
     */
    @JSONField(name = "publishDate")
    private String publishDate;

    @JSONField(name = "firstRecArticleName")
    private String firstRecArticleName;

    /**
     * Boolean flag read through isArticle(). fastjson matches it by the annotation name, and a
     * missing key leaves false.
     */
    @JSONField(name = "article")
    private boolean article;

    /**
     * Nested object decoded into ShareInfo; it is null when the answer has no shareInfo key.
     */
    @JSONField(name = "shareInfo")
    private ShareInfo shareInfo;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getPeriodicalID() {
        return periodicalID;
    }

    public void setPeriodicalID(String periodicalID) {
        this.periodicalID = periodicalID;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getPno() {
        return pno;
    }

    public void setPno(String pno) {
        this.pno = pno;
    }

    public String getPname() {
        return pname;
    }

    public void setPname(String pname) {
        this.pname = pname;
    }

    public String getPdesc() {
        return pdesc;
    }

    public void setPdesc(String pdesc) {
        this.pdesc = pdesc;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getCreateuser() {
        return createuser;
    }

    public void setCreateuser(String createuser) {
        this.createuser = createuser;
    }

    public String getImageurl() {
        return imageurl;
    }

    public void setImageurl(String imageurl) {
        this.imageurl = imageurl;
    }

    public String getArticleUrl() {
        return articleUrl;
    }

    public void setArticleUrl(String articleUrl) {
        this.articleUrl = articleUrl;
    }

    public String getAppopenurl() {
        return appopenurl;
    }

    public void setAppopenurl(String appopenurl) {
        this.appopenurl = appopenurl;
    }

    public String getPublishDate() {
        return publishDate;
    }

    public void setPublishDate(String publishDate) {
        this.publishDate = publishDate;
    }

    public String getFirstRecArticleName() {
        return firstRecArticleName;
    }

    public void setFirstRecArticleName(String firstRecArticleName) {
        this.firstRecArticleName = firstRecArticleName;
    }

    public boolean isArticle() {
        return article;
    }

    public void setArticle(boolean article) {
        this.article = article;
    }

    public ShareInfo getShareInfo() {
        return shareInfo;
    }

    public void setShareInfo(ShareInfo shareInfo) {
        this.shareInfo = shareInfo;
    }

    /**
     * Share values nested in a PeriodicalBean: title, desc and url strings, each null when
     * missing. It has to stay Serializable because the outer class is; otherwise serializing a
     * PeriodicalBean whose shareInfo is set would throw NotSerializableException.
     */
    public static class ShareInfo implements Serializable {

        @JSONField(name = "title")
        private String title;

        @JSONField(name = "desc")
        private String desc;

        @JSONField(name = "url")
        private String url;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getDesc() {
            return desc;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

    }

}
