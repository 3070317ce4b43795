/*
 * Builds explicit Intents and starts app screens from a caller-supplied Context, using only static
 * methods and no shared state. Push and link data enter through doLinkMsgRedirect, which switches
 * on an integer action type and hands off to the specific navigation methods. doLinkDataRedirect
 * parses JSON into a LinkDetailBean and feeds it back into that dispatcher, so action type 15 can
 * carry one link nested inside another. Many entry points first call checkLogin, which opens the
 * login screen itself when there is no session, and continue only when it returns true. Most web
 * pages open InformationYfHtmlActivity and differ only in string-keyed extras, mainly a web type
 * of 1, 3 or 50 and whether share data is attached.
 */
package com.elnenix.yangfan.helper;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.galnefen.android.log.KLog;
import com.galnefen.android.share.ShareDataBean;
import com.elnenix.library.util.CommonUtil;
import com.elnenix.yangfan.R;
import com.elnenix.yangfan.db.bean.HistoryBean;
import com.elnenix.yangfan.db.entity.HistoryEntity;
import com.elnenix.yangfan.http.bean.ChannelBean;
import com.elnenix.yangfan.http.bean.ChannelDetailBean;
import com.elnenix.yangfan.http.bean.ChannelMenuBean;
import com.elnenix.yangfan.http.bean.LinkDetailBean;
import com.elnenix.yangfan.http.bean.PeriodicalBean;
import com.elnenix.yangfan.http.bean.ProgramBean;
import com.elnenix.yangfan.scancode.CaptureActivity;
import com.elnenix.yangfan.share.ShareDialogBuilder;
import com.elnenix.yangfan.ui.activity.AlbumViewActivtiy;
import com.elnenix.yangfan.ui.activity.CatalogActivity;
import com.elnenix.yangfan.ui.activity.ChannelAlbumActivity;
import com.elnenix.yangfan.ui.activity.ChannelContentActivity;
import com.elnenix.yangfan.ui.activity.ChannelDetailActivity;
import com.elnenix.yangfan.ui.activity.ChannelQueryActivity;
import com.elnenix.yangfan.ui.activity.ChannelQueryResultActivity;
import com.elnenix.yangfan.ui.activity.CoverActivity;
import com.elnenix.yangfan.ui.activity.InformationYfHtmlActivity;
import com.elnenix.yangfan.ui.activity.LinkDetailActivity;
import com.elnenix.yangfan.ui.activity.LoginActivity;
import com.elnenix.yangfan.ui.activity.MainFragmentActivity;
import com.elnenix.yangfan.ui.activity.ModifyUserInfoActivity;
import com.elnenix.yangfan.ui.activity.MyCollectionActivity;
import com.elnenix.yangfan.ui.activity.MyContributionActivity;
import com.elnenix.yangfan.ui.activity.MyHistoryActivity;
import com.elnenix.yangfan.ui.activity.MyInviteActivity;
import com.elnenix.yangfan.ui.activity.MyInviteBankActivity;
import com.elnenix.yangfan.ui.activity.MyInviteInfoActivity;
import com.elnenix.yangfan.ui.activity.MyNoticeActivity;
import com.elnenix.yangfan.ui.activity.MyScoopActivity;
import com.elnenix.yangfan.ui.activity.MySubscripeActivity;
import com.elnenix.yangfan.ui.activity.NewInfomationActivity;
import com.elnenix.yangfan.ui.activity.NotifyMainActivity;
import com.elnenix.yangfan.ui.activity.PCLoginActivity;
import com.elnenix.yangfan.ui.activity.PlayVideoActivity;
import com.elnenix.yangfan.ui.activity.ProgramDetailActivity;
import com.elnenix.yangfan.ui.activity.ScoopActivity;
import com.elnenix.yangfan.ui.activity.ScoopDetailActivity;
import com.elnenix.yangfan.ui.activity.ScoopEditActivity;
import com.elnenix.yangfan.ui.activity.SettingActivity;
import com.elnenix.yangfan.ui.activity.StaticHtmlActivity;
import com.elnenix.yangfan.ui.activity.SubjectDetailActivity;
import com.elnenix.yangfan.ui.activity.SubscriptionGuidActivity;
import com.elnenix.yangfan.ui.activity.UserInfoActivity;
import com.elnenix.yangfan.ui.activity.YfSubscribeMoreActvity;
import com.elnenix.yangfan.ui.biz.BizLogin;
import com.elnenix.yangfan.ui.biz.BizPlayVideoAct;
import com.elnenix.yangfan.ui.biz.BizProgramDetailAct;

