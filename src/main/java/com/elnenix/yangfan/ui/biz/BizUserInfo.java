/*
 * Every call here builds a request with the signed-in user's uid and oauth_token first, adds its
 * own fields and queues it through HttpRequestManager, using its MSG_ code also as the request's
 * what. Answers come back to a Listener, which calls the caller's onSuccess only for a successful
 * body and otherwise toasts and, for bind and unbind, sends the matching FAILED code. Bind state
 * lives in settings under KEY_THIRD_PART_BIND_INFO: getUserBindInfo replaces it with the server's
 * data, and each bind or unbind success rewrites one account's flag in place. Logging out touches
 * only local state.
 */
package com.elnenix.yangfan.ui.biz;

import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.galnefen.android.base.BaseHandler;
import com.galnefen.android.http.BaseRespBean;
import com.galnefen.android.http.NameValuePair;
import com.galnefen.android.log.KLog;
import com.yanzhenjie.nohttp.rest.OnResponseListener;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.Response;
import com.elnenix.library.base.BaseActivityBiz;
import com.elnenix.library.util.CommonUtil;
import com.elnenix.yangfan.AppApplication;
import com.elnenix.yangfan.R;
import com.elnenix.yangfan.db.dao.ConfigType;
import com.elnenix.yangfan.db.dao.SettingDao;
import com.elnenix.yangfan.http.HttpRequestManager;
import com.elnenix.yangfan.http.HttpResponseHandler;
import com.elnenix.yangfan.http.bean.UserBindBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The profile screen's work: saves each profile field on the server, fetches, binds and unbinds
 * the third-party accounts, and logs out. Each success is reported to the handler with the code
 * the screen updates on (a field is stored by the screen, the bind info here); a failure shows the
 * server's message.
 */
public class BizUserInfo extends BaseActivityBiz {
    /**
     * These codes serve both as the handler's what and as the request's what passed to
     * addToRequestQueue.
     */
    public static final int MSG_NICKNAME_SAVED = 0;
    public static final int MSG_GENDER_SAVED = 1;
    public static final int MSG_BIRTH_SAVED = 2;
    public static final int MSG_INTRODUCE_SAVED = 3;
    public static final int MSG_BIND_INFO_LOADED = 5;
    public static final int MSG_JOB_SAVED = 7;
    public static final int MSG_EDUCATION_SAVED = 8;
    public static final int MSG_LOGIN_OUT = 19;
    /**
     * The bind and unbind codes are hexadecimal, so 0x1009 is 4105 and 0x1010 is 4112; all twelve
     * are distinct and none clashes with the field codes above.
     */
    public static final int MSG_BIND_WEIXIN_SUCCESS = 0x1000;
    public static final int MSG_BIND_QQ_SUCCESS = 0x1001;
    public static final int MSG_BIND_SINA_SUCCESS = 0x1002;
    public static final int MSG_UNBIND_WEIXIN_SUCCESS = 0x1003;
    public static final int MSG_UNBIND_QQ_SUCCESS = 0x1004;
    public static final int MSG_UNBIND_SINA_SUCCESS = 0x1005;
    public static final int MSG_BIND_WEIXIN_FAILED = 0x1006;
    public static final int MSG_BIND_QQ_FAILED = 0x1007;
    public static final int MSG_BIND_SINA_FAILED = 0x1008;
    public static final int MSG_UNBIND_WEIXIN_FAILED = 0x1009;
    public static final int MSG_UNBIND_QQ_FAILED = 0x1010;
    public static final int MSG_UNBIND_SINA_FAILED = 0x1011;

    public BizUserInfo(BaseHandler handler) {
        super(handler);
    }

    public void modifyNickName(String nickName) {
        updateUserInfo("name", nickName, MSG_NICKNAME_SAVED);
    }

    /**
     * @param gender "0" undisclosed, "1" male, "2" female
     */
    public void modifyGender(String gender) {
        updateUserInfo("gender", gender, MSG_GENDER_SAVED);
    }

    public void modifyBirth(String birth) {
        updateUserInfo("birthday", birth, MSG_BIRTH_SAVED);
    }

    public void modifyIntroduce(String introduce) {
        updateUserInfo("signature", introduce, MSG_INTRODUCE_SAVED);
    }

    public void modifyJob(String job) {
        updateUserInfo("job", job, MSG_JOB_SAVED);
    }

    public void modifyEducation(String education) {
        updateUserInfo("education", education, MSG_EDUCATION_SAVED);
    }

