/*
 * Sends a PC login request and reports its outcome through the handler. getIntent must run first
 * because it stores the code that requestPClogin puts into the URL. The URL template and the OAuth
 * token both come from SettingDao. The code is substituted into the template and the request is
 * queued as a GET that is parsed into PCLoginBean. Listener callbacks turn the result into
 * wait-dialog messages followed by REQUEST_SUCCESS or REQUEST_FAIL.
 */
package com.elnenix.yangfan.ui.biz;

import android.app.Activity;
import android.content.Intent;

import com.galnefen.android.base.BaseHandler;
import com.galnefen.android.http.BeanJsonRequest;
import com.galnefen.android.log.KLog;
import com.yanzhenjie.nohttp.RequestMethod;
import com.yanzhenjie.nohttp.rest.OnResponseListener;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.Response;
import com.elnenix.library.base.BaseActivityBiz;
import com.elnenix.yangfan.db.dao.ConfigType;
import com.elnenix.yangfan.db.dao.SettingDao;
import com.elnenix.yangfan.http.HttpRequestManager;
import com.elnenix.yangfan.http.bean.PCLoginBean;

public class BizPcLogin extends BaseActivityBiz {
    public static final String INTENT_CODE = "code";

    public static final int REQUEST_FAIL = 0x01; //请求失败
    public static final int REQUEST_SUCCESS = 0x02; //请求成功

    private Activity act;
    /**
     * Code taken from the launching intent; it stays null until getIntent runs, and String.format
     * then writes it into the URL as "id=null".
     */
    private String mCode;

    public BizPcLogin(Activity act, BaseHandler handler) {
        super(handler);
        this.act = act;
    }

    @Override
    public void onActivityCreate() {

    }

    public void getIntent(Intent intent) {
        // Reads the extra stored under INTENT_CODE; if the intent lacks it, mCode becomes null.
        mCode = intent.getStringExtra(INTENT_CODE);
        KLog.d("code:" + mCode);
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


    /**
     * 发起PC登录请求
     */
    public void requestPClogin() {
        String requestUrl = SettingDao.getDao().getKeyValue(ConfigType.KEY_PCLOGIN_KEY_URL, "");     //网址
        String access_token = SettingDao.getDao().getKeyValue(ConfigType.KEY_OAUTH_TOKEN, "");
        // Fills placeholders in the stored template; for example "...?id={0}&access_token={1}"
        // with code "abc" becomes "...?id=abc&access_token={1}", and the next line then fills the
        // token. A template without these exact placeholders is left unchanged.
        requestUrl = requestUrl.replace("id={0}", String.format("id=%s", mCode));
        requestUrl = requestUrl.replace("access_token={1}", String.format("access_token=%s", access_token));
        // Logs the final URL with the token value replaced by "***".
        KLog.d("url: " + requestUrl.replace(String.format("access_token=%s", access_token), "access_token=***"));
        Request<PCLoginBean> request = new BeanJsonRequest<>(requestUrl, RequestMethod.GET, PCLoginBean.class);
        HttpRequestManager.getInstance().addToRequestQueue(0, request, new OnResponseListener<PCLoginBean>() {
            @Override
            public void onStart(int what) {
                sendMessage(MSG_WAITDIALOG_SHOW);
            }

            @Override
            public void onSucceed(int what, Response<PCLoginBean> response) {
                // If the activity is finishing, nothing is sent at all, including the dismiss
                // message.
                if (!act.isFinishing()) {
                    sendMessage(MSG_WAITDIALOG_DISMISS);
                    PCLoginBean bean = response.get();
                    // Only a parsed bean whose code is 0 counts as success; a null bean (for
                    // example a parse failure) or any other code is reported as REQUEST_FAIL.
                    if (bean != null && bean.getCode() == 0) {
                        sendMessage(REQUEST_SUCCESS);
                    } else {
                        sendMessage(REQUEST_FAIL);
                    }
                }
            }

            @Override
            public void onFailed(int what, Response<PCLoginBean> response) {
                // Logs the HTTP response code and the exception message, or an empty string when
                // there is no exception.
                KLog.d("respCode:" + response.responseCode() + " | exception:" + (response.getException() == null ? ""
                        : response.getException().getMessage()));
                // Unlike onSucceed, this path does not check isFinishing, so both messages are
                // sent even to a finishing activity.
                sendMessage(MSG_WAITDIALOG_DISMISS);
                sendMessage(REQUEST_FAIL);
            }

            @Override
            public void onFinish(int what) {
                KLog.d("what:" + what);
            }
        });
    }
}