import java.io.Serializable;

/**
 * 页面跳转工具类
 *
 */
public class GotoActivityHelper {
	/**
	 * 根据消息推送过来的数据跳转到相应页面。
	 * <br/><br/>
	 */
	public static void doLinkMsgRedirect(Context context, int actionType, String actionUrl, String contentId,
			String channelId, String channelName, String videoAlbumId, ShareDataBean shareDataBean){
		// Logs the raw action type before dispatch, so an unhandled type can be traced back to the
		// push payload that carried it.
		KLog.d("actionType:"+actionType);
		// Each case forwards a different field as the target id: actionUrl for most types,
		// contentId for type 18. Any value not listed, including 0, only shows the unknown-type
		// toast.
		switch (actionType) {
		case 1:// 频道
			gotoChannelDetailAcitivity(context, actionUrl);
			break;
		case 2:// 直播
			gotoProgramDetailAcitivity(context, actionUrl);
			break;
		case 3:// 点播
			gotoShowFullScreenActivity(context, actionUrl);
			break;
		// Types 4 and 7 fall through to the same external-link page. A null or empty actionUrl is
		// logged and skipped instead of opening a blank page.
		case 4:// 外链
		case 7:// 富文本
			if (!TextUtils.isEmpty(actionUrl))
				gotoOutLinkWebAcitivity(context, actionUrl, shareDataBean);
			else
				KLog.d("外链&富文本 未配置链接，不跳转");
			break;
		case 5: // 资讯 跳转至资讯详情
			// actionUrl is the page URL here, and the channel and content ids ride along so the
			// information page can carry them.
			gotoInforHtmlActivity(context, actionUrl, channelId, channelName, contentId);
			break;
		case 6: // 视频专辑  跳转至专辑播放页
			// When the call comes through doLinkDataRedirect, videoAlbumId is always "", so the
			// player gets an empty album id.
			gotoPlayVideoActivity(context, actionUrl, videoAlbumId);
			break;
		case 11:// 专辑
			gotoAlbumDetailActivity(context, actionUrl);
			break;
		// Types 14 and 19 share one target, the subject detail screen, keyed by actionUrl.
		case 14:// 专题
		case 19:// 专题详情
			gotoSubjectDetailActivity(context, actionUrl);
			break;
		case 18:// 爆料详情
			// Uses contentId rather than actionUrl as the scoop id.
			gotoScoopDetailActivity(context, contentId);
			break;
		// actionUrl holds another serialized LinkDetailBean here. If that nested link is also type
		// 15, the dispatcher recurses again, so nesting depth depends only on the data.
		case 15:// actionUrl 为嵌套的链接数据（JSON）
			doLinkDataRedirect(context, actionUrl);
			break;
		default:
			Toast.makeText(context, R.string.unknown_type_tip, Toast.LENGTH_SHORT).show();
			break;
		}
	}
	
	/**
	 * A null or empty string does nothing. Nothing is shown to the user on parse failure, only a
	 * log entry.
	 */
	public static void doLinkDataRedirect(Context context, String linkDataStr){
		
		KLog.d(linkDataStr);
		
		if(!TextUtils.isEmpty(linkDataStr)){
			// The try covers both the parse and the whole redirect, so an exception thrown while
			// starting an activity is also logged and swallowed here.
			try {
				LinkDetailBean linkData = JSON.parseObject(linkDataStr, LinkDetailBean.class);
				doLinkDataRedirect(context, linkData);
			} catch (Exception e) {
				KLog.e(e);
			}
		}
	}
	
