/*
 * Lets a user reset a forgotten password with a phone number, an SMS code and a new password. Taps
 * on the get-code link and on the submit button both go through onClick, which validates the input
 * and then hands the work to BizForgetPwd. The get-code path also starts a 60-second
 * CountDownTimer that disables the link and shows the seconds left. Submitting shows a cancellable
 * waiting dialog. handleActMessage dismisses that dialog when message 0 or 1 arrives, and also
 * closes the screen on 0.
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
import com.elnenix.yangfan.http.HttpRequestManager;
import com.elnenix.yangfan.ui.biz.BizForgetPwd;

public class ForgetPwdActivity extends BaseActivity implements View.OnClickListener {

    private Button btnSubmit;

    private TextView txtGetCode;

    private EditText edtLoginPhone;

    private EditText edtCode;

    private EditText edtNewPwd;

    private BizForgetPwd mBiz;

    private String loginPhone;

    private String loginPwd;

    private String smsCode;

    /**
     * Together these set the countdown: COUNT * TIME = 60 * 1000 = 60000 ms in total, ticking
     * every TIME = 1000 ms.
     */
    private static final int COUNT = 60;
    private static final int TIME = 1000;

    /**
     * Passed to showWaitingDlg on submit; when the waiting dialog calls cancelRequest, the HTTP
     * request registered under the "forget_pwd" tag is cancelled.
     */
    private CommonWaitDialog.IWaitDialogCallBack waitDialogCallBack = new CommonWaitDialog.IWaitDialogCallBack() {

        @Override
        public void cancelRequest() {
            HttpRequestManager.getInstance().cancelRequest("forget_pwd");
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forget_pwd);
        getTitleBar().enableBack();
        getTitleBar().setTitle(getResources().getString(R.string.string_find_pwd));

        initView();

        mBiz = new BizForgetPwd(mHandler, this);
    }

    private void initView() {
        edtLoginPhone = (EditText) findViewById(R.id.edt_login_phone);
        edtCode = (EditText) findViewById(R.id.edt_code);
        edtNewPwd = (EditText) findViewById(R.id.edt_password);

        btnSubmit = (Button) findViewById(R.id.btn_submit);
        txtGetCode = (TextView) findViewById(R.id.txt_get_code);

        txtGetCode.setOnClickListener(this);
        btnSubmit.setOnClickListener(this);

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
        // Cancelling here stops any further onTick and onFinish calls, which would otherwise keep
        // changing txtGetCode after the activity is destroyed.
        countDownTimer.cancel();
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.txt_get_code:
                // A rapid repeat tap, as judged by CommonUtil.isFastDoubleClick, is ignored. The
                // phone must be non-empty and pass phonenumberCheck; each failure shows its own
                // toast and returns before the timer starts.
                if (!CommonUtil.isFastDoubleClick()) {
                    loginPhone = edtLoginPhone.getText().toString();
                    if (TextUtils.isEmpty(loginPhone)) {
                        Toast.makeText(this, getResources().getString(R.string.string_input_phone_hint), Toast.LENGTH_SHORT).show();
                        return;
                    }
                    if (!CommonUtil.phonenumberCheck(loginPhone)) {
                        Toast.makeText(this, getResources().getString(R.string.string_input_phone_format_error_2), Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // The countdown starts before the SMS request is sent, so the link is disabled
                    // from the first tick without waiting for any reply.
                    this.countDownTimer.start();

                    mBiz.sendSms(loginPhone);
                }
                break;
            case R.id.btn_submit:
                if (!CommonUtil.isFastDoubleClick()) {
                    loginPhone = edtLoginPhone.getText().toString();
                    loginPwd = edtNewPwd.getText().toString();
                    smsCode = edtCode.getText().toString();
                    // Checks run in a fixed order: phone empty, phone format, password empty,
                    // password format, code empty. They stop at the first failure, so only one
                    // toast shows. The SMS code is only checked for being non-empty.
                    if (TextUtils.isEmpty(loginPhone)) {
                        Toast.makeText(this, getResources().getString(R.string.string_input_phone_hint), Toast.LENGTH_SHORT).show();
                        return;
                    }
                    if (!CommonUtil.phonenumberCheck(loginPhone)) {
                        Toast.makeText(this, getResources().getString(R.string.string_input_phone_format_error_2), Toast.LENGTH_SHORT).show();
                        return;
                    }
                    if (TextUtils.isEmpty(loginPwd)) {
                        Toast.makeText(this, getResources().getString(R.string.string_input_forget_new_pwd_hint), Toast.LENGTH_SHORT).show();
                        return;
                    }
                    if (!CommonUtil.passwordCheck(loginPwd)) {
                        Toast.makeText(this, getResources().getString(R.string.string_input_pwd_format_error), Toast.LENGTH_SHORT).show();
                        return;
                    }
                    if (TextUtils.isEmpty(smsCode)) {
                        Toast.makeText(this, getResources().getString(R.string.string_input_code_hint), Toast.LENGTH_SHORT).show();
                        return;
                    }
                    showWaitingDlg("正在设置新密码，请稍候...", waitDialogCallBack);
                    mBiz.checkSms(loginPhone, smsCode, loginPwd);
                }
                break;
        }
    }

    /**
     * Built with the instance, so it exists before any click. Each tick disables the link, greys
     * it and shows the whole seconds left by integer division, e.g. 42500 ms gives 42. onFinish
     * restores the label, colour and enabled state.
     */
    CountDownTimer countDownTimer = new CountDownTimer(COUNT * TIME, TIME) {

        @Override
        public void onTick(long millisUntilFinished) {
            txtGetCode.setEnabled(false);
            txtGetCode.setTextColor(getResources().getColor(R.color.txt_color_D4D4D4));
            txtGetCode.setText(millisUntilFinished / 1000 + "s后重新获取");
        }

        @Override
        public void onFinish() {
            txtGetCode.setText("获取验证码");
            txtGetCode.setTextColor(getResources().getColor(R.color.color_subscribe_more_title));
            txtGetCode.setEnabled(true);
        }
    };

    @Override
    protected void handleActMessage(Message msg) {
        super.handleActMessage(msg);
        // Message 0 dismisses the waiting dialog and closes the screen. Message 1 only dismisses
        // the dialog, leaving the inputs for another try.
        switch (msg.what) {
            case 0:
                dismissWaitingDlg();
                finish();
                break;
            case 1:
                dismissWaitingDlg();
                break;
        }
    }
}
