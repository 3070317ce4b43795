/*
 * Holds one picture address from an image key; RecArticleBean lists these in spacepic.
 */
package com.elnenix.yangfan.http.bean;

import com.alibaba.fastjson.annotation.JSONField;

public class NewsImageBean {

    @JSONField(name = "image")
    private String image;

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

}