	/**
	 * A null bean is ignored. Otherwise its fields map onto the dispatcher's parameters: the album
	 * id is always "", and share data is built from the same bean.
	 */
	public static void doLinkDataRedirect(Context context, LinkDetailBean linkDetailBean){
		if(linkDetailBean != null){
			doLinkMsgRedirect(context, linkDetailBean.getActionType(), linkDetailBean.getActionUrl(), 
					linkDetailBean.getContentId(), linkDetailBean.getContentChannelId(), 
					linkDetailBean.getContentChannelName(), 
					"",
					ShareDialogBuilder.getShareBeanFromDataBean(linkDetailBean));
		}
	}

	/**
	 * 点击频道列表项后，跳转到频道详情
	 * <br/><br/>
	 */
	public static void clickChannel(Context context, ChannelBean bean){
		// A null bean is ignored rather than opening channel detail with no id.
		if (null == bean) return;
		gotoChannelDetailAcitivity(context, bean.getId());
	}

	/**
	 * Passes only the channel id, under the key constant that ChannelDetailActivity declares.
	 */
	public static void gotoChannelDetailAcitivity(Context context, String chnnelid) {
		Intent i = new Intent(context, ChannelDetailActivity.class);
		i.putExtra(ChannelDetailActivity.KEY_CHANNEL_ID, chnnelid);
		context.startActivity(i);
	}
	
	/**
	 * The "yang_fan_url" and "yang_fan_h5_title" keys are the same literals passed to
	 * InformationYfHtmlActivity below, so renaming one means changing every caller.
	 */
	public static void gotoStaticWebAcitivity(Context context, String url, String title){
		Intent i = new Intent(context, StaticHtmlActivity.class);
		i.putExtra("yang_fan_url", url);
		i.putExtra("yang_fan_h5_title", title);
		context.startActivity(i);
	}

	/**
	 * 从搜索界面跳转到频道节目界面
	 * <br/><br/>
	 */
	public final static void gotoSearchProgramDetailActivity(Context context, ProgramBean bean) {
		// bean must be non-null. Channel type 3 is routed through gotoShowFullScreenActivity,
		// which delegates to gotoProgramDetailAcitivity, so both branches currently open the same
		// screen with bean.getId().
		if(bean.getChannelType() == 3)
			gotoShowFullScreenActivity(context,  bean.getId());
		else
			gotoProgramDetailAcitivity(context, bean.getId());
	}
	
	/**
	 * The program id travels under BizProgramDetailAct's key, which is the constant the detail
	 * screen reads.
	 */
	public static void gotoProgramDetailAcitivity(Context context, String programid) {
		Intent i = new Intent(context, ProgramDetailActivity.class);
		i.putExtra(BizProgramDetailAct.INTENT_KEY_PROGRAMID, programid);
		context.startActivity(i);
	}
	
	public static void gotoLiveDetailActivityByMusicWindow(Context context, String programid){
		
	}
	
	/**
	 * 返回程序主界面
	 */
	public static void goToMainFragmentActivity(Context context){
		// Delegates with a null payload, so the "paramObj" extra is present but holds null.
		goToMainFragmentActivity(context, null);
	}
	
	/**
	 * paramObj is stored under the literal key "paramObj", the name the main screen reads it back
	 * by.
	 */
	public static void goToMainFragmentActivity(Context context, Serializable paramObj){
		Intent intent = new Intent(context, MainFragmentActivity.class);
		intent.putExtra("paramObj", paramObj);
		context.startActivity(intent);
	}

	public static void gotoLoginActivity(Context context) {
		KLog.d();
		// Shows a long toast before opening login. Use gotoLoginActivityNoToast when the caller
		// has already explained why.
		Toast.makeText(context,"您还未登录，请先登录",Toast.LENGTH_LONG).show();
		Intent i = new Intent(context, LoginActivity.class);
		context.startActivity(i);
	}

	public static void gotoLoginActivityNoToast(Context context) {
		KLog.d();
		Intent i = new Intent(context, LoginActivity.class);
		context.startActivity(i);
	}

