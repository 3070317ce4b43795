/*
 * Collects app-wide constants: paging sizes, request keys, intent action and broadcast strings,
 * form field names, on/off setting values and server codes. Action and service names are built by
 * appending to APPLICATION_ID, while broadcast names spell the same prefix out in full. Settings
 * use the strings "1" and "0" instead of booleans, so callers compare them with equals.
 */
package com.elnenix.yangfan.constant;

public class Constants {

    /**
     * Same text as APPLICATION_ID, but it is not final, so it is not a compile-time constant and
     * can be reassigned at runtime.
     */
    public static String SOFT_NAME = "com.galnefen.gmzhiku";

    /**
     * Prefix for the action and service strings built below; changing it renames all of them, but
     * not the literal BROADCAST_* strings.
     */
    public static final String APPLICATION_ID = "com.galnefen.gmzhiku";

    /**
     * Reservation and cancellation are told apart only by these two distinct ints, 1 and 2.
     */
    public static final int LIVE_PROGRAM_RESERVATION = 1;
    public static final int LIVE_PROGRAM_CANCLE_RESERVATION = 2;

    /**
     * Resolves to "com.galnefen.gmzhiku.action.cancel.downloading.bycall".
     */
    public static final String CANCEL_DOWNLOAD_BY_CALL = APPLICATION_ID + ".action.cancel.downloading.bycall";

    /**
     * Built from APPLICATION_ID, giving "com.galnefen.gmzhiku.action.exit.activity"; senders and
     * receivers must use this exact string.
     */
    public static final String EXITE_ACTIVITY_PAGE = APPLICATION_ID + ".action.exit.activity";

    /**
     * 获取节目单
     */

    public static final String KEY_GET_PAGE_NOTICE_LIST = "key_get_page_notice_list";

    /**
     * app内服务的名称
     */
    public static final String SERVICE_ACTION_YANGFANAPPSERVICE = APPLICATION_ID + ".service.YangFanAppService";

    /**
     * 频道列表页默认包含的节目个数
     */
    public static final int CHANNEL_LIST_PAGE_SIZE = 16;

    /**
     * 默认每页数据个数
     */
    public static final int DEFAULT_DATA_PAGE_SIZE = 16;

    /**
     * 通用频道列表请求
     */
    public static final String KEY_GET_COMN_CHANNEL_LIST = "key_get_common_channel_list";

    /**
     * 精耕栏目频道列表
     */
    public static final String KEY_GET_COLUMN_CHANNEL_LIST = "key_get_column_channel_list";

    /**
     * 精耕焦点图频道列表
     */
    public static final String KEY_GET_FOCUSPIC_CHANNEL_LIST = "key_get_focus_channel_list";

    /**
     * 焦点图直播列表
     */
    public static final String KEY_GET_FOCUSPIC_LIVE_LIST = "key_get_focus_live_list";

    /**
     * 订阅频道列表
     */
    public static final String KEY_GET_SUBSCRIPTION_CHANNEL_LIST = "key_get_subscription_channel_list";

    /**
     * 未订阅频道列表
     */
    public static final String KEY_GET_UNSUBSCRIPTION_CHANNEL_LIST = "key_get_unsubscription_channel_list";

    /**
     * 未订阅频道列表在主页的请求
     */
    public static final String KEY_GET_UNSUBSCRIPTION_BY_HOME = "key_get_unsubscription_by_home";

    /**
     * 获取订阅更多的分类，栏目，名称，图片，总数
     */
    public static final String KEY_GET_SUBSRIBE_MORE_CATEGORY = "get_subscribe_mroe_category";

    /**
     * Plain request key like the other KEY_ strings, with no APPLICATION_ID prefix.
     */
    public static final String KEY_GET_CATEYES = "key_get_cateyes";

    /**
     * 直播节目列表默认每页个数
     */
    public static final int LIVE_PROGRAM_LIST_PAGE_SIZE = 16;

    /**
     * 精选和收藏节目默认每页个数
     */
    public static final int COLLECTION_PRO_LIST_PAGE_SIZE = 16;

    /**
     * 搜索频道默认每页个数
     */
    public static final int SEARCH_CHANNEL_PROGRAM_PAGE_SIZE = 16;

    /**
     * 通知app版本更新的action
     */
    public static final String APK_DOWNLOAD_SUCC = APPLICATION_ID + ".action.download.succ";
    /**
     * Each download outcome appends its own suffix to APPLICATION_ID, so sender and receiver match
     * on the full string.
     */
    public static final String APK_ULTRA_STORAGE_SPACE = APPLICATION_ID + ".action.ultraspace";
    public static final String APK_DOWNLOAD_FAIL_IO = APPLICATION_ID + ".action.download.fail.ioexception";
    public static final String APK_DOWNLOAD_FAIL_NET = APPLICATION_ID + ".action.download.fail.netexception";

