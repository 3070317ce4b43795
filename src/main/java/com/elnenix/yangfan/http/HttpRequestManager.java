package com.elnenix.yangfan.http;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import com.galnefen.android.http.BaseHttpRequestManager;
import com.galnefen.android.http.BaseRespBean;
import com.galnefen.android.http.BeanJsonRequest;
import com.galnefen.android.http.NameValuePair;
import com.galnefen.android.log.KLog;
import com.galnefen.android.util.SPUtil;
import com.elnenix.yangfan.AppApplication;
import com.elnenix.yangfan.db.dao.ConfigType;
import com.elnenix.yangfan.db.dao.SettingDao;
import com.elnenix.yangfan.http.bean.InviteBaseBean;
import com.elnenix.yangfan.userbehavior.BehaviorRespBean;
import com.yanzhenjie.nohttp.Binary;
import com.yanzhenjie.nohttp.RequestMethod;
import com.yanzhenjie.nohttp.rest.CacheMode;
import com.yanzhenjie.nohttp.rest.Request;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.Properties;

/**
 * The app's requests to its server. Each create method builds the request of one path on the
 * server's base address; callers add its parameters (addRequestParams, addUserRequestParams) and
 * queue it with addToRequestQueue, which signs it.
 *
 * <p>Settings: the app key, security key, API version, log tag, User-Agent and the default base
 * address come from the resource {@code com/elnenix/yangfan/http/http.properties} (the backend
 * stand-in reads the same file); modFlag is the SharedPreferences value {@code "mode_flag"} that
 * the settings screen switches (1 = test environment). The base address is the SharedPreferences
 * value {@link #KEY_HTTP_HOST} (SPUtil), read by {@link #configHttpHost()}; to point the app at
 * another server (the stand-in on 127.0.0.1 in runs and tests):
 * {@code SPUtil.put(context, HttpRequestManager.KEY_HTTP_HOST, "http://127.0.0.1:8686");
 * HttpRequestManager.configHttpHost();}
 */
public class HttpRequestManager extends BaseHttpRequestManager {
    /** SharedPreferences (SPUtil) key of the server's base address, such as "http://127.0.0.1:8686". */
    public static final String KEY_HTTP_HOST = "http_host";
    private static final String CONFIG = "com/elnenix/yangfan/http/http.properties";

    private static final HttpRequestManager instance = new HttpRequestManager();
    private static volatile String host;

    private final Properties config = new Properties();
    private Context context;

    private HttpRequestManager() {
        try (InputStream in = HttpRequestManager.class.getClassLoader().getResourceAsStream(CONFIG)) {
            config.load(in);
        } catch (IOException e) {
            KLog.e(e);
        }
        host = config.getProperty("host");
    }

    public static HttpRequestManager getInstance() {
        return instance;
    }

    @Override
    public void init(Application application) {
        context = application;
        super.init(application);
    }

    /**
     * Reads the server's base address from the setting KEY_HTTP_HOST (default: http.properties'
     * host), in the context given to init or else the app's.
     */
    public static void configHttpHost() {
        Context context = instance.context != null ? instance.context : AppApplication.getApp();
        String value = context == null ? null
                : (String) SPUtil.get(context, KEY_HTTP_HOST, instance.config.getProperty("host"));
        if (!TextUtils.isEmpty(value)) {
            host = value.endsWith("/") ? value.substring(0, value.length() - 1) : value;
        }
        KLog.i("http host: " + host);
    }

    /** Whether the address lies on the server of the base address (same scheme, host and port). */
    public static boolean isServerUrl(String address) {
        return address != null && address.startsWith(host + "/");
    }

    /** Adds each pair to the request: text as given, numbers as their text, file parts as files. */
    public static void addRequestParams(Request<?> request, List<NameValuePair> params) {
        for (NameValuePair pair : params) {
            Object value = pair.getValue();
            if (value instanceof Binary) {
                request.add(pair.getName(), (Binary) value);
            } else {
                request.add(pair.getName(), value == null ? null : String.valueOf(value));
            }
        }
    }

    /** The parameters of an account (user-centre) request; they go in as addRequestParams adds them. */
    public static void addUserRequestParams(Request<?> request, List<NameValuePair> params) {
        addRequestParams(request, params);
    }

    @Override
    protected String getAppKey() {
        return config.getProperty("appKey");
    }

    @Override
    protected String getApiVersion() {
        return config.getProperty("apiVersion");
    }

    @Override
    protected String getSecurityKey() {
        return config.getProperty("securityKey");
    }

    @Override
    protected String getTag() {
        return config.getProperty("tag");
    }

