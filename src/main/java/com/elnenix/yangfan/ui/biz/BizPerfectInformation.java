/*
 * Saves edits to the user's profile. updateUserInfo shows a wait dialog, remembers the new
 * nickname and image URL in fields, and posts gender, name, token and uid under request id 0. The
 * shared responseListener checks the reply. Only a state of 1000 for id 0 copies the remembered
 * nickname and image URL into SettingDao and sends MSG_SUCCESS. A null bean, another state or a
 * transport failure sends MSG_FAILED, together with a toast or HttpResponseHandler.dealOnFail.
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
import com.yanzhenjie.nohttp.rest.OnResponseListener;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.Response;
import com.elnenix.library.base.BaseActivityBiz;
import com.elnenix.yangfan.AppApplication;
import com.elnenix.yangfan.R;
import com.elnenix.yangfan.db.dao.ConfigType;
import com.elnenix.yangfan.db.dao.SettingDao;
import com.elnenix.yangfan.http.HttpRequestManager;
import com.elnenix.yangfan.http.HttpResponseHandler;
import com.elnenix.yangfan.ui.activity.PerfectInformationActivity;

import java.util.ArrayList;
import java.util.List;

public class BizPerfectInformation extends BaseActivityBiz {

    private Context mContext;
    private String Tag = BizPerfectInformation.class.getSimpleName();
    /**
     * Nickname waiting for the server reply; a second updateUserInfo call before the first reply
     * overwrites it, so the first reply would store the second value.
     */
    private String nickName;
    /**
     * Image URL held until success; it is not among the request parameters and is only written to
     * settings locally.
     */
    private String imgUrl;

    public static final int MSG_SUCCESS = 0x00;
    public static final int MSG_FAILED = 0x01;

    public BizPerfectInformation(BaseHandler mHandler, Context context) {
        super(mHandler);
        this.mContext = context;

    }

    /**
     * Static helper that starts PerfectInformationActivity from any context.
     */
    public static final void startActivity(Context context) {
        Intent perfectInformation = new Intent(context, PerfectInformationActivity.class);
        context.startActivity(perfectInformation);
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

    /**
     * 网络请求响应监听.
     */
    private OnResponseListener<BaseRespBean> responseListener = new OnResponseListener<BaseRespBean>() {
        @Override
        public void onStart(int what) {
            KLog.d(TAG, "start http request:" + what);
        }

        @Override
        public void onSucceed(int what, Response<BaseRespBean> response) {
            KLog.d(TAG, "http request succeed:" + what);
            BaseRespBean resp = response.get();
            // A null bean means the body could not be parsed; the generic unknown-error string is
            // shown.
            if (resp == null) {
                //解析错误
                sendMessage(MSG_FAILED);
                Toast.makeText(mContext, mContext.getResources().getString(R.string.http_unknown_error), Toast.LENGTH_SHORT).show();
                return;
            }
            // Any state other than 1000 is a failure; the toast text comes from
            // BizRegister.getErrorMsg with the server state and message.
            if (resp.getState() != 1000) {
                KLog.d(TAG, "接口返回state：" + resp.getState() + "|message：" + resp.getMessage());
                sendMessage(MSG_FAILED);
                Toast.makeText(mContext,
                        BizRegister.getErrorMsg(resp.getState(), resp.getMessage()),
                        Toast.LENGTH_SHORT).show();
                return;
            }


            // Id 0 is the only id queued by updateUserInfo; other ids succeed without storing
            // anything or sending a message.
            switch (what) {
                case 0:
                    SettingDao.getDao().setKeyValue(ConfigType.KEY_USER_NICKNAME, nickName);
                    SettingDao.getDao().setKeyValue(ConfigType.KEY_AVATAR_LARGE, imgUrl);
                    sendMessage(MSG_SUCCESS);
                    break;
                default:
                    break;
            }
        }

        @Override
        public void onFailed(int what, Response<BaseRespBean> response) {
            sendMessage(MSG_FAILED);
            // Passes the application context rather than mContext to the shared failure handler.
            HttpResponseHandler.dealOnFail(AppApplication.getApp().getApplicationContext(), what, response);
        }

        @Override
        public void onFinish(int what) {
            KLog.d(TAG, "finish http request:" + what);
        }
    };

    /**
     * 更新用户信息
     */
    public void updateUserInfo(String nickName, String imgUrl) {
        KLog.d("updateUserInfo");
        sendShowWaitDialogMessage("正在保存数据，请稍候...");
        this.nickName = nickName;
        this.imgUrl = imgUrl;
        Request<BaseRespBean> request = HttpRequestManager.getInstance().createUpdateUserInfoRequest();

        String userSex = SettingDao.getDao().getKeyValue(ConfigType.KEY_USER_SEX, "");

        List<NameValuePair> parames = new ArrayList<>();
        // When no sex is stored, gender is sent as the integer 0; otherwise the stored string is
        // sent as is.
        parames.add(new NameValuePair("gender", TextUtils.isEmpty(userSex) ? Integer.valueOf(0) : userSex));
        parames.add(new NameValuePair("name", nickName));
        // Token and uid come from BizLogin rather than being read straight from SettingDao.
        parames.add(new NameValuePair("oauth_token", BizLogin.getOauthToken()));
        parames.add(new NameValuePair("uid", BizLogin.getUserId()));
        HttpRequestManager.addUserRequestParams(request, parames);
        HttpRequestManager.getInstance().addToRequestQueue(0, request, responseListener);
    }


}
