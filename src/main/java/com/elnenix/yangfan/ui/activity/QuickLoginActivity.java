/*
 * Logs a user in with a phone number and an SMS code. One tap requests a code and starts a
 * 60-second countdown that locks the get-code text. Another tap checks the phone and code through
 * BizQuickLogin while a cancellable wait dialog is shown. BizQuickLogin receives this activity's
 * mHandler, and handleActMessage runs the post-login steps and closes the screen on message what
 * 0, or only dismisses the dialog on what 1. Both taps validate the phone the same way: emptiness
 * first, then CommonUtil.phonenumberCheck.
 */
package com.elnenix.yangfan.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.galnefen.android.log.KLog;
import com.elnenix.library.base.BaseActivity;
import com.elnenix.library.util.CommonUtil;
import com.elnenix.yangfan.R;
import com.elnenix.yangfan.component.CommonWaitDialog;
import com.elnenix.yangfan.component.EditChangedListener;
import com.elnenix.yangfan.helper.BroadcastHelper;
import com.elnenix.yangfan.helper.ServiceHelper;
import com.elnenix.yangfan.http.HttpRequestManager;
import com.elnenix.yangfan.task.SynchSubScripteChannelTask;
import com.elnenix.yangfan.ui.biz.BizLogin;
import com.elnenix.yangfan.ui.biz.BizQuickLogin;
import com.elnenix.yangfan.ui.biz.BizSubscripteGuidAct;