    /**
     * Saves one profile field; successMsg is sent once the server took it.
     */
    private void updateUserInfo(String field, String value, final int successMsg) {
        // A field save uses the plain Listener, so the screen hears only of success; a failure is
        // just a toast.
        Request<BaseRespBean> request = HttpRequestManager.getInstance().createUpdateUserInfoRequest();
        List<NameValuePair> params = userParams();
        // Appended after uid and oauth_token; e.g. modifyGender("2") sends uid, oauth_token and
        // gender=2.
        params.add(new NameValuePair(field, value));
        HttpRequestManager.addUserRequestParams(request, params);
        HttpRequestManager.getInstance().addToRequestQueue(successMsg, request, new Listener() {
            @Override
            void onSuccess(BaseRespBean resp) {
                sendMessage(successMsg);
            }
        });
    }

    public void getUserBindInfo() {
        Request<BaseRespBean> request = HttpRequestManager.getInstance().creategetUserBindInfoRequest();
        List<NameValuePair> params = userParams();
        HttpRequestManager.addUserRequestParams(request, params);
        HttpRequestManager.getInstance().addToRequestQueue(MSG_BIND_INFO_LOADED, request, new Listener() {
            @Override
            void onSuccess(BaseRespBean resp) {
                // Stored before the message goes out, so the screen can read the fresh info from
                // settings when it handles MSG_BIND_INFO_LOADED; a failure leaves the old stored
                // value in place.
                SettingDao.getDao().setKeyValue(ConfigType.KEY_THIRD_PART_BIND_INFO, resp.getData());
                sendMessage(MSG_BIND_INFO_LOADED);
            }
        });
    }

    /**
     * Binds the account of a MSG_AUTH_COMPLETE message (see BizOauthLogin) to the user.
     */
    public void oauth(Message msg) {
        Bundle account = msg.getData();
        // The type, openid and nickname all come from the message's data bundle; a missing type is
        // null, which pick treats as sina.
        final String type = account.getString(BizOauthLogin.KEY_TYPE);
        // E.g. type TYPE_QQ picks MSG_BIND_QQ_SUCCESS (0x1001) here and MSG_BIND_QQ_FAILED
        // (0x1007) on the next line.
        final int success = pick(type, MSG_BIND_WEIXIN_SUCCESS, MSG_BIND_QQ_SUCCESS, MSG_BIND_SINA_SUCCESS);
        final int failed = pick(type, MSG_BIND_WEIXIN_FAILED, MSG_BIND_QQ_FAILED, MSG_BIND_SINA_FAILED);
        Request<BaseRespBean> request = HttpRequestManager.getInstance().createThirdPartBindRequest();
        List<NameValuePair> params = userParams();
        params.add(new NameValuePair("type", type));
        params.add(new NameValuePair("openid", account.getString(BizOauthLogin.KEY_OPENID)));
        params.add(new NameValuePair("nickname", account.getString(BizOauthLogin.KEY_NICKNAME)));
        HttpRequestManager.addUserRequestParams(request, params);
        HttpRequestManager.getInstance().addToRequestQueue(success, request, new Listener(failed) {
            @Override
            void onSuccess(BaseRespBean resp) {
                // Marks the account bound in the stored info before the screen hears of it.
                saveBindState(type, "1");
                sendMessage(success);
            }
        });
    }

    /**
     * @param type weixin, qq or sina
     */
    public void thirdPartUnbindUser(final String type) {
        final int success = pick(type, MSG_UNBIND_WEIXIN_SUCCESS, MSG_UNBIND_QQ_SUCCESS, MSG_UNBIND_SINA_SUCCESS);
        final int failed = pick(type, MSG_UNBIND_WEIXIN_FAILED, MSG_UNBIND_QQ_FAILED, MSG_UNBIND_SINA_FAILED);
        Request<BaseRespBean> request = HttpRequestManager.getInstance().createThirdPartUnbindRequest();
        List<NameValuePair> params = userParams();
        params.add(new NameValuePair("type", type));
        HttpRequestManager.addUserRequestParams(request, params);
        HttpRequestManager.getInstance().addToRequestQueue(success, request, new Listener(failed) {
            @Override
            void onSuccess(BaseRespBean resp) {
                // The same store as binding, with "0"; the answer's data is not read.
                saveBindState(type, "0");
                sendMessage(success);
            }
        });
    }

