/*
 * Logs the user in either with a phone number and password or through the QQ, WX or Sina OAuth
 * buttons, handing the work to BizLogin and BizOauthLogin. Both report back through mHandler into
 * handleActMessage. A password login is checked for an empty phone, a bad phone format and an
 * empty password before a wait dialog is shown and BizLogin.login runs. The OAuth path turns
 * MSG_AUTH_COMPLETE into a call to oauthLogin. Both success messages lead to dealLoginSucceed,
 * which broadcasts the login, starts background work and closes the screen; a local finish
 * broadcast can also close it.
 */
package com.elnenix.yangfan.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.galnefen.android.log.KLog;
import com.elnenix.library.base.BaseActivity;
import com.elnenix.library.util.CommonUtil;
import com.elnenix.library.util.NetWorkUtil;
import com.elnenix.yangfan.R;
import com.elnenix.yangfan.component.CommonWaitDialog;
import com.elnenix.yangfan.component.EditChangedListener;
import com.elnenix.yangfan.db.dao.ConfigType;
import com.elnenix.yangfan.db.dao.SettingDao;
import com.elnenix.yangfan.helper.BroadcastHelper;
import com.elnenix.yangfan.helper.ServiceHelper;
import com.elnenix.yangfan.http.HttpRequestManager;
import com.elnenix.yangfan.http.ValueConstant;
import com.elnenix.yangfan.task.SynchSubScripteChannelTask;
import com.elnenix.yangfan.ui.biz.BizForgetPwd;
import com.elnenix.yangfan.ui.biz.BizLogin;
import com.elnenix.yangfan.ui.biz.BizOauthLogin;
import com.elnenix.yangfan.ui.biz.BizPerfectInformation;
import com.elnenix.yangfan.ui.biz.BizRegister;
import com.elnenix.yangfan.ui.biz.BizSubscripteGuidAct;