	/**
	 * Returns true when BizLogin reports a session. Otherwise it shows the toast, starts
	 * LoginActivity itself and returns false, so callers must just stop. The requested page is not
	 * reopened after a successful login.
	 */
	public static boolean checkLogin(Context context) {
		boolean islogin = true;
		if(!BizLogin.isLogin()) {
			KLog.d("您还未登录");
			Toast.makeText(context,"您还未登录，请先登录",Toast.LENGTH_LONG).show();
			Intent i = new Intent(context, LoginActivity.class);
			context.startActivity(i);
			islogin = false;
		}
		return islogin;
	}

	//进入历史观看记录详情界面
	public static void gotoHistoryDetailActivity(Context context, HistoryBean bean){
		// The branch tests read the HistoryEntity copy, but the type-0 program id comes from the
		// original bean. For example, channeltype 3 opens program detail with contentid, type 0
		// opens program detail with programId, and anything else opens the video player with
		// contentid and an empty album id.
		HistoryEntity hisbean = new HistoryEntity(bean);
		KLog.d("channeltype="+bean.getChanneltype());
		// 视频点播
		if(hisbean.getChanneltype() == 3)
			gotoShowFullScreenActivity(context, hisbean.getContentid());
		else if(hisbean.getType() == 0)
			GotoActivityHelper.gotoProgramDetailAcitivity(context, bean.getProgramId());
		else
			gotoPlayVideoActivity(context, hisbean.getContentid(), "");
	}
	
	public static void gotoSubscriptionGuidActivity(Context context){
		Intent i = new Intent(context, SubscriptionGuidActivity.class);
		context.startActivity(i);
	}

	/**
	 * 跳转栏目专辑Activity  
	 * <br/><br/>
	 */
	public static void gotoChannelAlbumActivity(Context context, String chnnelid) {
		// Sets only the channel id. skipToServicePage opens the same screen and also passes
		// "key_title".
		Intent i = new Intent(context, ChannelAlbumActivity.class);
		i.putExtra("key_channel_id", chnnelid);
		context.startActivity(i);
	}

	/**
	 * On-demand items use the program detail screen, so the id is passed straight through.
	 */
	public static void gotoShowFullScreenActivity(Context context, String programid) {
		// 点播节目与节目同一界面
		gotoProgramDetailAcitivity(context, programid);
	}

	/**
	 * 跳转专辑详情
	 * @param context
	 * @param id
	 */
	public static void gotoAlbumDetailActivity(Context context, String id){
		// The album id goes under the literal key "key_album_id".
		Intent i = new Intent(context, AlbumViewActivtiy.class);
		i.putExtra("key_album_id", id);
		context.startActivity(i);
	}

	public static void gotoInforHtmlActivity(Context context, String url, 
			String channelid, String channgelName, String contentId) {
		// Web type 1 with title bar and share on, plus the channel and content ids. Compare type 3
		// for external links and type 50 for generic service pages.
		Intent i = new Intent(context, InformationYfHtmlActivity.class);
		i.putExtra("yang_fan_url", url);
		i.putExtra("yang_fan_web_type", 1);
		i.putExtra("yang_fan_has_titleline", true);
		i.putExtra("yang_fan_has_share", true);
		i.putExtra("yang_fan_channel_id", channelid);
		i.putExtra("yang_fan_channel_name", channgelName);
		i.putExtra("yang_fan_content_id", contentId);
		context.startActivity(i);
	}

	public static void gotoActionWebAcitivity(Context context, String url,
			String shareUrl, String shareTitle, String shareContent, String imageUrl, String bigImageUrl) {
		// ShareDataBean takes title, content, url, image, big image, then two empty strings. Its
		// argument order differs from this method's parameter order, so map by name, not by
		// position.
		ShareDataBean shareData = new ShareDataBean(shareTitle, shareContent, shareUrl, imageUrl, bigImageUrl, "", "");
		Intent i = new Intent(context, InformationYfHtmlActivity.class);
		i.putExtra("yang_fan_url", url);
		i.putExtra("yang_fan_web_type", 3);
		i.putExtra("yang_fan_has_titleline", true);
		i.putExtra("yang_fan_has_share", true);
		i.putExtra("yang_fan_share_info", shareData);
		context.startActivity(i);
	}

