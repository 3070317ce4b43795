/*
 * Holds the shared codes this app compares against: content and column types, column styles,
 * channel, program and video statuses, notice link targets, and the string keys of parameters
 * returned by the server. Most members are compile-time constants, and these must not be read as
 * booleans or ordinals, since several true/false pairs use 1 and 2. A few fields are plain mutable
 * statics instead: the user type, the account action strings, checkNum and the two maps. A static
 * block fills paramKeyMap once when the class initializes, linking each server parameter key
 * string to its ConfigType entry. It also creates userBehaviorKeyMap empty.
 */
package com.elnenix.yangfan.http;

import com.elnenix.yangfan.db.dao.ConfigType;

import java.util.HashMap;
import java.util.Map;

/**
 * Only static members are declared, so callers reach every value through the class name.
 */
public class ValueConstant {
	
	/**
	 * Both key strings are matched exactly and case-sensitively wherever they are used as map or
	 * request keys.
	 */
	public static final String CHANNEL_ID = "channel_id";
	public static final String CHANNEL_NAME = "channel_name";
	
	/**
	 * Not final, so this is not a compile-time constant: it cannot be a switch case label, and a
	 * read sees whatever value was last assigned.
	 */
	public static int USER_TYPE_NORMAL = 1;
	
	/** 账号操作类型 */
	public static String ACTION_REGISTER = "register";
	/**
	 * Account action names are mutable statics like USER_TYPE_NORMAL, so reassigning one changes
	 * it for every caller at once.
	 */
	public static String ACTION_RESET = "reset";
	public static String ACTION_EDIT = "edit";
	public static String ACTION_TEMPORARY_LOGIN = "temporary_login";
		
	/**
	 * 分类排序的基数，便于合并排序
	 */
	public static final int CATEGORY_BASE_SORT = 10000;
	
	/* 栏目推荐类型--固定、可移动
	 * 
	 */
	/**
	 * 0可移动
	 */
	public static final int COLUMN_DISPLAY_TYPE_MOVEABLE = 0;
	/**
	 * 1固定
	 */
	public static final int COLUMN_DISPLAY_TYPE_FIXED = 1;
	
	/**
	 *  栏目推荐样式
	 * 
	 */	
	
	public static final int COLUMN_STYLE_TV = 14;
	
	/*
	 * 栏目内容类型
	 */
	/**
	 * 1频道
	 */
	public static final int COLUMN_CONTENT_TYPE_CHANNEL = 1;
	/**
	 * 2节目
	 */
	public static final int COLUMN_CONTENT_TYPE_LIVE = 2;
	/**
	 * 3资讯
	 */
	public static final int COLUMN_CONTENT_TYPE_INFO = 3;	
	/**
	 * 4专辑
	 */
	public static final int COLUMN_CONTENT_TYPE_ALBUM = 4;
	/**
	 * 11帖子
	 */
	public static final int COLUMN_CONTENT_TYPE_POST = 11;
	/**
	 * 12互动
	 */
	public static final int COLUMN_CONTENT_TYPE_SUBJECT = 12;
	
	/*
	 * 栏目内容 置顶标志
	 */
	/** 2：置顶 */
	public static final int COLUMN_CONTENT_TOPSET_TRUE = 2;
	
	/*
	 * 频道 status 值
	 * 1 未开播;2 正在播;3 已经播
	 */
	/**
	 * 全部
	 */
	public static final int CHANNEL_STATUS_ALL = 0;
	/**
	 * 未开播
	 */
	public static final int CHANNEL_STATUS_NLIVE = 1;
	/**
	 * 正在播
	 */
	public static final int CHANNEL_STATUS_LIVE = 2;
	
	/*
	 * 频道 类型 
	 * 1TV;2普通H;3Show V;4Camera
	 */
	/**
	 * 1TV
	 */
	public static final int CHANNEL_TYPE_TV = 1;
	/**
	 * 2普通H
	 */
	public static final int CHANNEL_TYPE_NORMAL_H = 2;
	/**
	 * 3Show V
	 */
	public static final int CHANNEL_TYPE_SHOW_V = 3;
	/**
	 * 4Camera
	 */
	public static final int CHANNEL_TYPE_CAMERA = 4;
	/**
	 * 5广播
	 */
	public static final int CHANNEL_TYPE_BROADCAST = 5;
	
