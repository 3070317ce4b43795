package com.elnenix.yangfan.component;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.widget.FrameLayout;

import com.galnefen.android.log.KLog;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

/**
 * Layout that holds the app's web view (a TouchableWebView, JavaScript on) and its page hooks:
 * a screen may take over link clicks (OverrideUrlCallback), hear when a page has loaded
 * (OnPageFinishedCallback) and follow the load progress (OnProgressChangedCallback, fed by
 * AppWebChromeClient). Links of other schemes than http(s), file and about, such as the pages'
 * "ifjs:" commands, are never loaded as pages.
 */
public class AppWebLayout extends FrameLayout {
    private static final String EMPTY_URL = "about:blank";

    public interface OverrideUrlCallback {
        boolean shouldOverrideUrlLoading(WebView view, String url);
    }

    public interface OnPageFinishedCallback {
        void onPageFinished(WebView view, String url);
    }

    public interface OnProgressChangedCallback {
        void onProgressChanged(int newProgress);
    }

    /**
     * Chrome client that reports the load progress to the OnProgressChangedCallback. Screens
     * extend it for their own chrome hooks.
     */
    public class AppWebChromeClient extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            if (progressChangedCallback != null) {
                progressChangedCallback.onProgressChanged(newProgress);
            }
        }
    }

    private TouchableWebView webView;
    private String currentUrl;
    private OverrideUrlCallback overrideUrlCallback;
    private OnPageFinishedCallback pageFinishedCallback;
    private OnProgressChangedCallback progressChangedCallback;

    public AppWebLayout(Context context) {
        this(context, null);
    }

    public AppWebLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AppWebLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initWebView(context);
    }

    private void initWebView(Context context) {
        webView = new TouchableWebView(context);
        addView(webView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (overrideUrlCallback != null && overrideUrlCallback.shouldOverrideUrlLoading(view, url)) {
                    return true;
                }
                return !isPageUrl(url);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                if (!TextUtils.isEmpty(url) && !EMPTY_URL.equals(url)) {
                    currentUrl = url;
                }
                if (pageFinishedCallback != null) {
                    pageFinishedCallback.onPageFinished(view, url);
                }
            }
        });
        webView.setWebChromeClient(new AppWebChromeClient());
    }

    private static boolean isPageUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        String lower = url.toLowerCase();
        return lower.startsWith("http://") || lower.startsWith("https://")
                || lower.startsWith("file:") || lower.startsWith("about:");
    }

    public WebView getWebView() {
        return webView;
    }

    public void setOverrideUrlCallback(OverrideUrlCallback callback) {
        overrideUrlCallback = callback;
    }

    public void setOnPageFinishedCallback(OnPageFinishedCallback callback) {
        pageFinishedCallback = callback;
    }

    public void setOnProgressChangedCallback(OnProgressChangedCallback callback) {
        progressChangedCallback = callback;
    }

    /**
     * Loads the url; an empty one shows a blank page.
     */
    public void reloadUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            loadEmpty();
            return;
        }
        KLog.d("load url: " + url);
        currentUrl = url;
        if (webView != null) {
            webView.loadUrl(url);
        }
    }

    /**
     * Loads the page shown last again; nothing when none was loaded.
     */
    public void reloadCurrentUrl() {
        if (!TextUtils.isEmpty(currentUrl) && webView != null) {
            webView.loadUrl(currentUrl);
        }
    }

    /**
     * The page loaded last, null when none was (or after loadEmpty).
     */
    public String getCurrentUrl() {
        return currentUrl;
    }

    public void loadEmpty() {
        currentUrl = null;
        if (webView != null) {
            webView.loadUrl(EMPTY_URL);
        }
    }

    /**
     * Stops and frees the web view; call when the screen goes.
     */
    public void onDestroy() {
        if (webView == null) {
            return;
        }
        webView.stopLoading();
        webView.setWebViewClient((WebViewClient) null);
        webView.setWebChromeClient((WebChromeClient) null);
        removeView(webView);
        webView.removeAllViews();
        webView.destroy();
        webView = null;
    }
}
