/*
 * Mutable holder of seven share strings. It is Serializable with a fixed serialVersionUID so it
 * can be put into Intent extras and Bundles. Each field has a plain getter and setter. Title,
 * text, titleurl, imageUrl and bigImageUrl also have a two-argument setter that goes through
 * firstNonEmpty. channelId and contentId are only stored as given.
 */
package com.galnefen.android.share;

import android.text.TextUtils;

import java.io.Serializable;

/**
 * What a share carries: title, text, the page link (titleurl), a small and a big image, and the
 * channel and content it belongs to. It travels between screens as a Serializable extra.
 * The two-argument setters take the share-specific value first and fall back to the second when
 * the first is empty.
 */
public class ShareDataBean implements Serializable {
    /**
     * A fixed id keeps instances serialized by one build readable by another, as long as the field
     * set stays compatible.
     */
    private static final long serialVersionUID = 1L;

    private String title;
    private String text;
    private String titleurl;
    private String imageUrl;
    private String bigImageUrl;
    private String channelId;
    private String contentId;

    /**
     * All fields stay null until the setters fill them.
     */
    public ShareDataBean() {
    }

    public ShareDataBean(String title, String text, String titleurl, String imageUrl,
                         String bigImageUrl, String channelId, String contentId) {
        this.title = title;
        this.text = text;
        this.titleurl = titleurl;
        this.imageUrl = imageUrl;
        this.bigImageUrl = bigImageUrl;
        this.channelId = channelId;
        this.contentId = contentId;
    }

    /**
     * TextUtils.isEmpty treats null and "" alike, so both pick the fallback. The fallback itself
     * is not checked: ("", "abc") gives "abc", and (null, null) gives null. A lone space counts as
     * non-empty and is kept.
     */
    private static String firstNonEmpty(String value, String fallback) {
        return TextUtils.isEmpty(value) ? fallback : value;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * For example setTitle(null, "Share") stores "Share", and setTitle("News", "Share") stores
     * "News".
     */
    public void setTitle(String title, String fallback) {
        this.title = firstNonEmpty(title, fallback);
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    /**
     * The text falls back the same way, e.g. to a summary when the share-specific text is "".
     */
    public void setText(String text, String fallback) {
        this.text = firstNonEmpty(text, fallback);
    }

    public String getTitleurl() {
        return titleurl;
    }

    public void setTitleurl(String titleurl) {
        this.titleurl = titleurl;
    }

    public void setTitleurl(String titleurl, String fallback) {
        this.titleurl = firstNonEmpty(titleurl, fallback);
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setImageUrl(String imageUrl, String fallback) {
        this.imageUrl = firstNonEmpty(imageUrl, fallback);
    }

    public String getBigImageUrl() {
        return bigImageUrl;
    }

    public void setBigImageUrl(String bigImageUrl) {
        this.bigImageUrl = bigImageUrl;
    }

    public void setBigImageUrl(String bigImageUrl, String fallback) {
        this.bigImageUrl = firstNonEmpty(bigImageUrl, fallback);
    }

    public String getChannelId() {
        return channelId;
    }

    /**
     * There is no fallback variant here, so an empty id is stored as it comes.
     */
    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public String getContentId() {
        return contentId;
    }

    public void setContentId(String contentId) {
        this.contentId = contentId;
    }
}
