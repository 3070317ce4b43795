/*
 * Shows one web page in a WebView, taking the URL and title from the intent extras YANG_FAN_URL
 * and YANG_FAN_H5_TITLE. The title bar shows the given title. When that is empty, it shows the
 * first non-empty title the page reports after each load.
 */
package com.elnenix.yangfan.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.galnefen.android.log.KLog;
import com.tencent.smtt.sdk.WebView;
import com.elnenix.yangfan.R;

/**
 * h5提供的静态url页面的显示
 * 
 */
public class StaticHtmlActivity extends BaseYfHtmlActivity {
	protected String yfUrl;
	private String yfTitle;
	private String receivedTitle;
	public static final String YANG_FAN_URL = "yang_fan_url";
	public static final String YANG_FAN_H5_TITLE = "yang_fan_h5_title";

	@Override
	protected void onCreate(Bundle arg0) {
		KLog.d("BEGIN:");
		super.onCreate(arg0);
		// The title bar's back control goes through onBackPressed, the same path as the system
		// back key.
		getTitleBar().setBack("", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		KLog.d("END:");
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
		KLog.d("");
		Intent i = getIntent();
		yfUrl = i.getStringExtra(YANG_FAN_URL);
		yfTitle = i.getStringExtra(YANG_FAN_H5_TITLE);
		KLog.d("url:" + yfUrl + " | yfTitle:" + yfTitle);
		loadUrl();
		getTitleBar().setTitleVisibility(View.VISIBLE);
		getTitleBar().setTitle(yfTitle);
	}
	
	@Override
	protected void onChromeReceivedTitle(WebView view, String title) {
		super.onChromeReceivedTitle(view, title);
		// The page title is used only when no title was passed in, the reported title is
		// non-empty, and none has been taken since the last load. Later title reports are ignored.
		if (TextUtils.isEmpty(yfTitle) && !TextUtils.isEmpty(title) && TextUtils.isEmpty(receivedTitle)) {
			receivedTitle = title;
			getTitleBar().setTitle(receivedTitle);
		}
	}

	@Override
	protected void onResume() {
		KLog.d("BEGIN:");
		super.onResume();
		KLog.d("END:");
	}

	protected void loadUrl() {
		// Cleared before each load so the next page may supply the title again.
		receivedTitle = "";
		webView.loadUrl(yfUrl);
	}
}
