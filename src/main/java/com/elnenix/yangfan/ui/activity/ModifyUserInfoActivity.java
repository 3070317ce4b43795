/*
 * Lets a signed-in user change their password, bind a mobile number, or replace the bound number,
 * on one screen whose mode comes from the USER_INFO_FLAG intent extra. onCreate binds all views
 * first, then reads the mode, and initWidget shows only that mode's section. onClick checks the
 * input, then calls one of four request builders, each of which queues a request under its own
 * what code. A single shared listener branches on that code to show waiting dialogs and toasts,
 * save the new mobile number and token, set the result and finish. The mode, the chosen
 * code-button flag and mobileForSave are shared between the click handlers, the countdown timer
 * and the listener.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galnefen.android.http.BaseRespBean;
import com.galnefen.android.http.NameValuePair;
import com.galnefen.android.log.KLog;
import com.yanzhenjie.nohttp.rest.OnResponseListener;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.Response;
import com.elnenix.library.base.BaseActivity;
import com.elnenix.library.base.BaseActivityBiz;
import com.elnenix.library.util.CommonUtil;
import com.elnenix.library.util.ToastUtil;
import com.elnenix.yangfan.AppApplication;
import com.elnenix.yangfan.R;
import com.elnenix.yangfan.component.EditChangedListener;
import com.elnenix.yangfan.db.dao.ConfigType;
import com.elnenix.yangfan.db.dao.SettingDao;
import com.elnenix.yangfan.http.HttpRequestManager;
import com.elnenix.yangfan.http.HttpResponseHandler;
import com.elnenix.yangfan.http.bean.BindMobileDataBean;
import com.elnenix.yangfan.ui.biz.BizLogin;
import com.elnenix.yangfan.ui.biz.BizRegister;

import java.util.ArrayList;
import java.util.List;

public class ModifyUserInfoActivity extends BaseActivity implements View.OnClickListener
{
    /**
     * Request what codes, passed to addToRequestQueue and switched on in the listener callbacks to
     * tell the four requests apart.
     */
    public static final int GET_CODE = 1;
    public static final int BIND_PHONE = 2;
    public static final int BIND_CHANGE = 3;
    public static final int MODIFY_PASSWORD = 4;
    /**
     * Values of the USER_INFO_FLAG extra. Any other value, including null, falls into the
     * change-mobile branch of initWidget and onClick. TimeCount, however, matches only BIND_MOBILE
     * and CHANGE_MOBILE exactly.
     */
    public static final String BIND_MOBILE = "bind_mobile";
    public static final String CHANGE_MOBILE = "change_mobile";
    public static final String MODIFY_PWD = "modify_pwd";
    public static final String USER_INFO_FLAG = "user_info_flag";
    /**
     * Set from the intent in onCreate and may be null when the extra is absent; every comparison
     * calls equals on the constant, so null only selects the final else branch.
     */
    private String entryFlag = "";
    /**
     * Which code button sent the latest SMS request: 0 for the bind form, 1 for the change form.
     * onStart reads it to pick the waiting-dialog text.
     */
    private int flag = 0;
    /**
     * Message what for handleActMessage. It goes through mHandler, not the HTTP queue, so it does
     * not clash with the request what codes.
     */
    private final int SMS_CODE_SUCC = 0;
    /**
     * Server state treated as a successful bind in addition to isSuccess().
     */
    private int MOBILE_BIND_SUCC = 32000;
    private SettingDao settingDao;
    // 绑定手机
    private LinearLayout bindMobileLayout;
    private EditText bindMobileEdit;
    private EditText bindCodeEdit;
    private EditText bindPwdEdit;
    private TextView bindCodeBtn;
    private TextView txt_pass;
    //更新手机号
    private LinearLayout changeMobileLayout;
    private EditText changePwdEdit;
    private EditText changeMobileEdit;
    private EditText changeCodeEdit;
    private TextView changeCodeBtn;
    //修改密码
    private LinearLayout modifyPwdLayout;
    private EditText oldedit;
    private EditText newEdit;
    // 公共
    private Button submitBtn;
    private View padding_area;
    /**
     * Mobile number last read from a form. Code clicks and submit both overwrite it, and submit
     * re-reads it just before sending. The success branches then store exactly the number that was
     * submitted.
     */
    private String mobileForSave;
    private String newPwdForSave;
    private String oldPwdFor;
    /**
     * Always holds the most recently built request; each builder overwrites it before queueing.
     */
    private Request<BaseRespBean> request;
    /**
     * Latest countdown started by a code button. Cancelled in onDestroy so its callbacks stop
     * touching the buttons once the screen is gone.
     */
    private TimeCount timeCount;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // The layout holds all three form sections; initView must run before initWidget, which
        // toggles their visibility.
        setContentView(R.layout.general_modify_info);
        initView();
        // Read before initWidget because it chooses the visible section and title.
        entryFlag = getIntent().getStringExtra(USER_INFO_FLAG);
        initWidget();
        // Used only in the listener's success branches, which run after a request completes.
        settingDao = SettingDao.getDao();
    }

    private void initWidget()
    {
        // The back button hides the keyboard first, then finishes unless the click is a fast
        // double click.
        getTitleBar().getBackBtn().setVisibility(View.VISIBLE);
        getTitleBar().getBackBtn().setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                CommonUtil.hideSoftInputFromWindow(ModifyUserInfoActivity.this);
                if (!CommonUtil.isFastDoubleClick())
                {
                    finish();
                }
            }
        });
        // Exactly one section is shown. padding_area is visible in the password and bind modes,
        // and txt_pass, which closes the screen, only in bind mode.
        if (MODIFY_PWD.equals(entryFlag))
        {
            padding_area.setVisibility(View.VISIBLE);
            getTitleBar().setTitle(getString(R.string.modify_pwd_title));
            submitBtn.setText(getString(R.string.modify_submit));
            modifyPwdLayout.setVisibility(View.VISIBLE);
            bindMobileLayout.setVisibility(View.GONE);
            changeMobileLayout.setVisibility(View.GONE);
            txt_pass.setVisibility(View.GONE);
        }
        else if (BIND_MOBILE.equals(entryFlag))
        {
            padding_area.setVisibility(View.VISIBLE);
            getTitleBar().setTitle(getString(R.string.bind_mobile_title));
            submitBtn.setText(getString(R.string.change_submit));
            modifyPwdLayout.setVisibility(View.GONE);
            bindMobileLayout.setVisibility(View.VISIBLE);
            changeMobileLayout.setVisibility(View.GONE);
            txt_pass.setVisibility(View.VISIBLE);
        }
        else
        {
            padding_area.setVisibility(View.GONE);
            getTitleBar().setTitle(getString(R.string.change_mobile_title));
            submitBtn.setText(getString(R.string.change_submit));
            modifyPwdLayout.setVisibility(View.GONE);
            bindMobileLayout.setVisibility(View.GONE);
            changeMobileLayout.setVisibility(View.VISIBLE);
            txt_pass.setVisibility(View.GONE);
        }
    }

    /**
     * Finds every view of all three sections whatever the mode. Each EditText gets an
     * EditChangedListener tied to submitBtn, with a number equal to the field count of its
     * section: 2 for the password form, 3 for each mobile form.
     */
    private void initView()
    {
        // 提交
        submitBtn = (Button)findViewById(R.id.submit);
        submitBtn.setOnClickListener(this);
        //修改密码
        modifyPwdLayout = (LinearLayout)findViewById(R.id.modify_pwd);
        oldedit = (EditText)findViewById(R.id.old_pwd);
        newEdit = (EditText)findViewById(R.id.new_pwd);
        oldedit.addTextChangedListener(new EditChangedListener(submitBtn,2));
        newEdit.addTextChangedListener(new EditChangedListener(submitBtn,2));
        // 绑定手机
        bindMobileLayout = (LinearLayout)findViewById(R.id.bind_mobile);
        bindMobileEdit = (EditText)findViewById(R.id.mobile);
        bindCodeEdit = (EditText)findViewById(R.id.code);
        bindPwdEdit = (EditText)findViewById(R.id.pwd);
        bindCodeBtn = (TextView)findViewById(R.id.code_btn);
        bindCodeBtn.setOnClickListener(this);
        txt_pass=(TextView) findViewById(R.id.txt_pass);
        txt_pass.setOnClickListener(this);
        bindCodeEdit.addTextChangedListener(new EditChangedListener(submitBtn,3));
        bindMobileEdit.addTextChangedListener(new EditChangedListener(submitBtn,3));
        bindPwdEdit.addTextChangedListener(new EditChangedListener(submitBtn,3));
        //更新手机号
        changeMobileLayout = (LinearLayout)findViewById(R.id.change_mobile);
        changePwdEdit = (EditText)findViewById(R.id.pwd_now);
        changeMobileEdit = (EditText)findViewById(R.id.mobile_new);
        changeCodeEdit = (EditText)findViewById(R.id.code_input);
        changeCodeBtn = (TextView)findViewById(R.id.code_verify);
        changeCodeBtn.setOnClickListener(this);
        changePwdEdit.addTextChangedListener(new EditChangedListener(submitBtn,3));
        changeMobileEdit.addTextChangedListener(new EditChangedListener(submitBtn,3));
        changeCodeEdit.addTextChangedListener(new EditChangedListener(submitBtn,3));
        // padding_area is looked up last but before any visibility change, since initWidget runs
        // after initView.
        padding_area = findViewById(R.id.padding_area);
    }

    @Override
    protected void onResume()
    {
        super.onResume();
    }

    @Override
    protected void onPause()
    {
        super.onPause();
    }

    @Override
    protected void onDestroy()
    {
        // Stops a running countdown so onTick and onFinish do not update buttons of a destroyed
        // activity.
        super.onDestroy();
        if (timeCount != null)
        {
            timeCount.cancel();
        }
        KLog.d("BEGIN:");
    }

    @Override
    protected void handleActMessage(Message msg)
    {
        KLog.d();
        switch (msg.what)
        {
            case SMS_CODE_SUCC:// 查收短信
                KLog.d("查收短信");
                ToastUtil.showToast(getResources().getString(R.string.please_check_sms_code));
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            // Closes the screen without calling setResult, so the caller gets no mobile_txt.
            case R.id.txt_pass:
            {
                finish();
            }
                break;
            // Bind form code button: empty input and bad format each stop with a toast. Only a
            // valid number starts the countdown and requests a code.
            case R.id.code_btn:
                KLog.d("绑定手机--点击 验证码");
                mobileForSave = bindMobileEdit.getText().toString();
                if (TextUtils.isEmpty(mobileForSave))
                {
                    KLog.d("请输入手机号");
                    ToastUtil.showToast(getResources().getString(R.string.string_input_phone_hint));
                }
                else if (!CommonUtil.phonenumberCheck(mobileForSave))
                {
                    KLog.d("手机号格式错误");
                    ToastUtil.showToast(getString(R.string.string_input_phone_format_error));
                }
                else
                {
                    // 60000 ms in 1000 ms steps: the button shows the remaining whole seconds and
                    // is re-enabled in onFinish.
                    timeCount = new TimeCount(60000, 1000);
                    timeCount.start();
                    // Flag 0 marks the bind form so onStart shows the code-request message.
                    getCode(mobileForSave, 0);
                }
                break;
            case R.id.code_verify:
                KLog.d("更换手机号--点击 验证码");
                // Same checks as the bind button, but reading the change form's number field.
                mobileForSave = changeMobileEdit.getText().toString();
                if (TextUtils.isEmpty(mobileForSave))
                {
                    KLog.d("请输入手机号");
                    ToastUtil.showToast(getResources().getString(R.string.string_input_phone_hint));
                }
                else if (!CommonUtil.phonenumberCheck(mobileForSave))
                {
                    KLog.d("手机号格式错误");
                    ToastUtil.showToast(getString(R.string.string_input_phone_format_error));
                }
                else
                {
                    timeCount = new TimeCount(60000, 1000);
                    timeCount.start();
                    // Flag 1 marks the change form; onStart then shows a waiting dialog with an
                    // empty message.
                    getCode(mobileForSave, 1);
                }
                break;
            case R.id.submit:
            {
                KLog.d("点击【提交】");
                // The fast-click guard keeps a double tap from sending the same request twice.
                if (!CommonUtil.isFastDoubleClick())
                {
                    CommonUtil.hideSoftInputFromWindow(this);
                    if (MODIFY_PWD.equals(entryFlag))
                    {
                        KLog.d("提交---修改密码");
                        oldPwdFor = oldedit.getText().toString();
                        newPwdForSave = newEdit.getText().toString();
                        SettingDao.getDao().getKeyValue(ConfigType.KEY_USER_PASSWORD, "");
                        // Only the new password is format-checked and compared with the old one.
                        // The old password is sent as typed.
                        if (!CommonUtil.passwordCheck(newPwdForSave))
                        {
                            ToastUtil.showToast(getResources().getString(
                                R.string.modify_pwd_new_format_error));
                        }
                        else if (newPwdForSave.equals(oldPwdFor))
                        {
                            ToastUtil.showToast(getResources().getString(
                                R.string.err_new_pwd_is_same_ad_original));
                        }
                        else
                        {
                            updatePassword(oldPwdFor, newPwdForSave);
                        }
                    }
                    else if (BIND_MOBILE.equals(entryFlag))
                    {
                        KLog.d("提交---绑定手机");
                        // Bind mode checks the mobile and the new password locally; the SMS code
                        // is sent as typed, even when empty.
                        mobileForSave = bindMobileEdit.getText().toString();
                        newPwdForSave = bindPwdEdit.getText().toString();
                        String code = bindCodeEdit.getText().toString();
                        if (TextUtils.isEmpty(mobileForSave))
                        {
                            KLog.d("请输入手机号");
                            ToastUtil.showToast(getResources().getString(R.string.string_input_phone_hint));
                        }
                        else if (!CommonUtil.phonenumberCheck(mobileForSave))
                        {
                            KLog.d("手机号格式错误");
                            ToastUtil.showToast(getString(R.string.string_input_phone_format_error));
                        }
                        else if (!CommonUtil.passwordCheck(newPwdForSave))
                        {
                            KLog.d("密码格式错误");
                            ToastUtil.showToast(getString(R.string.string_input_pwd_format_error));
                        }
                        else
                        {
                            bindMobile(mobileForSave, code, newPwdForSave);
                        }
                    }
                    else
                    {
                        KLog.d("提交---更换手机号");
                        // Change mode trims only the current password; the mobile is checked for
                        // empty and format, the password and code are not checked.
                        String pwd = changePwdEdit.getText().toString().trim();
                        mobileForSave = changeMobileEdit.getText().toString();
                        String code = changeCodeEdit.getText().toString();
                        if (TextUtils.isEmpty(mobileForSave))
                        {
                            KLog.d("请输入手机号");
                            ToastUtil.showToast(getResources().getString(R.string.string_input_phone_hint));
                        }
                        else if (!CommonUtil.phonenumberCheck(mobileForSave))
                        {
                            KLog.d("手机号格式错误");
                            ToastUtil.showToast(getString(R.string.string_input_phone_format_error));
                        }
                        else
                        {
                            bindChageMobile(mobileForSave, code, pwd);
                        }
                    }
                }
                break;
            }
            default:
                break;
        }
    }

    /**
     * Drives the code button of the active mobile mode. In any other mode both callbacks update
     * nothing.
     */
    class TimeCount extends CountDownTimer
    {
        public TimeCount(long millisInFuture, long countDownInterval)
        {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish()
        {
            // Restores the get-code label and re-enables the button so a new code can be
            // requested.
            if (BIND_MOBILE.equals(entryFlag))
            {
                bindCodeBtn.setText(R.string.get_code);
                bindCodeBtn.setEnabled(true);
            }
            else if (CHANGE_MOBILE.equals(entryFlag))
            {
                changeCodeBtn.setText(R.string.get_code);
                changeCodeBtn.setEnabled(true);
            }
        }

        @Override
        public void onTick(long millisUntilFinished)
        {
            // Disables the button on each tick and shows whole seconds by integer division, e.g.
            // 45300 ms left shows 45 followed by the seconds string.
            if (BIND_MOBILE.equals(entryFlag))
            {
                bindCodeBtn.setEnabled(false);
                bindCodeBtn.setText(millisUntilFinished / 1000
                    + getResources().getString(R.string.second));
            }
            else if (CHANGE_MOBILE.equals(entryFlag))
            {
                changeCodeBtn.setEnabled(false);
                changeCodeBtn.setText(millisUntilFinished / 1000
                    + getResources().getString(R.string.second));
            }
        }
    }

    /**
     * 获取验证码
     */
    public void getCode(String userName, int newFlag)
    {
        // Sets flag before queueing so onStart, which reads it, matches this request. The mobile
        // goes under login, with action edit plus the user id and oauth token.
        KLog.d("调用获取验证码接口：：mobile=" + userName);
        request = HttpRequestManager.getInstance().createSendSmsRequest();
        // flag is shared, so a later code request from the other form replaces it.
        flag = newFlag;
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new NameValuePair("login", userName));
        params.add(new NameValuePair("action", "edit"));
        params.add(new NameValuePair("id", BizLogin.getUserId()));
        params.add(new NameValuePair("oauth_token", BizLogin.getOauthToken()));
        HttpRequestManager.addUserRequestParams(request, params);
        HttpRequestManager.getInstance().addToRequestQueue(GET_CODE, request, listener);
    }

    /**
     * 绑定手机
     */
    public void bindMobile(String mNumber, String mCode, String mNew)
    {
        // Sends the user id, token, new mobile, new password (newpwd) and SMS code; the reply
        // arrives under BIND_PHONE.
        request = HttpRequestManager.getInstance().createBindMobileRquest();
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new NameValuePair("uid", BizLogin.getUserId()));
        params.add(new NameValuePair("oauth_token", BizLogin.getOauthToken()));
        params.add(new NameValuePair("mobile", mNumber));
        params.add(new NameValuePair("newpwd", mNew));
        params.add(new NameValuePair("smscode", mCode));
        HttpRequestManager.addUserRequestParams(request, params);
        HttpRequestManager.getInstance().addToRequestQueue(BIND_PHONE, request, listener);
    }

    /**
     * 更换绑定
     */
    public void bindChageMobile(String mNumber, String mCode, String mOld)
    {
        // Unlike bindMobile, the current password goes under the password key; the reply arrives
        // under BIND_CHANGE.
        request = HttpRequestManager.getInstance().createBindChangedMobileRequest();
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new NameValuePair("uid", BizLogin.getUserId()));
        params.add(new NameValuePair("oauth_token", BizLogin.getOauthToken()));
        params.add(new NameValuePair("mobile", mNumber));
        params.add(new NameValuePair("password", mOld));
        params.add(new NameValuePair("smscode", mCode));
        HttpRequestManager.addUserRequestParams(request, params);
        HttpRequestManager.getInstance().addToRequestQueue(BIND_CHANGE, request, listener);
    }

    /**
     * 修改密码
     */
    public void updatePassword(String oldPwd, String newPwd)
    {
        // The form has a single new-password field, so the same value fills both newpwd and
        // agnewpwd.
        request = HttpRequestManager.getInstance().createUpdatePwdRequest();
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new NameValuePair("uid", BizLogin.getUserId()));
        params.add(new NameValuePair("oauth_token", BizLogin.getOauthToken()));
        params.add(new NameValuePair("oldpwd", oldPwd));
        params.add(new NameValuePair("newpwd", newPwd));
        params.add(new NameValuePair("agnewpwd", newPwd));

        HttpRequestManager.addUserRequestParams(request, params);
        HttpRequestManager.getInstance().addToRequestQueue(MODIFY_PASSWORD, request, listener);
    }

    /**
     * One listener serves all four requests; the what argument given at queue time selects the
     * branch in each callback.
     */
    OnResponseListener<BaseRespBean> listener = new OnResponseListener<BaseRespBean>()
    {
        @Override
        public void onStart(int what)
        {
            KLog.d("start http request:" + what);

            // Code requests show a dialog whose text depends on flag. Every other request shows
            // the saving message and sends MSG_DIABLE_DISMISS_WHILE_BACK to mHandler.
            if (GET_CODE == what)
            {
                if (flag == 0)
                {
                    showWaitingDlg("正在获取验证码，请稍候...");
                }
                else if (flag == 1)
                {
                    showWaitingDlg("");
                }
            }
            else
            {
                showWaitingDlg("正在保存数据，请稍候...");
                mHandler.sendEmptyMessage(BaseActivityBiz.MSG_DIABLE_DISMISS_WHILE_BACK);
            }
        }

        @Override
        public void onSucceed(int what, Response<BaseRespBean> response)
        {
            KLog.d("http request succeed:" + what);
            // A null body gives a generic error toast and returns early. The waiting dialog is
            // still closed by onFinish.
            BaseRespBean respBean = response.get();

            if (respBean == null)
            {
                ToastUtil.showToast(getResources().getString(R.string.http_unknown_error));
                return;
            }

            switch (what)
            {
                case GET_CODE:
                    // State 41000 also counts as sent. The check-SMS toast then appears three
                    // seconds later through handleActMessage. On failure only a log is written,
                    // and the countdown keeps running.
                    if (respBean.isSuccess() || 41000 == respBean.getState())
                    {
                        KLog.d("获取验证码  success");
                        mHandler.sendEmptyMessageDelayed(SMS_CODE_SUCC, 3000);
                    }
                    else
                    {
                        KLog.d("获取验证码  failed");
                    }
                    break;
                case BIND_PHONE:
                    // On success the caller gets the new number as mobile_txt with RESULT_OK. The
                    // number and the phpToken parsed from the response data are saved before the
                    // screen finishes.
                    if (respBean.isSuccess() || MOBILE_BIND_SUCC == respBean.getState())
                    {
                        KLog.d("绑定手机接口返回成功，修改本地手机号码");
                        ToastUtil
                            .showToast(getResources().getString(R.string.mobile_bind_succ));
                        Intent intent = new Intent();
                        intent.putExtra("mobile_txt", mobileForSave);
                        setResult(RESULT_OK, intent);
                        settingDao.setKeyValue(ConfigType.KEY_USER_MOBILE,
                            mobileForSave);
                        settingDao.setKeyValue(ConfigType.KEY_PHP_TOKEN,
                            respBean.parseData(BindMobileDataBean.class).getPhpToken());
                        finish();
                    }
                    else if (respBean.isSuccess() || 10007 == respBean.getState()
                        || 32002 == respBean.getState() || 35002 == respBean.getState()
                        || 60005 == respBean.getState() || 37004 == respBean.getState())
                    {
                        ToastUtil.showToast("该手机号已注册，无法绑定");
                    }
                    else
                    {
                        KLog.d("BIND_PHONE----:" + respBean.getState() + ","
                            + "----" + respBean.getMessage());
                        // Any other state is turned into a message by BizRegister.getErrorMsg from
                        // the state and the server message.
                        ToastUtil.showToast(BizRegister.getErrorMsg(respBean.getState(),
                            respBean.getMessage()));
                    }
                    break;
                case BIND_CHANGE:
                    // The literal 32000 equals MOBILE_BIND_SUCC, so binding and changing accept
                    // the same extra success state.
                    if (respBean.isSuccess() || 32000 == respBean.getState())
                    {
                        KLog.d("换绑 success，修改本地手机号码");
                        ToastUtil.showToast(getResources().getString(
                            R.string.mobile_bind_change_succ));
                        Intent intent = new Intent();
                        intent.putExtra("mobile_txt", mobileForSave);
                        setResult(RESULT_OK, intent);
                        settingDao.setKeyValue(ConfigType.KEY_USER_MOBILE,
                            mobileForSave);
                        // The phpToken is replaced just like after a first bind; the mobile_txt
                        // result is set before finish so the caller receives it.
                        settingDao.setKeyValue(ConfigType.KEY_PHP_TOKEN,
                            respBean.parseData(BindMobileDataBean.class).getPhpToken());
                        finish();
                    }
                    else if (respBean.isSuccess() || 10007 == respBean.getState()
                        || 32002 == respBean.getState() || 35002 == respBean.getState()
                        || 60005 == respBean.getState() || 37004 == respBean.getState())
                    {
                        ToastUtil.showToast("该手机号已注册，无法绑定");
                    }
                    else
                    {
                        KLog.d("换绑 failed");
                        KLog.d("BIND_CHANGE----:" + respBean.getState() + ","
                            + "----" + respBean.getMessage());
                        ToastUtil.showToast(BizRegister.getErrorMsg(respBean.getState(),
                            respBean.getMessage()));
                    }
                    break;
                case MODIFY_PASSWORD:
                    // State 73000 also counts as success. The screen finishes without setting a
                    // result or storing the password locally.
                    if (respBean.isSuccess() || 73000 == respBean.getState())
                    {
                        ToastUtil.showToast(getResources().getString(R.string.modify_pwd_succ));
                        KLog.d("修改密码  success");
                        finish();
                    }
                    else
                    {
                        ToastUtil.showToast(BizRegister.getErrorMsg(respBean.getState(),
                            respBean.getMessage()));
                        KLog.d("修改密码 failed");
                    }
                    break;
            }
        }

        @Override
        public void onFailed(int what, Response<BaseRespBean> response)
        {
            // Transport failures of any request go to HttpResponseHandler with the application
            // context, not this activity.
            HttpResponseHandler.dealOnFail(AppApplication.getApp().getApplicationContext(), what,
                response);
        }

        @Override
        public void onFinish(int what)
        {
            KLog.d("finish http request:" + what);
            // Runs after success or failure of every request, so each waiting dialog opened in
            // onStart is closed here.
            dismissWaitingDlg();
        }
    };
}
