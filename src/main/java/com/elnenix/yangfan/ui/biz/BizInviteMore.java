/*
 * Runs the invitation-code binding flow against the server and reports each outcome to the UI by
 * sending message codes through the base handler. bindSaveClientCode first reports the user's own
 * profile, but only if the per-user "outputUserCode" flag is still "0", and then calls
 * startSaveClientCode. startSaveClientCode needs a per-user secret key stored under
 * "invitesecrektey"; if it is empty it calls createSecretKey, which stores a new key and calls
 * startSaveClientCode again. With a key present, it hashes the code, device id and key with MD5
 * and submits them through createSaveClientcodeRequest. createClientRepeatInviteRequest is a
 * separate check on whether this device was already invited, and it caches the inviter under the
 * same per-user keys that a successful save writes.
 */
package com.elnenix.yangfan.ui.biz;

import android.content.Context;
import android.text.TextUtils;

import com.galnefen.android.base.BaseHandler;
import com.galnefen.android.log.KLog;
import com.galnefen.android.util.MD5;
import com.galnefen.android.util.SPUtil;
import com.yanzhenjie.nohttp.rest.OnResponseListener;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.Response;
import com.elnenix.library.base.BaseActivityBiz;
import com.elnenix.library.tools.ToolPhoneInfo;
import com.elnenix.yangfan.AppApplication;
import com.elnenix.yangfan.db.dao.ConfigType;
import com.elnenix.yangfan.db.dao.SettingDao;
import com.elnenix.yangfan.http.HttpRequestManager;
import com.elnenix.yangfan.http.bean.InviteBaseBean;

public class BizInviteMore extends BaseActivityBiz {

    /**
     * What-codes sent to the handler by this class; MSG_WAITDIALOG_SHOW and
     * MSG_WAITDIALOG_DISMISS, used below, are inherited.
     */
    public static final int MSG_CLIENTREPEAT_INVITED = 0x1100;
    public static final int MSG_CLIENTREPEAT_UNINVITED = 0x1101;
    public static final int MSG_CREATESECREYKEY_FAIL = 0x1102;
    public static final int MSG_SAVECLIENTCODE_SUCCESS = 0x1103;
    public static final int MSG_SAVECLIENTCODE_FAIL = 0x1104;
    public static final int MSG_OUTPUTUSERCODE_SUCCESS = 0x1105;
    public static final int MSG_OUTPUTUSERCODE_FAIL = 0x1106;

    /**
     * Application context, used for the device id and the per-user preference reads and writes; it
     * does not tie this object to an activity.
     */
    private Context mContext;

    public BizInviteMore(BaseHandler handle) {
        super(handle);
        mContext = AppApplication.getApp().getApplicationContext();
    }

    /**
     * All four lifecycle hooks are no-ops; every request starts from one of the public methods.
     */
    @Override
    public void onActivityCreate() {

    }

    @Override
    public void onActivityPause() {

    }

    @Override
    public void onActivityResume() {

    }

    @Override
    public void onActivityDestory() {

    }

    /**
     * 获取密钥
     */
    public void createSecretKey(final String invitationCode) {
        // Asks the server for a secret key tied to this device's unique id; it is reached only
        // when startSaveClientCode finds no stored key.
        Request<InviteBaseBean> request = HttpRequestManager.getInstance().createSecretkeyInviteRequest();
        request.add("uniqueId", ToolPhoneInfo.getDeviceUniqueId(mContext));
        HttpRequestManager.getInstance().addToRequestQueue(0, request, new OnResponseListener<InviteBaseBean>() {

            @Override
            public void onStart(int what) {
                // Shows the wait dialog; onFinish dismisses it after success or failure.
                sendMessage(MSG_WAITDIALOG_SHOW);
            }

            @Override
            public void onSucceed(int what, Response<InviteBaseBean> response) {
                InviteBaseBean bean = response.get();
                if (bean.getData() != null) {
                    if (bean.getData().isSuccess()) {
                        // Stores the key for the current user first, so that the re-entered
                        // startSaveClientCode reads a non-empty key and goes on to the save
                        // request.
                        SPUtil.putUserParam(BizLogin.getUserId(), mContext, "invitesecrektey", bean.getData().getUniqueIdKey());
                        startSaveClientCode(invitationCode, BizLogin.getUserId());
                    } else {
                        // A response whose data reports no success is treated the same as a
                        // response with no data at all.
                        sendMessage(MSG_CREATESECREYKEY_FAIL);
                    }
                } else {
                    sendMessage(MSG_CREATESECREYKEY_FAIL);
                }
            }

            @Override
            public void onFailed(int what, Response<InviteBaseBean> response) {
                sendMessage(MSG_CREATESECREYKEY_FAIL);
            }

            @Override
            public void onFinish(int what) {
                sendMessage(MSG_WAITDIALOG_DISMISS);
            }
        });

    }

