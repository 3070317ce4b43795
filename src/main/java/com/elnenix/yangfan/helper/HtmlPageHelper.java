/*
 * Builds URLs for the app's web pages from three sources: a configurable base address plus fixed
 * page names, templates read from SettingDao with placeholders filled in, and query parameters
 * appended for the logged-in user and the app flag. getUserInfoFormatUrl appends the user JSON
 * first and then calls getAPPInfoFormatUrl, which adds YFResponse at most once.
 * removeAppParamInforUrl strips that same parameter from a share bean's title URL. All state comes
 * from SettingDao and BizLogin, so results change with login status and stored settings.
 */
package com.elnenix.yangfan.helper;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.galnefen.android.log.KLog;
import com.galnefen.android.share.ShareDataBean;
import com.elnenix.yangfan.db.dao.ConfigType;
import com.elnenix.yangfan.db.dao.SettingDao;
import com.elnenix.yangfan.http.bean.js.H5UserBean;
import com.elnenix.yangfan.ui.biz.BizLogin;
import com.elnenix.yangfan.upload.utils.UrlSafeBase64;

import java.net.URLEncoder;

/** 第三方页面帮助类 */
public class HtmlPageHelper {

    /** 默认第三方页面的域名，统一以 http:// 开头 */
    public static final String HTML_PAGE_BASE_DEFAULT_URL = "http://203.0.113.10:9001/yf/";

    /**
     * 获取第三方页面的基地址
     */
    public static String getThirdPartyPageBaseUrl() {
        // A stored value overrides the default; the page getters below append file names directly,
        // so a stored base must end with a slash.
        return SettingDao.getDao().getKeyValue(ConfigType.KEY_THIRD_PARTY_PAGE_URL,
                HTML_PAGE_BASE_DEFAULT_URL);
    }

    /**
     * 获取关于我们链接
     * @return 关于我们链接
     */
    public static String getAboutPageUrl() {
        return getThirdPartyPageBaseUrl() + "about.html";
    }

    /**
     * 获取用户协议页面
     * @return 用户协议页面URL
     */
    public static String getAgreementPageUrl() {
        return getThirdPartyPageBaseUrl() + "agreement.html";
    }

    /**
     * 获取法律声明页面
     * @return 法律声明页面URL
     */
    public static String getDeclarePageUrl() {
        return getThirdPartyPageBaseUrl() + "declare.html";
    }

    /**
     * 意见反馈
     * @return 意见反馈的URL
     */
    public static String getFeedbackPageUrl() {
        return getThirdPartyPageBaseUrl() + "feedback.html";
    }

    /** 获取我的参与页面的url */
    public static String getMyLotteryPageUrl() {
        // Falls back to an empty template; the {0} placeholder is filled with the user id only
        // when logged in, otherwise it is returned unreplaced.
        String url = SettingDao.getDao().getKeyValue(ConfigType.KEY_MY_LOTTERY_PAGE_URL, "");
        if (BizLogin.isLogin()) {
            String yfUid = SettingDao.getDao().getKeyValue(ConfigType.KEY_USER_ID, "");
            url = url.replace("{0}", yfUid);
        }
        return url;
    }

    /*** 格式化url***/
    private static final String PROGRAM_DETAIL_USERINFO_URL = "%s?userInfo=%s";
    private static final String PROGRAM_DETAIL_USER_URL = "%s?user=%s";
    private static final String INFORMATION_USERINFO_URL = "%s&userInfo=%s";
    private static final String INFORMATION_USER_URL = "%s&user=%s";
    private static final String INFORMATION_APP_URL = "%s&YFResponse=%s";
    private static final String INFORMATION_APPS_URL = "%s?YFResponse=%s";