    @Override
    protected int getModFlag() {
        return context == null ? 0 : (Integer) SPUtil.get(context, "mode_flag", 0);
    }

    @Override
    protected String getUserAgentValue() {
        return config.getProperty("userAgent");
    }

    private static String url(String path) {
        return host + path;
    }

    /** As createRequest, for answers parsed into another bean than BaseRespBean. */
    private <T> Request<T> createBeanRequest(String url, RequestMethod method, Class<T> clazz) {
        Request<T> request = new BeanJsonRequest<>(url, method, clazz);
        request.setCacheMode(CacheMode.ONLY_REQUEST_NETWORK);
        request.setRetryCount(2);
        request.addHeader("Accept-Encoding", "gzip, deflate");
        request.add("apiVersion", getApiVersion());
        if (getModFlag() == 1) {
            request.add("modFlag", 1);
        }
        appendUserAgent(request);
        return request;
    }

    /** A request to a full address the server gave (a category's data address). */
    public Request<BaseRespBean> createServiceRequest(String url, RequestMethod method) {
        return createRequest(url, method);
    }

    /**
     * Sends the recorded user behaviours (a JSON body) to the address the server gave in the
     * system parameters (KEY_USER_ACTION_URL).
     */
    public Request<BehaviorRespBean> createGetUserActionUrlRequest() {
        String actionUrl = SettingDao.getDao().getKeyValue(ConfigType.KEY_USER_ACTION_URL, "");
        return createBeanRequest(actionUrl, RequestMethod.POST, BehaviorRespBean.class);
    }

    /** Registers an account (login, password, smscode, inviteCode, pushToken); the caller picks the method. */
    public Request<BaseRespBean> createRegRequest(RequestMethod method) {
        return createRequest(url("/api/user/register"), method);
    }

    /** Sends an SMS code to login for an action (register, reset, edit, temporary_login). */
    public Request<BaseRespBean> createSendSmsRequest() {
        return createRequest(url("/api/user/sendsms"), RequestMethod.POST);
    }

    /** Logs in with login, password, pushToken and userType; data is the user. */
    public Request<BaseRespBean> createLoginRequest() {
        return createRequest(url("/api/user/login"), RequestMethod.POST);
    }

    /** The third-party accounts bound to uid. */
    public Request<BaseRespBean> creategetUserBindInfoRequest() {
        return createRequest(url("/api/user/bindinfo"), RequestMethod.GET);
    }

    /** Resets a forgotten password with an SMS code. */
    public Request<BaseRespBean> createFindPwdRequest() {
        return createRequest(url("/api/user/findpwd"), RequestMethod.POST);
    }

    /** Binds a mobile number to uid. */
    public Request<BaseRespBean> createBindMobileRquest() {
        return createRequest(url("/api/user/bindmobile"), RequestMethod.POST);
    }

    /** Changes the bound mobile number of uid. */
    public Request<BaseRespBean> createBindChangedMobileRequest() {
        return createRequest(url("/api/user/changemobile"), RequestMethod.POST);
    }

    /** Changes the password of uid. */
    public Request<BaseRespBean> createUpdatePwdRequest() {
        return createRequest(url("/api/user/updatepwd"), RequestMethod.POST);
    }

    /** Saves the profile fields of uid. */
    public Request<BaseRespBean> createUpdateUserInfoRequest() {
        return createRequest(url("/api/user/updateinfo"), RequestMethod.POST);
    }

    /** Uploads the avatar file of uid (multipart "userfile"). */
    public Request<BaseRespBean> createAvatarRequest() {
        return createRequest(url("/api/user/avatar"), RequestMethod.POST);
    }

    /** The personal space of a user. */
    public Request<BaseRespBean> createSapceInfo() {
        return createRequest(url("/api/user/spaceinfo"), RequestMethod.GET);
    }

    /** Switches the notices of a subscribed channel on or off. */
    public Request<BaseRespBean> createSetReceiveNoticeFlagRequest() {
        return createRequest(url("/api/user/noticeflag"), RequestMethod.POST);
    }

    /** The channels a host user runs. */
    public Request<BaseRespBean> createGetAnchorChannelList() {
        return createRequest(url("/api/anchor/channels"), RequestMethod.GET);
    }

    /** The system parameters. */
    public Request<BaseRespBean> createGetConfigRequest() {
        return createRequest(url("/api/system/params"), RequestMethod.GET);
    }

    /** The column list. */
    public Request<BaseRespBean> createGetColumnListRequest() {
        return createRequest(url("/api/column/list"), RequestMethod.GET);
    }