	/*
	 * 
	 * Banner类型
	 * 文字,img
	 *  
	 */	
	public static final int INFO_MODEL_TYPE_NEWS = 1;
	/**
	 * Banner/info model codes. No constant here takes 5 or 6, so the set jumps from 4 to 7.
	 */
	public static final int INFO_MODEL_TYPE_IMAGES = 2;
	public static final int INFO_MODEL_TYPE_LINK = 3;
	public static final int INFO_MODEL_TYPE_VIDEO = 4;
	
	/**
	 * Codes 7 to 12 continue the same info model numbering as NEWS to VIDEO above.
	 */
	public static final int INFO_MODEL_TYPE_ACTIVITIES = 7;
	public static final int INFO_MODEL_TYPE_VOTE = 8;
	public static final int INFO_MODEL_TYPE_SURVEY  = 9;
	public static final int INFO_MODEL_TYPE_SUBJECT = 10;
	public static final int INFO_MODEL_TYPE_LIVE_SCROLL = 11;
	public static final int INFO_MODEL_TYPE_LUBBO = 12;
	
	/**
	 * The first-launch image and the ad image are told apart by 1 and 2.
	 */
	public static final int BOOT_IMAGE_TYPE_FIRST  = 1;
	public static final int BOOT_IMAGE_TYPE_AD     = 2;
	
	/**
	 * 启动图素材参数定义
	 */
	/**
	 * (1 启动 2引导)
	 */
	public static final int BOOT_PIC_TYPE_STARTUP = 1;
	/**
	 * The boot picture role (startup or guide) is a separate field from the source type below,
	 * though both use 1 and 2.
	 */
	public static final int BOOT_PIC_TYPE_GUIDE   = 2;
	/**
	 * 启动页素材类型(1 图片 2 视频)
	 */
	public static final int BOOT_SOURCE_TYPE_IMG = 1;
	/**
	 * 2 marks a video boot source and 1 an image.
	 */
	public static final int BOOT_SOURCE_TYPE_VIDEO = 2;
	
	/**
	 * Channel menu codes. H5 is declared below as 4, so the menu values are 4, 7, 8, 10 and 11,
	 * not a run.
	 */
	public static final int CHANNEL_MENU_TYPE_ALBUM = 7;
	public static final int CHANNEL_MENU_TYPE_NEW_INFOMATION = 8;
	public static final int CHANNEL_MENU_TYPE_CIRCLE = 10;
	public static final int CHANNEL_MENU_TYPE_SELF = 11;
	
	/**
	 * H5 sits apart from the other menu codes but belongs to the same channel menu numbering.
	 */
	public static final int CHANNEL_MENU_TYPE_H5 = 4;
	
	/*
	 * 
	 * 列表栏目样式-Banner样式
	 * 
	 */	
	public static final int COLUMN_STYLE_MIXED  = 18;
	/**
	 * Together with COLUMN_STYLE_TV (14) and the live, broadcast, subject and topic styles below,
	 * every column style value here is distinct. One int can therefore name any style, and a new
	 * style needs an unused number.
	 */
	public static final int COLUMN_STYLE_PRE_SET   = 16;
	public static final int COLUMN_STYLE_CHN_STAGGERED   = 2;
	public static final int COLUMN_STYLE_RECOMMEND   = 3;
	public static final int COLUMN_STYLE_INFO   	 = 4;
	public static final int COLUMN_STYLE_VIDEO   	 = 5;
	public static final int COLUMN_STYLE_ALBUM       = 6;
	/**
	 * The channel list style is 7, while the staggered channel styles are 2 and 8.
	 */
	public static final int COLUMN_STYLE_CHN_LIST    = 7;
	public static final int COLUMN_STYLE_CHN_SHOW_STAGGERED    =8;
	public static final int COLUMN_STYLE_VIDEO_STAGGERED    =9;
	public static final int COLUMN_STYLE_H5   		 =15;
	/**
	 * Both scoop list styles are 21 and 22, the highest column style values in this class.
	 */
	public static final int COLUMN_STYLE_SCOOP_ALL = 21;
	public static final int COLUMN_STYLE_SCOOP_NORMAL = 22;
	
