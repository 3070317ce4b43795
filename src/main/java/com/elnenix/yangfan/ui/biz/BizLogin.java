/*
 * Runs the login flow for the login screen and answers login-state questions for the rest of the
 * app. login queues a request with request id 0. On a success state, the listener saves the
 * returned account, posts MSG_LOGIN_SUCCESS and chains getUserBindInfo with id 2, whose data is
 * stored under the third-party bind key. Both requests share one listener that tells them apart by
 * that id, and only login failures are reported to the user. The static helpers read the stored
 * user id and token, and turn token-invalid states into a broadcast.
 */
package com.elnenix.yangfan.ui.biz;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.Toast;

import com.galnefen.android.base.BaseHandler;
import com.galnefen.android.http.BaseRespBean;
import com.galnefen.android.http.NameValuePair;
import com.galnefen.android.log.KLog;
import com.tencent.android.tpush.XGPushConfig;
import com.yanzhenjie.nohttp.rest.OnResponseListener;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.Response;
import com.elnenix.library.base.BaseActivityBiz;
import com.elnenix.yangfan.AppApplication;
import com.elnenix.yangfan.R;
import com.elnenix.yangfan.constant.Constants;
import com.elnenix.yangfan.db.dao.ConfigType;
import com.elnenix.yangfan.db.dao.SettingDao;
import com.elnenix.yangfan.helper.BroadcastHelper;
import com.elnenix.yangfan.http.HttpRequestManager;
import com.elnenix.yangfan.http.HttpResponseHandler;
import com.elnenix.yangfan.http.bean.UserBean;
import com.elnenix.yangfan.ui.activity.LoginActivity;

import java.util.ArrayList;
import java.util.List;

public class BizLogin extends BaseActivityBiz {
	private String Tag = BizLogin.class.getSimpleName();

	private Context mContext;
	public static final int MSG_LOGIN_SUCCESS=0xa000;
	public static final int MSG_LOGIN_FAILED=0xa001;
	public static final int MSG_AUTH_CANCEL = 0xa002;
	public static final int MSG_AUTH_ERROR = 0xa003;
	public static final int MSG_AUTH_COMPLETE = 0xa004;
	public static final int MSG_AUTH_LOGIN_SUCCESS = 0xa005;
		
	/**
	 * The context is kept for the toasts shown by the response listener.
	 */
	public BizLogin(BaseHandler baseHandler, Context context) {
		super(baseHandler);
		mContext = context;
	}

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

	public static final void startActivity(Context context) {
		KLog.d();
		Intent intent = new Intent(context, LoginActivity.class);
		context.startActivity(intent);
	}
	
	/**
	 * Request id 0 routes the response to the login branch of responseListener, and the "login"
	 * cancel sign lets pending login requests be cancelled together by sign.
	 */
	public void login(String userName, String passWd, int userType) {
		KLog.d("login");  
		
		Request<BaseRespBean> request = HttpRequestManager.getInstance().createLoginRequest();
		List<NameValuePair> list = new ArrayList<NameValuePair>();
		list.add(new NameValuePair("login", userName));
		list.add(new NameValuePair("password", passWd));
		// The push token is read when the request is built and is sent along with the credentials.
		list.add(new NameValuePair("pushToken", XGPushConfig.getToken(AppApplication.getApp())));
		KLog.d("信鸽token：" + XGPushConfig.getToken(AppApplication.getApp()) );
		list.add(new NameValuePair("userType", userType));
		request.setCancelSign("login");
		HttpRequestManager.addUserRequestParams(request, list);
		HttpRequestManager.getInstance().addToRequestQueue(0, request, responseListener);
	}
	
	
	/**
	 * Reads the user id and token from SettingDao, so it is meant to run after a login has saved
	 * the account; id 2 selects the bind-info branch of the listener.
	 */
	public void getUserBindInfo() {
		Request<BaseRespBean> request = HttpRequestManager.getInstance().creategetUserBindInfoRequest();
		List<NameValuePair> list = new ArrayList<NameValuePair>();
		list.add(new NameValuePair("uid", BizLogin.getUserId()));
		list.add(new NameValuePair("oauth_token", BizLogin.getOauthToken()));
		HttpRequestManager.addUserRequestParams(request, list);
		HttpRequestManager.getInstance().addToRequestQueue(2,request,responseListener);
	}
	