    /** The boot pictures. */
    public Request<BaseRespBean> createBootPicRequest() {
        return createRequest(url("/api/system/bootpics"), RequestMethod.GET);
    }

    /** The newest version of the app. */
    public Request<BaseRespBean> createUpgradeRequest() {
        return createRequest(url("/api/system/upgrade"), RequestMethod.GET);
    }

    /** A page of a column's contents. */
    public Request<BaseRespBean> createGetColumnContentListRequest() {
        return createRequest(url("/api/column/contents"), RequestMethod.GET);
    }

    /** The focus pictures of a column. */
    public Request<BaseRespBean> createGetColumnFocusPicListRequest() {
        return createRequest(url("/api/column/focuspics"), RequestMethod.GET);
    }

    /** The picked channels. */
    public Request<BaseRespBean> createGetPickedChannelListRequest() {
        return createRequest(url("/api/channel/picked"), RequestMethod.GET);
    }

    /** A page of a channel's contents. */
    public Request<BaseRespBean> createGetChannelContentList() {
        return createRequest(url("/api/channel/contents"), RequestMethod.GET);
    }

    /** The realtime messages of a channel. */
    public Request<BaseRespBean> createGetChannelRealtimeMsgListRequest() {
        return createRequest(url("/api/channel/realtimemsgs"), RequestMethod.GET);
    }

    /** A page of the newest information. */
    public Request<BaseRespBean> createGetNewInformationRequest() {
        return createRequest(url("/api/information/new"), RequestMethod.GET);
    }

    /** A page of recommended periodical articles. */
    public Request<BaseRespBean> createGetRecommendedListRequest() {
        return createRequest(url("/api/periodical/recommended"), RequestMethod.GET);
    }

    /** The newest recommended periodicals. */
    public Request<BaseRespBean> createFindNewestRecPeriodicalRequest() {
        return createRequest(url("/api/periodical/newest"), RequestMethod.GET);
    }

    /** The columns (catalog) of a periodical. */
    public Request<BaseRespBean> createFindPeriodicalColumnRequest() {
        return createRequest(url("/api/periodical/columns"), RequestMethod.GET);
    }

    /** The details of a periodical. */
    public Request<BaseRespBean> createFindPeriodicalDetailsRequest() {
        return createRequest(url("/api/periodical/details"), RequestMethod.GET);
    }

    /** A page of periodicals matching a query. */
    public Request<BaseRespBean> createSearchPeriodicalListRequest() {
        return createRequest(url("/api/periodical/search"), RequestMethod.GET);
    }

    /** A page of activities. */
    public Request<BaseRespBean> createGetActivityListRequest() {
        return createRequest(url("/api/periodical/activities"), RequestMethod.GET);
    }

    /** Collects or praises periodical articles. */
    public Request<BaseRespBean> createCollectPeriodicalArticleRequest() {
        return createRequest(url("/api/periodical/collect"), RequestMethod.POST);
    }

    /** Cancels the praise of several periodical articles. */
    public Request<BaseRespBean> createBatchCancelPraisePeriodicalArticleRequest() {
        return createRequest(url("/api/periodical/cancelpraise"), RequestMethod.POST);
    }

    /** A page of the user's collected periodical articles. */
    public Request<BaseRespBean> createGetCollectedPeriodicalArticlesListRequest() {
        return createRequest(url("/api/periodical/collected"), RequestMethod.GET);
    }

    /** A page of the user's praised periodical articles. */
    public Request<BaseRespBean> createGetPraisePeriodicalArticlesListRequest() {
        return createRequest(url("/api/periodical/praised"), RequestMethod.GET);
    }

    /** The albums of a channel. */
    public Request<BaseRespBean> createGetAlbumListRequest() {
        return createRequest(url("/api/album/list"), RequestMethod.GET);
    }

    /** A page of an album's contents. */
    public Request<BaseRespBean> createGetAlbumContentListRequest() {
        return createRequest(url("/api/album/contents"), RequestMethod.GET);
    }

    /** The programs of a channel. */
    public Request<BaseRespBean> createGetProgramListRequest() {
        return createRequest(url("/api/program/list"), RequestMethod.GET);
    }

    /** The details of a program. */
    public Request<BaseRespBean> createGetProgramDetailRequest() {
        return createRequest(url("/api/program/detail"), RequestMethod.GET);
    }

    /** The view count of a program. */
    public Request<BaseRespBean> createGetProgramViewCount() {
        return createRequest(url("/api/program/viewcount"), RequestMethod.GET);
    }