	/**
	 * 
	 * 专题推荐-样式
	 * 
	 */	
	/** 10NORMAL */
	public static final int COLUMN_STYLE_LIVE_NORMAL = 10;
	/** 11fullscreenShowV */
	public static final int COLUMN_STYLE_LIVE_SHOW   = 11;
	/** 12LiveBook */
	public static final int COLUMN_STYLE_LIVE_BOOK   = 12;
	
	/**
	 * 栏目样式： 13-广播、17-专题、19-话题 
	 */
	public static final int COLUMN_STYLE_BROADCAST   = 13;
	/**
	 * 17 and 19 fill the gaps left around MIXED (18) and PRE_SET (16) above.
	 */
	public static final int COLUMN_STYLE_SUB         = 17;
	public static final int COLUMN_STYLE_TOPIC       = 19;
	/**
	 * This is a column content type, not a style. Its 13 coincides with COLUMN_STYLE_BROADCAST, so
	 * compare it only against content type fields.
	 */
	public static final int COLUMN_CONTENT_TYPE_SUBJECT_SHOW_V = 13;
	
	/*
	 * 互动 消息类型
	 * 1:普通消息 2：打赏 3：投票
	 */	
	public static final int INTERACTION_MSGTYPE_NORMAL = 1;
	/**
	 * Interaction message types run from 1 (normal) through 8 (survey) with no gaps.
	 */
	public static final int INTERACTION_MSGTYPE_REWARD = 2;
	public static final int INTERACTION_MSGTYPE_VOTE = 3;
	/**红包*/
	public static final int INTERACTION_MSGTYPE_HONGBAO = 4;
	/**公告*/
	public static final int INTERACTION_MSGTYPE_NOTICE = 5;
	/**
	 * Shake, lucky draw and survey continue the interaction numbering at 6, 7 and 8.
	 */
	public static final int INTERACTION_MSGTYPE_SHAKE = 6;
	public static final int INTERACTION_MSGTYPE_LUCKDRAW = 7;
	public static final int INTERACTION_MSGTYPE_SURVEY = 8;
	
	/*
	 * 消息评论类型  1:评论频道 2：评论节目
	 * 		
	 */	
	public static final int PRAISE_TYPE_CHANNEL = 1;
	/**
	 * Praise targets are 1 channel, 2 program, 3 video.
	 */
	public static final int PRAISE_TYPE_PROGRAM = 2;
	public static final int PRAISE_TYPE_VIDEO = 3;
	
	
	/*
	 * 评论点赞
	 * true,false
	 */
	/**
	 * true
	 */
	public static final int PRAISE_TRUE = 1;
	/**
	 * false
	 */
	public static final int PRAISE_FALSE = 2;

	/**
	 * 关注频道标识
	 */
	public static final int TYPE_ON_SUBSCRIBE_CHANNEL = 1;
	/**
	 * 取消关注频道标识
	 */
	public static final int TYPE_UN_SUBSCRIBE_CHANNEL = 2;
	
	/**
	 * 节目状态
	 * 1 未直播;2 正在直播;3 已经直播
	 */
	public static final int PROGRAM_STATUS_MANUAL_STOP = 99;//手动停止
	/**
	 * 1 未直播
	 */
	public static final int PROGRAM_STATUS_NLIVE = 1;
	/**
	 * 2 正在直播
	 */
	public static final int PROGRAM_STATUS_LIVING = 2;
	/**
	 * 3 已经直播
	 */
	public static final int PROGRAM_STATUS_LIVED = 3;
  /*
   * 视频状态
   * 1 未点播;2 已点播
   */
	/**
	 * 1 未点播
	 */
	public static final int VIDEO_STATUS_NRECORD = 1;
	/**
	 * 2 已点播
	 */	 
	public static final int VIDEO_STATUS_RECORD = 2;
	
	/**
	 * 3 已转码
	 */
	public static final int VIDEO_STATUS_EMBODY = 3;
	/**
	 * 4 点播失败
	 */
	public static final int VIDEO_RECORD_FAILD = 4;
	/**
	 * 5  转码失败
	 */
	public static final int VIDEO_EMBODY_FAILD = 5;
	
