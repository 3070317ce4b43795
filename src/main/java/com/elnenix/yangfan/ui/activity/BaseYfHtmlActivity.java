/*
 * Shows a web page in an activity. onCreate sets the subclass layout, and initWebView installs a
 * chrome client built from the AppWebLayout, then calls initView. The client forwards titles,
 * confirms alerts and sends file-chooser requests to the image picker. It also moves HTML5
 * fullscreen content into the video container in landscape, and back out in portrait. The back key
 * first leaves fullscreen, then steps back through the page history, and only after that closes
 * the activity; askGeolocation is shared with BaseHtmlFragment.
 */
package com.elnenix.yangfan.ui.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.galnefen.android.log.KLog;
import com.tencent.smtt.export.external.interfaces.GeolocationPermissionsCallback;
import com.tencent.smtt.export.external.interfaces.IX5WebChromeClient;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;
import com.elnenix.library.base.BaseActivity;
import com.elnenix.library.tools.DocumentsHelper;
import com.elnenix.yangfan.R;
import com.elnenix.yangfan.component.AppWebLayout;

import java.util.Objects;

public abstract class BaseYfHtmlActivity extends BaseActivity {

    private static final String TYPE_PHOTO = "image/*";
    /**
     * Request code whose result onActivityResult sends to mUploadMessage.
     */
    private static final int SELECT_PHOTO = 3000;
    /**
     * Request code whose result onActivityResult sends to mUploadMessageForAndroid5.
     */
    private static final int SELECT_PHOTO5 = 3001;
    /**
     * Pending single-Uri callback; cleared after each answer.
     */
    protected ValueCallback<Uri> mUploadMessage;
    /**
     * Pending Uri-array callback; cleared after each answer.
     */
    public ValueCallback<Uri[]> mUploadMessageForAndroid5;

    private WebChromeClient webChromeClient;


    /**
     * Callback received with the page's fullscreen view; onHideCustomView calls it to report that
     * fullscreen has ended.
     */
    private IX5WebChromeClient.CustomViewCallback customViewCallback;
    protected WebView webView;
    protected AppWebLayout webLayout;

    private FrameLayout videoView; // 全屏视频容器
    /**
     * Non-null exactly while fullscreen content is attached to videoView: onShowCustomView sets
     * it, onHideCustomView clears it, and inCustomView tests it.
     */
    private View customView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        KLog.i("");
        super.onCreate(savedInstanceState);
        // The layout must be set before initWebView, whose findViewById lookups depend on it.
        setContentView(getContentViewRes());