    /**
     * 格式化base64编码后的UserInfo实体类
     *
     * @param user
     * @return
     */
    private static String formatUserBean(String user) {
        KLog.i(user);
        // After Base64 encoding, '/', '+' and '=' are replaced by '_a', '_b' and '_c'; an empty
        // encoding is returned as is.
        String formatStr = UrlSafeBase64.encodeToString(user);
        KLog.i("before replace: " + formatStr);
        if (!TextUtils.isEmpty(formatStr)) {
            formatStr = formatStr.replaceAll("/", "_a").replaceAll("\\+", "_b").replaceAll("=", "_c");
        }
        KLog.i("after replace: " + formatStr);
        return formatStr;
    }

    /**
     * 格式化分享url，将用户信息放在返回的url中
     *
     * @param baseurl
     * @return
     */
    public static String getUserInfoFormatUrl(String baseurl, boolean isAddAPPParam) {
        String loadurl = baseurl;
        if (!TextUtils.isEmpty(baseurl)) {
                if(BizLogin.isLogin()){
                    String user = JSON.toJSONString(H5UserBean.getAppH5UserBean());
                    if (baseurl.contains("?")) {
                        loadurl = String.format(INFORMATION_USER_URL, baseurl, URLEncoder.encode(user));
                    } else {
                        loadurl = String.format(PROGRAM_DETAIL_USER_URL, baseurl, URLEncoder.encode(user));
                    }
                    KLog.d("loadurl: " + loadurl);
                }
                if(isAddAPPParam) {
                    // Runs on the already extended URL, so after a user parameter was added it
                    // sees '?' and appends '&YFResponse=...'.
                    loadurl = getAPPInfoFormatUrl(loadurl);
                }

        }
        return loadurl;
    }

    /**
     * 格式化分享url，将用户信息放在返回的url中
     *
     * @param baseurl
     * @return
     */
    public static String getUserInfoFormatUrl(String baseurl) {
        return getUserInfoFormatUrl(baseurl,true);
    }

    /***
     * 获取专辑详情页的url
     * 
     * @param albumId 专辑id
     * @return
     */
    public static String getAlbumFormatUrl(String albumId) {
        String url = SettingDao.getDao().getKeyValue(ConfigType.KEY_ALBUM_DETAIL_URL, "");
        // albumId must be non-null, since String.replace throws on a null replacement; {0} gets
        // the current milliseconds, so each call returns a different URL.
        url = url.replace("{1}", albumId);
        url = url.replace("{0}", String.valueOf(System.currentTimeMillis()));
        KLog.d("url: " + url);
        return url;
    }
    /**
     *  格式化分享url，将app标识参数放在返回的url中
     * @param baseurl
     * @return
     */
    public static String getAPPInfoFormatUrl(String baseurl) {
        String loadurl = baseurl;
        if (!TextUtils.isEmpty(baseurl)) {
            String appflg = "11111111";
            // Skipping URLs that already carry the parameter keeps repeated calls from adding it
            // twice.
            if (!baseurl.contains("YFResponse=")) {
                if (baseurl.contains("?")) {
                    loadurl = String.format(INFORMATION_APP_URL, baseurl, URLEncoder.encode(appflg));
                } else {
                    loadurl = String.format(INFORMATION_APPS_URL, baseurl, URLEncoder.encode(appflg));
                }
            }
            KLog.d("loadurl: " + loadurl);
        }
        return loadurl;

    }

    /**
     *从分享bean 封装url去除app参数-appflg
     * @param shareDataBean
     * @return
     */
    public static ShareDataBean removeAppParamInforUrl(ShareDataBean shareDataBean) {
        // The passed bean is changed in place and returned; its title URL must be non-null.
        ShareDataBean bean = shareDataBean;
        if (bean != null) {
            String url = bean.getTitleurl();
           if(url.contains("YFResponse=")) {
               int index = url.indexOf("YFResponse");
               // 去掉参数前的分隔符以及 "YFResponse=11111111"（共19个字符）
               String  result = url.substring(0, index - 1) + url.substring(index + 19, url.length());
               KLog.i("loadurl" + result);
               bean.setTitleurl(result);
           }
        }
        return bean;
    }
}
