/*
 * Loads a content item's rich-text summary into the WebView and switches the placeholder views
 * around it. The three arguments are read in onCreateView before initData uses them, and mBiz is
 * created in onCreate, so it exists before the first request. BizControlDefaultPage starts on the
 * loading view and changes to content, no-data or error as messages arrive, and its retry click
 * repeats the request. Pause, resume and destroy are passed on to mBiz.
 */
package com.elnenix.yangfan.ui.activity;

import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galnefen.android.log.KLog;
import com.tencent.smtt.sdk.WebView;
import com.elnenix.library.base.BaseFragment;
import com.elnenix.library.util.CommonUtil;
import com.elnenix.yangfan.R;
import com.elnenix.yangfan.http.bean.RichInfoBean;
import com.elnenix.yangfan.ui.biz.BizControlDefaultPage;
import com.elnenix.yangfan.ui.biz.BizProgramSummaryFragmt;

/**
 * Shows a content summary as rich text in a WebView. Results come back from
 * BizProgramSummaryFragmt through mHandler as messages MSG_QUERYSUMMARY_SUCCED,
 * MSG_QUERYSUMMARY_SUCCED_NODATA and MSG_QUERYSUMMARY_FAILED.
 */
public class ProgramSummaryFragment extends BaseFragment {
    /**
     * Argument keys read by getIntentArgs; a missing content type reads as 0.
     */
    public static final String KEY_DATA_CONTENTID = "key_data_contentid";
    public static final String KEY_DATA_CONTENTTYPE = "key_data_contenttype";
    public static final String KEY_DATA_RICHINFOTYPE = "key_data_richinfotype";
    private WebView web_summary;

    private String contentId;              //内容id
    private int contentType;             //内容类型
    private String richInfoType;           //富文本信息类型

    private BizControlDefaultPage mControlDefaultPage;
    private BizProgramSummaryFragmt mBiz;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Built with mHandler, so its results come back through handleFragmentMessage.
        mBiz = new BizProgramSummaryFragmt(mHandler, getContext());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        getIntentArgs();
        View mView = inflater.inflate(R.layout.fragment_programsummary_layout, container,
                false);
        initView(mView);
        initData();
        return mView;
    }

    private void initView(View view) {
        web_summary = (WebView) view.findViewById(R.id.web_summary);
        CommonUtil.initWebviewSetting(web_summary);

        // The WebView is passed as the content view; the retry click shows loading again and
        // repeats initData with the same arguments.
        mControlDefaultPage = new BizControlDefaultPage(getActivity(), web_summary, view.findViewById(R.id.noDataView),
                view.findViewById(R.id.loadView), view.findViewById(R.id.errorView), (TextView) view.findViewById(R.id.error_msg), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mControlDefaultPage.showLoadingView();
                initData();
            }
        });
        mControlDefaultPage.setNoDataView(R.drawable.summary_no_data,getResources().getString(R.string.string_empty_summary),false);
        // Loading is shown before any request; with an empty contentId, initData sends nothing, so
        // this view stays up.
        mControlDefaultPage.showLoadingView();

    }

    private void initData() {
        if (!TextUtils.isEmpty(contentId)) {
            mBiz.requestSummaryRichInfo(contentId, contentType, richInfoType);
        }

    }


    /**
     * 获取传递的参数
     */
    private void getIntentArgs() {
        Bundle arguments = getArguments();
        if (arguments != null) {
            contentId = arguments.getString(KEY_DATA_CONTENTID);
            contentType = arguments.getInt(KEY_DATA_CONTENTTYPE);
            richInfoType = arguments.getString(KEY_DATA_RICHINFOTYPE);
        }
    }

    /**
     * 获取节目简介成功，加载富文本数据
     */
    private void loadRichData(String richInfo) {
        if (!TextUtils.isEmpty(richInfo)) {
            KLog.d("加载富文本内容");
            // Loads the HTML string directly as UTF-8 text; empty strings are skipped and leave
            // the WebView unchanged.
            web_summary.loadDataWithBaseURL("http://null", richInfo, "text/html", "UTF-8", null);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        mBiz.onFragmtPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mBiz.onFragmtDestroyed();
        // The WebView is released only if initView assigned it, after mBiz has been told of the
        // destroy.
        if (web_summary != null) {
            CommonUtil.releaseWebView(web_summary);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        mBiz.onFragmtResume();
    }



    @Override
    protected void handleFragmentMessage(Message msg) {
        super.handleFragmentMessage(msg);
        switch (msg.what) {
            case BizProgramSummaryFragmt.MSG_QUERYSUMMARY_SUCCED: //获取富文本信息成功
                RichInfoBean richInfoBean = (RichInfoBean) msg.obj;
                // A success message without rich text falls through to the no-data view, the same
                // result as MSG_QUERYSUMMARY_SUCCED_NODATA.
                if (richInfoBean != null && !TextUtils.isEmpty(richInfoBean.getRichInfo())) {
                    loadRichData(richInfoBean.getRichInfo());
                    mControlDefaultPage.showListView();
                    break;
                }
                mControlDefaultPage.showNoDateView();
                break;
            case BizProgramSummaryFragmt.MSG_QUERYSUMMARY_SUCCED_NODATA://没有富文本信息
                mControlDefaultPage.showNoDateView();
                break;
            case BizProgramSummaryFragmt.MSG_QUERYSUMMARY_FAILED://获取富文本信息失败
                // The message object is read as a String and given as both arguments.
                mControlDefaultPage.showErrorViewOrToastError((String)msg.obj,(String)msg.obj);
                break;
        }
    }
}