    /**
     * 查询客户端二次邀请请求
     */
    public void createClientRepeatInviteRequest() {
        // Empty string when no user id is stored; it is sent as is.
        String userUnique = SettingDao.getDao().getKeyValue(ConfigType.KEY_USER_ID, "");
        Request<InviteBaseBean> request = HttpRequestManager.getInstance().createClientRepeatInviteRequest();
        request.add("onlySign", ToolPhoneInfo.getDeviceUniqueId(mContext));
        request.add("userUnique", userUnique);
        HttpRequestManager.getInstance().addToRequestQueue(0, request, new OnResponseListener<InviteBaseBean>() {

            @Override
            public void onStart(int what) {
                sendMessage(MSG_WAITDIALOG_SHOW);
            }

            @Override
            public void onSucceed(int what, Response<InviteBaseBean> response) {
                InviteBaseBean bean = response.get();
                if (bean.getData() != null) {
                    // The server answers with a string code: "200" means not yet invited and "201"
                    // means already invited; any other code sends no message beyond the dialog
                    // dismiss.
                    switch (bean.getData().getCode()) {
                        case "200":// 该设备未被邀请过
                            sendMessage(MSG_CLIENTREPEAT_UNINVITED);
                            break;
                        case "201":// 该设备已经使用过邀请码
                            String userid = BizLogin.getUserId();
                            // Caches the inviter's code and name under the same keys that
                            // createSaveClientcodeRequest writes, so both paths leave the same
                            // per-user state.
                            SPUtil.putUserParam(userid, mContext, "invitationCode", bean.getData().getUniqueIdKey());
                            SPUtil.putUserParam(userid, mContext, "inviteUserName", bean.getData().getUserName());
                            sendMessage(MSG_CLIENTREPEAT_INVITED);
                            break;
                        default:
                            break;
                    }
                }
            }

            // A transport failure sends no result message; the handler only receives the dismiss
            // from onFinish.
            @Override
            public void onFailed(int what, Response<InviteBaseBean> response) {

            }

            @Override
            public void onFinish(int what) {
                // Sent after every outcome, pairing with the MSG_WAITDIALOG_SHOW sent in onStart.
                sendMessage(MSG_WAITDIALOG_DISMISS);
            }
        });
    }

    /**
     * 绑定业务前的判断
     */
    public void bindSaveClientCode(final String invitationCode) {
        // 查询是否已经上报过邀请用户信息
        String tag = (String) SPUtil.getUserParam(BizLogin.getUserId(), mContext, "outputUserCode", "0");
        // "0" is the default when the flag was never written; it becomes "1" only after a report
        // returns data.
        if ("0".equals(tag)) {
            String userid = BizLogin.getUserId();
            String token = BizLogin.getOauthToken();
            String userName = SettingDao.getDao().getKeyValue(ConfigType.KEY_USER_NICKNAME, "");
            String userUrl = SettingDao.getDao().getKeyValue(ConfigType.KEY_AVATAR_AUTO, "");
            // Builds the same report as createOutputUserCodeRequest, but on success it continues
            // into the save flow instead of sending MSG_OUTPUTUSERCODE_SUCCESS.
            Request<InviteBaseBean> request = HttpRequestManager.getInstance().createOutputUserCodeRequest();
            request.add("userId", userid);
            request.add("token", token);
            request.add("userName", userName);
            request.add("userUrl", userUrl);
            HttpRequestManager.getInstance().addToRequestQueue(0, request, new OnResponseListener<InviteBaseBean>() {

                // This chain shows no wait dialog.
                @Override
                public void onStart(int what) {

                }

                @Override
                public void onSucceed(int what, Response<InviteBaseBean> response) {
                    InviteBaseBean bean = response.get();
                    if (bean.getData() != null) {
                        // Any non-null data counts as success here; isSuccess is not checked,
                        // unlike in the key and save responses.
                        SPUtil.putUserParam(BizLogin.getUserId(), mContext, "outputUserCode", "1");
                        startSaveClientCode(invitationCode, BizLogin.getUserId());
                    } else {
                        sendMessage(MSG_OUTPUTUSERCODE_FAIL);
                    }
                }

                @Override
                public void onFailed(int what, Response<InviteBaseBean> response) {
                    sendMessage(MSG_OUTPUTUSERCODE_FAIL);
                }

                @Override
                public void onFinish(int what) {

                }
            });
        } else {
            // The profile was already reported, so this goes straight to the save step.
            startSaveClientCode(invitationCode, BizLogin.getUserId());
        }
    }

