/*
 * Drives a two-step phone login: sendSms queues a request for a verification code, and quickLogin
 * (or checkSms, which first stores the phone and code) queues the login request that carries that
 * code. Both requests share one response listener, which tells them apart by their queue id: 1 for
 * the code request and 0 for the login. An empty body, a state other than 1000 or a transport
 * failure posts MSG_OPTION_FAILED to the handler given at construction. A successful login saves
 * the parsed user through SettingDao before posting MSG_OPTION_SUCCESS, while a successful code
 * request only shows a toast and posts nothing.
 */
package com.elnenix.yangfan.ui.biz;

import android.content.Context;
import android.content.Intent;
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
import com.elnenix.yangfan.db.dao.SettingDao;
import com.elnenix.yangfan.http.HttpRequestManager;
import com.elnenix.yangfan.http.HttpResponseHandler;
import com.elnenix.yangfan.http.ValueConstant;
import com.elnenix.yangfan.http.bean.UserBean;
import com.elnenix.yangfan.ui.activity.QuickLoginActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 快速登录的业务类
 */
public class BizQuickLogin extends BaseActivityBiz {
	private String Tag = BizQuickLogin.class.getSimpleName();
	private String loginPhone, smsCode;
	private Context mContext;

	public BizQuickLogin(BaseHandler handler, Context context) {
		super(handler);
		mContext = context;
	}

	/**
	 * Message codes posted through the base class's sendMessage, and the only way the handler
	 * learns the outcome of either request.
	 */
	public static final int MSG_OPTION_SUCCESS = 0;
	public static final int MSG_OPTION_FAILED = 1;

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

	/**
	 * Opens QuickLoginActivity from the given Context with no extras attached.
	 */
	public static final void startActivity(Context context) {
		Intent intent = new Intent(context, QuickLoginActivity.class);
		context.startActivity(intent);
	}

	/**
	 * 快速登录
	 * 
	 */
	public void quickLogin(String login, String smscode) {
		KLog.d("quickLogin");
		Request<BaseRespBean> request = HttpRequestManager.getInstance().createLoginRequest();
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new NameValuePair("istemporary", Integer.valueOf(1)));// 0
		params.add(new NameValuePair("login", login));// 1
		params.add(new NameValuePair("userType", Integer.valueOf(ValueConstant.USER_TYPE_NORMAL)));// 2
		// The push token is read from the application context at call time and sent with the
		// login.
		params.add(new NameValuePair("pushToken", XGPushConfig.getToken(AppApplication.getApp())));// 3
		params.add(new NameValuePair("smscode", smscode));// 4

		// Tags the request with the quick_login cancel sign, so it can be cancelled by that sign.
		request.setCancelSign("quick_login");
		HttpRequestManager.addUserRequestParams(request, params);
		// Queue id 0 routes the response into the login branch of onSucceed, so changing it here
		// requires changing the switch as well.
		HttpRequestManager.getInstance().addToRequestQueue(0, request, responseListener);
	}

	public void checkSms(String login, String smsCode) {
		KLog.d("checkSms");
		// Phone and code are kept in fields before delegating, and quickLogin receives those same
		// values.
		this.loginPhone = login;
		this.smsCode = smsCode;
		quickLogin(loginPhone, smsCode);
	}

	/**
	 * 获取短信校验码
	 * 
	 */
	public void sendSms(String login) {
		KLog.d("sendSms");
		Request<BaseRespBean> request = HttpRequestManager.getInstance().createSendSmsRequest();
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new NameValuePair("action", ValueConstant.ACTION_TEMPORARY_LOGIN));
		params.add(new NameValuePair("login", login));
		HttpRequestManager.addUserRequestParams(request, params);
		// Queue id 1 selects the code-sent branch in onSucceed, which posts no handler message, so
		// the screen hears back only through the toast or through MSG_OPTION_FAILED.
		HttpRequestManager.getInstance().addToRequestQueue(1, request, responseListener);

	}

	private OnResponseListener<BaseRespBean> responseListener = new OnResponseListener<BaseRespBean>() {

		@Override
		public void onStart(int what) {
			KLog.d(TAG, "start http request:" + what);
		}

		@Override
		public void onSucceed(int what, Response<BaseRespBean> response) {
			KLog.d(TAG, "http request succeed:" + what);
			BaseRespBean respBean = response.get();
			// An empty or unparsed body counts as failure for either request id.
			if (respBean == null) {
				sendMessage(MSG_OPTION_FAILED);
				Toast.makeText(mContext, mContext.getResources().getString(R.string.http_unknown_error),
						Toast.LENGTH_SHORT).show();
				return;
			}
			// Only state 1000 continues. For example, a state of 1001 is turned into text by
			// BizRegister.getErrorMsg, shown as a toast and reported as MSG_OPTION_FAILED.
			if (respBean.getState() != 1000) {
				KLog.d(TAG, "接口返回state：" + respBean.getState() + "|message：" + respBean.getMessage());
				sendMessage(MSG_OPTION_FAILED);
				Toast.makeText(mContext, BizRegister.getErrorMsg(respBean.getState(), respBean.getMessage()),
						Toast.LENGTH_SHORT).show();
				return;
			}
			switch (what) {
			case 0: {
				KLog.d("快速登录" + " success");
				Toast.makeText(mContext, "登录成功", Toast.LENGTH_LONG).show();
				// 解析并保存登录用户
				UserBean user = respBean.parseData(UserBean.class);
				// The account is saved before MSG_OPTION_SUCCESS is posted, so the handler can
				// already read the stored account when it reacts.
				SettingDao.getDao().saveAccount(user);
				sendMessage(MSG_OPTION_SUCCESS);

				break;
			}
			case 1: {
				KLog.d("获取验证码" + " success");
				Toast.makeText(mContext, "验证码已发送到手机，请查收", Toast.LENGTH_LONG).show();
				break;
			}
			default:
				break;
			}
		}

		@Override
		public void onFailed(int what, Response<BaseRespBean> response) {
			// On a transport failure, HttpResponseHandler deals with the error using the
			// application context, and the handler is then told of the failure for both request
			// ids.
			HttpResponseHandler.dealOnFail(AppApplication.getApp().getApplicationContext(), what, response);
			sendMessage(MSG_OPTION_FAILED);
		}

		@Override
		public void onFinish(int what) {
			KLog.d(TAG, "finish http request:" + what);
		}
	};
}
