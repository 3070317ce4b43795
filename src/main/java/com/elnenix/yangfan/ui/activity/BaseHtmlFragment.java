/*
 * Hosts a web page inside a fragment and passes the page's file-upload requests to the system
 * image picker. onCreateView inflates the subclass layout, and initWebView then finds the
 * AppWebLayout, installs a chrome client built from it and calls the subclass initView. When a
 * page asks for a file, the client stores the page's callback in mUploadMessage or
 * mUploadMessageForAndroid5 and starts a picker under a request code. onActivityResultNestedCompat
 * later matches that code, hands back the chosen Uri and clears the stored callback. Alerts are
 * confirmed without a dialog, and location prompts go through BaseYfHtmlActivity.askGeolocation.
 */
package com.elnenix.yangfan.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.galnefen.android.log.KLog;
import com.tencent.smtt.export.external.interfaces.GeolocationPermissionsCallback;
import com.tencent.smtt.export.external.interfaces.IX5WebChromeClient;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;
import com.elnenix.library.tools.DocumentsHelper;
import com.elnenix.yangfan.R;
import com.elnenix.yangfan.component.AppWebLayout;

import java.util.Objects;

public abstract class BaseHtmlFragment extends BehaviorColumnFragmt
{
    /**
     * MIME filter given to the picker, so only images are offered.
     */
    private static final String TYPE_PHOTO = "image/*";
    /**
     * Request code for the single-Uri path; onActivityResultNestedCompat uses it to send the
     * result to mUploadMessage.
     */
    private static final int SELECT_PHOTO = 3000;
    /**
     * Request code for the Uri-array path; the result goes to mUploadMessageForAndroid5.
     */
    private static final int SELECT_PHOTO5 = 3001;
    /**
     * Pending callback from the openFileChooser overloads; it is held until the picker result
     * arrives and set to null once answered.
     */
    protected ValueCallback<Uri> mUploadMessage;
    /**
     * Pending callback from onShowFileChooser; it is answered with a one-element array, an empty
     * array or null, then cleared.
     */
    public ValueCallback<Uri[]> mUploadMessageForAndroid5;

    private WebChromeClient webChromeClient;
    private IX5WebChromeClient.CustomViewCallback customViewCallback;
    protected WebView webView;
    protected AppWebLayout webLayout;
    private FrameLayout videoView ; // 全屏视频容器
    private View customView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        KLog.d();
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        KLog.d();
        // Inflated with attachToRoot false because the fragment framework attaches the returned
        // view itself.
        View contentView = inflater.inflate(getContentViewRes(), container, false);

        // Runs before the view is returned, so webLayout, webView and the chrome client exist from
        // then on; the subclass initView is called from inside it.
        initWebView(contentView);