    /**
     * Plain camelCase strings, not prefixed with APPLICATION_ID.
     */
    public static final String MYNOTICE_UPDATE_TIME = "updateTime";
    public static final String MYNOTICE_MSG_STATE = "msgState";
    public static final String MYNOTICE_TIME_DIRECTION = "timeDirectionFlag";

    /**
     * 从网络数据库取数据时，设置默认pagesize为500
     */
    public static final int ALL_DATA_PAGE_SIZE = 500;

    //绑定的终端类型
    public static final String TERMINAL_TYPE = "android";
    /**
     * BIND_TYPE and UN_BIND_TYPE share the value "type", so the two cannot be told apart by value.
     */
    public static final String BIND_TYPE = "type";
    public static final String UN_BIND_TYPE = "type";
    /**
     * Bound state is the string "1" or "0", not an int or boolean.
     */
    public static final String IS_BIND = "1";
    public static final String NOT_BIND = "0";

    /**
     * Lowercase field-name strings; SINA, QQ and WEIXIN are values, the rest read as keys.
     */
    public static final String OAUTH_TOKEN = "oauth_token";
    public static final String SINA = "sina";
    public static final String QQ = "qq";
    public static final String WEIXIN = "weixin";
    public static final String UID = "uid";
    public static final String NAME = "name";
    public static final String GENDER = "gender";
    public static final String DAY = "day";
    public static final String MONTH = "month";
    public static final String YEAR = "year";

    /**
     * USER_URL and USER_SIGNATURE are camelCase while USER_JOB and USER_EDCATION use underscores,
     * so match each exactly.
     */
    public static final String USER_URL = "userUrl";
    public static final String USER_SIGNATURE = "userSignature";
    public static final String USER_JOB = "user_job";
    public static final String USER_EDCATION = "user_education";

    /**
     * Gender codes are strings: "1" male, "2" female, "0" unknown.
     */
    public static final String GENDER_MALE = "1";
    public static final String GENDER_FEMALE = "2";
    public static final String GENDER_UNKOWN = "0";
    /**
     * The only int in this group; the values around it are strings.
     */
    public static final int DEFAULT_AGE = 25;

    /**
     * 与广播有关的常亮
     */
    //登录成功广播,更新登录成功个人状态
    public static final String BROADCAST_LOGIN_SUCC = "com.galnefen.gmzhiku.broadcast.login.succ.result";

    //接收到新消息提示
    public static final String BROADCAST_MYNOTIST_NEW_MSG = "com.galnefen.gmzhiku.broadcast.mynotist.new.msg";
    //直播预约的广播
    public static final String BROADCAST_PROGRAMRESERVATION_RESULT = "com.galnefen.gmzhiku.broadcast.programreservation.result";

    //订阅广播
    public static final String BROADCAST_CHANNELSUBSCRIBE_RESULT = "com.galnefen.gmzhiku.broadcast.channelsubscribe.result";
    /**
     * Like every BROADCAST_ string, it writes out the full "com.galnefen.gmzhiku.broadcast."
     * prefix instead of building it from APPLICATION_ID.
     */
    public static final String BROADCAST_CONTRIBUTE_RESULT = "com.galnefen.gmzhiku.broadcast.contribute.result";

    /**
     * Fired when the token becomes invalid; compare with the codes in TOKEN_INVALID_CODE_*.
     */
    public static final String BROADCAST_TOKEN_INVALID = "com.galnefen.gmzhiku.broadcast.token.invalid";//token失效广播
    public static final String BROADCAST_RADIO_STATUS_CHANGE = "com.galnefen.gmzhiku.broadcast.musicplaying.status.change";//播放状态变化广播
    //新增收到新消息接口成功 广播
    public static final String BROADCAST_CHANNELRECEIVENOTICE_SUCCESS = "com.galnefen.gmzhiku.broadcast.channelreceivenotice.result";
    /**
     * Width-by-height text "640x360" and bitrate text "1M", kept as strings, not numbers.
     */
    public static final String SAVEDCONFIG_FORMAT = "640x360";
    public static final String SAVEDCONFIG_BITRATE = "1M";
    /**
     * Sent on logout, the counterpart of BROADCAST_LOGIN_SUCC.
     */
    public static final String BROADCAST_LOGIN_OUT_BRODCAST = "com.galnefen.gmzhiku.broadcast.loginout.succ.result";  //退出登录广播
    public static final String BROADCAST_NETCHANGE_EVENT = "com.galnefen.gmzhiku.broadcast.netchange.event";  //网络状态发生变化广播
    /**
     * The receiver removes the small radio window.
     */
    public static final String BROADCAST_REMOVE_RADIO_MINWIN = "com.galnefen.gmzhiku.broadcast.remove.radio.minwin";
    /**
     * COMPLETE and SYNC_END are two separate actions for the subscription refresh cycle, so a
     * receiver must register for each.
     */
    public static final String BROADCAST_MY_SUBSCRIBE_COMPLETE = "com.galnefen.gmzhiku.broadcast.mysubsbribe.complete.result";  //接口返回周期恢复
    public static final String BROADCASR_MY_SUBSCRIBE_SYNC_END = "com.galnefen.gmzhiku.broadcast.mysubscribe.sync.end";  //结束刷新周期
    /**
     * Underscores appear inside this action name, unlike its neighbours; match it exactly.
     */
    public static final String BROADCAST_SUBSCRIPTION_WITHOUT_LOGIN = "com.galnefen.gmzhiku.broadcast.subscription_without_login.result";  //在主页和频道未登录时直接订阅和取消订阅的广播
    public static final String BROADCAST_SUBSCRIPTION_SYNC = "com.galnefen.gmzhiku.broadcast.subscription.sync.result";  //通知我的页面，订阅同步
    public static final String BROADCAST_SCOOP_RESULT = "com.galnefen.gmzhiku.broadcast.scoop.result";  //通知频道页面发表爆料完成