	/**
	 * 1.正式频道;2.普通播放源;3.專題直播;4.截播频道;
	 * 5.instantLivingStream 即时直播; 6.cateyeLivingHall 猫眼影院
	 */	
	public static final int PROGRAM_LIVE_TYPE_UNI_STREAM = 1;
	/**
	 * Only 1, 3, 5 and 6 from the list above get constants here.
	 */
	public static final int PROGRAM_LIVE_TYPE_TOPIC = 3;
	public static final int PROGRAM_LIVE_TYPE_INSTANT = 5;
	public static final int PROGRAM_LIVE_TYPE_CATEYE=6;
	
	/**
	 * 节目菜单项
	 * 1在线人数;2聊天;3直播列表;4全部节目;5节目列表
	 */
	public static final int PROGRAM_MENU_ONLINE = 1;
	/**
	 * Program menu tabs are numbered 1 to 7 in order, with SUMMARY declared separately below.
	 */
	public static final int PROGRAM_MENU_CHAT = 2;
	public static final int PROGRAM_MENU_LIVEHALL = 3;
	public static final int PROGRAM_MENU_LIVE = 4;
	public static final int PROGRAM_MENU_LIST = 5;
	/**
	 * 6 is the related-content tab.
	 */
	public static final int PROGRAM_MENU_RELATIVED = 6;
	/** 节目目录标签 */
	public static final int PROGRAM_MENU_SUMMARY = 7;
	
  /**
	*内容发布状态(1 已发布  2未发布 3 下线)
	*/
	
	public static final int SCOOP_STATE_PUBLISHED = 1;
	/**
	 * Publish states are 1 to 4. UNCHECK (4) is not among the three states in the comment above.
	 */
	public static final int SCOOP_STATE_UNPUBLISH = 2;
	public static final int SCOOP_STATE_OFFLINE = 3;
	public static final int SCOOP_STATE_UNCHECK = 4;
	
	/*
	 * 搜索节目类型
	 * 0搜索节目;1搜索历史
	 */
	public static final int SEARCH_PROGRAM_TYPE_ALL = 0;
	/**
	 * 0 is a search across programs and 1 a search of history.
	 */
	public static final int SEARCH_PROGRAM_TYPE_HIS = 1;

	/**
	 * 5.视频
	 */
	public static final int COLUMN_CONTENT_TYPE_VIDEO = 5;
	/**
	 * 16.服务
	 */
	public static final int COLUMN_CONTENT_TYPE_SERVICES = 16;
	
	/**
	 * 15.链接
	 */
	public static final int COLUMN_CONTENT_TYPE_LINK = 15;
	
	/**
	 * 17政务
	 */
	public static final int COLUMN_CONTENT_TYPE_GOVENT = 17;
	
	/**
	 * 18投稿
	 */
	public static final int COLUMN_CONTENT_TYPE_SCOOP = 18;
	
	/**
	 * 19-地图
	 */
	public static final int COLUMN_CONTENT_TYPE_LOCATION = 19;
	
	/**
	 * 收藏类型
	 */
	
	/**
	 * 1.节目
	 * 2.资讯
	 */
	public static final int COLLECTION_TYPE_PROGRAM = 1;
	/**
	 * Collection types are 1 program, 2 information, 3 video, 4 subject and 5 scoop.
	 */
	public static final int COLLECTION_TYPE_INFORMATION = 2;
	public static final int COLLECTION_TYPE_VEDIO = 3;
	public static final int COLLECTION_TYPE_SUBJECT = 4;
	/** 5.投稿 */
	public static final int COLLECTION_TYPE_SCOOP = 5;

	/*
	* 收藏节目标志 true,false
	*/
	/**
	 * true
	 */
	public static final int COLLECTION_STATUS_COLLECTED = 2;
	/**
	 * false
	 */
	public static final int COLLECTION_STATUS_UNCOLLECTED = 1;
	
	
	
	/**
	 * 收藏、取消收藏标志
	 */
	public static final int COLLECTION_OPERATE_UNCOLLECT = 2;
	/**
	 * Codes are reversed between status and operation. An item whose status is
	 * COLLECTION_STATUS_COLLECTED (2) is un-collected by sending COLLECTION_OPERATE_UNCOLLECT,
	 * which is also 2. Collecting uses 1, the same number that marks the UNCOLLECTED status.
	 */
	public static final int COLLECTION_OPERATE_COLLECT = 1;
	