	/**
	 * Same extras as gotoActionWebAcitivity but takes a ready share bean. A null shareData is
	 * still put under "yang_fan_share_info".
	 */
	public static void gotoOutLinkWebAcitivity(Context context, String url, ShareDataBean shareData) {
		Intent i = new Intent(context, InformationYfHtmlActivity.class);
		i.putExtra("yang_fan_url", url);
		i.putExtra("yang_fan_web_type", 3);
		i.putExtra("yang_fan_has_titleline", true);
		i.putExtra("yang_fan_has_share", true);
		i.putExtra("yang_fan_share_info", shareData);
		context.startActivity(i);
	}

	public static void gotoComWebPage(Context context, String url, boolean hasShare){
		// Passes a null title, so the title extra is left out.
		gotoComWebPage(context, url, null, hasShare);
	}

	/**
	 * Web type 50. The title extra is set only when the title is non-empty, and hasShare controls
	 * the share button.
	 */
	public static void gotoComWebPage(Context context, String url, String title, boolean hasShare){
		Intent i = new Intent(context, InformationYfHtmlActivity.class);
		i.putExtra("yang_fan_url", url);
		i.putExtra("yang_fan_web_type", 50);
		i.putExtra("yang_fan_has_titleline", true);
		if (!TextUtils.isEmpty(title))
			i.putExtra("yang_fan_h5_title", title);
		i.putExtra("yang_fan_has_share", hasShare);
		context.startActivity(i);
	}

	public static void gotoFeedbackActivity(Context context){
		// Appends "?t=" with the current time in milliseconds, so each opening requests a
		// different URL. The URL is built before the login check, so it is computed even when
		// login fails.
		String page = HtmlPageHelper.getFeedbackPageUrl() + "?t="+System.currentTimeMillis();
		// The feedback page is login-gated and always opens with sharing disabled.
		if(checkLogin(context)) {
			gotoComWebPage(context, page, context.getString(R.string.set_user_feedback ), false);
		}
	}

	public static void gotoShowFullScreenActivity(Context context,
			ProgramBean bean) {

	}

	/**
	 * 跳转至搜索结果页面
	 * @param context
	 */
	public static void gotoQueryActivity(Context context) {
		Intent i = new Intent(context, ChannelQueryResultActivity.class);
		// Opens the query result screen with channel_query_flag set to 1.
		i.putExtra("channel_query_flag", 1);
		context.startActivity(i);
	}

	public static void gotoContributeActivity(Context context,
			String channelid, String channelname) {
	}

	public static void gotoScoopEditActivity(Context context) {
		context.startActivity(new Intent(context, ScoopEditActivity.class));
	}

	/**
	 * Both ids use BizPlayVideoAct's key constants. albumId is "" when called from the dispatcher
	 * or from history.
	 */
	public static void gotoPlayVideoActivity(Context context, String videoId, String albumId) {
		Intent i = new Intent(context, PlayVideoActivity.class);
		i.putExtra(BizPlayVideoAct.INTENT_KEY_VIDEOID, videoId);
		i.putExtra(BizPlayVideoAct.INTENT_KEY_ALBUMID, albumId);
		context.startActivity(i);
	}
	
	public static void gotoPlayVideoActivityByMusicWindow(Context context, String videoId, String albumId) {

	}

	/**
	 * 栏目搜索
	 * @param context
	 */
	public static void gotoChannelQueryActivity(Context context) {
		KLog.d("点击搜索，跳转到搜索界面");
		Intent i = new Intent(context, ChannelQueryActivity.class);
		context.startActivity(i);
	}
	/**
	 * 扫一扫界面
	 * @param context
	 */
	public static void gotoCaptureActivity(Context context) {
		KLog.d("点击搜索，跳转到扫一扫界面");
		Intent i = new Intent(context, CaptureActivity.class);
		context.startActivity(i);
	}

