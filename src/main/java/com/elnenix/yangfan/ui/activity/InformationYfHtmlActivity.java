/*
 * Hosts an information article in an in-app web view and links it to native features: sharing,
 * viewing pictures, channel subscription, payment results and font size. initData fills the
 * per-page state from a push-notification click or from the launching intent. The helper posts
 * MSG_LOAD_URL to handleActMessage, which then loads the page. The page reaches the app through
 * ifjs: URLs caught in the override callback and through the YFJSCallback methods, and the app
 * answers by loading javascript: URLs. Sharing picks one of three data sources, and the
 * page-scrape and screenshot steps report back through mHandler before the share dialog opens.
 */
package com.elnenix.yangfan.ui.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.webkit.JavascriptInterface;
import android.widget.ProgressBar;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.galnefen.android.log.KLog;
import com.galnefen.android.share.BaseShareDialogBuilder;
import com.galnefen.android.share.ShareDataBean;
import com.galnefen.android.util.SPUtil;
import com.pingplusplus.android.Pingpp;
import com.tencent.android.tpush.XGPushClickedResult;
import com.tencent.android.tpush.XGPushManager;
import com.tencent.smtt.sdk.WebView;
import com.elnenix.library.util.WebviewJSUtil;
import com.elnenix.yangfan.R;
import com.elnenix.yangfan.component.AppWebLayout;
import com.elnenix.yangfan.component.ChangeWebSizeDialog;
import com.elnenix.yangfan.component.CommonWaitDialog;
import com.elnenix.yangfan.db.dao.ConfigType;
import com.elnenix.yangfan.db.dao.SettingDao;
import com.elnenix.yangfan.event.BackDeleteEvent;
import com.elnenix.yangfan.helper.BroadcastHelper;
import com.elnenix.yangfan.helper.GotoActivityHelper;
import com.elnenix.yangfan.helper.HtmlPageHelper;
import com.elnenix.yangfan.http.bean.XQInforBean;
import com.elnenix.yangfan.http.bean.js.H5ChannelMessageBean;
import com.elnenix.yangfan.http.bean.js.H5ChannelSubscribeBean;
import com.elnenix.yangfan.http.bean.js.H5JssdkInitBean;
import com.elnenix.yangfan.http.bean.js.H5PlayProgramBean;
import com.elnenix.yangfan.http.bean.js.H5ShareBean;
import com.elnenix.yangfan.http.bean.js.H5ShareCallbackBean;
import com.elnenix.yangfan.http.bean.js.H5ShareTargetConfigBean;
import com.elnenix.yangfan.http.bean.js.H5SingleChannelBean;
import com.elnenix.yangfan.http.bean.js.H5UserBean;
import com.elnenix.yangfan.share.ShareDialogBuilder;
import com.elnenix.yangfan.ui.biz.BizLogin;
import com.elnenix.yangfan.ui.biz.BizSubsribe;
import com.elnenix.yangfan.ui.biz.BizUserYfHtmlAct;
import com.elnenix.yangfan.ui.biz.YFJSCallback;
import com.elnenix.yangfan.ui.biz.YFJSInterface;
import com.elnenix.yangfan.userbehavior.CollectBehaviorManager;
import com.elnenix.yangfan.userbehavior.bean.CollectClickBean;
import com.elnenix.yangfan.userbehavior.bean.CollectLookNewsBean;
import com.elnenix.yangfan.viewphoto.ViewPhotosActivity;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.Serializable;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * 资讯H5页面详情界面
 * 1、H5页面通过 ifjs:?action=xxxxxx&key1=value1&key2=value2 形式的url向app发起操作；
 * 2、app通过调用js函数的方式回调H5页面。
 */
public class InformationYfHtmlActivity extends BaseYfHtmlActivity implements YFJSCallback {

    /**
     * Web页面自定义加载进度
     */
    private ProgressBar mProgressBar;

    /**
     * Created once in initData and reused when a new intent arrives. It loads URLs, captures
     * screenshots and fetches channel info, and its results come back as mHandler messages handled
     * in handleActMessage.
     */
    private BizUserYfHtmlAct mBiz;
    /**
     * Raw page address. loadUrl formats it through HtmlPageHelper before loading it, and each
     * MSG_LOAD_URL replaces it.
     */
    private String yfUrl;
    /**
     * Last title reported by the web page. loadUrl and initData clear it.
     */
    private String receivedTitle;

    /**
     * Page kind. 1 marks channel-linked information pages, which log a view, use the channel name
     * as title, offer the font-size button and share as "information". 50 is the default when
     * nothing sets it. Push payload types 4, 5 and 11 map to 3, 1 and 2.
     */
    private int webType = 50;
    /**
     * Whether the share button may appear. On the intent path it is only read when a title line is
     * requested, so without a title line it stays false.
     */
    private boolean hasShare = false;
    /**
     * Share data passed in by intent or push. For source type 2 a missing title, text or image is
     * filled later from the page scrape and the screenshot.
     */
    private ShareDataBean shareDataBean = null;
    /**
     * Keyed by the web view URL at the moment setShareConfig ran, so each page in the history
     * keeps its own share config. The share button looks up the current URL, and initData clears
     * the map.
     */
    private HashMap<String, H5ShareBean> jsCbDataMap = new HashMap<String, H5ShareBean>();
    private ShareDataBean manualShareDataBean = null;//手动分享的数据
    /**
     * When false, initTitle hides the title bar entirely and adds no share button.
     */
    private boolean hasTitleLine = false;
    /**
     * Explicit title. While it is empty, the title reported by the page in onChromeReceivedTitle
     * is shown instead.
     */
    private String titleStr;

    /**
     * Filled from the intent, push payload, setShareConfig, jssdk_init or a channel-info response.
     * It is attached to share data and behavior records, and an empty value lets later sources
     * fill it.
     */
    private String channelId = "";
    private String channelName;
    private String contentId = "";
    /**
     * -1 means the page has not reported a comment count. setInfoCommentNum updates it.
     */
    private int commentCnt = -1;
    /**
     * Set by inforIsDeleted. When true, onDestroy posts a BackDeleteEvent for contentId.
     */
    private boolean delFlag = false;

    /**
     * Per-target overrides stored by sharetargetconfig. Each supplies the data
     * getPlatFormShareData returns for its platform and the JS callback that
     * handlePlatformShareCallback invokes. initData resets all five to null.
     */
    private H5ShareTargetConfigBean shareToWXBean;
    private H5ShareTargetConfigBean shareToQQBean;
    private H5ShareTargetConfigBean shareToSinaWeiboBean;
    private H5ShareTargetConfigBean shareToQzoneBean;
    private H5ShareTargetConfigBean shareToWechatMomentsBean;
    /**
     * URL of the first page that finished loading. The passed-in shareDataBean is used only while
     * the web view is still on this URL.
     */
    private String firstPageUrl;

    /**
     * Saved web font size as "16", "18", "20" or "22", or empty when never chosen. It is reapplied
     * after each page load unless it is "18".
     */
    private String fontSize;


