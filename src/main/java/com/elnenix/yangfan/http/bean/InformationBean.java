/*
 * Holds one news entry as fastjson reads it, each field bound to the JSON key of the same name.
 * Beside its id, title, thumb and big image, an entry carries a model id and address, a space id,
 * source and comment count. It also holds three lists: two of NewsImageBean, read from images and
 * spacePics, and one of NewsBannerBean, read from banners. sortTime is the one time value and is a
 * long, so entries can be ordered by number, though this class does no sorting itself.
 */
package com.elnenix.yangfan.http.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

/**
 * 资讯
 */
public class InformationBean {

    @JSONField(name = "id")
    private String id;

    @JSONField(name = "title")
    private String title;

    @JSONField(name = "thumb")
    private String thumb;

    @JSONField(name = "bigImage")
    private String bigImage;

    /**
     * modelId is an int kept beside the modelUrl string; the bean does not relate the two.
     */
    @JSONField(name = "modelId")
    private int modelId;

    @JSONField(name = "modelUrl")
    private String modelUrl;

    @JSONField(name = "spaceid")
    private String spaceid;

    @JSONField(name = "source")
    private String source;

    /**
     * sortTime is a long, unlike the string times in the other beans, and is 0 when the key is
     * absent.
     */
    @JSONField(name = "sortTime")
    private long sortTime;

    @JSONField(name = "comments")
    private int comments;

    /**
     * images and spacePics share the type NewsImageBean but come from different keys, and each is
     * null rather than empty when its key is missing.
     */
    @JSONField(name = "images")
    private List<NewsImageBean> images;

    @JSONField(name = "spacePics")
    private List<NewsImageBean> spacePics;

    /**
     * banners is read into NewsBannerBean items; it is null when the key is absent.
     */
    @JSONField(name = "banners")
    private List<NewsBannerBean> banners;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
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

    public String getBigImage() {
        return bigImage;
    }

    public void setBigImage(String bigImage) {
        this.bigImage = bigImage;
    }

    public int getModelId() {
        return modelId;
    }

    public void setModelId(int modelId) {
        this.modelId = modelId;
    }

    public String getModelUrl() {
        return modelUrl;
    }

    public void setModelUrl(String modelUrl) {
        this.modelUrl = modelUrl;
    }

    public String getSpaceid() {
        return spaceid;
    }

    public void setSpaceid(String spaceid) {
        this.spaceid = spaceid;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public long getSortTime() {
        return sortTime;
    }

    public void setSortTime(long sortTime) {
        this.sortTime = sortTime;
    }

    public int getComments() {
        return comments;
    }

    public void setComments(int comments) {
        this.comments = comments;
    }

    public List<NewsImageBean> getImages() {
        return images;
    }

    public void setImages(List<NewsImageBean> images) {
        this.images = images;
    }

    public List<NewsImageBean> getSpacePics() {
        return spacePics;
    }

    public void setSpacePics(List<NewsImageBean> spacePics) {
        this.spacePics = spacePics;
    }

    public List<NewsBannerBean> getBanners() {
        return banners;
    }

    public void setBanners(List<NewsBannerBean> banners) {
        this.banners = banners;
    }

}
