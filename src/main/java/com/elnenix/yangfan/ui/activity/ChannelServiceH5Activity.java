/*
 * Shows a channel service web page in a WebView and answers the page's script calls through the
 * YFJSCallback methods. onCreate reads the page address, title, optional share data and channel
 * detail from the launching intent, then loads the page with user info added to the address.
 * onResume reloads the page when the logged-in user id has changed since it was last recorded.
 * Script calls arrive through the interface registered in initView, and getcontentdetails and
 * playProgram are the callbacks here that act on the page's requests.
 */
package com.elnenix.yangfan.ui.activity;

import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JavascriptInterface;

import com.alibaba.fastjson.JSON;
import com.galnefen.android.log.KLog;
import com.galnefen.android.share.ShareDataBean;
import com.tencent.smtt.sdk.WebView;
import com.elnenix.library.util.WebviewJSUtil;
import com.elnenix.yangfan.R;
import com.elnenix.yangfan.helper.GotoActivityHelper;
import com.elnenix.yangfan.helper.HtmlPageHelper;
import com.elnenix.yangfan.http.bean.ChannelDetailBean;
import com.elnenix.yangfan.http.bean.js.H5ChannelMessageBean;
import com.elnenix.yangfan.http.bean.js.H5PlayProgramBean;
import com.elnenix.yangfan.http.bean.js.H5SingleChannelBean;
import com.elnenix.yangfan.http.bean.js.H5UserBean;
import com.elnenix.yangfan.share.ShareDialogBuilder;
import com.elnenix.yangfan.ui.biz.BizLogin;
import com.elnenix.yangfan.ui.biz.YFJSCallback;
import com.elnenix.yangfan.ui.biz.YFJSInterface;

public class ChannelServiceH5Activity extends BaseYfHtmlActivity implements YFJSCallback {
    /**
     * Address of the page to show; if it is null or empty the web layout shows its empty state
     * instead of loading anything.
     */
    private String serviceUrl;
    private String serviceName;
    /**
     * Logged-in user id as of the last load, compared in onResume to decide whether the page must
     * be reloaded for a different user.
     */
    private String userId = "";
    /**
     * Share content for the title-bar share button; the button is added only when this is non-null
     * at creation.
     */
    private ShareDataBean mShareDataBean;
    private ChannelDetailBean channelDetailBean;
    /**
     * Receives a page's HTML source from script and extracts share info on a worker thread, which
     * posts its result to mHandler.
     */
    class InJavaScriptLocalObj {
        @JavascriptInterface
        public void getSource(String html){
            KLog.d("HTML:" + html);
            if (!isFinishing()) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        WebviewJSUtil.fetchShareInfo(html,mHandler);
                    }
                }).start();

            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        serviceUrl = getIntent().getStringExtra("serviceUrl");
        serviceName = getIntent().getStringExtra("serviceName");
        mShareDataBean = (ShareDataBean) getIntent().getSerializableExtra("shareData");
        channelDetailBean = (ChannelDetailBean) getIntent().getSerializableExtra("channelDetailBean");
        // Recorded now so that onResume reloads only when the user id differs from this one, not
        // on every resume.
        userId = BizLogin.getUserId();

        KLog.d("菜单url：" + serviceUrl);
        if (!TextUtils.isEmpty(serviceUrl)) {
            // The address is passed through HtmlPageHelper before loading, so the page receives
            // the current user's info in its address.
            webLayout.reloadUrl(HtmlPageHelper.getUserInfoFormatUrl(serviceUrl));
        } else {
            webLayout.loadEmpty();
        }

        getTitleBar().setBack("", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        getTitleBar().setTitle(serviceName);
        if (mShareDataBean != null) {
            getTitleBar().enableRightBtn("", R.drawable.information_show_share, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ShareDialogBuilder.with(ChannelServiceH5Activity.this).setShareData(mShareDataBean).build().show();
                }
            });
        }

    }


    @Override
    protected void onResume() {
        super.onResume();
        String newUserId = BizLogin.getUserId();
        // A changed id means the user logged in, logged out or switched accounts while away, so
        // the page is reloaded with the new user's info.
        if (!newUserId.equals(userId)) {
            userId = newUserId;
            if (!TextUtils.isEmpty(serviceUrl)) {
                // The share data belonged to the page as first opened, so the share button is
                // hidden and the data dropped before the reload.
                getTitleBar().setRightBtnVisibility(View.GONE);
                mShareDataBean = null;
                webLayout.reloadUrl(HtmlPageHelper.getUserInfoFormatUrl(serviceUrl));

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

    @Override
    protected void initView() {
        // Script on the page reaches this object as "yangfan"; YFJSInterface gets this activity as
        // its callback, so page calls land in the YFJSCallback methods below.
        webView.addJavascriptInterface(new YFJSInterface(this,this, webView, mHandler),
                "yangfan");
    }

    @Override
    protected void handleActMessage(Message msg) {
        super.handleActMessage(msg);
        KLog.i("msg.what=" + msg.what);
        int what = msg.what;
    }

    @Override
    public boolean userLogin() {
        return false;
    }

    @Override
    public void userTokenInvalid(String userid) {

    }

    @Override
    public void setInfoCommentNum(String rsData) {

    }

    @Override
    public void openPeriodicalColumn(String columnid) {
        KLog.i(columnid);
    }

    @Override
    public boolean popForm(String type) {
        return false;
    }

    @Override
    public void closeForm(WebView webView) {

    }

    @Override
    public void setShareConfig(String config) {

    }

    @Override
    public String getcontentdetails(String type) {
        // Empty string is returned for an unknown type, for "user" when nobody is logged in, and
        // for "channel" when no channel detail came with the intent.
        String details = "";
        switch (type){
            case "user":
                if (BizLogin.isLogin()) {
                    details=JSON.toJSONString(H5UserBean.getAppH5UserBean());
                }
                break;
            case "channel":
                if (channelDetailBean!=null){
                    details=JSON.toJSONString(channelDetailBean);
                }
                break;
        }
        KLog.d("type = "+type + "   details= "+details);
        return details;
    }

    @Override
    public void playProgram(String backData) {

        // backData is JSON from the page; only its program id is used to open the program detail
        // screen, and nothing opens if parsing yields null.
        H5PlayProgramBean bean = JSON.parseObject(backData,H5PlayProgramBean.class);
        if (bean!=null) {
            GotoActivityHelper.gotoProgramDetailAcitivity(this,bean.getProgramid());
        }
    }

    @Override
    public boolean share(String sharedata) {
        return false;
    }

    @Override
    public void goback() {

    }

    @Override
    public void contribute() {

    }

    @Override
    public void notifyPraise(String zandata) {

    }

    @Override
    public void notifyHiss(String data) {

    }

    @Override
    public void notifyCollectProgram(String cangdata) {

    }

    @Override
    public boolean handleChannelMessage(H5ChannelMessageBean messageBean) {
        return false;
    }

    @Override
    public void preventParentTouchEvent() {

    }

    @Override
    public void notifysubscriber(String data) {

    }

    @Override
    public void notifyheart(String data) {

    }

    @Override
    public void inforIsDeleted(String data) {

    }

    @Override
    public void reportChannelInfo(H5SingleChannelBean singleChannelBean) {

    }

    @Override
    public void sharetargetconfig(String rsData) {

    }

    @Override
    public void jssdk_init(String rsData) {

    }

    @Override
    public void setContentId(String scheme) {

    }
}
