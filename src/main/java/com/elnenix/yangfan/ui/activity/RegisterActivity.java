/*
 * Registration screen that takes a phone number, an SMS code, a password and an optional
 * invitation code. Tapping the code link validates the phone, starts a 60-second lockout countdown
 * and asks BizRegister to send the SMS. Submitting validates every field in turn, shows a
 * cancellable waiting dialog and hands the data to BizRegister.checkSms. BizRegister is given this
 * activity's handler, and its results come back in handleActMessage as register success or failure
 * codes, which close the dialog and, on success, move on and finish.
 */
package com.elnenix.yangfan.ui.activity;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.elnenix.library.base.BaseActivity;
import com.elnenix.library.util.CommonUtil;
import com.elnenix.yangfan.R;
import com.elnenix.yangfan.component.CommonWaitDialog;
import com.elnenix.yangfan.component.EditChangedListener;
import com.elnenix.yangfan.helper.GotoActivityHelper;
import com.elnenix.yangfan.helper.HtmlPageHelper;
import com.elnenix.yangfan.helper.ServiceHelper;
import com.elnenix.yangfan.http.HttpRequestManager;
import com.elnenix.yangfan.ui.biz.BizPerfectInformation;
import com.elnenix.yangfan.ui.biz.BizRegister;

public class RegisterActivity extends BaseActivity implements View.OnClickListener {
	private EditText edtLoginPhone,edtCode;
	private EditText edtNewPwd,edtInvatationCode;
	private BizRegister mBiz;
	private Button btnSubmit;
	private TextView txtGetCode;
	private TextView txtAgreement;
	private static final int TIME = 1000;
	private static final int COUNT = 60;
	private String loginPhone,loginPwd,smsCode,invatationCode;
	/**
	 * Callback handed to the waiting dialog shown on submit; when the dialog cancels, it cancels
	 * the HTTP request tagged "register" so no result arrives for a dialog that is gone.
	 */
	private CommonWaitDialog.IWaitDialogCallBack waitDialogCallBack = new CommonWaitDialog.IWaitDialogCallBack() {
		@Override
		public void cancelRequest() {
			HttpRequestManager.getInstance().cancelRequest("register");
		}};
	/**
	 * Runs for COUNT * 1000 = 60000 ms, ticking every TIME = 1000 ms, and keeps the code link
	 * disabled and greyed until it finishes.
	 */
	CountDownTimer countDownTimer = new CountDownTimer(COUNT * 1000, TIME) {
		@Override
		public void onTick(long millisUntilFinished) {
			txtGetCode.setEnabled(false);
			txtGetCode.setTextColor(getResources().getColor(R.color.txt_color_D4D4D4));
			// Integer division gives whole seconds left, e.g. 59000 ms shows "59s后重新获取".
			txtGetCode.setText((millisUntilFinished / 1000) + "s后重新获取");
		}
		@Override
		public void onFinish() {
			txtGetCode.setText("获取验证码");
			txtGetCode.setTextColor(getResources().getColor(R.color.color_subscribe_more_title));
			txtGetCode.setEnabled(true);
		}
	};
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register);
		initCheckNum();
		getTitleBar().setTitle(getResources().getString(R.string.string_register));
		// Back goes to the login screen explicitly and then closes this screen.
		getTitleBar().enableBackBtn("", R.drawable.selector_back_gray, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				GotoActivityHelper.gotoLoginActivityNoToast(RegisterActivity.this);
				finish();
			}
		});
		initView();
		// Created last in onCreate so it already exists when onResume forwards to it.
		mBiz = new BizRegister(mHandler, this);
	}
	private void initView() {
		edtLoginPhone = (EditText)findViewById(R.id.edt_login_phone);
		edtCode = (EditText)findViewById(R.id.edt_code);
		edtNewPwd = (EditText)findViewById(R.id.edt_password);
		btnSubmit = (Button)findViewById(R.id.btn_submit);
		txtGetCode = (TextView)findViewById(R.id.txt_get_code);
		txtAgreement = (TextView)findViewById(R.id.txt_register_agreement);
		edtInvatationCode = (EditText)findViewById(R.id.edt_invatation_code);
		txtGetCode.setOnClickListener(this);
		btnSubmit.setOnClickListener(this);
		txtAgreement.setOnClickListener(this);
		edtLoginPhone.addTextChangedListener(new EditChangedListener(btnSubmit, 3));
		edtCode.addTextChangedListener(new EditChangedListener(btnSubmit, 3));
		edtNewPwd.addTextChangedListener(new EditChangedListener(btnSubmit, 3));
	}
	@Override
	protected void onResume() {
		super.onResume();
		mBiz.onActivityResume();
	}
	@Override
	protected void onDestroy() {
		// Stops pending ticks so they don't update the code link after the activity is destroyed.
		countDownTimer.cancel();
		super.onDestroy();
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.txt_get_code:
			// isFastDoubleClick filters rapid repeat taps so one tap sends one SMS request.
			if(!CommonUtil.isFastDoubleClick()){
				loginPhone = edtLoginPhone.getText().toString();
				if(TextUtils.isEmpty(loginPhone)){
					Toast.makeText(this, getResources().getString(R.string.string_input_phone_hint), Toast.LENGTH_SHORT).show();
					break;
				}else if(!CommonUtil.phonenumberCheck(edtLoginPhone.getText().toString())){
					Toast.makeText(this, getResources().getString(R.string.string_input_phone_format_error), Toast.LENGTH_SHORT).show();
					break;
				}
				// The countdown starts before the SMS request, so the link is locked for 60 s
				// whatever the request's outcome.
				countDownTimer.start();
				mBiz.sendSms(loginPhone);
			}
			break;
		case R.id.btn_submit:
			if(!CommonUtil.isFastDoubleClick()){
				loginPhone = edtLoginPhone.getText().toString();
				loginPwd = edtNewPwd.getText().toString();
				smsCode = edtCode.getText().toString();
				invatationCode = edtInvatationCode.getText().toString();
				// Checks run in a fixed order: phone empty, phone format, password empty, password
				// format, SMS code empty, invitation length. The first failure shows its toast and
				// breaks out of the switch, so nothing is sent.
				if (TextUtils.isEmpty(loginPhone)) {
					Toast.makeText(this, getResources().getString(R.string.string_input_phone_hint), Toast.LENGTH_SHORT).show();
					break;
				} else if (!CommonUtil.phonenumberCheck(loginPhone)) {
					Toast.makeText(this, getResources().getString(R.string.string_input_phone_format_error_2), Toast.LENGTH_SHORT).show();
					break;
				} else if (TextUtils.isEmpty(loginPwd)) {
					Toast.makeText(this, getResources().getString(R.string.string_input_new_pwd_hint), Toast.LENGTH_SHORT).show();
					break;
				} else if (!CommonUtil.passwordCheck(loginPwd)) {
					Toast.makeText(this, getResources().getString(R.string.string_input_pwd_format_error), Toast.LENGTH_SHORT).show();
					break;
				} else if(TextUtils.isEmpty(smsCode)){
					Toast.makeText(this, getResources().getString(R.string.string_input_code_hint), Toast.LENGTH_SHORT).show();
					break;
				} else if(!TextUtils.isEmpty(invatationCode)&& invatationCode.length()<6){
					Toast.makeText(this,getResources().getString(R.string.string_input_invatation_code_toast), Toast.LENGTH_SHORT).show();
					break;
				}
				// The dialog is shown before the request so it is up when a result message arrives
				// and dismisses it.
				showWaitingDlg("正在注册，请稍候...", waitDialogCallBack);
				mBiz.checkSms(loginPhone, smsCode,loginPwd,invatationCode);
			}
			break;
		case R.id.txt_register_agreement:
			GotoActivityHelper.gotoStaticWebAcitivity(this, HtmlPageHelper.getAgreementPageUrl(),
					getResources().getString(R.string.title_regist_agreement));
			break;
		default:
			break;
		}
	}
	@Override
	protected void handleActMessage(Message msg) {
		super.handleActMessage(msg);
		switch (msg.what) {
		// On success the dialog is closed, the profile-completion screen opens, the notice service
		// starts and this screen finishes.
		case BizRegister.MSG_REGISTER_SUCCESS:// 注册成功
			dismissWaitingDlg();
			BizPerfectInformation.startActivity(this);
			ServiceHelper.startGetNoticeService(RegisterActivity.this);
			finish();
			break;
		// Failure only closes the dialog, leaving the entered data for another try.
		case BizRegister.MSG_REGISTER_FAILED:// 注册失败
			dismissWaitingDlg();
			break;
		default:
			break;
		}
	}	
}
