/*
 * Shows a general web page in the inherited AppWebLayout and exposes a YFJSInterface to it as
 * "yangfan". Callers set the handler, callback, URL and optional override-URL callback before the
 * view and activity are created. initView builds the bridge from these values, and
 * onActivityCreated loads the URL once. URLs given through setUrl are rewritten by HtmlPageHelper,
 * while setStaticUrl turns that off so the URL loads as given.
 */
package com.elnenix.yangfan.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.galnefen.android.base.BaseHandler;
import com.galnefen.android.log.KLog;
import com.tencent.smtt.sdk.WebView;
import com.elnenix.yangfan.R;
import com.elnenix.yangfan.component.AppWebLayout;
import com.elnenix.yangfan.helper.HtmlPageHelper;
import com.elnenix.yangfan.ui.biz.YFJSCallback;
import com.elnenix.yangfan.ui.biz.YFJSInterface;

public class WebViewFragment extends BaseHtmlFragment {

    private String mWebUrl;
    private YFJSCallback mCallback;
    private BaseHandler mHandler;
    /***
     * 是否需要替换地址中的userid, token
     */
    private boolean needUserFormat = true;
    private AppWebLayout.OverrideUrlCallback callback;

    public void setBaseHandler(final BaseHandler handler) {
        this.mHandler = handler;
    }

    public void setYFJSCallback(final YFJSCallback yfjsCallback) {
        this.mCallback = yfjsCallback;
    }

    public void setUrl(final String url) {
        mWebUrl = url;
        KLog.d("loadurl: " + mWebUrl);
    }

    /**
     * Turns formatting off for good, because needUserFormat is never set back to true, so a later
     * setUrl also loads unformatted.
     */
    public void setStaticUrl(final String url) {
        needUserFormat = false;
        mWebUrl = url;
    }


    public WebView getWebView() {
        return webView;
    }

    public void setOverrideUrlCallback(final AppWebLayout.OverrideUrlCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        KLog.d();
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected int getContentViewRes() {
        return R.layout.fragment_webview;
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
        // Nothing loads while the layout is null, and an empty URL shows the empty page instead.
        if (webLayout != null) {
            if (!TextUtils.isEmpty(mWebUrl)) {
                if (needUserFormat) {
                    mWebUrl = HtmlPageHelper.getUserInfoFormatUrl(mWebUrl);
                }
                KLog.d("loadurl: " + mWebUrl);
                if (callback != null) {
                    // The callback is handed to the layout only here, so one set after
                    // onActivityCreated is not applied.
                    webLayout.setOverrideUrlCallback(callback);
                }
                webLayout.reloadUrl(mWebUrl);
            } else {
                webLayout.loadEmpty();
            }
        }
    }

    private void initWidget(final View rootView) {
        // Relies on the inherited webLayout already being set when initView runs, since it is
        // dereferenced here.
        initWebView(webLayout.getWebView());
    }

    private void initWebView(final WebView wv) {
        wv.addJavascriptInterface(new YFJSInterface(getActivity(), mCallback, wv, mHandler), "yangfan");
    }

    /**
     * Public flag set by callers, which triggers at most one relayout and is cleared once used.
     */
    public boolean needRequestLayout = false;

    // 需要时在可见性变化时调用一次requestLayout重新测量与展示
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // When no view exists yet the request is kept, so the flag waits for a visibility change
        // after the view is created.
        if (getView() != null && needRequestLayout) {
            getView().requestLayout();
            needRequestLayout = false;
        }
    }
}