	/*
	 * 历史记录 类型
	 * 0.节目;1视频
	 */
	public static final int HISTORY_TYPE_PROGRAM = 0;
	/**
	 * History types start at 0, unlike most type codes in this class, which start at 1.
	 */
	public static final int HISTORY_TYPE_VIDEO = 1;
	/*
	 * 再次提醒标志
	 * true,false
	 */
	/**
	 * true
	 */
	public static final int HISS_TRUE = 1;
	/**
	 * false
	 */
	public static final int HISS_FALSE = 2;
	
	/*
	 * 提醒的类型
	 * 1：频道提醒;
	 *  2：节目提醒
	 */
	/** 1 频道提醒 */
	public static final int HISS_TYPE_CHANNEL = 1;
	/**2 节目提醒*/
	public static final int HISS_TYPE_PROGRAM = 2;
	/**4 视频提醒*/
	public static final int HISS_TYPE_VIDEO = 4;
	/*抽奖结果
	 *0.中奖未点赞
	1.中奖已点赞
	2.未中奖晒图或点赞未晒图
	3.未中奖未晒图
	 */
	public static final int SHAKE_LOTTERY_CODE_WIN =0;
	/**
	 * No constant here takes 1 (win, already liked), so only 0, 2 and 3 are named.
	 */
	public static final int SHAKE_LOTTERY_CODE_NOT_WIN_SHOW = 2;
	public static final int SHAKE_LOTTERY_CODE_NOT_WIN_NSHOW = 3;
	
	/**
	 * 栏目显示类型
	 */
	/**
	 * 1.小图
	 */
	public static final int SECTION_ICON_TYPE_SMALL = 1;
	/**
	 * 2.大图
	 */
	public static final int SECTION_ICON_TYPE_BIG = 2;	
	
	/**
	 * 栏目关联信息
	 */
	/**
	 * 1. 大首页
	 */
	public static final int SECTION_SUB_TYPE_HOMEPAGE = 1;
	
	/**
	 * 2. 评论区
	 */
	public static final int SECTION_SUB_TYPE_COMM = 2;
	
	/**
	 * 3.我的
	 */
	public static final int SECTION_SUB_TYPE_MINE = 3;
	
	/**
	 * 4.信息公开
	 */
	public static final int SECTION_SUB_TYPE_EXPOSE = 4;
	
	//以下内容不暴露给服务器
		
	/**
	 * 构建file路径失败，为无效的文件路径
	 */
	public static final int ERRORCODE_INVALID = -9527;

	
	/**
	 * 检测网络次数
	 */
	public static int checkNum = 0;

	/**
	 * 通知类型 1(通知--Notice) 2(消息--Messaage) 0(所有--ALL)
	 */
	public static final int NOTIFY_TYPE_NOTICE = 1;
	/**
	 * ALL is 0 so that it stands apart from the two concrete notice kinds, 1 and 2.
	 */
	public static final int NOTIFY_TYPE_MESSAGE = 2;
	public static final int NOTIFY_TYPE_ALL = 0;
	
	/**
	 * These values set which side of a reference time a notice list request reads: 1 before, 2
	 * after.
	 */
	public static final int MYNOTICE_TIME_DIRECTION_BEFORE = 1;
	public static final int MYNOTICE_TIME_DIRECTION_AFTER = 2;
	/**
	 * This is a key name, not a time value. The time stored under this key is kept elsewhere.
	 */
	public static final String GET_MYNOTICE_LIST_LAST_TIME ="last_time_get_mynotice";

	/**
	 * Built in the static block below. A lookup with a key that is not one of the PARAM_ strings
	 * put there returns null.
	 */
	public static Map<String, ConfigType> paramKeyMap;
	/**
	 * Created empty by the static block, so lookups return null until entries are put into it.
	 */
	public static Map<String, String> userBehaviorKeyMap;
	
