/*
 * Fetches the rich introduction for a program or channel and reports it to the fragment's handler.
 * requestSummaryRichInfo posts contentId, contentType and an optional richInfoType. The reply is
 * parsed into RichInfoBean and turned into one of three messages: MSG_QUERYSUMMARY_SUCCED with the
 * bean, MSG_QUERYSUMMARY_SUCCED_NODATA when parsing yields null, or MSG_QUERYSUMMARY_FAILED with a
 * user-facing string. The lifecycle overrides only delegate to the base class.
 */
package com.elnenix.yangfan.ui.biz;

import android.content.Context;
import android.text.TextUtils;

import com.galnefen.android.base.BaseHandler;
import com.galnefen.android.http.BaseRespBean;
import com.galnefen.android.http.NameValuePair;
import com.galnefen.android.log.KLog;
import com.yanzhenjie.nohttp.error.NetworkError;
import com.yanzhenjie.nohttp.error.TimeoutError;
import com.yanzhenjie.nohttp.rest.OnResponseListener;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.Response;
import com.elnenix.library.base.BaseFragmentBiz;
import com.elnenix.library.util.CommonUtil;
import com.elnenix.yangfan.AppApplication;
import com.elnenix.yangfan.R;
import com.elnenix.yangfan.http.HttpRequestManager;
import com.elnenix.yangfan.http.HttpResponseHandler;
import com.elnenix.yangfan.http.bean.RichInfoBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 节目简介Fragment对应的业务控制类
 */

public class BizProgramSummaryFragmt extends BaseFragmentBiz {

    /**
     * Held from the constructor but not read by the code here; resource strings come from
     * CommonUtil instead.
     */
    private Context mContext;

    public BizProgramSummaryFragmt(BaseHandler mHandler, Context context) {
        super(mHandler);
        this.mContext = context;
    }

    @Override
    public void onFragmtResume() {
        super.onFragmtResume();
    }

    @Override
    public void onFragmtPause() {
        super.onFragmtPause();
    }

    @Override
    public void onFragmtDestroyed() {
        super.onFragmtDestroyed();
    }

    /**
     * http请求：获取节目介绍、频道介绍
     */
    public static final int MSG_QUERYSUMMARY_SUCCED = 0x1006;                        /* 获取节目介绍、频道介绍成功*/
    public static final int MSG_QUERYSUMMARY_SUCCED_NODATA = 0x1007;                        /* 没有数据*/
    public static final int MSG_QUERYSUMMARY_FAILED = 0x1008;                        /* 获取节目介绍、频道介绍失败 */

    /**
     * 获取节目介绍
     */
    public void requestSummaryRichInfo(String contentId, int contentType, String richInfoType) {
        Request<BaseRespBean> request = HttpRequestManager.getInstance().createGetContentRichInfoRequest();
        List<NameValuePair> parames = new ArrayList<>();
        parames.add(new NameValuePair("contentId", contentId));
        parames.add(new NameValuePair("contentType", contentType));
        // richInfoType is optional and is omitted when null or empty.
        if (!TextUtils.isEmpty(richInfoType)) {
            parames.add(new NameValuePair("richInfoType", richInfoType));
        }
        HttpRequestManager.addRequestParams(request, parames);
        HttpRequestManager.getInstance().addToRequestQueue(0, request, new OnResponseListener<BaseRespBean>() {
            @Override
            public void onStart(int what) {
                KLog.d("start http request:" + what);
            }

            @Override
            public void onSucceed(int what, Response<BaseRespBean> response) {
                BaseRespBean resp = response.get();
                // A body that can't be parsed is reported with the unknown-error string.
                if (resp == null) {
                    sendMessage(MSG_QUERYSUMMARY_FAILED, CommonUtil.getResourceString(R.string.show_http_unknown_error));
                    return;
                }
                if (resp.isSuccess()) {
                    // A successful state with data that can't be parsed into RichInfoBean is
                    // treated as "no data", not as a failure.
                    RichInfoBean richInfoBean = resp.parseData(RichInfoBean.class);
                    if (richInfoBean != null) {
                        sendMessage(MSG_QUERYSUMMARY_SUCCED, richInfoBean);
                    } else {
                        sendMessage(MSG_QUERYSUMMARY_SUCCED_NODATA);
                    }
                } else {
                    // When BizLogin.isTokenInvalid returns true for the state, no message is sent
                    // from here, so the fragment receives no failure for that case.
                    if (!BizLogin.isTokenInvalid(AppApplication.getApp().getApplicationContext(), resp.getState())) {
                        sendMessage(MSG_QUERYSUMMARY_FAILED, resp.getMessage());
                    }
                }
            }

            @Override
            public void onFailed(int what, Response<BaseRespBean> response) {
                Exception exception = response.getException();
                String msgStr = exception.getMessage();
                // The full response is logged through HttpResponseHandler before the failure is
                // classified.
                KLog.d(TAG, "http request failed, " + HttpResponseHandler.getResponseLog(response));
                // Classification order matters: NetworkError is checked first, then a TimeoutError
                // or any message containing "timeout" in any case (for example "Read Timeout"),
                // and anything else gets the unknown-error string.
                if ((exception instanceof NetworkError)) {//连网问题
                    sendMessage(MSG_QUERYSUMMARY_FAILED, CommonUtil.getResourceString(R.string.show_http_network_error));
                } else if ((exception instanceof TimeoutError) || (msgStr != null && msgStr.toLowerCase().contains("timeout"))) {//超时
                    sendMessage(MSG_QUERYSUMMARY_FAILED, CommonUtil.getResourceString(R.string.show_http_timeout_error));
                } else {
                    sendMessage(MSG_QUERYSUMMARY_FAILED, CommonUtil.getResourceString(R.string.show_http_unknown_error));
                }
            }

            @Override
            public void onFinish(int what) {
                // Runs after either onSucceed or onFailed; it only logs.
                KLog.d("finish http request:" + what);
            }
        });
    }
}