    /**
     * Picks share data in priority order: JS config for the current URL first, then passed-in data
     * while still on the first page, and otherwise data built from the current page. When the
     * passed-in data lacks an image, the dialog opens only later, once handleActMessage receives
     * the screenshot. A missing title adds a page scrape before the screenshot.
     */
    private View.OnClickListener rightBtnListerner = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            String currentUrl = webView.getUrl();
            if (jsCbDataMap.containsKey(currentUrl)) {
                H5ShareBean h5ShareBean = jsCbDataMap.get(currentUrl);
                ShareDataBean bean = ShareDialogBuilder.getShareBeanFromDataBean(h5ShareBean);
                showShareDialog(bean, YFJSInterface.getShareConTypeFromH5ConType(h5ShareBean.getContentType()), true);
                // The JS path shows the dialog at once, so this type is only recorded. The later
                // message handlers act only on SERVERS and LOCAL.
                shareDataSrcType = DataSrcType_JSCALLBACK;
            } else if (currentUrl.equals(firstPageUrl) && shareDataBean != null) {
                //传递过来的数据可以直接弹出分享窗口
                if (!TextUtils.isEmpty(shareDataBean.getImageUrl())) {
                    showShareDialog(shareDataBean, getShareContentType(), false);
                    shareDataSrcType = DataSrcType_SERVERS;

                } else {
                    //没有图片，分析网页内容后截屏；已有标题则直接截屏
                    shareDataSrcType = DataSrcType_SERVERS;
                    // Scraping first: MSG_SHARE_INFO_FETCHED fills the title and then requests the
                    // capture, so both branches end at MSG_CAPTURE_SCREEN.
                    if (TextUtils.isEmpty(shareDataBean.getTitle())) {
                        startFetchWebPageContent();
                    } else {
                        mBiz.captureScreenThread(InformationYfHtmlActivity.this, webView);
                    }
                    // Blocks with a wait dialog the user cannot dismiss, until MSG_CAPTURE_SCREEN
                    // closes it.
                    showWaitDialog();
                }
            } else {
                // Builds share data from the current page. Old screenshot files are deleted and
                // the fetched text is cleared first, so values left from an earlier page cannot
                // end up in this share.
                shareDataSrcType = DataSrcType_LOCAL;
                //清除以前的临时分享截图文件
                deleteFile(captureFilePath);
                deleteFile(captureThumbFilePath);
                captureFilePath = "";
                captureThumbFilePath = "";

                fetchedTitle = "";
                fetchedDesc = "";
                startFetchWebPageContent();
                showWaitDialog();
            }
        }
    };
    /**
     * Forwards channel-subscription results received as broadcasts to the page through
     * h5SendChannelSubscriber. operate and count default to 0 when the extras are absent. It is
     * registered in onCreate and unregistered in onDestroy.
     */
    private BroadcastReceiver channelReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            KLog.d(intent.getAction());
            if ("com.galnefen.gmzhiku.broadcast.channelsubscribe.result".equals(intent.getAction())) {
                String channelid = intent.getStringExtra("channelid");
                int operate = intent.getIntExtra("operate", 0);
                int count = intent.getIntExtra("count", 0);
                H5ChannelSubscribeBean bean = new H5ChannelSubscribeBean();
                bean.setChannelid(channelid);
                bean.setCount(count);
                bean.setOperate(operate);
                h5SendChannelSubscriber(bean);
            }
        }
    };

    /**
     * 是否已经分析过网页内容
     */
    private boolean bFetchTitle = false;
    /**
     * 是否已经对当前Curr Page WebView 进行了截屏
     */
    private boolean bCaptureScreen = false;


    /**
     * Null whenever no wait dialog is open. closeWaitDialog dismisses it and nulls the field, so
     * the next showWaitDialog creates a fresh one.
     */
    CommonWaitDialog waitDialog = null;

    /**
     * 分享数据源
     * 1：JS接口返回的分享内容；
     * 2：传入的分享数据，缺少的标题、简介和图片从网页内容和截屏中补充；
     * 3：分析当前网页内容并截屏构造的分享数据；
     */
    private int shareDataSrcType = -1;
    /**
     * Values stored in shareDataSrcType. It stays -1 until a share has been started.
     */
    private final int DataSrcType_JSCALLBACK = 1;
    private final int DataSrcType_SERVERS = 2;
    private final int DataSrcType_LOCAL = 3;

    /**
     * Takes a full file path rather than a name. It returns false for an empty path, a missing
     * file or a directory, so clearing capture paths that are already blank does nothing.
     */
    @Override
    public boolean deleteFile(final String filePath) {
        if (!TextUtils.isEmpty(filePath)) {
            File file = new File(filePath);
            if (file.isFile() && file.exists()) {
                return file.delete();
            }
        }
        return false;
    }

    /**
     * Full screenshot and thumbnail paths from MSG_CAPTURE_SCREEN. The thumbnail becomes the share
     * image and the full capture the big image.
     */
    private String captureFilePath = "";
    private String captureThumbFilePath = "";

    /**
     * Title and description scraped from the page by MSG_SHARE_INFO_FETCHED. Only the LOCAL share
     * path uses them.
     */
    private String fetchedTitle = "";
    private String fetchedDesc = "";

    /**
     * Asks the page to pass its whole html markup, wrapped in head tags, to local_obj.getSource.
     * loadUrl is posted to the UI thread because WebView calls must run there.
     */
    private void startFetchWebPageContent() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                webView.loadUrl("javascript:window.local_obj.getSource('<head>'+document.getElementsByTagName('html')[0].innerHTML+'</head>');");
            }
        });
    }

    /**
     * Registered as local_obj. It receives the markup sent by startFetchWebPageContent on the
     * JavaScript bridge thread, not the UI thread.
     */
    class InJavaScriptLocalObj {
        @JavascriptInterface
        public void getSource(final String html) {

            KLog.d("HTML:" + html);
            // Waits 500 ms on the handler and skips the work if the activity is finishing.
            // Otherwise it parses on a new background thread, and WebviewJSUtil.fetchShareInfo
            // sends the title and desc back through mHandler as MSG_SHARE_INFO_FETCHED.
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (!isFinishing()) {
                        KLog.i();
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                WebviewJSUtil.fetchShareInfo(html, mHandler);
                            }
                        }).start();
                    }
                }
            }, 500);


        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        KLog.i("BEGIN:");
        super.onCreate(savedInstanceState);

        // Empty when the user never picked a size. The page-finished callback only acts on a
        // non-empty value.
        fontSize = (String)SPUtil.get(this,"share_web_size","");
        KLog.i("END:");

        // Paired with the unregisterReceiver in onDestroy.
        initBroadcastReceiver();
    }


    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        KLog.i();
        // Stores the new intent before initData, so initData reads the new extras rather than the
        // old ones. The existing helper is reused.
        setIntent(intent);
        initData();
    }

    @Override
    protected void onDestroy() {
        KLog.i();
        super.onDestroy();
        // Unregisters the receiver registered in onCreate, then reports a deletion if the page
        // flagged one.
        unregisterReceiver(channelReceiver);
        dealBackEvent();
    }

    /**
     * Only delFlag, set by inforIsDeleted, leads to an event. The event carries contentId.
     */
    private void dealBackEvent() {

        if (delFlag) {
            KLog.d("BackDeleteEvent");
            EventBus.getDefault().post(new BackDeleteEvent(contentId));
        } else if (commentCnt > -1) {
        }
    }

    /**
     * 初始化子类的一些控件
     */
    @Override
    protected void initView() {
        mProgressBar = (ProgressBar) findViewById(R.id.pb_loading);

        // Runs after every page load. It reapplies a non-default font size through the page's
        // fontAdjust function, clears history once when the helper asks, shows the share button
        // when sharing is allowed, and records the first loaded URL.
        webLayout.setOnPageFinishedCallback(new AppWebLayout.OnPageFinishedCallback() {
            @Override
            public void onPageFinished(WebView view, String url) {
                KLog.i("" + fontSize);
                // 18 is the medium size the page starts with, so only 16, 20 or 22 need a JS call.
                if (!TextUtils.isEmpty(fontSize) && !fontSize.equals("18")) {
                    KLog.d("设置了fontsize，且不是默认（中号）字体大小，设置h5页面字体大小");
                    WebviewJSUtil.callJS(webView, "fontAdjust", fontSize);
                }

                // Clearing here removes the entries older than the page just loaded. The flag is
                // reset so later loads keep their history.
                if (mBiz.isNeedClearHistory()) {
                    view.clearHistory();
                    mBiz.resetIsNeedClearHistory();
                }
                if (hasShare) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            getTitleBar().enableRightBtn("", R.drawable.information_show_share, rightBtnListerner);
                        }
                    });
                }

                //记录打开的第一个页面，分享时用于判断是否使用传入的分享数据
                if (TextUtils.isEmpty(firstPageUrl)) {
                    // Set only once. initData does not clear this field, so it keeps the first URL
                    // across new intents.
                    firstPageUrl = view.getUrl();
                }
            }
        });

        // Two bridges: yangfan gets this activity as its callback and the shared handler, and
        // local_obj receives the scraped markup.
        webView.addJavascriptInterface(new YFJSInterface(this, this, webView, mHandler), "yangfan");
        webView.addJavascriptInterface(new InJavaScriptLocalObj(), "local_obj");

        // Intercepts ifjs:? URLs and returns true for them, so the web view does not navigate; any
        // other URL returns false and loads normally. Only the onclickPic action is handled.
        // Example: ifjs:?action=onclickPic&index=2&picstr=a.jpg,b.jpg,c.jpg yields index "2" and
        // three URLs, opening the viewer at the third image.
        webLayout.setOverrideUrlCallback(new AppWebLayout.OverrideUrlCallback() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                KLog.i("shouldOverrideUrlLoading::url=" + url);
                boolean override = false;
                String urlPrefix = "ifjs:?";
                if (!TextUtils.isEmpty(url) && url.startsWith(urlPrefix)) {
                    override = true;

                    String params = url.substring(urlPrefix.length());
                    String actionName = InformationYfHtmlActivity.getParamValue(params, "action");
                    KLog.i("actionName=" + actionName);

                    if ("onclickPic".equals(actionName)) {
                        //图文混排里点击图片，打开大图浏览
                        String index = InformationYfHtmlActivity.getParamValue(params, "index");
                        String imageUrlList = InformationYfHtmlActivity.getParamValue(params, "picstr");

                        KLog.i("index=" + index);
                        KLog.i("imageUrlList=" + imageUrlList);

                        jumpToLargePic(index, imageUrlList);
                    }
                }

                return override;
            }
        });

        webLayout.setOnProgressChangedCallback(new AppWebLayout.OnProgressChangedCallback() {
            @Override
            public void onProgressChanged(int newProgress) {
                // At 100 the bar is filled and one fade-out starts. isAnimStart keeps repeated 100
                // reports from restarting it until the fade ends. Below 100 the bar only animates
                // forward, so a lower report is ignored.
                if (newProgress >= 100 && !isAnimStart) {
                    isAnimStart = true;
                    // 防止调用多次动画
                    mProgressBar.setProgress(newProgress);
                    // 开启属性动画让进度平滑消失
                    startDismissAnimation(mProgressBar.getProgress());
                } else {
                    int currentProgress = mProgressBar.getProgress();
                    if (newProgress > currentProgress) {
                        // 开启属性动画让进度平滑递增
                        startProgressAnimation(currentProgress, newProgress);
                    }
                }
            }
        });

        initData();
    }

    /**
     * Resets all per-page state, then fills it from a push-notification click if there is one,
     * otherwise from the intent extras. It then sets the title bar, schedules behavior logging one
     * second later, and fetches channel info in the background when only the channel id is known.
     */
    private void initData() {
        KLog.i();

        if (mBiz == null) {
            mBiz = new BizUserYfHtmlAct(this, mHandler);
        }
        // Called on each initData, including the one triggered by onNewIntent.
        mBiz.onActivityCreate();

        hasShare = false;
        shareDataBean = null;
        jsCbDataMap.clear();
        manualShareDataBean = null;
        hasTitleLine = false;
        titleStr = "";
        receivedTitle = "";
        channelId = "";
        channelName = "";
        contentId = "";

        shareToQQBean = null;
        shareToQzoneBean = null;
        shareToSinaWeiboBean = null;
        shareToWXBean = null;
        shareToWechatMomentsBean = null;

        webType = 50;
        // A non-null result means the activity was opened by clicking a push notification. Its
        // custom content JSON then decides the page, and the intent extras are not read.
        XGPushClickedResult click = XGPushManager.onActivityStarted(this);
        if (click != null) {
            KLog.i("------------\n" + click.getCustomContent());
            if (!TextUtils.isEmpty(click.getCustomContent())) {

                XQInforBean bean = JSON.parseObject(click.getCustomContent(), XQInforBean.class);

                if (bean != null) {
                    KLog.i(bean.getId() + bean.getTitle());
                    contentId = bean.getContentId();

                    // Type 4 is a titled, shareable page whose share data comes from the payload.
                    // Type 5 is a titled, shareable channel page (webType 1). Type 11 is an
                    // untitled album page whose id is formatted into an album URL. Any other type
                    // keeps the defaults and gives the helper no URL.
                    switch (bean.getType()) {
                        case 4:
                            hasTitleLine = true;
                            hasShare = true;
                            titleStr = bean.getTitle();
                            webType = 3;
                            shareDataBean = ShareDialogBuilder.getShareBeanFromDataBean(bean);
                            yfUrl = bean.getId();
                            mBiz.setYangFanUrl(yfUrl);
                            break;
                        case 5:
                            hasTitleLine = true;
                            hasShare = true;
                            channelId = bean.getChannelId();
                            channelName = bean.getChannelName();
                            webType = 1;
                            yfUrl = bean.getId();
                            mBiz.setYangFanUrl(yfUrl);
                            break;
                        case 11:
                            hasTitleLine = false;
                            hasShare = false;
                            webType = 2;
                            String id = bean.getId();
                            yfUrl = HtmlPageHelper.getAlbumFormatUrl(id);
                            mBiz.setYangFanUrl(yfUrl);
                            break;
                    }
                }
            }
        } else {
            Intent intent = getIntent();
            // Intent path: webType defaults to 50, and the title and share flags are only read
            // when a title line is requested.
            webType = intent.getIntExtra("yang_fan_web_type", 50);

            hasTitleLine = intent.getBooleanExtra("yang_fan_has_titleline", false);
            if (hasTitleLine) {
                titleStr = intent.getStringExtra("yang_fan_h5_title");
                hasShare = intent.getBooleanExtra("yang_fan_has_share", false);
            }

            channelId = intent.getStringExtra("yang_fan_channel_id");
            channelName = intent.getStringExtra("yang_fan_channel_name");
            contentId = intent.getStringExtra("yang_fan_content_id");
            Serializable shareDataSeri = intent.getSerializableExtra("yang_fan_share_info");
            if (shareDataSeri != null) {
                shareDataBean = (ShareDataBean) shareDataSeri;
            }
            // The helper reads its own extras from the same intent.
            mBiz.getIntentData(getIntent());
        }

        initTitle();

        //浏览
        if (webType == 1) {
            // Only channel pages (webType 1) record a look-news event, one second later. The
            // fields are read when the runnable runs, so it records the values current at that
            // time.
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    CollectLookNewsBean newsBean = new CollectLookNewsBean(channelId, contentId, mBiz.mWebUrl, "");
                    CollectBehaviorManager.getInstance().collectLookNews(newsBean);
                }
            }, 1000);
        }
        initClickBehaviorBean();

        //有频道ID但没有频道名称时，去请求频道信息
        if (!TextUtils.isEmpty(channelId) && TextUtils.isEmpty(channelName)) {
            // Runs off the UI thread. The reply arrives as MSG_CHANNEL_INFO, which sets the name
            // and the title.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    mBiz.requestChannelInfo(channelId, true);
                }
            }).start();
        }
    }

    /**
     * Records a click event for this content one second later. Only the content and channel ids
     * are set; the other fields are empty strings.
     */
    private void initClickBehaviorBean() {
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                CollectClickBean bean = new CollectClickBean();
                bean.setContentid(contentId);
                bean.setChannelid(channelId);
                bean.setContenttype("");
                bean.setType("");
                bean.setExtendtag("");
                bean.setTagid("");
                CollectBehaviorManager.getInstance().collectClickAction(bean);
            }
        }, 1000);
    }

    /**
     * With no title line the bar is hidden and nothing else is set. Channel pages use the channel
     * name as a tappable title that opens the channel, and other pages show titleStr if it has
     * one. Here the share button only appears when the passed-in data already has a title.
     * Otherwise it appears after a page finishes loading or when the page sends its share config.
     */
    public void initTitle() {
        KLog.i("title:" + titleStr);
        if (hasTitleLine) {
            getTitleBar().setTitleVisibility(View.VISIBLE);
            getTitleBar().setBack("", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });

            if (hasShare && shareDataBean != null && !TextUtils.isEmpty(shareDataBean.getTitle())) {
                getTitleBar().enableRightBtn("", R.drawable.information_show_share, rightBtnListerner);
            }

            if (webType == 1) {
                if (!TextUtils.isEmpty(channelName)) {
                    getTitleBar().setTitle(channelName);
                    titleStr = channelName;
                    getTitleBar().enableCenterBtn(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            GotoActivityHelper.gotoChannelDetailAcitivity(InformationYfHtmlActivity.this, channelId);
                        }
                    });
                }
            } else {
                if (!TextUtils.isEmpty(titleStr)) {
                    getTitleBar().setTitle(titleStr);
                }
            }
        } else {
            getTitleBar().setTitleVisibility(View.GONE);
        }
    }

    /**
     * From API 33 a receiver must state whether it is exported, and this one is registered as not
     * exported. Older versions use the two-argument form.
     */
    private void initBroadcastReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.galnefen.gmzhiku.broadcast.channelsubscribe.result");
        if (Build.VERSION.SDK_INT >= 33) {
            registerReceiver(channelReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(channelReceiver, filter);
        }
    }

    /**
     * Passes the bean as JSON to the page's yfh5setsubscriber function inside a single-quoted
     * string. Backslashes are doubled first, so the backslashes added next are not doubled. Then
     * quotes become \x27 and percent signs \x25, so the JSON cannot close the literal or be read
     * as URL escapes. Example: O'Neil reaches the page as O\x27Neil.
     */
    private void h5SendChannelSubscriber(final H5ChannelSubscribeBean bean) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                String json = JSON.toJSONString(bean).replace("\\", "\\\\").replace("'", "\\x27").replace("%", "\\x25");
                String url = String.format("javascript:yfh5setsubscriber('%s')", json);
                KLog.d("url: " + url);
                webView.loadUrl(url);
            }
        });
    }

    /**
     * The page title is always stored, but it is shown only when no explicit title is set. It is
     * applied 500 ms later on the handler.
     */
    @Override
    protected void onChromeReceivedTitle(WebView view, final String title) {
        super.onChromeReceivedTitle(view, title);
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                receivedTitle = title;
                if (TextUtils.isEmpty(titleStr) && !TextUtils.isEmpty(title)) {
                    KLog.d("onChromeReceivedTitle: " + title);
                    getTitleBar().setTitle(receivedTitle);
                }
            }
        }, 500);
    }

    /**
     * H5页面跳转到大图页面
     */
    private void jumpToLargePic(String index, String imageUrlList) {
        // A missing or non-numeric index falls back to position 0. The list is split on commas,
        // which drops trailing empty entries, so "a.jpg,b.jpg," gives two URLs. Nothing opens when
        // the list is empty.
        int position = 0;
        try {
            position = Integer.parseInt(index);
        } catch (Exception e) {
            KLog.e(e);
        }

        ArrayList<String> imageList = new ArrayList<String>();
        if (!TextUtils.isEmpty(imageUrlList)) {
            String[] imageUrl = imageUrlList.split(",");
            for (int i = 0; i < imageUrl.length; i++) {
                KLog.i("image[" + i + "]:" + imageUrl[i]);
                imageList.add(imageUrl[i]);
            }
        }

        KLog.i("position=" + position + "|imageList.size=" + imageList.size());
        if (imageList.size() > 0) {
            jumpToViewPicture(imageList, position);
        }
    }

    /**
     * The viewer receives the URL list and the index to start at.
     */
    private void jumpToViewPicture(ArrayList<String> imageUrlList, int position) {
        Intent intent = new Intent(InformationYfHtmlActivity.this, ViewPhotosActivity.class);
        intent.putStringArrayListExtra("photos_list", imageUrlList);
        intent.putExtra("photos_select_index", position);
        startActivity(intent);
    }

    /**
     * Back walks the web history first and leaves the page only when there is none. The back key
     * is always consumed, and other keys get the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean ret = false;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            KLog.d(keyCode);
            if (webView.canGoBack()) {
                KLog.d("webview goback");
                webView.goBack();
            } else {
                onBackPressed();
            }
            ret = true;
        } else {
            ret = super.onKeyDown(keyCode, event);
        }
        return ret;
    }

    @Override
    public void onBackPressed() {
        KLog.d();
        // The inherited dealWithIntent runs after the default back handling. goback from the page
        // takes the same path.
        super.onBackPressed();
        dealWithIntent();
    }

    @Override
    protected void onResume() {
        KLog.i("BEGIN:");
        super.onResume();

        if (mBiz != null) {
            mBiz.onActivityResume();
        }
        KLog.i("END:");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        /** 处理支付的回调 */
        super.onActivityResult(requestCode, resultCode, data);
        // Only payment results that come back with RESULT_OK are handled. pay_result maps
        // "success" to 0, "cancel" to 1 and "fail" to 2. An unknown string stays -1 and shows
        // nothing. On success the page is told through the script URL from
        // YFJSInterface.getSetInfoReward.
        if (requestCode == Pingpp.REQUEST_CODE_PAYMENT) {
            if (resultCode == Activity.RESULT_OK) {
                String result = data.getExtras().getString("result");
                /* 处理返回值
                 * "success" - 支付成功
                 * "fail"    - 支付失败
                 * "cancel"  - 取消支付
                 */
                String pay_result = data.getExtras().getString("pay_result");
                String errorMsg = data.getExtras().getString("error_msg"); // 错误信息
                String extraMsg = data.getExtras().getString("extra_msg");
                KLog.d("result:" + result);
                KLog.d("pay_result:" + pay_result);
                KLog.d("errorMsg:" + errorMsg);
                KLog.d("extraMsg:" + extraMsg);
                int payResult = -1;
                switch (pay_result) {
                    case "success":
                        payResult = 0;
                        break;
                    case "cancel":
                        payResult = 1;
                        break;
                    case "fail":
                        payResult = 2;
                        break;
                }
                switch (payResult) {
                    case 0:
                        showToast("支付成功");
                        if (webView != null) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    webView.loadUrl(YFJSInterface.getSetInfoReward());
                                }
                            });
                        }
                        break;
                    case 1:
                        showToast("您已经取消了支付");
                        break;
                    case 2:
                        showToast("支付失败，请重试！");
                        break;
                }
            }
        }
    }

    @Override
    protected int getContentViewRes() {
        return R.layout.webview_layout;
    }

    @Override
    protected int getWebLayoutRes() {
        return R.id.web_layout;
    }

    /**
     * 是否是有效登录
     *
     * @return 始终返回false
     */
    @Override
    public boolean userLogin() {
        return false;
    }

    /**
     * Acts only when the token the page reports equals the stored app token, so a different token
     * is ignored. On a match the helper is flagged and a token-invalid broadcast with code 2009 is
     * sent.
     */
    @Override
    public void userTokenInvalid(String token) {
        KLog.i("token : " + token);
        String apptoken = SettingDao.getDao().getKeyValue(ConfigType.KEY_OAUTH_TOKEN, "");
        if (apptoken.equals(token)) {
            KLog.i("token invalid");
            if (mBiz != null) {
                mBiz.setTokenInvalid(true);
            }
            BroadcastHelper.sendTokenInvalidBroadcast(this, 2009);
        }
    }

    @Override
    public boolean popForm(String json) {
        return false;
    }

    /**
     * Called from the JS bridge. The map write, which reads webView.getUrl(), is posted to the UI
     * thread. The config also fills the channel id and name when they are still empty, and shows
     * the share button when sharing is allowed.
     */
    @Override
    public void setShareConfig(String json) {
        KLog.d(json);
        final H5ShareBean bean = JSON.parseObject(json, H5ShareBean.class);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                jsCbDataMap.put(webView.getUrl(), bean);
            }
        });

        if (TextUtils.isEmpty(channelId)) {
            channelId = bean.getYangfanid();
        }
        if (TextUtils.isEmpty(channelName)) {
            channelName = bean.getYangfanname();
        }
        if (hasShare) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    getTitleBar().enableRightBtn("", R.drawable.information_show_share, rightBtnListerner);
                }
            });
        }
    }

    /**
     * Merges page share data into shareDataBean. It creates the bean when absent, and otherwise
     * overwrites only the fields the page supplies as non-empty.
     */
    private void updateSharaData(H5ShareBean bean) {
        if (bean != null) {
            if (shareDataBean == null) {
                KLog.i("平台没有配置分享信息的场合，使用资讯页面回调分享信息");
                shareDataBean = ShareDialogBuilder.getShareBeanFromDataBean(bean);
            } else {
                if (!TextUtils.isEmpty(bean.getTitle())) {
                    shareDataBean.setTitle(bean.getTitle());
                }
                if (!TextUtils.isEmpty(bean.getDesc())) {
                    shareDataBean.setText(bean.getDesc());
                }
                if (!TextUtils.isEmpty(bean.getUrl())) {
                    shareDataBean.setTitleurl(bean.getUrl());
                }
                if (!TextUtils.isEmpty(bean.getPic())) {
                    shareDataBean.setImageUrl(bean.getPic());
                }
                if (!TextUtils.isEmpty(bean.getBigpic())) {
                    shareDataBean.setBigImageUrl(bean.getBigpic());
                }
                if (!TextUtils.isEmpty(bean.getChannelid())) {
                    shareDataBean.setChannelId(bean.getChannelid());
                }
                if (!TextUtils.isEmpty(bean.getContentid())) {
                    shareDataBean.setContentId(bean.getContentid());
                }
            }
        }
    }

    /**
     * Opens the share dialog at once with the page's data, marked as JS data. It returns true even
     * when the JSON does not parse to a bean.
     */
    @Override
    public boolean share(String json) {
        final H5ShareBean bean = JSON.parseObject(json, H5ShareBean.class);
        if (bean != null) {
            final ShareDataBean localshareDataBean = ShareDialogBuilder.getShareBeanFromDataBean(bean);
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    showShareDialog(localshareDataBean, YFJSInterface.getShareConTypeFromH5ConType(bean.getContentType()), true);
                }
            });
        }

        return true;
    }

    @Override
    public void goback() {
        onBackPressed();
    }

    /**
     * Opens the program detail screen for the program id the page sends.
     */
    @Override
    public void playProgram(String json) {
        H5PlayProgramBean bean = JSON.parseObject(json, H5PlayProgramBean.class);
        if (bean != null) {
            GotoActivityHelper.gotoProgramDetailAcitivity(this, bean.getProgramid());
        }
    }

    @Override
    public void notifyPraise(String json) {

    }

    @Override
    public void notifyHiss(String json) {

    }

    @Override
    public void notifyCollectProgram(String json) {
    }

    /**
     * Overwrites channelName with the page's value even when it is empty, and subscribes only when
     * that name is non-empty. operate is passed through to BizSubsribe.
     */
    @Override
    public void notifysubscriber(String json) {
        H5ChannelSubscribeBean bean = JSON.parseObject(json, H5ChannelSubscribeBean.class);
        if (bean != null) {
            channelName = bean.getChannelName();
            if (!TextUtils.isEmpty(channelName)) {
                new BizSubsribe().subscribe(this, bean.getChannelid(), channelName, bean.getHostUserIcon()
                        , bean.getSummary(), bean.getOperate());
            }
        }
    }

    @Override
    public void notifyheart(String json) {
        //心跳
    }

    @Override
    public void contribute() {

    }

    @Override
    public void reportChannelInfo(H5SingleChannelBean bean) {

    }

    /**
     * Stores the config under its share target. Unknown targets are dropped, and a later config
     * for the same target replaces the earlier one.
     */
    @Override
    public void sharetargetconfig(String json) {
        KLog.i(json);
        H5ShareTargetConfigBean basebean = JSON.parseObject(json, H5ShareTargetConfigBean.class);
        if (basebean != null) {
            switch (basebean.getSharetarget()) {
                case "sharetimeline":
                    shareToWechatMomentsBean = basebean;
                    break;
                case "appmessage":
                    shareToWXBean = basebean;
                    break;
                case "qq":
                    shareToQQBean = basebean;
                    break;
                case "sinablog":
                    shareToSinaWeiboBean = basebean;
                    break;
                case "qzone":
                    shareToQzoneBean = basebean;
                    break;
            }
        }
    }

    /**
     * Takes channel data from the page only when no channel id is known yet. As in initData, a
     * missing name triggers a background channel-info request.
     */
    @Override
    public void jssdk_init(String json) {
        H5JssdkInitBean bean = JSON.parseObject(json, H5JssdkInitBean.class);
        if (bean != null && TextUtils.isEmpty(channelId)) {
            channelId = bean.getChannelid();
            channelName = bean.getChannelname();
            if (!TextUtils.isEmpty(channelId) && TextUtils.isEmpty(channelName)) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        mBiz.requestChannelInfo(channelId, true);
                    }
                }).start();
            }
        }
    }

    @Override
    public void setContentId(String contentid) {
        contentId = contentid;
    }

    /**
     * Keeps the count as an int. An absent or empty count leaves the previous value.
     */
    @Override
    public void setInfoCommentNum(String json) {
        KLog.d(json);
        JSONObject obj = JSONObject.parseObject(json);
        if (obj != null) {
            String count = obj.getString("count");
            if (!TextUtils.isEmpty(count)) {
                commentCnt = Integer.parseInt(count);
            }
        }
    }

    /**
     * Only the string "1" marks the content deleted. Any other non-empty value clears the flag,
     * and an absent one leaves it as it was.
     */
    @Override
    public void inforIsDeleted(String json) {
        KLog.d(json);

        JSONObject obj = JSONObject.parseObject(json);
        if (obj != null) {
            String isDeleted = obj.getString("IsDeleted");
            if (!TextUtils.isEmpty(isDeleted)) {
                delFlag = isDeleted.equals("1");
            }
        }
    }

    @Override
    public void openPeriodicalColumn(String periodicalid) {
        KLog.i(periodicalid);
        GotoActivityHelper.gotoCatalogActivity(this,periodicalid,"目录");
    }


    @Override
    public boolean handleChannelMessage(H5ChannelMessageBean bean) {
        return false;
    }

    @Override
    public void closeForm(WebView wv) {
    }

    /**
     * Returns the user JSON only for "user" while logged in. "channel" and any other type return
     * an empty string.
     */
    @Override
    public String getcontentdetails(String type) {

        String details = "";
        switch (type) {
            case "channel":
                break;
            case "user":
                if (BizLogin.isLogin()) {
                    details = JSON.toJSONString(H5UserBean.getAppH5UserBean());
                }
                break;
        }

        KLog.i("type = " + type + "   details= " + details);

        return details;
    }


    @Override
    public void preventParentTouchEvent() {
    }

    /**
     * Clears the stored page title, then reloads through webLayout with the address formatted by
     * HtmlPageHelper.
     */
    private void loadUrl() {
        KLog.i(yfUrl);
        receivedTitle = "";
        webLayout.reloadUrl(HtmlPageHelper.getAPPInfoFormatUrl(yfUrl));
    }

    /**
     * Returns the page-configured share data for the chosen platform, or null when that platform
     * has no config. The same image URL fills both image fields, and the activity's channel and
     * content ids are attached. The dialog requests this per platform through ShareDataInterface.
     */
    private ShareDataBean getPlatFormShareData(String platForm) {
        ShareDataBean platformShareData = null;
        if (Wechat.NAME.equals(platForm) && shareToWXBean != null) {
            platformShareData = new ShareDataBean(shareToWXBean.getTitle(), shareToWXBean.getDesc(), shareToWXBean.getLink()
                    , shareToWXBean.getImgUrl(), shareToWXBean.getImgUrl(), channelId, contentId);
        } else if (WechatMoments.NAME.equals(platForm) && shareToWechatMomentsBean != null) {
            platformShareData = new ShareDataBean(shareToWechatMomentsBean.getTitle(), shareToWechatMomentsBean.getDesc(), shareToWechatMomentsBean.getLink()
                    , shareToWechatMomentsBean.getImgUrl(), shareToWechatMomentsBean.getImgUrl(), channelId, contentId);
        } else if (QQ.NAME.equals(platForm) && shareToQQBean != null) {
            platformShareData = new ShareDataBean(shareToQQBean.getTitle(), shareToQQBean.getDesc(), shareToQQBean.getLink()
                    , shareToQQBean.getImgUrl(), shareToQQBean.getImgUrl(), channelId, contentId);
        } else if (QZone.NAME.equals(platForm) && shareToQzoneBean != null) {
            platformShareData = new ShareDataBean(shareToQzoneBean.getTitle(), shareToQzoneBean.getDesc(), shareToQzoneBean.getLink()
                    , shareToQzoneBean.getImgUrl(), shareToQzoneBean.getImgUrl(), channelId, contentId);
        } else if (SinaWeibo.NAME.equals(platForm) && shareToSinaWeiboBean != null) {
            platformShareData = new ShareDataBean(shareToSinaWeiboBean.getTitle(), shareToSinaWeiboBean.getDesc(), shareToSinaWeiboBean.getLink()
                    , shareToSinaWeiboBean.getImgUrl(), shareToSinaWeiboBean.getImgUrl(), channelId, contentId);
        }

        return platformShareData;
    }

    /**
     * Reports a share step to the page only for platforms that have a target config. It calls that
     * config's callback with the given type: trigger, success, fail or cancel.
     */
    private void handlePlatformShareCallback(String platformName, String callbackType) {
        KLog.i("platform:" + platformName + " | callbackType:" + callbackType);
        if (Wechat.NAME.equals(platformName) && shareToWXBean != null) {
            handleShareCallback(shareToWXBean.getCallback(), shareToWXBean.getSharetarget(), callbackType);
        } else if (WechatMoments.NAME.equals(platformName) && shareToWechatMomentsBean != null) {
            handleShareCallback(shareToWechatMomentsBean.getCallback(), shareToWechatMomentsBean.getSharetarget(), callbackType);
        } else if (QQ.NAME.equals(platformName) && shareToQQBean != null) {
            handleShareCallback(shareToQQBean.getCallback(), shareToQQBean.getSharetarget(), callbackType);
        } else if (QZone.NAME.equals(platformName) && shareToQzoneBean != null) {
            handleShareCallback(shareToQzoneBean.getCallback(), shareToQzoneBean.getSharetarget(), callbackType);
        } else if (SinaWeibo.NAME.equals(platformName) && shareToSinaWeiboBean != null) {
            handleShareCallback(shareToSinaWeiboBean.getCallback(), shareToSinaWeiboBean.getSharetarget(), callbackType);
        }
    }

    /**
     * Only channel pages (webType 1) share as "information". Every other webType gives an empty
     * string.
     */
    private String getShareContentType() {
        String shareContentType = "";
        if (webType == 1) {
            shareContentType = "information";
        } else if (webType == 2) {

        }
        return shareContentType;
    }

    /**
     * 显示分享框
     *
     * @param fromJs 是否使用的是js回调的数据
     */
    private void showShareDialog(final ShareDataBean shareDataBean, final String contentType, final boolean fromJs) {

        if (webView != null) {
            KLog.d("current url:" + webView.getUrl());
        }

        // Landscape opens the dialog full screen; portrait and any other orientation do not.
        boolean isFullscreen = false;
        Configuration mConfiguration = this.getResources().getConfiguration(); //获取设置的配置信息
        int orientation = mConfiguration.orientation; //获取屏幕方向
        switch (orientation) {
            case Configuration.ORIENTATION_PORTRAIT:
                isFullscreen = false;
                break;
            case Configuration.ORIENTATION_LANDSCAPE:
                isFullscreen = true;
                break;
        }

        // Image URLs from the two Wechat target configs are passed so the dialog can fetch them in
        // advance. They are null when the page sent no such config.
        String wxShareImageUrl = null;
        if (shareToWXBean != null) {
            wxShareImageUrl = shareToWXBean.getImgUrl();
        }
        String wxMomentsShareImageUrl = null;
        if (shareToWechatMomentsBean != null) {
            wxMomentsShareImageUrl = shareToWechatMomentsBean.getImgUrl();
        }

        // Overwrites the ids in the given bean, so when shareDataBean is passed, the stored object
        // changes too.
        if (shareDataBean != null) {
            shareDataBean.setChannelId(channelId);
            shareDataBean.setContentId(contentId);
        }

        // The dialog asks getPlatFormShareData for per-platform data. Choosing a platform reports
        // "trigger" to the page, and the platform listener reports success, fail or cancel. The
        // font-size button appears only on channel pages.
        ShareDialogBuilder.with(this).
                preDownLoadWXShareImages(wxShareImageUrl, wxMomentsShareImageUrl).
                setShareData(shareDataBean).
                setFullScreen(isFullscreen).
                setShareContentType(contentType).
                showFontSizeBtn(webType == 1 ? true : false).
                setShareDataInterface(new BaseShareDialogBuilder.ShareDataInterface() {
                    @Override
                    public ShareDataBean getShareData(String platFormName) {
                        return getPlatFormShareData(platFormName);
                    }
                }).
                setShareInterface(new BaseShareDialogBuilder.ShareInterface() {
                    @Override
                    public void onShareToPlatformEnd(String platFormName) {
                        handlePlatformShareCallback(platFormName, "trigger");
                    }

                    @Override
                    public void onChangeWebFontSize() {
                        // Each choice calls the page's fontAdjust, saves the size and updates
                        // fontSize so later page loads reapply it. Menu items 1 to 4 stand for 16,
                        // 18, 20 and 22. An unset or unknown saved size highlights item 2, the 18
                        // default.
                        String size = (String) SPUtil.get(InformationYfHtmlActivity.this, "share_web_size", "");
                        ChangeWebSizeDialog webSizeDialog = new ChangeWebSizeDialog(InformationYfHtmlActivity.this, new ChangeWebSizeDialog.ChangesizeInterFace() {
                            @Override
                            public void smallEvent() {
                                WebviewJSUtil.callJS(webView, "fontAdjust", "16");
                                SPUtil.put(InformationYfHtmlActivity.this, "share_web_size", "16");
                                fontSize = "16";
                            }

                            @Override
                            public void middleEvent() {
                                WebviewJSUtil.callJS(webView, "fontAdjust", "18");
                                SPUtil.put(InformationYfHtmlActivity.this, "share_web_size", "18");
                                fontSize = "18";
                            }

                            @Override
                            public void bigEvent() {
                                WebviewJSUtil.callJS(webView, "fontAdjust", "20");
                                SPUtil.put(InformationYfHtmlActivity.this, "share_web_size", "20");
                                fontSize = "20";
                            }

                            @Override
                            public void biggerotherEvent() {
                                WebviewJSUtil.callJS(webView, "fontAdjust", "22");
                                SPUtil.put(InformationYfHtmlActivity.this, "share_web_size", "22");
                                fontSize = "22";
                            }
                        });
                        if ("16".equals(size)) {
                            webSizeDialog.setLightMenu(1);
                        } else if ("18".equals(size)) {
                            webSizeDialog.setLightMenu(2);
                        } else if ("20".equals(size)) {
                            webSizeDialog.setLightMenu(3);
                        } else if ("22".equals(size)) {
                            webSizeDialog.setLightMenu(4);
                        } else {
                            webSizeDialog.setLightMenu(2);
                        }
                        webSizeDialog.show();
                    }
                }).
                setPlatformActionListener(new PlatformActionListener() {
                    @Override
                    public void onComplete(Platform platform, int action, HashMap<String, Object> hashMap) {
                        KLog.i("platform:" + platform.getName());
                        handlePlatformShareCallback(platform.getName(), "success");
                    }

                    @Override
                    public void onError(Platform platform, int action, Throwable throwable) {
                        // Errors still reach the page as a "fail" callback after the stack trace
                        // is printed.
                        throwable.printStackTrace();
                        handlePlatformShareCallback(platform.getName(), "fail");
                    }

                    @Override
                    public void onCancel(Platform platform, int action) {
                        handlePlatformShareCallback(platform.getName(), "cancel");
                    }
                }).build().show();
    }

    /**
     * Reuses an open dialog or creates one. In both cases the user cannot dismiss it, so only
     * closeWaitDialog ends it.
     */
    private void showWaitDialog() {
        if (waitDialog == null) {
            waitDialog = new CommonWaitDialog(this, "分享信息正在获取中...");
            waitDialog.setDissmissForbidden(true);
            waitDialog.show();
        } else {
            waitDialog.setDissmissForbidden(true);
            waitDialog.show();
        }
    }

    private void closeWaitDialog(boolean force) {
        if (waitDialog != null) {
            if (force) {
                waitDialog.dismiss();
            } else {
                waitDialog.dismiss();
            }
            // Nulling the field makes the next showWaitDialog build a new dialog.
            waitDialog = null;
        }
    }


    private void popSheraDialog() {
        // Opens the dialog with the passed-in data and the content type for this webType.
        showShareDialog(shareDataBean, getShareContentType(), false);
    }

    @Override
    protected void handleActMessage(Message msg) {
        // Handles messages posted to mHandler by the helper and by the page scraper.
        super.handleActMessage(msg);
        KLog.i("msg.what=" + msg.what);
        switch (msg.what) {
            case BizUserYfHtmlAct.MSG_LOAD_URL:
                // The helper sends the raw address in obj; loadUrl formats and loads it.
                yfUrl = (String) msg.obj;
                KLog.i("loadurl: " + yfUrl);
                loadUrl();
                break;
            case BizUserYfHtmlAct.MSG_CHANNEL_INFO: {
                Bundle channelData = msg.getData();
                // Replaces both channel fields with the response. If a name came back, it becomes
                // the tappable title, as initTitle does for channel pages, whatever the webType.
                channelId = channelData.getString("yang_fan_channel_id");
                channelName = channelData.getString("yang_fan_channel_name");
                if (!TextUtils.isEmpty(channelName)) {
                    getTitleBar().setTitle(channelName);
                    titleStr = channelName;
                    getTitleBar().enableCenterBtn(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            GotoActivityHelper.gotoChannelDetailAcitivity(InformationYfHtmlActivity.this, channelId);
                        }
                    });
                }

                KLog.i("频道详情接口返回频道信息：" + channelId + " | " + channelName);
                break;
            }
            case BizUserYfHtmlAct.MSG_CAPTURE_SCREEN: {
                //标记截取屏幕流程已被执行
                bCaptureScreen = true;

                Bundle data = msg.getData();
                // Both paths come from the helper's capture. The thumbnail becomes the share image
                // and the full capture the big image.
                captureFilePath = data.getString("capture_screen_filepath");
                captureThumbFilePath = data.getString("capture_screen_filepath_thumb");

                KLog.d("截取WebView 图片：" + captureFilePath);

                // Only SERVERS and LOCAL act here. For SERVERS the thumbnail replaces the image,
                // and the full capture is used as the big image unless one was passed in.
                if (shareDataSrcType == DataSrcType_SERVERS) {
                    //传入数据没有大图时使用截屏大图
                    shareDataBean.setImageUrl(captureThumbFilePath);
                    if (TextUtils.isEmpty(shareDataBean.getBigImageUrl())) {
                        shareDataBean.setBigImageUrl(captureFilePath);
                    }
                    closeWaitDialog(true);
                    showShareDialog(shareDataBean, getShareContentType(), false);
                } else if (shareDataSrcType == DataSrcType_LOCAL) {
                    //使用临时构造的数据分享
                    ShareDataBean localData = new ShareDataBean();
                    localData.setTitle(fetchedTitle);
                    localData.setText(fetchedDesc);
                    localData.setImageUrl(captureThumbFilePath);
                    localData.setBigImageUrl(captureFilePath);
                    // The share link is the current URL, cleaned by the helper and given its share
                    // flag.
                    String curUrl = webView.getUrl();
                    String cleanUrl = mBiz.cleanCurrentUrl(curUrl);
                    String shareUrl = mBiz.appendShareFlag(cleanUrl);
                    localData.setTitleurl(shareUrl);

                    closeWaitDialog(true);
                    showShareDialog(localData, getShareContentType(), false);
                }
            }

            break;
            case WebviewJSUtil.MSG_SHARE_INFO_FETCHED: {
                // For SERVERS the scraped title replaces the title, since that path only scrapes
                // when the title was empty, and the desc fills an empty text. LOCAL keeps the
                // scraped values in fetchedTitle and fetchedDesc for MSG_CAPTURE_SCREEN. A capture
                // request follows in every case.
                bFetchTitle = true;
                Bundle shareData = (Bundle) msg.getData();
                if (shareData != null) {
                    fetchedTitle = shareData.getString("title");
                    fetchedDesc = shareData.getString("desc");
                }
                KLog.d("分析网页 获取的title：" + fetchedTitle);
                KLog.d("分析网页 获取的desc：" + fetchedDesc);

                if (shareDataSrcType == DataSrcType_SERVERS) {
                    shareDataBean.setTitle(fetchedTitle);
                    if (TextUtils.isEmpty(shareDataBean.getText())) {
                        shareDataBean.setText(fetchedDesc);
                    }
                }
                mBiz.captureScreenThread(this, webView);
            }
            break;
            default:
                break;
        }
    }

    /**
     * Splits the query on & and each pair on the first =, URL-decoding both sides as UTF-8, and
     * returns the first value whose name matches. Pairs without = are skipped. It returns "" when
     * nothing matches or when an exception is caught. Example: "action=x&picstr=a%2Cb" with picstr
     * gives "a,b", and "k=b=c" with k gives "b=c".
     */
    public static String getParamValue(String url, String paramName) {
        String result = null;

        try {
            result = "";
            String[] params = url.split("&");
            for (String param : params) {
                String[] kv = param.split("=", 2);
                String name = URLDecoder.decode(kv[0], "UTF-8");
                if (kv.length > 1) {
                    String value = URLDecoder.decode(kv[1], "UTF-8");
                    if (paramName.equals(name)) {
                        result = value;
                        break;
                    }
                }
            }
        } catch (Exception e) {
        }

        return result;
    }

    /**
     * Calls the page function named by the target config with a JSON of the callback type and
     * target, passed as one single-quoted string. Example: callback onShare with type success
     * gives javascript:onShare('<json>'). loadUrl is posted to the UI thread.
     */
    private void handleShareCallback(String callback, String sharetarget, String callbacktype) {
        H5ShareCallbackBean bean = new H5ShareCallbackBean();
        bean.setCallbacktype(callbacktype);
        bean.setSharetarget(sharetarget);

        final String callbackjson = String.format("javascript:%s('%s')", callback, JSON.toJSONString(bean));

        if (webView != null) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    webView.loadUrl(callbackjson);
                }
            });
        }
    }


    /**
     * 进度条消失动画是否已开启
     */
    private boolean isAnimStart = false;

    /**
     * 开启一个进度递增动画
     *
     * @param startProgress
     * @param endProgress
     */
    private void startProgressAnimation(int startProgress, int endProgress) {
        // Makes the bar visible and opaque again if an earlier fade hid it, then animates from the
        // current to the new progress over 300 ms, slowing down toward the end.
        if (mProgressBar.getVisibility() != View.VISIBLE) {
            mProgressBar.setVisibility(View.VISIBLE);
            mProgressBar.setAlpha(1.0f);
        }
        ObjectAnimator animator = ObjectAnimator.ofInt(mProgressBar, "progress", startProgress, endProgress);
        animator.setDuration(300);
        animator.setInterpolator(new DecelerateInterpolator());
        animator.start();
    }

    /**
     * 动画完成后消失
     *
     * @param progress
     */
    private void startDismissAnimation(final int progress) {
        // 透明度变化取值0-1 1则不透明 0代表完全透明
        ObjectAnimator anim = ObjectAnimator.ofFloat(mProgressBar, "alpha", 1.0f, 0.0f);
        // Fades the bar out over 1.5 s while filling the rest of it. Each frame shows progress
        // plus (100 - progress) times the animated fraction. Example: starting at 80, at fraction
        // 0.5 the bar shows 80 + 20 * 0.5 = 90; starting at 100 only the alpha changes.
        anim.setDuration(1500);
        // 动画时长
        anim.setInterpolator(new DecelerateInterpolator());
        // 减速
        anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                // 0.0-1.0
                float fraction = valueAnimator.getAnimatedFraction();
                int offset = 100 - progress;
                mProgressBar.setProgress((int) (progress + offset * fraction));
            }
        });
        anim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Resets progress and hides the bar, then clears isAnimStart so the next page load
                // can fade again.
                mProgressBar.setProgress(0);
                mProgressBar.setVisibility(View.INVISIBLE);
                isAnimStart = false;
            }
        });
        anim.start();
    }
}