    /**
     * 登陆相关
     */
    public static final String HTTP_CANCEL_SIGN_LOGIN = "login";
    /**
     * Distinct tags per login-flow request: "login", "register", "quick_login" and "forget_pwd".
     */
    public static final String HTTP_CANCEL_SIGN_REGISTER = "register";
    public static final String HTTP_CANCEL_SIGN_QUICK_LOGIN = "quick_login";
    public static final String HTTP_CANCEL_SIGN_FORGET_PWD = "forget_pwd";
    /**
     * The user identifier and nickname share the same string.
     */
    public static final String SDK_LOGIN_USERUNIQUEIDENTIFER = "sampleclient";
    public static final String SDK_LOGIN_NUBENUM = "YOUR_SDK_LOGIN_NUBENUM";
    public static final String SDK_LOGIN_PASSWORD = "YOUR_SDK_LOGIN_PASSWORD";
    public static final String SDK_LOGIN_NICKNAME = "sampleclient";

    //系统默认开启
    public static final String DEFAULT_SYSDEFAULT_SETTING = "1";
    /**
     * System default is on, since the default "1" equals the ON value.
     */
    public static final String VALUE_SYSDEFAULT_SETTING_ON = "1";
    public static final String VALUE_SYSDEFAULT_SETTING_OFF = "0";

    //系统接收推送
    public static final String DEFAULT_PUSH_SWITCH = "1";
    /**
     * Push is on by default, since the default "1" equals the ON value.
     */
    public static final String VALUE_PUSH_SWITCH_ON = "1";
    public static final String VALUE_PUSH_SWITCH_OFF = "0";

    //系统默认开启或静音
    public static final String VALUE_FLASHorMUTE_OFF = "0";
    /**
     * No DEFAULT_ constant exists for this pair; only the "0" and "1" values are defined.
     */
    public static final String VALUE_FLASHorMUTE_ON = "1";

    //允许非WiFi下直播
    public static final String DEFAULT_ALLOWED_NO_WIFI_LIVE = "0";
    /**
     * All no-WiFi permissions default to "0", equal to their OFF value.
     */
    public static final String VALUE_ALLOWED_NO_WIFI_LIVE_ON = "1";
    public static final String VALUE_ALLOWED_NO_WIFI_LIVE_OFF = "0";

    //允许非WiFi下播放
    public static final String DEFAULT_ALLOWED_NO_WIFI_PLAY = "0";
    /**
     * Same "1"/"0" scheme as live streaming, with off as the default.
     */
    public static final String VALUE_ALLOWED_NO_WIFI_PLAY_ON = "1";
    public static final String VALUE_ALLOWED_NO_WIFI_PLAY_OFF = "0";

    //允许非WiFi下上传
    public static final String DEFAULT_ALLOWED_NO_WIFI_UPLOAD = "0";
    /**
     * Upload without WiFi is also off by default.
     */
    public static final String VALUE_ALLOWED_NO_WIFI_UPLOAD_ON = "1";
    public static final String VALUE_ALLOWED_NO_WIFI_UPLOAD_OFF = "0";

    //允许本地录播
    public static final String DEFAULT_ALLOWED_RECORD_LIVE_LOCAL = "0";
    /**
     * Local recording is off by default, again "0".
     */
    public static final String VALUE_ALLOWED_RECORD_LIVE_LOCAL_ON = "1";
    public static final String VALUE_ALLOWED_RECORD_LIVE_LOCAL_OFF = "0";

    /**
     * Two distinct int codes, 10002 and 2009, for the two causes of an invalid token.
     */
    public static final int TOKEN_INVALID_CODE_SERVER_ERROR = 10002;//loginSession未准备好，不执行操作
    public static final int TOKEN_INVALID_CODE_ANOTHER_LOGIN = 2009;//token在别出登录
}