    /**
     * Logs out on this device: the account's settings and the web cookies go, and the push
     * registration ends.
     */
    public void loginOut() {
        // No request is made: the user id is logged before deleteAccount clears the stored
        // account, and the message goes out last, after all local clearing.
        KLog.d("login out: " + BizLogin.getUserId());
        SettingDao.getDao().deleteAccount();
        CommonUtil.clearWebCookies();
        AppApplication.getApp().unRegistXGPush();
        sendMessage(MSG_LOGIN_OUT);
    }

    private static int pick(String type, int weixin, int qq, int sina) {
        // equals is called on the constant, so a null type throws nothing and, like any type other
        // than weixin or qq, yields the sina value.
        if (BizOauthLogin.TYPE_WEIXIN.equals(type)) {
            return weixin;
        }
        return BizOauthLogin.TYPE_QQ.equals(type) ? qq : sina;
    }

    /**
     * Records in the stored bind info that the account of type is bound ("1") or not ("0").
     */
    private static void saveBindState(String type, String state) {
        String bindInfo = SettingDao.getDao().getKeyValue(ConfigType.KEY_THIRD_PART_BIND_INFO, "");
        // An empty store or a body that fails to parse leaves bean null and a fresh bean is
        // started; a parsed bean keeps the other two accounts' stored flags, a fresh one has only
        // the flag set here.
        UserBindBean bean = TextUtils.isEmpty(bindInfo) ? null : BaseRespBean.parseData(UserBindBean.class, bindInfo);
        if (bean == null) {
            bean = new UserBindBean();
        }
        if (BizOauthLogin.TYPE_WEIXIN.equals(type)) {
            bean.setWeixin(state);
        } else if (BizOauthLogin.TYPE_QQ.equals(type)) {
            bean.setQq(state);
        } else {
            bean.setSina(state);
        }
        // Written back whole as JSON, replacing the previous value under the same key.
        SettingDao.getDao().setKeyValue(ConfigType.KEY_THIRD_PART_BIND_INFO, JSON.toJSONString(bean));
    }

    private static List<NameValuePair> userParams() {
        // A new list on each call, so callers can append their own pairs to it.
        List<NameValuePair> params = new ArrayList<>();
        params.add(new NameValuePair("uid", BizLogin.getUserId()));
        params.add(new NameValuePair("oauth_token", BizLogin.getOauthToken()));
        return params;
    }

    /**
     * A request's answer: onSuccess for state 1000; otherwise the server's message (unless the
     * token is invalid) and failedMsg, when there is one.
     */
    private abstract class Listener implements OnResponseListener<BaseRespBean> {
        /**
         * A message code, or -1 for none; failed() sends it only when it is non-negative, which
         * every MSG_ code in this class is.
         */
        private final int failedMsg;

        /**
         * Used by the field saves and the bind info load, so their failures send no message; being
         * an inner class, the listener uses this object's sendMessage and showToast.
         */
        Listener() {
            this(-1);
        }

        Listener(int failedMsg) {
            this.failedMsg = failedMsg;
        }

        abstract void onSuccess(BaseRespBean resp);

        @Override
        public void onStart(int what) {
        }

        @Override
        public void onSucceed(int what, Response<BaseRespBean> response) {
            BaseRespBean resp = response.get();
            // A delivered response can still carry a failed state, so only a body that passes
            // isSuccess reaches onSuccess.
            if (resp != null && resp.isSuccess()) {
                onSuccess(resp);
                return;
            }
            if (resp == null) {
                // A null body has no state or message, so a generic error text is shown.
                showToast(R.string.http_unknown_error);
            } else if (!BizLogin.isTokenInvalid(AppApplication.getApp(), resp.getState())) {
                showToast(BizRegister.getErrorMsg(resp.getState(), resp.getMessage()));
            }
            // Runs on every non-success path, whether or not a toast was shown.
            failed();
        }

        @Override
        public void onFailed(int what, Response<BaseRespBean> response) {
            // A transport failure is handed to HttpResponseHandler, then ends in the same failed()
            // as a bad state.
            HttpResponseHandler.dealOnFail(AppApplication.getApp().getApplicationContext(), what, response);
            failed();
        }

        private void failed() {
            if (failedMsg >= 0) {
                sendMessage(failedMsg);
            }
        }

        @Override
        public void onFinish(int what) {
        }
    }

    /**
     * The lifecycle hooks do nothing; every request here starts from a call by the screen.
     */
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