	/** 参数的key常量 ，由server返回 */
	public static final String PARAM_PCLOGIN_URL = "pcLoginUrl";
	/** 第三方页面URL */
	public static final String PARAM_THIRD_PARTY_PAGE_URL = "thirdPartyPageUrl";
	
	/** 用户行为URL */
	public static final String PARAM_USER_ACTION_URL = "userActionUrl";
	
	/** 抽奖广告图片加载地址   */
	public static final String PARAM_HOMEPAGE_LOTTERY_PICURL = "redPacketPicUrl";
	
	/** 我的红包H5页面    */
	public static final String PARAM_MY_LOTTERY_PAGE_URL = "myRedPacketH5Url";
	
	/** 抽奖主开关   */
	public static final String PARAM_HOMEPAGE_LOTTERY_SWITCH = "redPacketSwitch";
	
    /** 专辑详情URL  */
	public static final String PARAM_ALBUM_DETAIL_URL = "albumDetailUrl";
	
	/**
	 * Like the other PARAM_ keys, this literal must match the server's key exactly for the
	 * paramKeyMap lookup to hit.
	 */
	public static final String PARAM_SHOUTKEY_URL = "shoutKeyUrl";
	/** 未开通直播权限提示语 */
	public static final String PARAM_NO_LIVE_AUTH_TIPS = "noLiveAuthTips";
	
	/**
	 * The service phone key is also put into paramKeyMap, mapped to ConfigType.KEY_SERVICE_PHONE.
	 */
	public static final String PARAM_SERVICE_PHONE = "servicePhone";
	/** PAASsdk  token 参数 */
	public static final String PARAM_PAAS_TOKEN = "apptoken";
	/** PAASsdk   callBack -- pcLogin */
	public static final String PARAM_PAAS_CALLBACK = "callBack";
	/** 用户中心appkey  */
	public static final String PARAM_SDK_APPKEY = "usercenter_appkey";
	/** 订单webapiUrl  */
	public static final String PARAM_PAY_WEBAPI_URL = "payWebapiUrl";
	/**多平台上传文件参数：流添加去取接口 */
	public static final String PARAM_SDK_MEDIAPROCESSADD = "sdkpMediaProcessAddress";
	/**topic参数：client */
	public static final String PARAM_TOPICCLIENT_APPKEY = "topicClientAppKey";
	
	static {
		
		// This block runs once, when the class initializes. Reading a compile-time constant does
		// not start initialization, but the first read of paramKeyMap does, so the map is filled
		// before it can be read.
		paramKeyMap = new HashMap<String, ConfigType>();
		
		// Each put ties a server key string to a ConfigType. For example, "apptoken"
		// (PARAM_PAAS_TOKEN) looks up ConfigType.KEY_PASS_TOKEN.
		paramKeyMap.put(PARAM_PAAS_TOKEN, ConfigType.KEY_PASS_TOKEN);
		paramKeyMap.put(PARAM_PAAS_CALLBACK, ConfigType.KEY_CALL_BACK);
		paramKeyMap.put(PARAM_THIRD_PARTY_PAGE_URL, ConfigType.KEY_THIRD_PARTY_PAGE_URL);
		paramKeyMap.put(PARAM_SDK_APPKEY, ConfigType.KEY_SDK_APPKEY);
		paramKeyMap.put(PARAM_PAY_WEBAPI_URL, ConfigType.KEY_PAY_WEBAPI_URL);
		paramKeyMap.put(PARAM_USER_ACTION_URL, ConfigType.KEY_USER_ACTION_URL);
		paramKeyMap.put(PARAM_MY_LOTTERY_PAGE_URL, ConfigType.KEY_MY_LOTTERY_PAGE_URL);
		paramKeyMap.put(PARAM_SHOUTKEY_URL, ConfigType.KEY_SHOUT_KEY_URL);
		paramKeyMap.put(PARAM_PCLOGIN_URL, ConfigType.KEY_PCLOGIN_KEY_URL);
		paramKeyMap.put(PARAM_ALBUM_DETAIL_URL, ConfigType.KEY_ALBUM_DETAIL_URL);
		paramKeyMap.put(PARAM_HOMEPAGE_LOTTERY_SWITCH, ConfigType.KEY_HOMEPAGE_LOTTERY_SWITCH);
		paramKeyMap.put(PARAM_HOMEPAGE_LOTTERY_PICURL, ConfigType.KEY_HOMEPAGE_LOTTERY_PICURL);
		paramKeyMap.put(PARAM_SDK_MEDIAPROCESSADD, ConfigType.KEY_SDK_MEDIAPROCESSADD);
		paramKeyMap.put(PARAM_TOPICCLIENT_APPKEY, ConfigType.KEY_TOPIC_APPKEY);
		paramKeyMap.put(PARAM_NO_LIVE_AUTH_TIPS, ConfigType.KEY_NO_LIVE_AUTH_TIPS);
		// This is the sixteenth entry. Putting an existing key again would replace its ConfigType,
		// because HashMap keeps one value per key.
		paramKeyMap.put(PARAM_SERVICE_PHONE, ConfigType.KEY_SERVICE_PHONE);
		
		
		//行为分析
		userBehaviorKeyMap = new HashMap<String, String>();
		
	}
	