    /**
     * userUnique is only forwarded to the save request; the secret-key lookup always uses
     * BizLogin.getUserId().
     */
    public void startSaveClientCode(String invitationCode, String userUnique) {
        String uniqueId = ToolPhoneInfo.getDeviceUniqueId(mContext);
        String secretey = (String) SPUtil.getUserParam(BizLogin.getUserId(), mContext, "invitesecrektey", "");
        if (TextUtils.isEmpty(secretey)) {
            createSecretKey(invitationCode);
        } else {
            // For example, code "ABC", device id "D1" and key "K" give the string "ABC,D1,K",
            // whose MD5 is sent as codeAndEquipment.
            String original = String.format("%s,%s,%s", invitationCode, uniqueId, secretey);
            String resultkey = MD5.getMD5Code(original);//得到邀请码和手机唯一标识、密钥三者的MD5字符串
            KLog.d("resultkey: " + resultkey);
            createSaveClientcodeRequest(invitationCode, uniqueId, resultkey, userUnique);
        }
    }

    /**
     * 上报邀请码与设备信息
     */
    public void createSaveClientcodeRequest(final String invitationCode, String uniqueId, String codeAndEquipment,
                                            String userUnique) {
        // clientType is always sent as "1"; uniqueId must be the same device id that went into the
        // hash.
        Request<InviteBaseBean> request = HttpRequestManager.getInstance().createSaveClientcodeRequest();
        request.add("uniqueId", uniqueId);
        request.add("invitationCode", invitationCode);
        request.add("clientType", "1");
        request.add("codeAndEquipment", codeAndEquipment);
        request.add("userUnique", userUnique);
        HttpRequestManager.getInstance().addToRequestQueue(0, request, new OnResponseListener<InviteBaseBean>() {

            @Override
            public void onStart(int what) {

            }

            @Override
            public void onSucceed(int what, Response<InviteBaseBean> response) {
                InviteBaseBean bean = response.get();
                if (bean.getData() != null) {
                    if (bean.getData().isSuccess()) {
                        // On success, the cached code is the one this client sent, while the
                        // inviter name comes from the server's response.
                        sendMessage(MSG_SAVECLIENTCODE_SUCCESS);
                        String userid = BizLogin.getUserId();
                        SPUtil.putUserParam(userid, mContext, "invitationCode", invitationCode);
                        SPUtil.putUserParam(userid, mContext, "inviteUserName", bean.getData().getUserName());
                    } else {
                        sendMessage(MSG_SAVECLIENTCODE_FAIL);
                    }
                } else {
                    sendMessage(MSG_SAVECLIENTCODE_FAIL);
                }
            }

            @Override
            public void onFailed(int what, Response<InviteBaseBean> response) {
                sendMessage(MSG_SAVECLIENTCODE_FAIL);
            }

            @Override
            public void onFinish(int what) {

            }
        });
    }

    /**
     * 上报邀请人信息
     */
    public void createOutputUserCodeRequest(String userId, String token, String userName, String userUrl) {
        // Standalone version of the profile report; setting the flag makes a later
        // bindSaveClientCode skip its own report.
        Request<InviteBaseBean> request = HttpRequestManager.getInstance().createOutputUserCodeRequest();
        request.add("userId", userId);
        request.add("token", token);
        request.add("userName", userName);
        request.add("userUrl", userUrl);
        HttpRequestManager.getInstance().addToRequestQueue(0, request, new OnResponseListener<InviteBaseBean>() {

            @Override
            public void onStart(int what) {

            }

            @Override
            public void onSucceed(int what, Response<InviteBaseBean> response) {
                InviteBaseBean bean = response.get();
                if (bean.getData() != null) {
                    SPUtil.putUserParam(BizLogin.getUserId(), mContext, "outputUserCode", "1");
                    sendMessage(MSG_OUTPUTUSERCODE_SUCCESS);
                } else {
                    sendMessage(MSG_OUTPUTUSERCODE_FAIL);
                }
            }

            @Override
            public void onFailed(int what, Response<InviteBaseBean> response) {
                sendMessage(MSG_OUTPUTUSERCODE_FAIL);
            }

            @Override
            public void onFinish(int what) {

            }
        });
    }

}
