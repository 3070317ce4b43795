/*
 * Hosts an invite-code web page in two modes. If both the invite user name and invitation code
 * extras are non-empty, it loads an info page, and after each page finish it calls the page's
 * show_info script with the escaped code and name. Otherwise it loads a code-entry page and
 * intercepts navigation to the submitCode scheme: the text after the marker goes to BizInviteMore,
 * and the result comes back as handler messages. loadUrl is empty, so initIntent, which runs after
 * super.onCreate, does the inherited webView load.
 */
package com.elnenix.yangfan.ui.activity;

import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;

import com.galnefen.android.log.KLog;
import com.tencent.smtt.sdk.WebView;
import com.elnenix.yangfan.component.AppWebLayout;
import com.elnenix.yangfan.ui.biz.BizInviteMore;

/**
 * 我的邀请码 ---- 信息页面
 *
 */
public class MyInviteInfoActivity extends StaticHtmlActivity {

    /**
     * Created on the first submission and reused for later ones; it reports results through
     * mHandler.
     */
    private BizInviteMore bizInviteMore;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initIntent();
    }

    private void initIntent() {
        final String inviteUserName = getIntent().getStringExtra("inviteUserName");
        final String invitationCode = getIntent().getStringExtra("invitationCode");
        KLog.d("inviteUserName:"+inviteUserName +";invitationCode:"+invitationCode);

        // Both extras must be non-empty; a single missing value falls through to the code-entry
        // page.
        if(!TextUtils.isEmpty(invitationCode) && !TextUtils.isEmpty(inviteUserName)) {
            yfUrl = "http://www.site.example/app/yqm.shtml";
            webLayout.setOnPageFinishedCallback(new AppWebLayout.OnPageFinishedCallback() {
                @Override
                public void onPageFinished(WebView view, String url) {
                    // Order is code, then name. Example: code ab'c and name Li give
                    // javascript:show_info('ab\'c','Li').
                    String params = "'" + escapeJs(invitationCode) + "','" + escapeJs(inviteUserName) + "'";
                    String jsUrl = "javascript:show_info(" + params + ")";
                    loadJsUrl(jsUrl);
                }
            });
        }else{
            yfUrl = "http://www.site.example/app/tjm.shtml";
            webLayout.setOverrideUrlCallback(new AppWebLayout.OverrideUrlCallback() {
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    KLog.d(url);
                    //ifjs:?action=submitCode&keywords=97975473
                    boolean isDeal = false;
                    String sKeyWords = "ifjs:?action=submitCode&keywords=";
                    // Only the marker's position matters. Everything after it, to the end of the
                    // URL, is taken as the code: ifjs:?action=submitCode&keywords=123 yields 123.
                    int keyWordsLeft = url.indexOf(sKeyWords);
                    if (keyWordsLeft != -1) {
                        String keyWords = url.substring(keyWordsLeft + sKeyWords.length());
                        KLog.d(keyWords);
                        if (bizInviteMore == null) {
                            bizInviteMore = new BizInviteMore(mHandler);
                        }
                        // The waiting dialog stays up until handleActMessage gets one of the
                        // result codes below.
                        showWaitingDlg("");
                        bizInviteMore.bindSaveClientCode(keyWords);
                        isDeal = true;

                    }
                    // True tells the web view this URL was consumed; any other URL loads normally.
                    return isDeal;
                }
            });
        }

        KLog.d(yfUrl);
        webView.loadUrl(yfUrl);
    }

    /**
     * 转义后放入 JS 单引号字符串
     */
    private static String escapeJs(String value) {
        // Backslashes are doubled first so the backslashes added for quotes and line breaks are
        // not doubled again; "it's" becomes it\'s.
        return value.replace("\\", "\\\\").replace("'", "\\'")
                .replace("\n", "\\n").replace("\r", "\\r");
    }

    private void loadJsUrl(final String url) {
        if (webView != null) {
            // Script URLs are posted to the UI thread because WebView calls must run there.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    KLog.i("dev","url: "+url);
                    webView.loadUrl(url);
                }
            });
        }
    }

    @Override
    protected void loadUrl() {
        //空实现，页面由 initIntent 加载
    }

    @Override
    protected void handleActMessage(Message msg) {
        super.handleActMessage(msg);
        switch (msg.what) {
            // MSG_SAVECLIENTCODE_SUCCESS closes the page. The other listed codes keep it open after
            // the toast so the code can be submitted again.
            case BizInviteMore.MSG_SAVECLIENTCODE_SUCCESS:
                dismissWaitingDlg();
                showToast("邀请成功");
                finish();
                break;
            case BizInviteMore.MSG_CREATESECREYKEY_FAIL:
            case BizInviteMore.MSG_SAVECLIENTCODE_FAIL:
            case BizInviteMore.MSG_OUTPUTUSERCODE_FAIL:
                dismissWaitingDlg();
                showToast("邀请失败");
                break;
        }
    }
}
