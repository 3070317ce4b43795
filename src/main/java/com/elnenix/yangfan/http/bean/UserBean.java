/*
 * Maps a user profile response through fastjson into plain string fields: identity, two tokens,
 * contact details, social account bindings, several avatar URLs, profile text and status flags.
 * The only non-string field is the int channelOpened. Flags such as isFirstLogin and in_black_list
 * are also kept as raw strings from the JSON. The class does no conversion or checking, so the
 * code that reads these values must interpret them. Accessor names follow the Java field names,
 * which follow the JSON keys in two different styles.
 */
package com.elnenix.yangfan.http.bean;

import com.alibaba.fastjson.annotation.JSONField;

public class UserBean {

    /**
     * Both tokens are stored exactly as received and returned by plain getters; the class never
     * validates or clears them.
     */
    @JSONField(name = "oauth_token")
    private String oauthToken;
    @JSONField(name = "php_token")
    private String phpToken;
    @JSONField(name = "user_url")
    private String userUrl;
    @JSONField(name = "user_education")
    private String user_education;
    @JSONField(name = "user_job")
    private String user_job;
    @JSONField(name = "user_weixin_unionid")
    private String user_weixin_unionid;
    @JSONField(name = "user_nickname")
    private String userNickname;
    @JSONField(name = "user_status")
    private String userStatus;
    /**
     * avatarMiddle, avatarAuto, avatarBig, avatarLarge and avatar_small are independent strings.
     * None is filled from another, so a response without one size leaves only that field null.
     */
    @JSONField(name = "avatar_middle")
    private String avatarMiddle;
    @JSONField(name = "nube")
    private String nube;
    @JSONField(name = "user_sina")
    private String user_sina;
    @JSONField(name = "avatar_auto")
    private String avatarAuto;
    @JSONField(name = "user_email")
    private String userEmail;
    @JSONField(name = "avatar_big")
    private String avatarBig;
    @JSONField(name = "user_qq")
    private String user_qq;
    @JSONField(name = "birthday")
    private String birthday;
    @JSONField(name = "user_mobile")
    private String userMobile;
    @JSONField(name = "user_weixin")
    private String user_weixin;
    @JSONField(name = "avatar_large")
    private String avatarLarge;
    /**
     * This flag is a String, not a boolean. A missing key leaves it null, and fastjson stores
     * whatever value the key holds as text, so any check must compare strings.
     */
    @JSONField(name = "isFirstLogin")
    private String isFirstLogin;
    @JSONField(name = "sex")
    private String sex;
    @JSONField(name = "signature")
    private String signature;
    @JSONField(name = "avatar_small")
    private String avatar_small;
    @JSONField(name = "uid")
    private String uid;

    /**
     * Another String flag with no default: it stays null when the response omits in_black_list.
     */
    @JSONField(name="in_black_list")
    private String inBlackList;

    /**接收动态开栏**/
    @JSONField(name = "channelOpened")
    private int channelOpened;


    /**
     * channelOpened is an int, so unlike the String flags it reads as 0 instead of null when the
     * response omits the key.
     */
    public int getChannelOpened() {
        return channelOpened;
    }

    public void setChannelOpened(int channelOpened) {
        this.channelOpened = channelOpened;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getUserNickname() {
        return userNickname;
    }

    public void setUserNickname(String userNickname) {
        this.userNickname = userNickname;
    }

    public String getUserMobile() {
        return userMobile;
    }

    public void setUserMobile(String userMobile) {
        this.userMobile = userMobile;
    }

    public String getUserEmail() {
        return userEmail;
    }

    public void setUserEmail(String userEmail) {
        this.userEmail = userEmail;
    }

    public String getUserUrl() {
        return userUrl;
    }

    public void setUserUrl(String userUrl) {
        this.userUrl = userUrl;
    }

    public String getUser_job() {
        return user_job;
    }

    public void setUser_job(String user_job) {
        this.user_job = user_job;
    }

    public String getUser_education() {
        return user_education;
    }

    public void setUser_education(String user_education) {
        this.user_education = user_education;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getSignature() {
        return signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public String getUserStatus() {
        return userStatus;
    }

    public void setUserStatus(String userStatus) {
        this.userStatus = userStatus;
    }

    public String getAvatarAuto() {
        return avatarAuto;
    }

    public void setAvatarAuto(String avatarAuto) {
        this.avatarAuto = avatarAuto;
    }

    public String getAvatarLarge() {
        return avatarLarge;
    }

    public void setAvatarLarge(String avatarLarge) {
        this.avatarLarge = avatarLarge;
    }

    public String getAvatarBig() {
        return avatarBig;
    }

    public void setAvatarBig(String avatarBig) {
        this.avatarBig = avatarBig;
    }

    public String getAvatarMiddle() {
        return avatarMiddle;
    }

    public void setAvatarMiddle(String avatarMiddle) {
        this.avatarMiddle = avatarMiddle;
    }

    public String getAvatar_small() {
        return avatar_small;
    }

    public void setAvatar_small(String avatar_small) {
        this.avatar_small = avatar_small;
    }

    public String getOauthToken() {
        return oauthToken;
    }

    public void setOauthToken(String oauthToken) {
        this.oauthToken = oauthToken;
    }

    public String getIsFirstLogin() {
        return isFirstLogin;
    }

    public void setIsFirstLogin(String isFirstLogin) {
        this.isFirstLogin = isFirstLogin;
    }

    public String getNube() {
        return nube;
    }

    public void setNube(String nube) {
        this.nube = nube;
    }

    public String getUser_weixin() {
        return user_weixin;
    }

    public void setUser_weixin(String user_weixin) {
        this.user_weixin = user_weixin;
    }

    public String getUser_weixin_unionid() {
        return user_weixin_unionid;
    }

    public void setUser_weixin_unionid(String user_weixin_unionid) {
        this.user_weixin_unionid = user_weixin_unionid;
    }

    public String getUser_qq() {
        return user_qq;
    }

    public void setUser_qq(String user_qq) {
        this.user_qq = user_qq;
    }

    public String getUser_sina() {
        return user_sina;
    }

    public void setUser_sina(String user_sina) {
        this.user_sina = user_sina;
    }

    public String getPhpToken() {
        return phpToken;
    }

    public void setPhpToken(String phpToken) {
        this.phpToken = phpToken;
    }

    public String getInBlackList() {
        return inBlackList;
    }

    public void setInBlackList(String inBlackList) {
        this.inBlackList = inBlackList;
    }
}