    /** The users watching a program now. */
    public Request<BaseRespBean> createGetProgramRealtimeOnlineCountRequest() {
        return createRequest(url("/api/program/onlinecount"), RequestMethod.GET);
    }

    /** Adds hearts to a program. */
    public Request<BaseRespBean> createProgramAddHeartRequest() {
        return createRequest(url("/api/program/addheart"), RequestMethod.POST);
    }

    /** Reserves a program or cancels the reservation. */
    public Request<BaseRespBean> createReservationProgramRequest() {
        return createRequest(url("/api/program/reserve"), RequestMethod.POST);
    }

    /** A page of programs related to one. */
    public Request<BaseRespBean> createGetRelatedProgramList() {
        return createRequest(url("/api/program/related"), RequestMethod.GET);
    }

    /** The details of a video (videoId, albumId, token); data is the video (VideoDetailBean). */
    public Request<BaseRespBean> createGetVideoDetailRequest() {
        return createRequest(url("/api/video/detail"), RequestMethod.GET);
    }

    /** The rich summary of a content. */
    public Request<BaseRespBean> createGetContentRichInfoRequest() {
        return createRequest(url("/api/content/richinfo"), RequestMethod.GET);
    }

    /** Records that a content was opened. */
    public Request<BaseRespBean> createBrowseRequest() {
        return createRequest(url("/api/content/browse"), RequestMethod.POST);
    }

    /** Collects a content or cancels the collection. */
    public Request<BaseRespBean> createCollectProgramRequest() {
        return createRequest(url("/api/collection/collect"), RequestMethod.POST);
    }

    /** Praises a content. */
    public Request<BaseRespBean> createPraiseRequest() {
        return createRequest(url("/api/content/praise"), RequestMethod.POST);
    }

    /** Hisses a content. */
    public Request<BaseRespBean> createHissRequest() {
        return createRequest(url("/api/content/hiss"), RequestMethod.POST);
    }

    /** The details of a link. */
    public Request<BaseRespBean> createGetLinkDetail() {
        return createRequest(url("/api/link/detail"), RequestMethod.GET);
    }

    /** A page of a subject's contents. */
    public Request<BaseRespBean> createGetSpecialContentList() {
        return createRequest(url("/api/subject/contents"), RequestMethod.GET);
    }

    /** A page of a subject's chats. */
    public Request<BaseRespBean> createGetSpecialChatList() {
        return createRequest(url("/api/subject/chats"), RequestMethod.GET);
    }

    /** Posts a chat to a subject. */
    public Request<BaseRespBean> createSendSpecialChat() {
        return createRequest(url("/api/subject/sendchat"), RequestMethod.POST);
    }

    /** A page of channels matching a query. */
    public Request<BaseRespBean> createSearchChannelRequest() {
        return createRequest(url("/api/search/channels"), RequestMethod.GET);
    }

    /** A page of programs matching a query. */
    public Request<BaseRespBean> createSearchProgramInChannelRequest() {
        return createRequest(url("/api/search/programs"), RequestMethod.GET);
    }

    /** A page of videos matching a query. */
    public Request<BaseRespBean> createSearchVideosRequest() {
        return createRequest(url("/api/search/videos"), RequestMethod.GET);
    }

    /** A page of information matching a query. */
    public Request<BaseRespBean> createSearchInformationRequest() {
        return createRequest(url("/api/search/information"), RequestMethod.GET);
    }

    /** The subscription categories. */
    public Request<BaseRespBean> createGetCategoryList() {
        return createRequest(url("/api/subscribe/categories"), RequestMethod.GET);
    }

    /** The channels of a subscription category. */
    public Request<BaseRespBean> createGetCategoryChannelList() {
        return createRequest(url("/api/subscribe/categorychannels"), RequestMethod.GET);
    }

    /** The user's subscribed channels. */
    public Request<BaseRespBean> createGetSubscriptionChannelListRequest() {
        return createRequest(url("/api/subscribe/list"), RequestMethod.GET);
    }

    /** Subscribes channels or cancels subscriptions. */
    public Request<BaseRespBean> createSubscribeChannelRequest() {
        return createRequest(url("/api/subscribe/channel"), RequestMethod.POST);
    }

    /** A page of the user's notices. */
    public Request<BaseRespBean> createGetMyNoticeList() {
        return createRequest(url("/api/notice/mylist"), RequestMethod.GET);
    }

    /** The user's notice messages since a time. */
    public Request<BaseRespBean> createGetUserNoticeMessages() {
        return createRequest(url("/api/notice/messages"), RequestMethod.GET);
    }

    /** The newest notice message. */
    public Request<BaseRespBean> createGetNoticeMessage() {
        return createRequest(url("/api/notice/latest"), RequestMethod.GET);
    }

