/*
 * Hosts the video page's web content in an AppWebLayout and pushes app-side events into that page.
 * initView finds the layout and its WebView, then registers a YFJSInterface under the name
 * "yangfan". That bridge is built from the handler and callback set beforehand. onActivityCreated
 * loads the URL given to setUrl after HtmlPageHelper formats it, or shows an empty page. The h5
 * methods serialize a bean and call a page function through a javascript: URL, and do nothing when
 * the fragment has no activity or h5SupportApp is false.
 */
package com.elnenix.yangfan.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSON;
import com.galnefen.android.base.BaseHandler;
import com.galnefen.android.log.KLog;
import com.tencent.smtt.sdk.WebView;
import com.elnenix.yangfan.R;
import com.elnenix.yangfan.component.AppWebLayout;
import com.elnenix.yangfan.helper.HtmlPageHelper;
import com.elnenix.yangfan.http.bean.js.H5CommentBean;
import com.elnenix.yangfan.http.bean.js.H5HissBean;
import com.elnenix.yangfan.http.bean.js.H5PraiseBean;
import com.elnenix.yangfan.ui.biz.YFJSCallback;
import com.elnenix.yangfan.ui.biz.YFJSInterface;

/**
 * func:视频观看页面，网页部分
 */
public class VideoWebViewFragment extends BaseHtmlFragment {

    private String mWebUrl;
    private YFJSCallback mCallback;
    private BaseHandler mHandler;
    private AppWebLayout webLayout;
    /**
     * Checked by each h5 method before it calls into the page; both the initial value and
     * setH5Flag make it true.
     */
    private boolean h5SupportApp = true;
    public void setBaseHandler(final BaseHandler handler) {
        this.mHandler = handler;
    }

    public void setYFJSCallback(final YFJSCallback yfjsCallback) {
        this.mCallback = yfjsCallback;
    }

    /** true: 是h5支持的app*/
    public void setH5Flag() {
        h5SupportApp = true;
    }

    /**h5设置点赞的状态  */
    public void h5setPraise(final H5PraiseBean h5PraiseBean) {
        KLog.i("h5SupportApp"+h5SupportApp+h5PraiseBean.getOperate()+h5PraiseBean.getType()+h5PraiseBean.getTypeid());
        // getActivity() is null when the fragment has no host, so the page call is skipped instead
        // of being sent.
        if (getActivity() != null && h5SupportApp) {
            // The JSON is escaped and wrapped in single quotes, so the page function receives it
            // as one string argument to parse.
            String url = String.format("javascript:yfh5setpraise('%s')",
                    toJsStringContent(JSON.toJSONString(h5PraiseBean)));
            KLog.i("url: " + url);
            webView.loadUrl(url);
        }
    }

    public WebView getWebView() {
        return webView;
    }

    public void h5setHiss(final H5HissBean h5HissBean) {
        if (getActivity() != null && h5SupportApp) {

            // Posted to the UI thread because WebView methods must run there, whichever thread
            // calls h5setHiss.
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    String url = String.format("javascript:yfh5sethiss('%s')",
                            toJsStringContent(JSON.toJSONString(h5HissBean)));
                    KLog.i("url: " + url);
                    webView.loadUrl(url);
                }
            });
        }
    }

    public void h5SendTextCommentMsg(final H5CommentBean h5CommentBean) {
        if (getActivity() != null && h5SupportApp) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The script text comes from YFJSInterface here, not from toJsStringContent.
                    webView.loadUrl(YFJSInterface.getH5SendTextCommentMsg(h5CommentBean));
                }
            });
        }
    }


    /**
     * Only stores the URL, which is read once in onActivityCreated, so calling this later does not
     * reload the page.
     */
    public void setUrl(final String url) {
        mWebUrl = url;
        KLog.i("loadurl: " + mWebUrl);
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        KLog.i();
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected int getContentViewRes() {
        return R.layout.video_webview_layout;
    }

    @Override
    protected int getWebLayoutRes() {
        return R.id.web_layout;
    }

    @Override
    protected void initView(final View rootView) {
        initWidget(rootView);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // A null WebView or an empty URL falls back to loadEmpty.
        if (webView != null && !TextUtils.isEmpty(mWebUrl)) {
            // Overwrites the field itself, so the formatted URL replaces the one passed to setUrl.
            mWebUrl = HtmlPageHelper.getUserInfoFormatUrl(mWebUrl);
            KLog.i("loadurl: " + mWebUrl);
            webLayout.reloadUrl(mWebUrl);
        } else {
            webLayout.loadEmpty();
        }
    }

    private void initWidget(final View rootView) {

        webLayout = (AppWebLayout)rootView.findViewById(R.id.web_layout);
        webView = webLayout.getWebView();
        initWebView(webView);
    }

    private void initWebView(final WebView wv) {
        // The callback and handler are read at this moment, so setting them after view creation
        // does not reach the bridge; the page sees the bridge as the object named yangfan.
        wv.addJavascriptInterface(new YFJSInterface(getActivity(), mCallback, wv, mHandler), "yangfan");

    }

    /**
     * Escapes a string for a single-quoted JavaScript literal inside a javascript: URL, and
     * returns an empty string for null. For {"t":"it's"} it yields {\"t\":\"it\'s\"}. The builder
     * starts with 16 spare chars for added backslashes and grows if more are needed.
     */
    private static String toJsStringContent(final String value) {
        if (value == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder(value.length() + 16);
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            switch (c) {
                case '\\': sb.append("\\\\"); break;
                case '\'': sb.append("\\'"); break;
                case '"': sb.append("\\\""); break;
                // Written as the \x25 escape, which the script still reads as %, so
                // percent-decoding of the URL cannot turn it into another character.
                case '%': sb.append("\\x25"); break;
                case '\n': sb.append("\\n"); break;
                case '\r': sb.append("\\r"); break;
                // These two characters end a line inside string literals in older JavaScript
                // engines, so they are escaped like \n and \r.
                case '\u2028': sb.append("\\u2028"); break;
                case '\u2029': sb.append("\\u2029"); break;
                default: sb.append(c); break;
            }
        }
        return sb.toString();
    }


}