        return contentView;
    }

    protected abstract int getContentViewRes();


    @Override
    public void onResume() {
        super.onResume();
    }

    protected boolean shouldReloadOnPause() {
        return true;
    }

    @Override
    public void onPause() {
        KLog.d();
        super.onPause();
    }

    @Override
    public void onDestroyView()
    {
        super.onDestroyView();
        // Guarded because webLayout is only assigned once onCreateView has run initWebView.
        if (webLayout != null)
            webLayout.onDestroy();
    }

    @Override
    public void onStop()
    {
        KLog.d();
        super.onStop();
    }

    public boolean inCustomView()
    {
        return (customView != null);
    }

    public void hideCustomView()
    {
        // Delegates to the chrome client, so this needs initWebView to have run; before that
        // webChromeClient is null.
        webChromeClient.onHideCustomView();
    }


    private void initWebView(View view)
    {
        KLog.d();
        // The subclass layout must hold an AppWebLayout under getWebLayoutRes; otherwise the cast
        // or the getWebView call on the next line throws.
        webLayout = (AppWebLayout) view.findViewById(getWebLayoutRes());
        webView = webLayout.getWebView();
        videoView = (FrameLayout) view.findViewById(R.id.video);

        // AppWebChromeClient is an inner class of AppWebLayout, so it is created through the
        // layout instance and keeps that class's behaviour. The overrides below add title
        // forwarding, file picking and dialog handling.
        webChromeClient = Objects.requireNonNull(webLayout).new AppWebChromeClient()
        {
            @Override
            public void onReceivedTitle(com.tencent.smtt.sdk.WebView view, String title)
            {
                super.onReceivedTitle(view, title);
                // The base client handles the title first, then the subclass hook receives it.
                onChromeReceivedTitle(view, title);
            }

            // These overloads handle a page's single-file request the same way: remember the
            // callback, then open the picker under SELECT_PHOTO.
            public void openFileChooser(com.tencent.smtt.sdk.ValueCallback<Uri> uploadMsg)
            {
                KLog.d("BEGIN---");
                mUploadMessage = uploadMsg;
                selectPhoto();
            }
            
            public void openFileChooser(com.tencent.smtt.sdk.ValueCallback<Uri> uploadMsg, String acceptType)
            {
                KLog.d("BEGIN---");
                mUploadMessage = uploadMsg;
                selectPhoto();
            }
            
            @Override
            public void openFileChooser(com.tencent.smtt.sdk.ValueCallback<Uri> uploadMsg, String acceptType,
                    String capture)
            {
                KLog.d("BEGIN---");
                mUploadMessage = uploadMsg;
                selectPhoto();
            }

            @Override
            public boolean onShowFileChooser(com.tencent.smtt.sdk.WebView webView, com.tencent.smtt.sdk.ValueCallback<Uri[]> uploadMsg,
                                              com.tencent.smtt.sdk.WebChromeClient.FileChooserParams fileChooserParams) {
                KLog.d("BEGIN---");
                // The callback is stored before the picker starts so the result handler can find
                // it; returning true tells the WebView the app will answer the callback.
                mUploadMessageForAndroid5 = uploadMsg;
                selectPhoto5();
                return true;
            }

            @Override
            public boolean onJsAlert(com.tencent.smtt.sdk.WebView view, String url, String message, com.tencent.smtt.export.external.interfaces.JsResult result)
            {
                // Confirms the alert at once, and returning true keeps the WebView from showing a
                // dialog of its own.
                result.confirm();
                return true;
            }
            
            @Override
            public boolean onJsConfirm(com.tencent.smtt.sdk.WebView view, String url, String message, com.tencent.smtt.export.external.interfaces.JsResult result)
            {
                return super.onJsConfirm(view, url, message, result);
            }
            
            @Override
            public boolean onJsPrompt(com.tencent.smtt.sdk.WebView view, String url, String message, String defaultValue, com.tencent.smtt.export.external.interfaces.JsPromptResult result)
            {
                return super.onJsPrompt(view, url, message, defaultValue, result);
            }

            @Override
            public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissionsCallback callback) {
                // Shows the app's own allow/deny dialog, whose buttons answer the callback; the
                // base implementation is still called afterwards.
                BaseYfHtmlActivity.askGeolocation(getActivity(), origin, callback);
                super.onGeolocationPermissionsShowPrompt(origin, callback);
            }
        };

        // The client is installed only after it is fully built, and initView runs last so
        // subclasses see webView with its client already set.
        webView.setWebChromeClient(webChromeClient);
        initView(view);
    }

    protected abstract int getWebLayoutRes();

    /**
     * 加载网页中标题设置
     */
    protected void onChromeReceivedTitle(com.tencent.smtt.sdk.WebView view, String title)
    {

    }


    protected abstract void initView(View view);

    /**
     * 打开相册选取图片，结果回传给 mUploadMessage
     */
    private void selectPhoto() {
        KLog.d();
        Intent intent1 = new Intent(Intent.ACTION_GET_CONTENT);
        intent1.setType(TYPE_PHOTO);
        intent1.addCategory(Intent.CATEGORY_OPENABLE);
        // Opens a system chooser titled with the ysh_chose_pic string; the result comes back to
        // onActivityResultNestedCompat under SELECT_PHOTO.
        startActivityForResult(Intent.createChooser(intent1, getString(R.string.ysh_chose_pic)), SELECT_PHOTO);
    }

    /**
     * 打开相册选取图片，结果回传给 mUploadMessageForAndroid5
     */
    private void selectPhoto5() {
        KLog.d();
        Intent intent1 = new Intent(Intent.ACTION_GET_CONTENT);
        intent1.setType(TYPE_PHOTO);
        intent1.addCategory(Intent.CATEGORY_OPENABLE);

        // The chooser is built by hand here: the same image query is wrapped in EXTRA_INTENT, and
        // the result returns under SELECT_PHOTO5.
        Intent intent2 = new Intent(Intent.ACTION_CHOOSER);
        intent2.putExtra(Intent.EXTRA_INTENT, intent1);
        intent2.putExtra(Intent.EXTRA_TITLE, getString(R.string.ysh_chose_pic));

        startActivityForResult(intent2, SELECT_PHOTO5);
    }

    /**
     * Sorts results by result code first, then by request code. On RESULT_OK, SELECT_PHOTO hands
     * the data Uri to mUploadMessage, while SELECT_PHOTO5 wraps a non-null Uri as a one-element
     * array or sends an empty array. On RESULT_CANCELED, pending callbacks get null. Other result
     * codes leave both callbacks as they are.
     */
    @Override
    public void onActivityResultNestedCompat(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResultNestedCompat(requestCode, resultCode, data);
        KLog.d("resultCode="+resultCode+",requestCode="+requestCode+",fragment id="+getId());
        switch (resultCode) {
            case Activity.RESULT_OK:
                if (SELECT_PHOTO == requestCode) {
                    if (data != null) {
                        Uri originalUri = data.getData();
                        // DocumentsHelper.getPath is called only to build this log line.
                        KLog.d("originalUri:"+originalUri+" | path:"+
                                DocumentsHelper.getPath(getActivity(), originalUri));
                        if (mUploadMessage != null) {
                            mUploadMessage.onReceiveValue(originalUri);
                            mUploadMessage = null;
                        }
                    }
                } else if (SELECT_PHOTO5 == requestCode && data != null && mUploadMessageForAndroid5 != null) {
                    // A pick that returns no Uri still answers the page, with the empty array
                    // below rather than null.
                    Uri originalUri = (resultCode != Activity.RESULT_OK) ? null : data.getData();
                    if (originalUri != null) {
                        KLog.d("originalUri:"+originalUri+" | path:"+
                                DocumentsHelper.getPath(getActivity(), originalUri));
                        // For example, picking one image gives an array holding that single
                        // content Uri, so the page receives one file.
                        mUploadMessageForAndroid5.onReceiveValue(new Uri[]{originalUri});
                    } else {
                        mUploadMessageForAndroid5.onReceiveValue(new Uri[]{});
                    }
                    mUploadMessageForAndroid5 = null;
                }
                break;
            case Activity.RESULT_CANCELED: { // 取消
                // Either request code answers mUploadMessage with null, which ends the page's
                // pending single-file request.
                if ((SELECT_PHOTO == requestCode || SELECT_PHOTO5 == requestCode) && mUploadMessage != null) {
                    mUploadMessage.onReceiveValue(null);
                    mUploadMessage = null;
                }
                // On cancel the array callback gets null, unlike the empty array sent for an OK
                // result with no Uri.
                if (SELECT_PHOTO5 == requestCode && mUploadMessageForAndroid5 != null) {
                    mUploadMessageForAndroid5.onReceiveValue(null);
                    mUploadMessageForAndroid5 = null;
                }
                break;
            }
        }
    }
}
