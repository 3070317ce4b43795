/*
 * Deletes the user's messages on the server and reports the outcome to the fragment's handler.
 * requestDelUserMessage posts MSG_WAITDIALOG_SHOW when the request starts and
 * MSG_WAITDIALOG_DISMISS when it finishes. In between it posts MSG_DELUSERMSG_SUCCEED, or
 * MSG_DELUSERMSG_FAILED with a message text. Token-invalid states are left to
 * BizLogin.isTokenInvalid, which broadcasts them, and get no failure message here. The lifecycle
 * overrides only delegate to the base class.
 */
package com.elnenix.yangfan.ui.biz;

import android.content.Context;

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
import com.elnenix.yangfan.db.dao.ConfigType;
import com.elnenix.yangfan.db.dao.SettingDao;
import com.elnenix.yangfan.http.HttpRequestManager;
import com.elnenix.yangfan.http.HttpResponseHandler;

import java.util.ArrayList;
import java.util.List;

public class BizMessageListFragmt extends BaseFragmentBiz {

	private Context mContext;

	public BizMessageListFragmt(Context context,
			BaseHandler baseHandler) {
		super(baseHandler);
		mContext = context;
	}
	
	public static final int MSG_DELUSERMSG_FAILED =1004;
	public static final int MSG_DELUSERMSG_SUCCEED =1005;
	
	/**
	 * ids is sent unchanged as the single msgId parameter, together with the stored OAuth token,
	 * which is empty when none is saved.
	 */
	public void requestDelUserMessage(String ids){
		Request<BaseRespBean> request = HttpRequestManager.getInstance()
				.createDeleteUserMessageRequest();
		List<NameValuePair> list=new ArrayList<NameValuePair>();
		list.add(new NameValuePair("token", SettingDao.getDao().getKeyValue(ConfigType.KEY_OAUTH_TOKEN, "")));
		list.add(new NameValuePair("msgId", ids));
		HttpRequestManager.addRequestParams(request, list);
		HttpRequestManager.getInstance().addToRequestQueue(0, request, 
				new OnResponseListener<BaseRespBean>() {

					@Override
					public void onStart(int what) {
						sendMessage(MSG_WAITDIALOG_SHOW);
					}

					@Override
					public void onSucceed(int what, Response<BaseRespBean> response) {
						BaseRespBean respBean = response.get();
						// Three outcomes: success; a token-invalid state, which only triggers
						// BizLogin's broadcast; or any other state, whose server message is
						// reported as a failure.
						if(respBean.isSuccess()){
							sendMessage(MSG_DELUSERMSG_SUCCEED);
						}else if(!BizLogin.isTokenInvalid(AppApplication.getApp().getApplicationContext(), respBean.getState())){
							sendMessage(MSG_DELUSERMSG_FAILED, respBean.getMessage());
						}
						
					}

					@Override
					public void onFailed(int what, Response<BaseRespBean> response) {
						// The exception is mapped to a message: NetworkError gives the network
						// text, TimeoutError or a message containing "timeout" in any case (e.g.
						// "Read Timeout") gives the timeout text, and anything else gives the
						// unknown text.
						Exception exception = response.getException();
				        String errorString = exception.getMessage();
						KLog.d(TAG, "http request failed, " + HttpResponseHandler.getResponseLog(response));
						if (exception instanceof NetworkError) {// 网络不好
							sendMessage(MSG_DELUSERMSG_FAILED, CommonUtil.getResourceString(R.string.show_http_network_error));
						} else if (exception instanceof TimeoutError) {// 请求超时
							sendMessage(MSG_DELUSERMSG_FAILED, CommonUtil.getResourceString(R.string.show_http_timeout_error));
						} else if (null != errorString && errorString.toLowerCase().contains("timeout")) {
							sendMessage(MSG_DELUSERMSG_FAILED, CommonUtil.getResourceString(R.string.show_http_timeout_error));
						} else {
							sendMessage(MSG_DELUSERMSG_FAILED, CommonUtil.getResourceString(R.string.show_http_unknown_error));
						}
					}

					@Override
					public void onFinish(int what) {
						// onFinish follows both success and failure, so the wait dialog opened in
						// onStart is dismissed in either case.
						sendMessage(MSG_WAITDIALOG_DISMISS);
					}
			
		});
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


}
