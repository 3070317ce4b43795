/*
 * Builds the current user's identity for the web page layer from values saved through SettingDao.
 */
package com.elnenix.yangfan.http.bean.js;

import com.elnenix.yangfan.db.dao.ConfigType;
import com.elnenix.yangfan.db.dao.SettingDao;

public class H5UserBean {

    private String yanfantoken;
    private String uid;
    private String nickname;
    private String userphoto;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getYanfantoken() {
        return yanfantoken;
    }

    public void setYanfantoken(String yanfantoken) {
        this.yanfantoken = yanfantoken;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getUserphoto() {
        return userphoto;
    }

    public void setUserphoto(String userphoto) {
        this.userphoto = userphoto;
    }

    /**
     * Reads the four settings fresh on each call and returns a new bean, so the next call sees any
     * change to the saved values.
     */
    public static H5UserBean getAppH5UserBean() {
        // A missing setting comes back as the empty-string default rather than null, so callers
        // must test for empty values instead of null.
        String userid = SettingDao.getDao().getKeyValue(ConfigType.KEY_USER_ID, "");
        String token = SettingDao.getDao().getKeyValue(ConfigType.KEY_OAUTH_TOKEN, "");
        String nickname = SettingDao.getDao().getKeyValue(ConfigType.KEY_USER_NICKNAME, "");
        String picurl = SettingDao.getDao().getKeyValue(ConfigType.KEY_AVATAR_AUTO, "");

        H5UserBean h5UserBean = new H5UserBean();
        h5UserBean.setUid(userid);
        h5UserBean.setYanfantoken(token);
        h5UserBean.setNickname(nickname);
        h5UserBean.setUserphoto(picurl);
        return h5UserBean;
    }
}