        initWebView();
    }

    private void initWebView()
    {
        KLog.i("");
        // getWebLayoutRes must name an AppWebLayout inside the content view, otherwise the cast or
        // getWebView throws.
        webLayout = (AppWebLayout) findViewById(getWebLayoutRes());
        webView = webLayout.getWebView();
        videoView = (FrameLayout) this.findViewById(R.id.video);

        // Created through the layout instance because AppWebChromeClient is an inner class of
        // AppWebLayout; the overrides below add fullscreen, title, file and dialog handling.
        webChromeClient = Objects.requireNonNull(webLayout).new AppWebChromeClient() {

            @Override
            public void onShowCustomView(View view, IX5WebChromeClient.CustomViewCallback callback) {
                KLog.i();
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE); // 设置横屏

                webView.setVisibility(View.GONE);

                // if a view already exists then immediately terminate the new one
                if (customView != null) {
                    callback.onCustomViewHidden();
                    return;
                }

                // The page's view is attached and stored together with its callback, so
                // onHideCustomView can detach it and report back later.
                videoView.addView(view);
                customView = view;
                customViewCallback = callback;
                videoView.setVisibility(View.VISIBLE);

            }

            @Override
            public void onHideCustomView() {
                KLog.i();
                // Returning here also keeps customViewCallback from being used when no fullscreen
                // view was ever stored.
                if (customView == null)// 不是全屏播放状态
                    return;

                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

                // The view is detached and customView cleared before the callback runs, so
                // inCustomView already reports false by then; the page is shown again last.
                customView.setVisibility(View.GONE);
                videoView.removeView(customView);
                customView = null;
                videoView.setVisibility(View.GONE);
                customViewCallback.onCustomViewHidden();
                webView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onReceivedTitle(com.tencent.smtt.sdk.WebView view, String title) {
                super.onReceivedTitle(view, title);
                onChromeReceivedTitle(view, title);
            }

            public void openFileChooser(com.tencent.smtt.sdk.ValueCallback<Uri> uploadMsg) {
                KLog.i("BEGIN---");
                mUploadMessage = uploadMsg;
                selectPhoto();
            }

            public void openFileChooser(com.tencent.smtt.sdk.ValueCallback<Uri> uploadMsg, String acceptType) {
                KLog.i("BEGIN---");
                mUploadMessage = uploadMsg;
                selectPhoto();
            }

            @Override
            public void openFileChooser(com.tencent.smtt.sdk.ValueCallback<Uri> uploadMsg, String acceptType,
                                        String capture) {
                KLog.i("BEGIN---");
                mUploadMessage = uploadMsg;
                selectPhoto();
            }

            @Override
            public boolean onShowFileChooser(com.tencent.smtt.sdk.WebView webView, com.tencent.smtt.sdk.ValueCallback<Uri[]> uploadMsg,
                                             FileChooserParams fileChooserParams) {
                KLog.i("BEGIN---");
                mUploadMessageForAndroid5 = uploadMsg;
                selectPhoto5();
                return true;
            }

            @Override
            public boolean onJsAlert(com.tencent.smtt.sdk.WebView view, String url, String message, com.tencent.smtt.export.external.interfaces.JsResult result) {
                // Confirms the alert at once, and returning true keeps the WebView from showing a
                // dialog of its own.
                result.confirm();
                return true;
            }

            @Override
            public boolean onJsConfirm(com.tencent.smtt.sdk.WebView view, String url, String message, com.tencent.smtt.export.external.interfaces.JsResult result) {
                return super.onJsConfirm(view, url, message, result);
            }

            @Override
            public boolean onJsPrompt(com.tencent.smtt.sdk.WebView view, String url, String message, String defaultValue, com.tencent.smtt.export.external.interfaces.JsPromptResult result) {
                return super.onJsPrompt(view, url, message, defaultValue, result);
            }

            @Override
            public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissionsCallback callback) {
                // Uses the activity as the dialog context; the buttons answer the callback, and
                // the base implementation is still called afterwards.
                askGeolocation(BaseYfHtmlActivity.this, origin, callback);
                super.onGeolocationPermissionsShowPrompt(origin, callback);
            }
        };


        // Installed once the client is fully built; initView runs after it, so subclasses see
        // webView with its client set.
        webView.setWebChromeClient(webChromeClient);

        initView();


    }


    protected abstract int getContentViewRes();

    protected abstract int getWebLayoutRes();

    protected abstract void initView();


    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // Guarded in case onCreate never reached the assignment of webLayout.
        super.onDestroy();
        if (webLayout != null)
            webLayout.onDestroy();
    }

    public boolean inCustomView() {
        return (customView != null);
    }

    public void hideCustomView() {
        // Runs the same teardown as when the page leaves fullscreen itself; needs onCreate to have
        // built the client.
        webChromeClient.onHideCustomView();
    }

    /**
     * 加载网页中标题设置
     */
    protected void onChromeReceivedTitle(com.tencent.smtt.sdk.WebView view, String title) {

    }

    /**
     * 打开相册选取图片，结果回传给 mUploadMessage
     */
    private void selectPhoto() {
        Intent intent1 = new Intent(Intent.ACTION_GET_CONTENT);
        intent1.setType(TYPE_PHOTO);
        intent1.addCategory(Intent.CATEGORY_OPENABLE);
        // The system chooser shows the ysh_chose_pic title, and its result returns under
        // SELECT_PHOTO.
        startActivityForResult(Intent.createChooser(intent1, getString(R.string.ysh_chose_pic)), SELECT_PHOTO);
    }

    /**
     * 打开相册选取图片，结果回传给 mUploadMessageForAndroid5
     */
    private void selectPhoto5() {
        Intent intent1 = new Intent(Intent.ACTION_GET_CONTENT);
        intent1.setType(TYPE_PHOTO);
        intent1.addCategory(Intent.CATEGORY_OPENABLE);

        // The chooser is built by hand, wrapping the image query in EXTRA_INTENT, and its result
        // returns under SELECT_PHOTO5.
        Intent intent2 = new Intent(Intent.ACTION_CHOOSER);
        intent2.putExtra(Intent.EXTRA_INTENT, intent1);
        intent2.putExtra(Intent.EXTRA_TITLE, getString(R.string.ysh_chose_pic));

        startActivityForResult(intent2, SELECT_PHOTO5);
    }

    /**
     * Sorts by request code first. SELECT_PHOTO hands the data Uri, which may be null, to
     * mUploadMessage, and a missing Intent answers null. For SELECT_PHOTO5 with data, an OK result
     * with a Uri gives a one-element array and anything else gives an empty array; with no data
     * the answer is null. Each answered callback is cleared so it is not used twice.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (SELECT_PHOTO == requestCode) {
            KLog.d("SELECT_PHOTO");
            if (data != null) {
                Uri originalUri = data.getData();
                KLog.i("originalUri:" + originalUri + " | path:" +
                        DocumentsHelper.getPath(this, originalUri));
                if (mUploadMessage != null) {
                    mUploadMessage.onReceiveValue(originalUri);
                    mUploadMessage = null;
                }
            } else if (mUploadMessage != null) {
                KLog.d("onReceiveValue null");
                mUploadMessage.onReceiveValue(null);
                mUploadMessage = null;
            }
        } else if (SELECT_PHOTO5 == requestCode) {
            KLog.d("SELECT_PHOTO5");
            if (data != null) {
                if (mUploadMessageForAndroid5 != null) {
                    // For example, RESULT_CANCELED with a non-null data Intent gives a null Uri
                    // here, so the page receives an empty array.
                    Uri originalUri = (resultCode != RESULT_OK) ? null : data.getData();
                    if (originalUri != null) {
                        KLog.i("originalUri:" + originalUri + " | path:" +
                                DocumentsHelper.getPath(this, originalUri));
                        mUploadMessageForAndroid5.onReceiveValue(new Uri[]{originalUri});
                    } else {
                        mUploadMessageForAndroid5.onReceiveValue(new Uri[]{});
                    }
                    mUploadMessageForAndroid5 = null;
                }
            } else if (mUploadMessageForAndroid5 != null) {
                KLog.d("onReceiveValue null");
                mUploadMessageForAndroid5.onReceiveValue(null);
                mUploadMessageForAndroid5 = null;
            }
        } else if (resultCode == RESULT_CANCELED) { // 取消
            KLog.d("RESULT_CANCELED");
            if (mUploadMessage != null) {
                KLog.d("onReceiveValue null");
                mUploadMessage.onReceiveValue(null);
                mUploadMessage = null;
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Also reached from onKeyDown, so back leaves fullscreen before it can close the activity.
        if (inCustomView()) {
            hideCustomView(); // 隐藏全屏播放的View，返回之前内嵌的播放模式
        } else {
            super.onBackPressed();
        }
    }

    /** Lets the user allow or refuse a page's location request; used by BaseHtmlFragment too. */
    static void askGeolocation(Context context, final String origin, final GeolocationPermissionsCallback callback) {
        // Not cancelable, so the dialog closes only through a button: OK allows, cancel refuses,
        // and the third argument false asks the WebView not to remember the choice.
        new AlertDialog.Builder(context)
                .setMessage(origin + " wants to use your location")
                .setCancelable(false)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        callback.invoke(origin, true, false);
                    }
                })
                .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        callback.invoke(origin, false, false);
                    }
                })
                .show();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Outside fullscreen, if the page has history, back steps back in the WebView; otherwise
        // onBackPressed leaves fullscreen or closes the activity. The event counts as handled in
        // both cases, and any other key goes to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            KLog.d(keyCode);
            if (!inCustomView() && webView.canGoBack()) { // 网页可以后退时
                KLog.d("webview goback");
                webView.goBack(); // 后退
            } else {
                onBackPressed();
            }
        } else {
            return super.onKeyDown(keyCode, event);
        }
        return true; // 已处理
    }
}