	/**
	 * 点击设置界面
	 * @param context
	 */
	public static void gotoSettingActivity(Context context) {
		KLog.d("跳转到SettingActivity界面");
		Intent intent = new Intent(context,SettingActivity.class);
		context.startActivity(intent);
	}
	
	public static void gotoMyHistoryActivity(Context context){
		KLog.d("跳转到MyHistoryActivity界面");
		Intent intent = new Intent(context, MyHistoryActivity.class);
		context.startActivity(intent);
	}

	/**
	 * Shares MyCollectionActivity with goToMyLikeActivity. The boolean extra false selects the
	 * collection list.
	 */
	public static void goToMyCollectionActivity(Context context){
		KLog.d("跳转到 我的收藏 页面");
		if(checkLogin(context)) {
			Intent intent = new Intent(context, MyCollectionActivity.class);
			intent.putExtra(MyCollectionActivity.KEY_IS_LIKED_ARTICLE, false);
			context.startActivity(intent);
		}
	}

	/**
	 * The same screen as collections, with the flag set to true to list liked articles instead.
	 */
	public static void goToMyLikeActivity(Context context){
		KLog.d("跳转到 我的点赞 页面");
		if(checkLogin(context)) {
			Intent intent = new Intent(context, MyCollectionActivity.class);
			intent.putExtra(MyCollectionActivity.KEY_IS_LIKED_ARTICLE, true);
			context.startActivity(intent);
		}
	}

	public static void gotoMyMessageActicity(Context context){
		KLog.d("跳转到  我的消息页面");
		Intent i = new Intent(context, MyNoticeActivity.class);
		context.startActivity(i);
	}

	public static void gotoNotifyActivity(Context context){
		KLog.d("跳转到  信息通知主页面");
		Intent i = new Intent(context, NotifyMainActivity.class);
		context.startActivity(i);
	}

	public static void gotoShoutRedEnvelopesActicity(Context context){
		
	}
	
	public static void goToMyContributionActivity(Context context){
		KLog.d("跳转到 MyContributionActivity页面");
		// The contribution list opens only for a logged-in user.
		if(checkLogin(context)) {
			Intent i = new Intent(context, MyContributionActivity.class);
			context.startActivity(i);
		}
	}
	
	public static void gotoWalletActivity(Context context){
		KLog.d("跳转到WalletActivity界面");
	}
	
	public static void goToMyLottery(Context context){
		KLog.d("跳转到我的福利");
		// The fast double-click check comes first, so a quick second tap is dropped before
		// checkLogin. That keeps a second tap from opening a second login screen or a second web
		// page.
		if (!CommonUtil.isFastDoubleClick()){
			if(checkLogin(context)) {
				// Opens the welfare URL in StaticHtmlActivity, titled from a string resource.
				gotoStaticWebAcitivity(context, HtmlPageHelper.getMyLotteryPageUrl(), context.getString(R.string.my_lottery_page_title));
			}
		}
	}
	
	public static void gotoPCLoginActivity(Context context, String code){
		// Forwards the code under the key "code" to PCLoginActivity.
		Intent i = new Intent(context, PCLoginActivity.class);
		i.putExtra("code", code);
		context.startActivity(i);
	}
	
	public static void gotoUserInfoActivity(Context context){
		KLog.d("跳转到 UserInfoActivity页面");
		Intent intent = new Intent(context, UserInfoActivity.class);
		context.startActivity(intent);
	}

