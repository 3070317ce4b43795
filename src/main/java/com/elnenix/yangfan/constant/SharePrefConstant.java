/*
 * Holds the key strings under which small values are saved in shared preferences. The
 * version-dialog key ends with "_", unlike the rest. Each constant is a plain string with no
 * behaviour.
 */
package com.elnenix.yangfan.constant;

/**
 * 保存一些简单数据的常量
 */
public class SharePrefConstant {

    /**
     * 最后登录时的app版本
     */
    public static final String LAST_LOGIN_APP_VERSION = "last_login_app_version";

    /**
     * 版本对话框已显示标记
     */
    public static final String HAS_SHOWN_VERSION_DIALOG_ = "has_shown_version_dialog_";

    /**
     * 新的消息id
     */
    public static final String NOTICE_MESSAGE_ID = "notice_mseeage_id";

    /**
     * 通知频道数据库有更新
     */
    public static final String NOTIFY_FETCHDATA_DATE = "notify_fetchdata_date";
    /**
     * 订阅更多
     */
    public static final String SUBSCRIPTION_GUID_LOCALE_DATA = "subscription_guid_locale_data";

    /**
     * 模式标记
     */
    public static final String MODE_FLAG = "mode_flag";

    /**
     * 主题相关
     */
    public static final String APP_THEME_FESTIVE = "app_theme_festive";
    /**
     * Holds the two theme values FESTIVE and NORMAL; both share the "app_theme_" prefix, so
     * compare whole strings.
     */
    public static final String APP_THEME_NORMAL = "app_theme_normal";
    /**
     * Key under which one of the two theme values above is stored.
     */
    public static final String SP_KEY_THEME = "app_theme";

}
