/*
 * Carries a shake lottery result as fastjson maps it: a code, a message, a prize-claim URL, a
 * logo, a subtitle and a wheel title. It also holds a nested ShakeLotteryInfoBean and the yf
 * fields that go to the activity page on share. The class implements Serializable, so Java
 * serialization writes it as a whole. When info is non-null, that object must be Serializable too,
 * or serialization fails with NotSerializableException.
 */
package com.elnenix.yangfan.http.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class ShakeLotteryBean implements Serializable{


    /**
     * The field starts at -9527 instead of 0. fastjson overwrites it only when the response
     * contains a code key, so getCode returns -9527 for a response with no code. That lets a
     * missing code be told apart from a parsed 0.
     */
    @JSONField(name = "code")
    private int code = -9527;

    @JSONField(name = "msg")
    private String msg;//显示的消息内容


    @JSONField(name = "url")
    private String url;//领奖地址

    /**
     * The JSON keys here differ from the Java names: logo_url fills logoUrl and sub_title fills
     * subName. Changing the annotation value changes the key that is read, while renaming the
     * field alone does not.
     */
    @JSONField(name="logo_url")
    private String  logoUrl;
    @JSONField(name="sub_title")
    private String subName;
    @JSONField(name="wheel_title")
    private String wheel_title;




    @JSONField(name = "info")
    private ShakeLotteryInfoBean info;


    /**
     * 点击分享传给活动页面的参数
     */

    @JSONField(name = "yfid")
    private String yfid; //yf专题ID
    @JSONField(name = "yfname")
    private String yfname;//yf专题名称

    /**
     * The four yfshare_ fields keep the JSON key as their Java name, so their accessors keep the
     * underscore, as in getYfshare_url.
     */
    @JSONField(name = "yfshare_description")
    private String yfshare_description;//yf转帖
    @JSONField(name = "yfshare_pic")
    private String yfshare_pic;//yf转帖
    @JSONField(name = "yfshare_title")
    private String yfshare_title;//yf转帖
    @JSONField(name = "yfshare_url")
    private String yfshare_url;//yf转帖

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getLogoUrl() {
        return logoUrl;
    }

    public void setLogoUrl(String logoUrl) {
        this.logoUrl = logoUrl;
    }

    public String getSubName() {
        return subName;
    }

    public void setSubName(String subName) {
        this.subName = subName;
    }

    public String getWheel_title() {
        return wheel_title;
    }

    public void setWheel_title(String wheel_title) {
        this.wheel_title = wheel_title;
    }

    public String getYfid() {
        return yfid;
    }

    public void setYfid(String yfid) {
        this.yfid = yfid;
    }

    public String getYfname() {
        return yfname;
    }

    public void setYfname(String yfname) {
        this.yfname = yfname;
    }

    public void setYfshare_description(String yfshare_description) {
        this.yfshare_description = yfshare_description;
    }

    public String getYfshare_description() {
        return yfshare_description;
    }

    public void setYfshare_pic(String yfshare_pic) {
        this.yfshare_pic = yfshare_pic;
    }

    public String getYfshare_pic() {
        return yfshare_pic;
    }

    public void setYfshare_title(String yfshare_title) {
        this.yfshare_title = yfshare_title;
    }

    public String getYfshare_title() {
        return yfshare_title;
    }

    public void setYfshare_url(String yfshare_url) {
        this.yfshare_url = yfshare_url;
    }

    public String getYfshare_url() {
        return yfshare_url;
    }
}