	private OnResponseListener<BaseRespBean> responseListener = new OnResponseListener<BaseRespBean>() {

		@Override
		public void onStart(int what) {
			KLog.d(TAG, "start http request:" + what);
		}

		@Override
		public void onSucceed(int what, Response<BaseRespBean> response) {
			KLog.d(TAG, "http request succeed:" + what);
			BaseRespBean httpRespBean = response.get();
			// A missing body posts MSG_LOGIN_FAILED and shows the generic unknown-error toast.
			if (httpRespBean == null) {
				sendMessage(MSG_LOGIN_FAILED);
				Toast.makeText(mContext, mContext.getResources().getString(R.string.http_unknown_error), Toast.LENGTH_SHORT).show();
			} else {
				// State 1000 is treated as success; any other state on the bind-info request (id
				// 2) is only logged, so no failure is reported after a completed login.
				if(httpRespBean.getState() != 1000) {
					KLog.d(TAG, "接口返回state：" + httpRespBean.getState() + "|message：" + httpRespBean.getMessage());
					if (what != 2) {
						sendMessage(MSG_LOGIN_FAILED);
						Toast.makeText(mContext, BizRegister.getErrorMsg(httpRespBean.getState(),httpRespBean.getMessage()), Toast.LENGTH_SHORT).show();
					}
				} else {
					switch (what) {
					case 0: // 登录请求
						Toast.makeText(mContext, "登录成功", Toast.LENGTH_SHORT).show();
						// The account is saved before MSG_LOGIN_SUCCESS is sent and before
						// getUserBindInfo reads the stored user id and token.
						UserBean user = httpRespBean.parseData(UserBean.class);
						SettingDao.getDao().saveAccount(user);
						sendMessage(MSG_LOGIN_SUCCESS);
						getUserBindInfo();
						break;
					case 2: // 获取绑定信息请求
						SettingDao.getDao().setKeyValue(ConfigType.KEY_THIRD_PART_BIND_INFO, httpRespBean.getData());
						break;
					default:
						break;
					}
				}
			}
		}

		@Override
		public void onFailed(int what, Response<BaseRespBean> response) {
			// Bind-info failures are only logged; login failures post MSG_LOGIN_FAILED and leave
			// user feedback to HttpResponseHandler.dealOnFail.
			if (what == 2) {
				KLog.d(TAG, "http request failed:" + what);
				return;
			}
			sendMessage(MSG_LOGIN_FAILED);
			HttpResponseHandler.dealOnFail(AppApplication.getApp().getApplicationContext(), what, response);
		}

		@Override
		public void onFinish(int what) {
			KLog.d(TAG, "finish http request:" + what);
		}

	};
	
	
	/**
	 * Counts as logged in only when both the stored user id and the token are non-empty; a missing
	 * key yields the empty default and counts as logged out.
	 */
	public static boolean isLogin() {
		boolean isLogin = true;
		if(TextUtils.isEmpty(BizLogin.getUserId()) || TextUtils.isEmpty(BizLogin.getOauthToken())) {
			isLogin = false;
			KLog.d("isLogin false");
		} else {
			KLog.d("isLogin true");
		}
		return isLogin;
	}
	
	public static String getUserId() {
		return SettingDao.getDao().getKeyValue(ConfigType.KEY_USER_ID, "");
	}
	
	public static String getOauthToken() {
		return SettingDao.getDao().getKeyValue(ConfigType.KEY_OAUTH_TOKEN, "");
	}
	
	/**
	 * Token 失效判断：state 为 2009 或 10002 时视为失效
	 */
	public static boolean isTokenInvalid(Context context, int state) {
		// Only the two token-invalid states broadcast and return true; callers such as
		// BizMessageListFragmt use true to skip their own error message.
		if(state == Constants.TOKEN_INVALID_CODE_ANOTHER_LOGIN || state == Constants.TOKEN_INVALID_CODE_SERVER_ERROR) {
			// 发送token失效的广播 
			BroadcastHelper.sendTokenInvalidBroadcast(context, state);
			return true;
		} else {
			return false;
		}
		
	}
	
}