public class QuickLoginActivity extends BaseActivity implements
		View.OnClickListener {
	/**
	 * COUNT ticks of TIME milliseconds give the countdown length: 60 × 1000 = 60000 ms.
	 */
	private static final int COUNT = 60;
	private static final int TIME = 1000;
	private Button btnLogin;
	private EditText edtLoginPhone;
	private EditText edtCode;
	private TextView txtGetCode;

	private String loginPhone;
	private String smsCode;

	private BizQuickLogin mBiz;

	/**
	 * Handed to the wait dialog at login; cancelling the dialog cancels only HTTP requests under
	 * the "quick_login" tag.
	 */
	private CommonWaitDialog.IWaitDialogCallBack waitDialogCallBack = new CommonWaitDialog.IWaitDialogCallBack() {
		@Override
		public void cancelRequest() {
			HttpRequestManager.getInstance().cancelRequest("quick_login");
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_quick_login);
		getTitleBar().enableBack();
		getTitleBar().setBackground(android.R.color.transparent);
		getTitleBar().setTitle(
				getResources().getString(R.string.string_quick_login));
		initView();
		// Created after initView and given mHandler, so the business object reports back through
		// this activity's handler.
		mBiz = new BizQuickLogin(mHandler, this);
	}

	private void initView() {
		edtLoginPhone = (EditText) findViewById(R.id.edt_login_phone);
		edtCode = (EditText) findViewById(R.id.edt_code);
		btnLogin = (Button) findViewById(R.id.btn_login);
		txtGetCode = (TextView) findViewById(R.id.txt_get_code);
		txtGetCode.setOnClickListener(this);
		btnLogin.setOnClickListener(this);
		edtLoginPhone.addTextChangedListener(new EditChangedListener(btnLogin,
				2));
		edtCode.addTextChangedListener(new EditChangedListener(btnLogin, 2));
	}

	@Override
	protected void onResume() {
		super.onResume();
		// mBiz is assigned in onCreate, which runs before onResume, so it is set here.
		mBiz.onActivityResume();
	}

	@Override
	protected void onDestroy() {
		// Cancels pending ticks so onTick and onFinish stop touching txtGetCode once the activity
		// is going away.
		countDownTimer.cancel();
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.txt_get_code:
			// Clicks that CommonUtil.isFastDoubleClick reports as too quick are dropped, so a
			// double tap does not send two SMS requests.
			if (!CommonUtil.isFastDoubleClick()) {
				loginPhone = edtLoginPhone.getText().toString();
				if (TextUtils.isEmpty(loginPhone)) {
					Toast.makeText(
							this,
							getResources().getString(
									R.string.string_input_phone_hint),
							Toast.LENGTH_SHORT).show();

					// break leaves the switch, so no SMS is requested for an empty number.
					break;
				}

				if (!CommonUtil.phonenumberCheck(loginPhone)) {
					Toast.makeText(
							this,
							getResources().getString(
									R.string.string_input_phone_format_error_2),
							Toast.LENGTH_SHORT).show();
					break;
				}
				// The countdown starts before the request goes out; its first tick disables the
				// text, so it cannot be tapped again until onFinish.
				countDownTimer.start();
				mBiz.sendSms(loginPhone);
			}
			break;
		case R.id.btn_login:
			if (!CommonUtil.isFastDoubleClick()) {
				loginPhone = edtLoginPhone.getText().toString();
				smsCode = edtCode.getText().toString();
				if (TextUtils.isEmpty(loginPhone)) {
					Toast.makeText(
							this,
							getResources().getString(
									R.string.string_input_phone_hint),
							Toast.LENGTH_SHORT).show();
					break;
				}

				if (!CommonUtil.phonenumberCheck(loginPhone)) {
					Toast.makeText(
							this,
							getResources().getString(
									R.string.string_input_phone_format_error_2),
							Toast.LENGTH_SHORT).show();
					break;
				}
				// The dialog stays up until message what 0 or 1 dismisses it, or the user cancels
				// it through waitDialogCallBack.
				showWaitingDlg("正在登录，请稍候...", waitDialogCallBack);
				mBiz.checkSms(loginPhone, smsCode);
			}
			break;
		}

	}

	@Override
	protected void handleActMessage(Message msg) {
		super.handleActMessage(msg);
		switch (msg.what) {
		// Post-login order: login broadcast, clearing web cookies, copying subscription data to
		// the DB, syncing channels on a background thread, closing the dialog, then fetching bind
		// info and starting the notice service.
		case 0: // 登录成功
			KLog.d("快速登录成功");
			BroadcastHelper.sendLoginSuccBroadcast(this);

			// 登录成功 清除掉cookies
			CommonUtil.clearWebCookies();

			// 从SharedPreferences保存到DB
			BizSubscripteGuidAct.saveShareDataToDB();

			// 启动一个子线程去同步订阅频道
			new Thread(new SynchSubScripteChannelTask()).start();

			dismissWaitingDlg();

			// A fresh BizLogin is given the same mHandler as mBiz.
			BizLogin biz = new BizLogin(mHandler, this);
			biz.getUserBindInfo();

			// 登录成功 启动消息接收服务
			ServiceHelper.startGetNoticeService(this);

			// 关闭登录界面
			Intent intent = new Intent("com.galnefen.gmzhiku.FINISH");
			// Sent before finish() so receivers registered for this action can close along with
			// this screen.
			sendBroadcast(intent);
			finish();
			break;
		// Failure only closes the dialog; the countdown keeps running.
		case 1:
			dismissWaitingDlg();
			break;
		}
	}

	/**
	 * Runs 60000 ms with a tick every 1000 ms; built with the activity and restarted by each valid
	 * get-code tap.
	 */
	CountDownTimer countDownTimer = new CountDownTimer((long) COUNT * TIME,
			TIME) {
		@Override
		public void onTick(long millisUntilFinished) {
			txtGetCode.setEnabled(false);
			txtGetCode.setTextColor(getResources().getColor(
					R.color.txt_color_D4D4D4));
			// Integer division truncates the seconds: 59400 ms left shows 59.
			txtGetCode.setText(millisUntilFinished / 1000 + "s"
					+ "后重新获取");

		}

		@Override
		public void onFinish() {
			// Restores the label, the colour and the enabled state so a new code can be requested.
			txtGetCode.setText("获取验证码");
			txtGetCode.setTextColor(getResources().getColor(
					R.color.color_subscribe_more_title));
			txtGetCode.setEnabled(true);

		}

	};
}