	/**
	 * 根据不同的服务栏目跳转指定页
	 * @param context
	 * @param channelId 频道id
	 * @param menuBean 服务菜单bean信息
	 * @param detailBean 栏目信息
	 */
	public static void skipToServicePage(Context context, String channelId, ChannelMenuBean menuBean, ChannelDetailBean detailBean){
		// menuBean is dereferenced in this log call before any branch, so it must be non-null.
		KLog.d("channelId:"+channelId+",menuName:"+menuBean.getMenuName()+",menuType:"+menuBean.getMenuType());
		// Menu type 7 opens the channel album list titled with the menu name. Type 11 opens
		// ChannelContentActivity with the channel id, title and menu id under plain keys. Type 8
		// opens the news list. Every other type opens the menu's client URL as a web page.
		if (7 == menuBean.getMenuType()) {//专辑
			Intent i = new Intent(context, ChannelAlbumActivity.class);
			i.putExtra("key_channel_id", channelId);
			i.putExtra("key_title", menuBean.getMenuName());
			context.startActivity(i);
		} else if (11 == menuBean
				.getMenuType()) {//电子书
			Intent channelManualIntent = new Intent(context, ChannelContentActivity.class);
			channelManualIntent.putExtra("channelId", channelId);//频道id
			channelManualIntent.putExtra("title", menuBean.getMenuName());//标题
			channelManualIntent.putExtra("menuId", menuBean.getMenuId());//菜单ID
			context.startActivity(channelManualIntent);
		}else if (8 == menuBean.getMenuType()) {
			// 资讯类
			Intent channelNewInfo = new Intent(context, NewInfomationActivity.class);
			channelNewInfo.putExtra("key_channel_id", channelId);
			channelNewInfo.putExtra("key_channel_title", menuBean.getMenuName());
			context.startActivity(channelNewInfo);
		} else {

			KLog.d("clientUrl:"+menuBean.getClientUrl());

			ShareDataBean shareInfo = null;
			// Only type 4 gets share data, built from the menu bean and tagged with the channel
			// id. Other web types pass null and open without share content.
			if (4 == menuBean.getMenuType()) {//外链
				shareInfo = ShareDialogBuilder.getShareBeanFromDataBean(menuBean);
				shareInfo.setChannelId(channelId);
			}
			gotoServiceWeb(context, menuBean.getClientUrl(), menuBean.getMenuName(), shareInfo);
		}
	}

	/**
	 * 通用的前往外链服务页面
	 * @param context
	 * @param url
	 * @param serviceName
	 * @param shareInfo
	 */
	public static void gotoServiceWeb(Context context, String url, String serviceName,
			final ShareDataBean shareInfo) {
		// The same web type 50 as gotoComWebPage, except the title is always set (even when null)
		// and sharing is always on.
		Intent i = new Intent(context, InformationYfHtmlActivity.class);
		i.putExtra("yang_fan_url", url);
		i.putExtra("yang_fan_web_type", 50);
		i.putExtra("yang_fan_has_titleline", true);
		i.putExtra("yang_fan_h5_title", serviceName);
		i.putExtra("yang_fan_has_share", true);
		i.putExtra("yang_fan_share_info", shareInfo);
		context.startActivity(i);
	}
	
	/**
	 * Context is the last parameter here, unlike the other helpers.
	 */
	public static void gotoMyInviteInfoActivity(String invitationCode, String inviteUserName, Context context) {
		Intent i = new Intent(context, MyInviteInfoActivity.class);
		i.putExtra("invitationCode", invitationCode);
		i.putExtra("inviteUserName", inviteUserName);
		// The page title is fixed to "邀请码" rather than taken from the caller.
		i.putExtra("yang_fan_h5_title", "邀请码");
		context.startActivity(i);
	}

	public static void gotoMyInviteActivity(Context context) {
		KLog.d("跳转到MyInviteActivity界面");
		if(checkLogin(context)) {
			// The invite screen opens only after the login check passes.
			Intent i = new Intent(context, MyInviteActivity.class);
			context.startActivity(i);
		}
	}

	public static void gotoMyInviteBankActivity(Context context, boolean isInviteStyle) {
		KLog.d("跳转到MyInviteActivity界面");
		Intent intent = new Intent(context,MyInviteBankActivity.class);
		// Passes isInviteStyle under "invitestyle" and, unlike gotoMyInviteActivity, does no login
		// check.
		intent.putExtra("invitestyle",isInviteStyle);
		context.startActivity(intent);
	}


