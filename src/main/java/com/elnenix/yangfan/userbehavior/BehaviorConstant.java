/*
 * Shared constants for recording user behavior: event type names, share channel codes, refresh
 * type codes, fixed source, version and client tags, and upload action states. The class holds no
 * state or logic. Because these are compile-time constants, they are copied into code that uses
 * them, so changing a value needs that code recompiled. The refresh codes are not in declaration
 * order: pull up is 1, pull down 2, total 3 and click-back 4.
 */
package com.elnenix.yangfan.userbehavior;

public class BehaviorConstant {

    /**
     * type const
     */
    //点击
    public static final String TYPE_CLICK = "click";
    //播放
    public static final String TYPE_PLAY = "play";
    //点赞
    public static final String TYPE_GRATUITY = "gratuity";
    //分享
    public static final String TYPE_SHARE = "share";
    //订阅
    public static final String TYPE_CONTRACTS = "contracts";
    //频道页面浏览
    public static final String TYPE_ACCESSCHANNEL = "accesschannel";
    //目录页面浏览
    public static final String TYPE_ACCESSCATALOG = "accesscatalog";
    //节目页面浏览
    public static final String TYPE_ACCESSPROGRAM = "accessprogram";
    //浏览文会
    public static final String TYPE_LOOKNEWS = "looknews";
    //APP播放时长
    public static final String TYPE_DURATION = "duration";
    //频道页停留时长
    public static final String TYPE_COLUMNDURATION = "columnduration";
    //频道页刷新频率
    public static final String TYPE_COLUMNREFRESH = "columnrefresh";
    //Fragment停留时长
    public static final String TYPE_FRAGMENTDURATION = "fragmentduration";

    /**
     * share const
     */
    //微信
    public static final String SHARE_TYPE_WX="weixin";
    //微信朋友圈
    public static final String SHARE_TYPE_WXFRIEND="weixinfd";
    //QQ
    public static final String SHARE_TYPE_QQ="cqq";
    //QQ空间
    public static final String SHARE_TYPE_QZONE="qzone";

    /**
     * refreshType const
     */
    //下拉刷新
    public static final int REFRESHTYPE_PULLDOWN = 2;
    //上拉加载
    public static final int REFRESHTYPE_PULLUP = 1;
    //总
    public static final int REFRESHTYPE_TOTAL = 3;
    //点击返回
    public static final int REFRESHTYPE_CLICK = 4;

    /**
     * app + android
     */
    public static final String sourcetype = "app";
    /**
     * Lowercase names, but these are constants just like the others.
     */
    public static final String version = "1.0";
    public static final String client = "android";

    /**
     * action
     */
    public static final int ACTION_UPLOADED = 0;
    /**
     * The three action states use distinct values 0, 1 and 2, with 0 meaning already uploaded.
     */
    public static final int ACTION_UPLOADING = 1;
    public static final int ACTION_UNUPLOAD = 2;
}
