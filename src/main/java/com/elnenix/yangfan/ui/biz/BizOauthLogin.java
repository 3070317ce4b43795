/*
 * Signs the user in through a third-party platform in two steps. loginWX, loginQQ or loginSina
 * authorize the chosen ShareSDK platform with one shared listener. Its callbacks turn the
 * platform's answer into a handler message, and on completion they pack the account into a Bundle
 * through toAccount. The screen then passes that message to oauthLogin, which posts the account
 * and the device's push token to the app's server and saves the user it returns. stopSDK detaches
 * the listener from the platform in use.
 */
package com.elnenix.yangfan.ui.biz;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.widget.Toast;

import com.galnefen.android.base.BaseHandler;
import com.galnefen.android.http.BaseRespBean;
import com.galnefen.android.http.NameValuePair;
import com.galnefen.android.log.KLog;
import com.mob.MobSDK;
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
import com.elnenix.yangfan.http.bean.UserBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.PlatformDb;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

/**
 * Third-party sign-in (WeChat, QQ, Sina Weibo) through ShareSDK. The platform's answer goes to the
 * handler as BizLogin's MSG_AUTH_CANCEL, MSG_AUTH_ERROR or MSG_AUTH_COMPLETE; the last carries in
 * its data the account: KEY_TYPE (weixin, qq or sina, the names of the user's bind info),
 * KEY_OPENID, KEY_NICKNAME and KEY_ICON. oauthLogin then signs in to the app's server with that
 * account (MSG_AUTH_LOGIN_SUCCESS, or MSG_LOGIN_FAILED); BizUserInfo.oauth binds it instead.
 */
public class BizOauthLogin extends BaseActivityBiz {
    /**
     * Bundle keys of the account in a MSG_AUTH_COMPLETE message. The TYPE values are what
     * oauthLogin sends as the type parameter.
     */
    public static final String KEY_TYPE = "oauth_type";
    public static final String KEY_OPENID = "oauth_openid";
    public static final String KEY_NICKNAME = "oauth_nickname";
    public static final String KEY_ICON = "oauth_icon";
    public static final String TYPE_WEIXIN = "weixin";
    public static final String TYPE_QQ = "qq";
    public static final String TYPE_SINA = "sina";

    private final Context mContext;
    /**
     * The platform whose authorization is under way. There is only one at a time, because
     * authorize calls stopSDK first.
     */
    private Platform currentPlatform;

    /**
     * One listener serves every platform, and the platform passed to each callback tells them
     * apart in the log.
     */
    private final PlatformActionListener platformListener = new PlatformActionListener() {
        @Override
        public void onComplete(Platform platform, int action, HashMap<String, Object> result) {
            KLog.d(platform.getName() + " authorized, action=" + action);
            // The account travels in the message's data Bundle, which oauthLogin reads back with
            // getData.
            Message msg = Message.obtain();
            msg.what = BizLogin.MSG_AUTH_COMPLETE;
            msg.setData(toAccount(platform));
            sendMessage(msg);
        }

        @Override
        public void onError(Platform platform, int action, Throwable throwable) {
            KLog.e(platform.getName() + " authorization failed", throwable);
            sendMessage(BizLogin.MSG_AUTH_ERROR);
        }

        @Override
        public void onCancel(Platform platform, int action) {
            KLog.d(platform.getName() + " authorization cancelled");
            sendMessage(BizLogin.MSG_AUTH_CANCEL);
        }
    };

    public BizOauthLogin(BaseHandler handler, Context context) {
        super(handler);
        mContext = context;
    }

    public void initSDK() {
        // The application context is passed so the SDK keeps no reference to the screen.
        MobSDK.init(mContext.getApplicationContext(), null, null);
    }

    /**
     * Drops the listener, so a late answer of the platform reaches no finished screen.
     */
    public void stopSDK() {
        if (currentPlatform != null) {
            currentPlatform.setPlatformActionListener(null);
            currentPlatform = null;
        }
    }

    public static boolean isWeixinAvilible(Context context) {
        // Asks ShareSDK whether the WeChat client on this device can be used.
        return ShareSDK.getPlatform(Wechat.NAME).isClientValid();
    }

    public void loginWX() {
        authorize(Wechat.NAME);
    }

    public void loginQQ() {
        authorize(QQ.NAME);
    }

    public void loginSina() {
        authorize(SinaWeibo.NAME);
    }