/**
 * 类名：LoginActivity
 * @description 供用户登录
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener {

    private BizLogin mBiz;
    private EditText edtLoginPhone , edtLoginPwd;
    private Button btnLogin;
    private TextView txtForgetPwd;
    private ImageView imgLoginQQ , imgLoginWX , imgLoginSina;

    private BizOauthLogin bizOauthLogin;
    /** 用户登录手机号 */
    private String loginPhone = "";
    /** 用户登录密码 */
    private String loginPwd = "";

    /**
     * Set when the user leaves for the register or forget-password screen; once set it is never
     * cleared here, so every later onResume recounts the filled fields.
     */
    private boolean isReset = false;

    /**
     * Cancelling the wait dialog cancels any pending request under the tag "login" through the
     * shared HttpRequestManager; the OAuth path shows the dialog with this same callback.
     */
    private CommonWaitDialog.IWaitDialogCallBack waitDialogCallBack = new CommonWaitDialog.IWaitDialogCallBack() {
        @Override
        public void cancelRequest() {
            HttpRequestManager.getInstance().cancelRequest("login");
        }
    };
    // 收到结束广播时关闭登录界面
    private BroadcastReceiver finishRecive = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("com.galnefen.gmzhiku.FINISH".equals(intent.getAction())) {
                LoginActivity.this.finish();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        KLog.d();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        IntentFilter filter = new IntentFilter("com.galnefen.gmzhiku.FINISH");
        // From API 33 a runtime receiver is registered with an export flag; RECEIVER_NOT_EXPORTED
        // keeps this finish broadcast to senders inside the app.
        if (Build.VERSION.SDK_INT >= 33) {
            registerReceiver(finishRecive, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(finishRecive, filter);
        }

        mBiz = new BizLogin(mHandler, this);

        bizOauthLogin = new BizOauthLogin(mHandler , this);
        // initSDK here and stopSDK in onDestroy bound the OAuth SDK's use to this activity's
        // lifetime.
        bizOauthLogin.initSDK();

        getTitleBar().setTitle(getResources().getString(R.string.title_activity_login));
        getTitleBar().enableBackBtn("", R.drawable.selector_back_gray, null);
        getTitleBar().enableRightBtn("注册", 0, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The register path finishes this screen, so unlike forget-password it does not
                // come back through onResume.
                isReset = true;
                BizRegister.startActivity(LoginActivity.this);
                finish();
            }
        });
        initView();
    }

    private void initView(){
        edtLoginPhone = (EditText) findViewById(R.id.edt_login_phone);
        edtLoginPwd = (EditText) findViewById(R.id.edt_login_pwd);
        btnLogin = (Button) findViewById(R.id.btn_login);
        txtForgetPwd = (TextView) findViewById(R.id.txt_forget_pwd);
        imgLoginQQ = (ImageView) findViewById(R.id.img_login_qq);
        imgLoginWX = (ImageView) findViewById(R.id.img_login_wx);
        imgLoginSina = (ImageView) findViewById(R.id.img_login_sina);

        btnLogin.setOnClickListener(this);
        txtForgetPwd.setOnClickListener(this);
        imgLoginQQ.setOnClickListener(this);
        imgLoginWX.setOnClickListener(this);
        imgLoginSina.setOnClickListener(this);

        // Both fields are given the same login button and the count 2, the same two inputs that
        // onResume tallies into ValueConstant.checkNum.
        edtLoginPhone.addTextChangedListener(new EditChangedListener(btnLogin, 2));
        edtLoginPwd.addTextChangedListener(new EditChangedListener(btnLogin, 2));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 重新计算已填写的输入框数量
        if (isReset) {
            initCheckNum();
            if (!TextUtils.isEmpty(edtLoginPhone.getText().toString()))
                ValueConstant.checkNum += 1;
            if (!TextUtils.isEmpty(edtLoginPwd.getText().toString()))
                ValueConstant.checkNum += 1;
        }
        mBiz.onActivityResume();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_login:
                // Fields are read only on a click that passes the double-click guard; the checks
                // run in order and the first failure shows one toast and stops the login.
                if (!CommonUtil.isFastDoubleClick()) {
                    loginPhone = edtLoginPhone.getText().toString();
                    loginPwd = edtLoginPwd.getText().toString();
                    if (TextUtils.isEmpty(loginPhone)) {
                        Toast.makeText(this, getResources().getString(R.string.string_input_phone_hint), Toast.LENGTH_SHORT).show();
                    } else if (!CommonUtil.phonenumberCheck(loginPhone)) {
                        Toast.makeText(this, getResources().getString(R.string.string_input_phone_format_error), Toast.LENGTH_SHORT).show();
                    } else if (TextUtils.isEmpty(loginPwd)) {
                        Toast.makeText(this, getResources().getString(R.string.string_input_pwd_hint), Toast.LENGTH_SHORT).show();
                    } else {
                        // The dialog is dismissed on failure (MSG_LOGIN_FAILED) or in dealLoginSucceed
                        // for a password login.
                        showWaitingDlg("正在登录，请稍候...", waitDialogCallBack);
                        // USER_TYPE_NORMAL marks this as a phone-and-password login, whose success
                        // arrives as MSG_LOGIN_SUCCESS.
                        mBiz.login(loginPhone, loginPwd, ValueConstant.USER_TYPE_NORMAL);
                    }
                }
                break;
            case R.id.txt_forget_pwd:
                // This activity stays alive here, so the flag makes the return trip recount the
                // fields in onResume.
                isReset = true;
                BizForgetPwd.startActivity(this);
                break;
            case R.id.img_login_wx:
                if (!CommonUtil.isFastDoubleClick()) {
                    // Each OAuth button checks the network first and returns from onClick on
                    // failure; only WX also requires its app to be installed.
                    if (!NetWorkUtil.isNetworkConnected(this)) {
                        Toast.makeText(this, getResources().getString(R.string.http_network_error), Toast.LENGTH_SHORT).show();
                        return;
                    }

                    if (!BizOauthLogin.isWeixinAvilible(this)) {
                        Toast.makeText(this, getResources().getString(R.string.not_install_weixin), Toast.LENGTH_SHORT).show();
                        return;
                    }
                    bizOauthLogin.loginWX();
                }
                break;
            case R.id.img_login_qq:
                if (!CommonUtil.isFastDoubleClick()) {
                    if (!NetWorkUtil.isNetworkConnected(this)) {
                        Toast.makeText(this, getResources().getString(R.string.http_network_error), Toast.LENGTH_SHORT).show();
                        return;
                    }
                    bizOauthLogin.loginQQ();
                }
                break;
            case R.id.img_login_sina:
                if (!CommonUtil.isFastDoubleClick()) {
                    if (!NetWorkUtil.isNetworkConnected(this)) {
                        Toast.makeText(this, getResources().getString(R.string.http_network_error), Toast.LENGTH_SHORT).show();
                        return;
                    }
                    bizOauthLogin.loginSina();
                }
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The receiver registered in onCreate is removed here exactly once, since a second
        // unregister of the same receiver throws IllegalArgumentException.
        bizOauthLogin.stopSDK();
        unregisterReceiver(finishRecive);
        mBiz.onActivityDestory();
    }

    @Override
    protected void handleActMessage(Message msg) {
        super.handleActMessage(msg);
        switch (msg.what) {
            // Both biz objects were given mHandler. MSG_AUTH_COMPLETE starts the OAuth app login,
            // and its success is handled as MSG_AUTH_LOGIN_SUCCESS.
            case BizLogin.MSG_LOGIN_SUCCESS:
                KLog.d("登录成功");
                // false means a password login, so dealLoginSucceed dismisses the wait dialog
                // itself.
                dealLoginSucceed(false);
                break;
            case BizLogin.MSG_LOGIN_FAILED:
                // A failed password login only closes the dialog; no toast is shown from here.
                dismissWaitingDlg();
                KLog.d("登录失败");
                break;
            case BizLogin.MSG_AUTH_CANCEL://取消授权
                KLog.d("取消授权");
                dismissWaitingDlg();
                Toast.makeText(this, R.string.auth_cancel, Toast.LENGTH_SHORT).show();
                break;
            case BizLogin.MSG_AUTH_ERROR://授权失败
                KLog.d("授权失败");
                dismissWaitingDlg();
                Toast.makeText(this, R.string.auth_error, Toast.LENGTH_SHORT).show();
                break;
            case BizLogin.MSG_AUTH_COMPLETE: //授权成功
                KLog.d("授权成功");
                showWaitingDlg("正在登录，请稍候...", waitDialogCallBack);
                bizOauthLogin.oauthLogin(msg);
                break;
            case BizLogin.MSG_AUTH_LOGIN_SUCCESS://授权登录成功
                KLog.d("授权登录成功");
                // true routes through the first-login check in dealLoginSucceed instead of
                // dismissing the dialog there.
                dealLoginSucceed(true);
                break;
        }
    }

    /**
     *  登录成功处理
     */
    private void dealLoginSucceed(boolean isAuth){
        //发送广播，用户已登陆
        BroadcastHelper.sendLoginSuccBroadcast(this);
        if(isAuth){
            // KEY_IS_FIST_LOGIN defaults to "0"; only the value "1" opens BizPerfectInformation
            // before this screen finishes.
            String isFistLogin = SettingDao.getDao().getKeyValue(ConfigType.KEY_IS_FIST_LOGIN, "0");
            KLog.d("isFistLogin:_"+isFistLogin);
            if("1".equals(isFistLogin))
                BizPerfectInformation.startActivity(this);
        } else
            dismissWaitingDlg();
        // After the broadcast, cookies are cleared, share data saved, channel sync started on its
        // own thread and the notice service started, all before finish closes the screen.
        CommonUtil.clearWebCookies();
        BizSubscripteGuidAct.saveShareDataToDB();
        new Thread(new SynchSubScripteChannelTask()).start();
        ServiceHelper.startGetNoticeService(this);
        finish();
    }
}
