/*
 * Drives the forgot-password screen: sendSms requests a reset code, and checkSms or findPwd submit
 * the phone, code and new password. Both requests go to the request queue with responseListener,
 * using request code 1 for the SMS and 0 for the password reset. The listener tells them apart by
 * that code. Results reach the screen as MSG_OPTION_SUCCESS or MSG_OPTION_FAILED through the
 * handler, along with toasts.
 */
package com.elnenix.yangfan.ui.biz;

import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.galnefen.android.base.BaseHandler;
import com.galnefen.android.http.BaseRespBean;
import com.galnefen.android.http.NameValuePair;
import com.galnefen.android.log.KLog;
import com.yanzhenjie.nohttp.rest.OnResponseListener;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.Response;
import com.elnenix.library.base.BaseActivityBiz;
import com.elnenix.yangfan.R;
import com.elnenix.yangfan.http.HttpRequestManager;
import com.elnenix.yangfan.http.HttpResponseHandler;
import com.elnenix.yangfan.http.ValueConstant;
import com.elnenix.yangfan.ui.activity.ForgetPwdActivity;

import java.util.ArrayList;
import java.util.List;

public class BizForgetPwd extends BaseActivityBiz {
	private String Tag = BizForgetPwd.class.getSimpleName();
	public final static int MSG_OPTION_SUCCESS = 0;
	public final static int MSG_OPTION_FAILED = 1;
	private Context mContext;
	private String loginPhone;
	private String loginPwd;
	
	public BizForgetPwd(BaseHandler handler,Context context) {
		super(handler);
		mContext = context;
	}
	
	/**
	 * Shared by both requests. Every failure (a null body, a state other than 1000, or a transport
	 * error) sends MSG_OPTION_FAILED whatever the request code.
	 */
	private OnResponseListener<BaseRespBean> responseListener = new OnResponseListener<BaseRespBean>() {
		@Override
		public void onStart(int what) {
			KLog.d(TAG, "start http request:" + what);
		}

		@Override
		public void onSucceed(int what, Response<BaseRespBean> response) {
			KLog.d(TAG, "http request succeed:" + what);
			BaseRespBean respBean = response.get();
			if(respBean == null){
				sendMessage(MSG_OPTION_FAILED);
				Toast.makeText(mContext, mContext.getResources().getString(R.string.http_unknown_error), Toast.LENGTH_SHORT).show();
				return;
			}
			// State 1000 marks success; any other state is turned into a message by
			// BizRegister.getErrorMsg.
			if (respBean.getState() != 1000) {
				KLog.d(TAG, "接口返回state：" + respBean.getState() + "|message：" + respBean.getMessage());
				sendMessage(MSG_OPTION_FAILED);
				Toast.makeText(mContext,BizRegister.getErrorMsg(respBean.getState(), respBean.getMessage()),Toast.LENGTH_SHORT).show();
				return;
			}
			switch (what) {
			case 0://忘记密码
				KLog.d("忘记密码 success");
				Toast.makeText(mContext,"找回密码成功",Toast.LENGTH_LONG).show();
				sendMessage(MSG_OPTION_SUCCESS);
				break;
			// A sent code only shows a toast and posts no handler message, so the screen gets no
			// success signal for it.
			case 1:
				KLog.d("获取验证码 success");
				Toast.makeText(mContext,"验证码已发送到手机，请查收",Toast.LENGTH_LONG).show();
				break;
			}
		}

		@Override
		public void onFailed(int what, Response<BaseRespBean> response) {
			HttpResponseHandler.dealOnFail(mContext, what, response);
			sendMessage(MSG_OPTION_FAILED);
		}

		@Override
		public void onFinish(int what) {
			KLog.d(TAG, "finish http request:" + what);
		}
	};

	/**
	 * Static, so other screens can open ForgetPwdActivity without an instance of this class.
	 */
	public static final void startActivity(Context context) {
		Intent intent = new Intent(context,ForgetPwdActivity.class);
		context.startActivity(intent);
	}

	@Override
	public void onActivityCreate() {
		
	}

	@Override
	public void onActivityResume() {
		
	}

	@Override
	public void onActivityPause() {
		
	}

	@Override
	public void onActivityDestory() {
		
	}

	public void findPwd(String login, String password,String smsCode) {
		KLog.d("findPwd");
		Request<BaseRespBean> request = HttpRequestManager.getInstance().createFindPwdRequest();
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		// The one password value is sent as both agnewpwd and newpwd, so any comparison with a
		// confirmation entry is left to the caller.
		params.add(new NameValuePair("agnewpwd", password));
		params.add(new NameValuePair("login", login));
		params.add(new NameValuePair("newpwd", password));
		params.add(new NameValuePair("smscode", smsCode));
		HttpRequestManager.addUserRequestParams(request, params);
		// Only the reset request carries the cancel sign forget_pwd, so cancelling by that sign
		// leaves an SMS request running.
		request.setCancelSign("forget_pwd");
		HttpRequestManager.getInstance().addToRequestQueue(0, request,responseListener);
	}

	public void checkSms(String login,String smsCode, String password) {
		KLog.d("checkSms");
		// Stores the login and password in fields before submitting; the SMS code is not kept.
		loginPhone = login;
		loginPwd = password;
		findPwd(loginPhone,loginPwd,smsCode);
	}
	
	public void sendSms(String login) {
		KLog.d("sendSms");
		Request<BaseRespBean> request = HttpRequestManager.getInstance().createSendSmsRequest();
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new NameValuePair("action", ValueConstant.ACTION_RESET));
		params.add(new NameValuePair("login", login));
		HttpRequestManager.addUserRequestParams(request, params);
		HttpRequestManager.getInstance().addToRequestQueue(1, request,responseListener);
	}

}