    private void authorize(String platformName) {
        // Detaches any earlier platform first, so an answer from an abandoned attempt no longer
        // reaches the shared listener.
        stopSDK();
        Platform platform = ShareSDK.getPlatform(platformName);
        // A platform that ShareSDK does not return ends as an authorization error, and
        // currentPlatform stays null.
        if (platform == null) {
            sendMessage(BizLogin.MSG_AUTH_ERROR);
            return;
        }
        currentPlatform = platform;
        platform.SSOSetting(false);
        // The listener is attached before showUser, so this request's answer reaches it.
        platform.setPlatformActionListener(platformListener);
        // Signs in and fetches the account's profile.
        platform.showUser(null);
    }

    /**
     * The account a platform has signed in: its user id, nickname and icon (the platform's
     * PlatformDb).
     */
    static Bundle toAccount(Platform platform) {
        Bundle data = new Bundle();
        String name = platform.getName();
        PlatformDb db = platform.getDb();
        // Any platform other than Wechat and QQ is typed sina; a WeChat login, for example, stores
        // "weixin".
        data.putString(KEY_TYPE, Wechat.NAME.equals(name) ? TYPE_WEIXIN : QQ.NAME.equals(name) ? TYPE_QQ : TYPE_SINA);
        data.putString(KEY_OPENID, db.getUserId());
        data.putString(KEY_NICKNAME, db.getUserName());
        data.putString(KEY_ICON, db.getUserIcon());
        return data;
    }

    /**
     * Signs in to the app's server with the account of a MSG_AUTH_COMPLETE message.
     */
    public void oauthLogin(Message msg) {
        // Message.getData gives an empty Bundle when the message carries none, and then every
        // account value read below is null.
        Bundle account = msg.getData();
        Request<BaseRespBean> request = HttpRequestManager.getInstance().createOauthLoginRequest();
        List<NameValuePair> params = new ArrayList<>();
        params.add(new NameValuePair("type", account.getString(KEY_TYPE)));
        params.add(new NameValuePair("openid", account.getString(KEY_OPENID)));
        params.add(new NameValuePair("nickname", account.getString(KEY_NICKNAME)));
        params.add(new NameValuePair("icon", account.getString(KEY_ICON)));
        // The device's push token for the application is sent along with the login.
        params.add(new NameValuePair("pushToken", XGPushConfig.getToken(AppApplication.getApp())));
        // Tagged "login" so that pending requests with that sign can be cancelled together.
        request.setCancelSign("login");
        HttpRequestManager.addUserRequestParams(request, params);
        HttpRequestManager.getInstance().addToRequestQueue(0, request, new OnResponseListener<BaseRespBean>() {
            @Override
            public void onStart(int what) {
            }

            @Override
            public void onSucceed(int what, Response<BaseRespBean> response) {
                BaseRespBean resp = response.get();
                // Every failed answer sends MSG_LOGIN_FAILED and shows a toast; only a successful
                // one saves the account.
                if (resp == null) {
                    sendMessage(BizLogin.MSG_LOGIN_FAILED);
                    Toast.makeText(mContext, R.string.http_unknown_error, Toast.LENGTH_SHORT).show();
                } else if (!resp.isSuccess()) {
                    KLog.d("state=" + resp.getState() + " | " + resp.getMessage());
                    sendMessage(BizLogin.MSG_LOGIN_FAILED);
                    Toast.makeText(mContext, BizRegister.getErrorMsg(resp.getState(), resp.getMessage()), Toast.LENGTH_SHORT).show();
                } else {
                    UserBean user = resp.parseData(UserBean.class);
                    // The account is stored before the success message goes out, so the screen can
                    // read the saved user when it handles MSG_AUTH_LOGIN_SUCCESS.
                    SettingDao.getDao().saveAccount(user);
                    Toast.makeText(mContext, "登录成功", Toast.LENGTH_SHORT).show();
                    sendMessage(BizLogin.MSG_AUTH_LOGIN_SUCCESS);
                }
            }

            @Override
            public void onFailed(int what, Response<BaseRespBean> response) {
                // The failure message is sent before dealOnFail handles the error.
                sendMessage(BizLogin.MSG_LOGIN_FAILED);
                HttpResponseHandler.dealOnFail(AppApplication.getApp().getApplicationContext(), what, response);
            }

            @Override
            public void onFinish(int what) {
            }
        });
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

    @Override
    public void onActivityResume() {
    }
}
