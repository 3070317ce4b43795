/*
 * Declares a fixed set of named keys as enum constants with no fields or methods, so each constant
 * carries only its name and its ordinal. By their names, the keys cover server addresses, app
 * version data, network and push switches, cached user profile and third-party binding data,
 * location, and live-streaming options.
 */
package com.elnenix.yangfan.db.dao;

/**
 * An enum ordinal follows declaration order, so inserting or reordering constants shifts the
 * ordinal of every later constant. Any stored value based on ordinals would then point at a
 * different key, while name() values stay the same unless a constant is renamed.
 */
public enum ConfigType {
    KEY_FILE_UPLOAD_URL,//upload
    KEY_FILE_PROCESS_URL,//transform
    KEY_PASS_TOKEN,
    KEY_CALL_BACK,
    KEY_THIRD_PARTY_PAGE_URL,
    KEY_MY_LOTTERY_PAGE_URL,
    KEY_SDK_APPKEY,
    KEY_PAY_WEBAPI_URL,
    KEY_USER_ACTION_URL,
    KEY_SHOUT_KEY_URL,
    KEY_PCLOGIN_KEY_URL,
    KEY_ALBUM_DETAIL_URL,//首页轮播图，专辑时间，直播跳转接口地址
    KEY_HOMEPAGE_LOTTERY_SWITCH,
    KEY_HOMEPAGE_LOTTERY_PICURL,
    KEY_BOOT_PIC,
    KEY_SERVER_APK_DOWNLOAD_URL, //服务器APK版本下载路径
    KEY_SERVER_SOFT_VERSION,//服务器APK版本版本号
    KEY_VERSION_CONTENT,//服务器APK版本内容
    KEY_FORCE_UPDATE,//服务器APK版本是否强制升级
    KEY_SERVER_APK_SHA1, //服务器APK版本的SHA1码
    KEY_ALLOWED_NO_WIFI_PLAY,
    KEY_ALLOWED_NO_WIFI_UPLOAD,
    KEY_PUSH_SWITCH,
    KEY_USER_ID,
    KEY_USER_NICKNAME,
    KEY_USER_PASSWORD,
    KEY_USER_TYPE,
    KEY_USER_MOBILE,
    KEY_USER_EMAIL,
    KEY_USER_URL,//跳转地址WEB 登录时返回
    KEY_USER_SEX,
    KEY_USER_BIRTHDAY,
    KEY_USER_SIGNATURE,
    KEY_USER_STATUS,
    KEY_AVATAR_AUTO,//用户个人信息中 avatar 字段
    KEY_AVATAR_LARGE,//用户个人信息中 avatarLarge 字段
    KEY_AVATAR_BIG,
    KEY_AVATAR_MIDDLE,//用户个人信息中 avatarMiddle 字段
    KEY_AVATAR_SMALL,//用户个人信息中 avatarSmall 字段
    KEY_OAUTH_TOKEN,
    KEY_IS_FIST_LOGIN,//用户个人信息中 isFirstLogin 字段
    KEY_NUBE,
    KEY_PHP_TOKEN,
    KEY_IN_BLACK_LIST,//是否在黑名单中
    KEY_USER_JOB,
    KEY_USER_EDUCATION,
    KEY_USER_QQ_OPENID,
    KEY_USER_SINA_OPENID,
    KEY_USER_WX_OPENID,
    KEY_USER_WX_UNIONID,
    KEY_AVATAR_BG,
    KEY_THIRD_PART_BIND_INFO,
    KEY_THIRD_PART_BIND_WEIXIN_DATA,
    KEY_THIRD_PART_BIND_QQ_DATA,
    KEY_THIRD_PART_BIND_SINA_DATA,
    KEY_CHANNEL_OPENED,
    KEY_LOCATION_CITY_NAME,
    KEY_LOCATION_CITY_COLUMNID,
    KEY_LAST_SAVED_SERVER_COLUMNS_TIME,
    KEY_NO_LIVE_AUTH_TIPS,
    KEY_SERVICE_PHONE,
    KEY_ALLOWED_NO_WIFI_LIVE,//直播是否允许非wifi环境
    KEY_ALLOWED_RECORD_LIVE_LOCAL,//是否允许本地录制
    KEY_LIVECONFIG_FORMAT,//分辨率
    KEY_LIVECONFIG_BITRATE,//码率
    KEY_SETTING_SYSDEFAULT,
    KEY_LIVECONFIG_FACING, //0.后置;1.前置
    KEY_SDK_MEDIAPROCESSADD, //阿里接入直播sdk镜像地址
    KEY_LIVECONFIG_MUTE,// 是否开启静音
    KEY_LIVECONFIG_FLASH,//是否开启闪光灯
    KEY_MEDIA_FORMAT,//录像保存的媒体格式：FLV/MP4/M3U8
    KEY_TOPIC_APPKEY,//讨论组 AppKey
    KEY_HAS_LIVE_POWER,//当前用户是否具有直播权限
}