	/** 通知内链跳转类型 */
	public static final int NOTICE_INNERLINK_TYPE_CHANNEL = 1;
	/**
	 * Notice inner-link targets run from 1 to 15 without gaps; scoop (18), the new subject jump
	 * (19) and action (200) follow below.
	 */
	public static final int NOTICE_INNERLINK_TYPE_PROGRAM = 2;
	public static final int NOTICE_INNERLINK_TYPE_FULLSCREEN = 3;
	public static final int NOTICE_INNERLINK_TYPE_OUTLINK = 4;
	public static final int NOTICE_INNERLINK_TYPE_INFORMATION = 5;
	public static final int NOTICE_INNERLINK_TYPE_VIDEO = 6;
	public static final int NOTICE_INNERLINK_TYPE_HYPERTXT = 7;
	public static final int NOTICE_INNERLINK_TYPE_LIVE_BEGIN = 8;
	public static final int NOTICE_INNERLINK_TYPE_LIVE_ABORT = 9;
	public static final int NOTICE_INNERLINK_TYPE_FULLSCREENLIVE_BEGIN = 10;
	public static final int NOTICE_INNERLINK_TYPE_ALBUM = 11;
	public static final int NOTICE_INNERLINK_TYPE_POST_ARTICLE =12;
	public static final int NOTICE_INNERLINK_TYPE_POST_QUESTION = 13;
	/**
	 * 14 is the subject target, and 19 below is a second subject jump code.
	 */
	public static final int NOTICE_INNERLINK_TYPE_SUBJECT = 14;
	/**
	 * H5
	 */
	public static final int NOTICE_INNERLINK_TYPE_LINK = 15;
	
	/**
	 * 200 lies far outside the 1 to 19 content targets.
	 */
	public static final int NOTICE_INNERLINK_TYPE_ACTION = 200;
	
	/**投稿*/
	public static final int NOTICE_INNERLINK_TYPE_SCOOP = 18;
	
	/** 话题跳转 */
	public static final int NOTICE_INNERLINK_TYPE_SUBJECT_NEW = 19;
	
	
	/**
	 * 投稿 稿件类型
	 */
	
	public static final int NOTICE_INNERLINK_TYPE_SCOOP_SUBTYPE_NOTICE = 1;
	/** 服务器返回——在黑名单中 */
	public static final int HTTP_RESP_CODE_IN_BLACKLIST = 81001;
	/** 链接布局样式类型 */
	public static final int LINK_UI_TYPE_NOPIC = 1;
	/**
	 * Link layouts go from 1 (no picture) to 4 (a single picture).
	 */
	public static final int LINK_UI_TYPE_BIGPIC = 2;
	public static final int LINK_UI_TYPE_THREEPIC = 3;
	public static final int LINK_UI_TYPE_SINGLEPIC = 4;
	
	/**节目直播中是否订阅 */
	public static  final int PROGRAM_BOOK_TRUE = 2;
	/**
	 * Unlike PRAISE_TRUE (1) and PRAISE_FALSE (2), booking uses 2 for true and 1 for false, so a
	 * booked program reports 2.
	 */
	public static  final int PROGRAM_BOOK_FALSE = 1;
	
	/** 2、直播 */
	public static final int RICHINFO_CONTENTTYPE_LIVE = 2;
}
