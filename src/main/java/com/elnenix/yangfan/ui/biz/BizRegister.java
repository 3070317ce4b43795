/*
 * Drives the phone registration screen: it opens RegisterActivity, sends the SMS-code and
 * registration requests through HttpRequestManager's queue, and turns each server reply into a
 * toast plus a message sent through the handler given to the constructor. Both requests share one
 * listener, which tells them apart by the request id used when queueing: 0 for registration, 1 for
 * the SMS code. A reply whose state is 1000 counts as success. Any other state is mapped to
 * display text by getErrorMsg, and a transport failure goes to HttpResponseHandler. Only a
 * successful registration stores the returned account and sends MSG_REGISTER_SUCCESS.
 */
package com.elnenix.yangfan.ui.biz;

import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.galnefen.android.base.BaseHandler;
import com.galnefen.android.http.BaseRespBean;
import com.galnefen.android.http.NameValuePair;
import com.galnefen.android.log.KLog;
import com.tencent.android.tpush.XGPushConfig;
import com.yanzhenjie.nohttp.RequestMethod;
import com.yanzhenjie.nohttp.rest.OnResponseListener;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.Response;
import com.elnenix.library.base.BaseActivityBiz;
import com.elnenix.yangfan.AppApplication;
import com.elnenix.yangfan.R;
import com.elnenix.yangfan.constant.Constants;
import com.elnenix.yangfan.db.dao.ConfigType;
import com.elnenix.yangfan.db.dao.SettingDao;
import com.elnenix.yangfan.http.HttpRequestManager;
import com.elnenix.yangfan.http.HttpResponseHandler;
import com.elnenix.yangfan.http.ValueConstant;
import com.elnenix.yangfan.http.bean.UserBean;
import com.elnenix.yangfan.ui.activity.RegisterActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Register Business
 *
 */
public class BizRegister extends BaseActivityBiz {
    /**
     * Message ids sent through sendMessage. MSG_REGISTER_SUCCESS is sent only after the account
     * from a registration reply has been saved through SettingDao.
     */
    public static final int MSG_REGISTER_SUCCESS = 0;
    /**
     * Sent on every failure of either request, including a failed SMS-code send, so this id alone
     * does not tell the receiver which request failed.
     */
    public static final int MSG_REGISTER_FAILED = 1;
    /**
     * Context used in the response callbacks to read string resources and show toasts; it is kept
     * for as long as this object lives.
     */
    private Context mContext;
    private String loginPhone;
    private String loginPwd;

    /**
     * Constructor
     *
     * @param handler The handler
     */
    public BizRegister(BaseHandler handler, Context context) {
        super(handler);
        // The handler goes to the base class, and the context is kept here because the
        // asynchronous callbacks have no other context to show toasts with.
        this.mContext = context;
    }

    @Override
    public void onActivityResume() {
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

    /**
     * Start the RegisterActivity
     *
     */
    public static final void startActivity(Context context) {
        Intent intent = new Intent(context, RegisterActivity.class);
        context.startActivity(intent);
    }

    /**
     * Queues the registration call with request id 0, so its reply is handled by case 0 in
     * onSucceed. The outcome arrives later as a toast and handler message, not as a return value.
     */
    public void register(String login, String password, String smsCode,String invatationCode) {
        KLog.d("register");
        Request<BaseRespBean> request = HttpRequestManager.getInstance().createRegRequest(RequestMethod.GET);
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new NameValuePair("login",login));
        params.add(new NameValuePair("password",password));
        params.add(new NameValuePair("smscode",smsCode));
        params.add(new NameValuePair("inviteCode",invatationCode));
        // The push token is read from XGPushConfig at call time, so the server receives whatever
        // token the push SDK holds when register runs.
        params.add(new NameValuePair("pushToken", XGPushConfig.getToken(AppApplication.getApp())));
        // The per-user common parameters are added by HttpRequestManager together with the list
        // built above.
        HttpRequestManager.addUserRequestParams(request, params);
        // Tags this request with the sign "register" so it can be cancelled by sign through the
        // queue; the SMS request is queued without a sign.
        request.setCancelSign("register");
        // Id 0 must match case 0 in onSucceed. If they drift apart, a state-1000 reply falls
        // through the switch with no toast, no saved account and no message sent.
        HttpRequestManager.getInstance().addToRequestQueue(0, request, responseListener);
    }

