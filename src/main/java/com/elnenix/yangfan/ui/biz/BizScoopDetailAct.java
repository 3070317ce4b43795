/*
 * Fetches one scoop's detail over HTTP and reports the outcome to the screen as handler messages,
 * and separately pulls image URLs out of HTML text. requestDetailInfo builds a GET request from
 * the stored OAuth token and the scoop id and queues it. Its listener turns each response into at
 * most one message: a parsed ScoopBean, a no-data signal or a failure text. filterImages is static
 * and shares no state with the request path.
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
import com.elnenix.library.base.BaseActivityBiz;
import com.elnenix.library.util.CommonUtil;
import com.elnenix.yangfan.AppApplication;
import com.elnenix.yangfan.R;
import com.elnenix.yangfan.db.dao.ConfigType;
import com.elnenix.yangfan.db.dao.SettingDao;
import com.elnenix.yangfan.http.HttpRequestManager;
import com.elnenix.yangfan.http.HttpResponseHandler;
import com.elnenix.yangfan.http.bean.ScoopBean;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class BizScoopDetailAct extends BaseActivityBiz {
	
	/**
	 * Message codes posted to the handler; 4099 equals 0x1003, so the three codes are consecutive.
	 */
	public static final int MSG_QUERYDETAIL_FAILED = 4099;
	public static final int MSG_QUERYDETAIL_SUCCEED = 0x1004;
	public static final int MSG_QUERYDETAIL_SUCCEED_NODATA = 0x1005;
	
	private Context mContext;

	public BizScoopDetailAct(BaseHandler handler, Context context) {
		super(handler);
		mContext = context;
	}
	
	/**
	 * Queues the detail request for the given scoop id; the result comes back through the listener
	 * below as one of the three MSG_QUERYDETAIL codes, or as nothing when the token check handles
	 * it.
	 */
	public void requestDetailInfo(String id) {
        Request<BaseRespBean> request = HttpRequestManager.getInstance().createGetScoopDetailRequest();
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        // A missing token is sent as an empty string rather than left out.
        params.add(new NameValuePair("token", SettingDao.getDao().getKeyValue(ConfigType.KEY_OAUTH_TOKEN, "")));
        params.add(new NameValuePair("scoopId", id));
        HttpRequestManager.addRequestParams(request, params);
        // what标记请求作用，如果在OnResponseListener监听多个request，会用到；
        // request请求
        // onResponseListener监听
        HttpRequestManager.getInstance().addToRequestQueue(0, request, new OnResponseListener<BaseRespBean>() {

            @Override
            public void onStart(int what) {
                KLog.d("start http request:" + what);
            }

            @Override
            public void onSucceed(int what, Response<BaseRespBean> response) {
                BaseRespBean bean = response.get();
                // A response that arrived at HTTP level can still carry an application error
                // state, so isSuccess separates server success from server errors.
                if (bean.isSuccess()) {
                    // If the data does not parse into a ScoopBean and yields null, the screen gets
                    // the no-data message instead of a bean.
                    ScoopBean scoopBean = bean.parseData(ScoopBean.class);
                    if(scoopBean != null) {
                    	sendMessage(MSG_QUERYDETAIL_SUCCEED, scoopBean);
                    } else {
                    	sendMessage(MSG_QUERYDETAIL_SUCCEED_NODATA);
                    }
                } else {
                	// State 81002 is reported as no data, not as a failure. For any other error
                	// state, isTokenInvalid is asked first: when it returns true no message is
                	// sent, otherwise the server's message becomes the failure text.
                	if(bean.getState() == 81002) {
                		sendMessage(MSG_QUERYDETAIL_SUCCEED_NODATA);
                	} else if(!BizLogin.isTokenInvalid(AppApplication.getApp().getApplicationContext(), bean.getState())){
                		sendMessage(MSG_QUERYDETAIL_FAILED, bean.getMessage());
                	}
                }
                
            }

            @Override
            public void onFailed(int what, Response<BaseRespBean> response) {
                Exception e = response.getException();
                String exceptionStr = e.getMessage();
                KLog.d(TAG, "http request failed, " + HttpResponseHandler.getResponseLog(response));
                // NetworkError gives the network notice. A TimeoutError, or any exception whose
                // message contains 'timeout' in any case (e.g. 'Read Timeout'), gives the timeout
                // notice. Anything else gives the unknown-error notice.
                if (e instanceof NetworkError) {
                    String notice = CommonUtil.getResourceString(R.string.show_http_network_error);
                    sendMessage(MSG_QUERYDETAIL_FAILED, notice);
                } else if (e instanceof TimeoutError || (exceptionStr != null && exceptionStr.toLowerCase().contains("timeout"))) {
                    String notice = CommonUtil.getResourceString(R.string.show_http_timeout_error);
                    sendMessage(MSG_QUERYDETAIL_FAILED, notice);
                } else {
                    String notice = CommonUtil.getResourceString(R.string.show_http_unknown_error);
                    sendMessage(MSG_QUERYDETAIL_FAILED, notice);
                }
            }

            @Override
            public void onFinish(int what) {
                KLog.d("finish http request:" + what);
            }
        });
	}

	/**
	 * Lifecycle hooks overridden from BaseActivityBiz; this class does nothing at these points.
	 */
	@Override
	public void onActivityResume() {
	}

	@Override
	public void onActivityCreate() {
	}

	@Override
	public void onActivityDestory() {

	}

	@Override
	public void onActivityPause() {
		
	}
	
	/** 过滤图片链接 */
	public static ArrayList<String> filterImages(String compatText) {
		// The result is an empty list, never null, when the text is null, empty or has no '<img'.
		ArrayList<String> uList = new ArrayList<String>();
		if (!TextUtils.isEmpty(compatText) && compatText.contains("<img")) {
			// The first pass finds whole img tags whose src value is quoted with a single quote, a
			// left curly quote or a double quote.
			Pattern imgPattern = Pattern
					.compile("<img[^>]+src\\s*=\\s*['‘\"]([^'‘\"]+)['‘\"][^>]*>");
			Matcher imgMatcher = imgPattern.matcher(compatText);
			String searchAttrib = "src";
			String regxpForTagAttrib = searchAttrib
					+ "\\s*=\\s*[\"|'‘](https?://[^\"|'‘]+)[\"|'‘]";// 去掉src=""的"
			Pattern patternForAttrib = Pattern.compile(regxpForTagAttrib);
			while (imgMatcher.find()) {
				Matcher matcherForAttrib = patternForAttrib.matcher(imgMatcher
						.group());
				if (matcherForAttrib.find()) {
					System.out.println("poe " + matcherForAttrib.group(1));
					uList.add(matcherForAttrib.group(1));
				}
			}
		}
		return uList;
	}
	
}