	public static void gotoSubjectDetailActivity(Context context, String id) {
		KLog.d("跳转到专题详情界面");
		Intent intent = new Intent(context, SubjectDetailActivity.class);
		// The subject id uses SubjectDetailActivity's key. Dispatcher types 14 and 19 both land
		// here.
		intent.putExtra(SubjectDetailActivity.SUBJECT_ID, id);
		context.startActivity(intent);
	}

	public static void gotoConnectDirectorActivity(Context context) {
	}

	/**
	 * 跳转链接详情
	 * @param context
	 * @param linkid
	 */
	public static void gotoLinkDetailActivity(Context context,String linkid){
		Intent intent = new Intent(context, LinkDetailActivity.class);
		// The link id goes under the literal key "linkid".
		intent.putExtra("linkid", linkid);
		context.startActivity(intent);
	}

	public static void gotoLiveMainActivity(Context context) {
		KLog.d("跳转直播主界面");
	}

	/**
	 * 爆料界面
	 * @param context
	 * @param columnid
	 */
	public static void gotoScoopActivity(Context context, String columnid) {
		Intent intent = new Intent(context, ScoopActivity.class);
		// The column id goes under "scoop_columnid".
		intent.putExtra("scoop_columnid", columnid);
		context.startActivity(intent);
	}

	public static void gotoMyScoopActivity(Context context) {
		if(checkLogin(context)) {
			// My scoops, subscriptions and subscribe-more screens all open only after checkLogin
			// passes.
			Intent intent = new Intent(context, MyScoopActivity.class);
			context.startActivity(intent);
		}
	}

	public static void gotoMySubscripeActivity(Context context){
		if(checkLogin(context)) {
			Intent intent = new Intent(context, MySubscripeActivity.class);
			context.startActivity(intent);
		}
	}

	public static void gotoYfSubscribeMoreActivity(Context context){
		if(checkLogin(context)) {
			Intent intent = new Intent(context, YfSubscribeMoreActvity.class);
			context.startActivity(intent);
		}
	}

	public static void gotoScoopDetailActivity(Context context,
			String scoopId) {
		Intent intent = new Intent(context, ScoopDetailActivity.class);
		// Also reached from dispatcher type 18 with the push contentId as the scoop id.
		intent.putExtra(ScoopDetailActivity.SCOOP_ID, scoopId);
		context.startActivity(intent);
	}

	public static void gotoBindMobileActivity(Context context) {
		Intent intent = new Intent(context, ModifyUserInfoActivity.class);
		// Reuses the user-info editing screen; the "bind_mobile" flag selects the phone-binding
		// mode.
		intent.putExtra("user_info_flag", "bind_mobile");
		context.startActivity(intent);
	}

	/**
	 * 跳转封面页
	 * @param context
	 * @param bean
     */
	public static void gotoCoverActivity(Context context, PeriodicalBean bean){
		// A null bean is ignored. Otherwise the whole bean goes under INIT_DATA, while
		// gotoCoverActivityById sends only an id.
		if(bean == null) return;
		Intent intent = new Intent(context, CoverActivity.class);
		intent.putExtra(CoverActivity.INIT_DATA, bean);
		context.startActivity(intent);
	}

	/**
	 * 跳转目录页
	 * @param context
	 * @param pID
	 * @param pNo
     */
	public static void gotoCatalogActivity(Context context, String pID, String pNo){
		Intent intent = new Intent(context, CatalogActivity.class);
		// The periodical id and number go under CatalogActivity's two key constants.
		intent.putExtra(CatalogActivity.INIT_PID, pID);
		intent.putExtra(CatalogActivity.INIT_PNO, pNo);
		context.startActivity(intent);
	}

	/**
	 * 封面页
	 * @param context
	 * @param id
     */
	public static void gotoCoverActivityById(Context context, String id){
		// A null or empty id is skipped silently. Otherwise only the id is sent, under
		// Periodical_DATA_ID.
		if(!TextUtils.isEmpty(id)){
			Intent intent = new Intent(context, CoverActivity.class);
			intent.putExtra(CoverActivity.Periodical_DATA_ID, id);
			context.startActivity(intent);
		}
	}

}