    public void sendSms(String login) {
        KLog.d("sendSms");
        Request<BaseRespBean> request = HttpRequestManager.getInstance().createSendSmsRequest();
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new NameValuePair("action", ValueConstant.ACTION_REGISTER));
        params.add(new NameValuePair("login", login));
        HttpRequestManager.addUserRequestParams(request, params);
        // Id 1 selects case 1 in onSucceed, which only shows a toast. A successful SMS send
        // therefore sends no handler message, while a failure still sends MSG_REGISTER_FAILED.
        HttpRequestManager.getInstance().addToRequestQueue(1, request, responseListener);
    }

    /**
     * No separate code-check request is made: the phone and password are stored in fields and
     * registration is submitted at once, with the SMS code sent only as a parameter of that call.
     */
    public void checkSms(String login, String smsCode, String password,String invatationCode) {
        KLog.d("checkSms");
        loginPhone=login;
        loginPwd=password;
        // The argument order differs from checkSms's own parameters: register takes password
        // before smsCode. Swapping these would send the code as the password.
        register(loginPhone,loginPwd,smsCode,invatationCode);
    }

    private Map<String, String> smsCodeMap = new HashMap<>();

    private String Tag = BizRegister.class.getSimpleName();
    /**
     * Http request listener
     */
    private OnResponseListener<BaseRespBean> responseListener = new OnResponseListener<BaseRespBean>() {
        // onStart and onFinish only log the request id, so loading state is not tracked here.
        @Override
        public void onStart(int what) {
            KLog.d(TAG, "start http request:" + what);
        }

        @Override
        public void onSucceed(int what, Response<BaseRespBean> response) {
            KLog.d(TAG, "http request succeed:" + what);
            BaseRespBean respBean = response.get();
            // A null parsed body is treated as a failure with the generic unknown-error text. It
            // is checked before getState so the state is never read from null.
            if (respBean == null) {
                sendMessage(MSG_REGISTER_FAILED);
                Toast.makeText(mContext, mContext.getResources().getString(R.string.http_unknown_error),
                        Toast.LENGTH_SHORT).show();
            } else {
                int state = respBean.getState();
                // 1000 is the only success state for both requests. Any other value sends
                // MSG_REGISTER_FAILED and toasts getErrorMsg's text. For example, state 2027 shows
                // the account-exists text whatever message the server sent, while an unlisted
                // state shows the server's own message.
                if (state != 1000) {
                    KLog.d(TAG, "接口返回state：" + state + "|message：" + respBean.getMessage());
                    sendMessage(MSG_REGISTER_FAILED);
                    Toast.makeText(mContext, getErrorMsg(state, respBean.getMessage()), Toast.LENGTH_SHORT).show();
                } else {
                    // The request id, not the reply content, decides which branch runs; an id
                    // other than 0 or 1 matches no case and is silently ignored.
                    switch (what) {
                        case 0:
                            KLog.d("注册 success");
                            Toast.makeText(mContext, "注册成功", Toast.LENGTH_LONG).show();
                            // The reply data is parsed into UserBean and saved before
                            // MSG_REGISTER_SUCCESS is sent, so whoever handles the success message
                            // can already read the stored account.
                            UserBean user = respBean.parseData(UserBean.class);
                            SettingDao.getDao().saveAccount(user);
                            sendMessage(MSG_REGISTER_SUCCESS);
                            break;
                        case 1:
                            KLog.d("获取验证码 success");
                            Toast.makeText(mContext, "验证码已发送到手机，请查收", Toast.LENGTH_SHORT).show();
                            break;
                    }
                }
            }
        }

        @Override
        public void onFailed(int what, Response<BaseRespBean> response) {
            // Transport failures are handled by the shared HttpResponseHandler with the
            // application context rather than mContext. MSG_REGISTER_FAILED is then sent for
            // either request id.
            HttpResponseHandler.dealOnFail(AppApplication.getApp().getApplicationContext(),
                    what, response);
            sendMessage(MSG_REGISTER_FAILED);
        }

        @Override
        public void onFinish(int what) {
            KLog.d(TAG, "finish http request:" + what);
        }
    };

    /**
     * Maps a server state code to fixed Chinese display text. For any code not listed, the message
     * passed in is returned unchanged, so getErrorMsg(9999, "busy") returns "busy", and a null
     * message with an unlisted code returns null. It is static and reads no instance state, so
     * other screens can call it as well.
     */
    public static String getErrorMsg(int state, String message) {
        switch (state) {
            case 2001:
                message = "参数值有误";
                break;
            case 2002:
                message = "传入的json数据不正确";
                break;
            case 2003:
                message = "参数不能为空";
                break;
            case 2004:
                message = "service参数不能为空";
                break;
            case 2005:
                message = "service参数不正确";
                break;
            case 2006:
                message = "HTTP请求调用失败";
                break;
            case 2007:
                message = "读取数据失败，请稍后重试";
                break;
            case 2008:
                message = "跳转PATH在URL文件未配置";
                break;
            // Two labels come from Constants instead of literals. Java requires them to differ
            // from each other and from every literal case here, or the switch does not compile.
            // Both show the same re-login text.
            case Constants.TOKEN_INVALID_CODE_ANOTHER_LOGIN:
                message = "登录令牌失效，请重新登录";
                break;
            case 2010:
                message = "当前账号非主播";
                break;
            case 2011:
                message = "注册失败，请稍后重试";
                break;
            case 2012:
                message = "频道不存在";
                break;
            case 2013:
                message = "节目视频源不存在";
                break;
            case 2014:
                message = "请勿重复点赞";
                break;
            case 2015:
                message = "请勿重复取消点赞";
                break;
            case 2016:
                message = "节目不存在";
                break;
            case 2019:
                message = "uid与token不匹配";
                break;
            case 2020:
                message = "消息类型不存在";
                break;
            case 2021:
                message = "请勿重复收藏";
                break;
            case 2022:
                message = "请勿重复预约";
                break;
            case 2023:
                message = "请勿重复取消预约";
                break;
            case 2024:
                message = "频道已经被订阅过";
                break;
            case 2025:
                message = "当前节目不可以预约";
                break;
            case 2026:
                message = "直播已经结束";
                break;
            case 2027:
                message = "账号已存在";
                break;
            case 2028:
                message = "修改录制节目单错误";
                break;
            case 2029:
                message = "修改轮播节目单错误";
                break;
            case 2030:
                message = "开机画面不存在";
                break;
            case 2031:
                message = "没有直播源";
                break;
            case 2032:
                message = "不允许结束一个直播时间还没到的节目";
                break;
            case 2033:
                message = "当前账号不存在或密码错误";
                break;
            case 2034:
                message = "时间无效";
                break;
            case 2035:
                message = "开始时间不能小于当前时间";
                break;
            case 2036:
                message = "节目名称不能超过25个字符";
                break;
            case 2051:
                message = "频道被禁用";
                break;
            case 3901:
                message = "客户端软件包名不存在";
                break;
            case 3902:
                message = "当前已是最新版本";
                break;
            case 3903:
                message = "客户端软件版本不存在";
                break;
            case 4301:
                message = "未找到对应的key";
                break;
            // Codes are not in numeric order; lookup is by exact value, so the position of a case
            // has no effect on the result.
            case 1100:
                message = "系统异常";
                break;
            case 1001:
                message = "服务器异常";
                break;
            case 10001:
                message = "缺少参数（参数会带到后面） ";
                break;
            case Constants.TOKEN_INVALID_CODE_SERVER_ERROR:
                message = "登录令牌失效，请重新登录";
                break;
            case 10003:
                message = "签名错误";
                break;
            case 10004:
                message = "第三方授权类型不正确";
                break;
            case 10005:
                message = "用户不存在";
                break;
            case 10006:
                message = "用户名必须是手机号";
                break;
            case 10007:
                message = "该手机号码已被其它账号绑定";
                break;
            case 10008:
                message = "密码必须为6-16位字母、数字、符号，任意两种组合";
                break;
            case 10009:
                message = "绑定信息唯一，不能修改删除";
                break;
            case 23001:
                message = "退出失败";
                break;
            case 33001:
                message = "手机号格式不正确";
                break;
            case 33002:
                message = "该账号并未绑定此手机号码";
                break;
            case 33003:
                message = "手机号码解绑失败";
                break;
            case 36001:
                message = "该账号并未绑定此应用";
                break;
            case 36002:
                message = "应用解绑失败";
                break;
            // Several codes share a text: 32001 and 33001 both give the phone-format message,
            // 40013 and 40014 both give the wrong-SMS-code message, and 10008 and 73005 both give
            // the password-rule message.
            case 32001:
                message = "手机号格式不正确";
                break;
            case 32002:
                message = "该手机号码已被其它账号绑定";
                break;
            case 32003:
                message = "该账号已经被绑定手机账号，请先解绑";
                break;
            case 32004:
                message = "手机号码绑定失败";
                break;
            case 21001:
                message = "手机验证码不正确";
                break;
            case 21002:
                message = "密码不正确";
                break;
            case 40001:
                message = "来源不合法";
                break;
            case 40002:
                message = "密钥不合法";
                break;
            case 40008:
                message = "用户授权信息参数不合法";
                break;
            case 40006:
                message = "短信发送操作类型不正确";
                break;
            case 40013:
                message = "短信验证码不正确";
                break;
            case 35001:
                message = "该应用授权已被其它账号绑定";
                break;
            case 35002:
                message = "该账号已经绑定此授权，请先解绑";
                break;
            case 35003:
                message = "授权绑定失败";
                break;
            case 40004:
                // 40004 and 40003 carry the server's rate-limit rules in their texts: one send per
                // phone number per minute and five per day. They are shown to the user as written.
                message = "发送接口调用过于频繁，已经限制规则：单个手机号一分钟只能调用一次";
                break;
            case 40005:
                message = "手机号码不合法";
                break;
            case 40014:
                message = "短信验证码不正确";
                break;
            case 40012:
                message = "短信验证码参数不合法";
                break;
            case 40007:
                message = "用户ID参数不合法";
                break;
            case 40003:
                message = "手机号码发送次数过多，已经限制规则：单个手机号一天只能发送5次";
                break;
            case 40011:
                message = "短信发送失败，请稍后重试";
                break;
            case 40009:
                message = "该手机号未注册";
                break;
            case 60001:
                message = "第三方授权登录Type类型不正确";
                break;
            case 60002:
                message = "openid参数不合法";
                break;
            case 60003:
                message = "未找到openid";
                break;
            case 60004:
                message = "用户不存在";
                break;
            case 60005:
                message = "已经绑定过了";
                break;
            case 60006:
                message = "绑定失败";
                break;
            case 31001:
                message = "手机号码注册失败";
                break;
            case 34001:
                message = "该信息已经注册过";
                break;
            case 34002:
                message = "移动应用授权注册失败";
                break;
            case 51002:
                message = "请求的IDS的参数不合法";
                break;
            case 51001:
                message = "获取的第三方openid的Type类型不正确";
                break;
            case 63001:
                message = "类型不正确";
                break;
            case 63002:
                message = "类型未绑定";
                break;
            case 72001:
                message = "用户不存在或性别不正确";
                break;
            case 72002:
                message = "昵称不能为空";
                break;
            case 72003:
                message = "请输入含有中文或英文或数字的昵称";
                break;
            case 72004:
                message = "该昵称已被使用";
                break;
            case 72005:
                message = "该昵称系统禁止使用";
                break;
            case 72006:
                message = "请保证个性签名长度在127个字符内";
                break;
            case 72007:
                message = "请保证合法的地址";
                break;
            case 71001:
                message = "上传失败";
                break;
            case 73001:
                message = "参数不正确";
                break;
            case 73002:
                message = "新密码不能和原密码一样";
                break;
            case 73003:
                message = "原密码错误";
                break;
            case 73004:
                message = "两次输入的新密码不一致";
                break;
            case 73005:
                message = "密码必须为6-16位字母、数字、符号，任意两种组合";
                break;
            case 40010:
                message = "用户授权的信息不正确";
                break;
        }
        // Each case overwrites only the local parameter, so the caller's string is never changed;
        // without a match the parameter still holds the server's message.
        return message;
    }
}