    /** Deletes messages of the user. */
    public Request<BaseRespBean> createDeleteUserMessageRequest() {
        return createRequest(url("/api/notice/delete"), RequestMethod.POST);
    }

    /** Submits a picture contribution (uploaded picture addresses). */
    public Request<BaseRespBean> createContributePicture() {
        return createRequest(url("/api/contribution/picture"), RequestMethod.POST);
    }

    /** A page of the user's contributions. */
    public Request<BaseRespBean> createGetMyContributionRequest() {
        return createRequest(url("/api/contribution/mylist"), RequestMethod.GET);
    }

    /** Deletes contributions of the user. */
    public Request<BaseRespBean> createDeleteContributionRequest() {
        return createRequest(url("/api/contribution/delete"), RequestMethod.POST);
    }

    /** Submits a scoop; data carries its id. */
    public Request<BaseRespBean> createSubmitScoop() {
        return createRequest(url("/api/scoop/submit"), RequestMethod.POST);
    }

    /** The details of a scoop. */
    public Request<BaseRespBean> createGetScoopDetailRequest() {
        return createRequest(url("/api/scoop/detail"), RequestMethod.GET);
    }

    /** Posts an uploaded audio to a channel's interaction. */
    public Request<BaseRespBean> createInteractiveAudio() {
        return createRequest(url("/api/interactive/audio"), RequestMethod.POST);
    }

    /** The invitation key of this device. */
    public Request<InviteBaseBean> createSecretkeyInviteRequest() {
        return createBeanRequest(url("/api/invite/secretkey"), RequestMethod.POST, InviteBaseBean.class);
    }

    /** Checks whether this device was invited before. */
    public Request<InviteBaseBean> createClientRepeatInviteRequest() {
        return createBeanRequest(url("/api/invite/repeat"), RequestMethod.POST, InviteBaseBean.class);
    }

    /** The invitation code of a user. */
    public Request<InviteBaseBean> createOutputUserCodeRequest() {
        return createBeanRequest(url("/api/invite/usercode"), RequestMethod.POST, InviteBaseBean.class);
    }

    /** Saves the invitation code entered on this device. */
    public Request<InviteBaseBean> createSaveClientcodeRequest() {
        return createBeanRequest(url("/api/invite/saveclientcode"), RequestMethod.POST, InviteBaseBean.class);
    }

    /** A page of albums matching a query (keyword, idx, size); data {totalCount, rows: albums}. */
    public Request<BaseRespBean> createSearchAlbumRequest() {
        return createRequest(url("/api/search/albums"), RequestMethod.GET);
    }

    /** A page of subjects matching a query (keyword, idx, size); data {totalCount, rows: subjects}. */
    public Request<BaseRespBean> createSearchSubjectRequest() {
        return createRequest(url("/api/search/subjects"), RequestMethod.GET);
    }

    /** The album labels of a channel (channelId); data {rows: [{labelId, labelName}]}. */
    public Request<BaseRespBean> createGetAlbumLabelListRequest() {
        return createRequest(url("/api/album/labels"), RequestMethod.GET);
    }

    /** A page of the user's scoops (token, idx, size); data {totalCount, rows: scoops}. */
    public Request<BaseRespBean> createGetMyScoopListRequest() {
        return createRequest(url("/api/scoop/mylist"), RequestMethod.GET);
    }

    /** Deletes a scoop of the user (token, scoopId). */
    public Request<BaseRespBean> createDeleteScoopRequest() {
        return createRequest(url("/api/scoop/delete"), RequestMethod.POST);
    }

    /** Logs in with a third-party account (type weixin/qq/sina, openid, nickname, icon, pushToken); data is the user. */
    public Request<BaseRespBean> createOauthLoginRequest() {
        return createRequest(url("/api/user/oauthlogin"), RequestMethod.POST);
    }

    /** Binds a third-party account to uid (uid, oauth_token, type, openid, nickname). */
    public Request<BaseRespBean> createThirdPartBindRequest() {
        return createRequest(url("/api/user/bindthird"), RequestMethod.POST);
    }

    /** Unbinds the third-party account of a type from uid (uid, oauth_token, type). */
    public Request<BaseRespBean> createThirdPartUnbindRequest() {
        return createRequest(url("/api/user/unbindthird"), RequestMethod.POST);
    }

    /** The details of a channel (channelId); data is the channel (id, name, ...). */
    public Request<BaseRespBean> createGetChannelDetailRequest() {
        return createRequest(url("/api/channel/detail"), RequestMethod.GET);
    }
}
