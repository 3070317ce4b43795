/*
 * Fetches two things for an activity: the channel list linked to the anchor, and the user's space
 * info. Both requests share one response listener, which tells them apart by the request code
 * passed as `what`. The channel reply stores a live-permission flag in SettingDao and then
 * notifies the handler with GET_CHANNEL_SUCCEED_NEW. The space-info reply forwards the raw
 * response bean to the handler under GET_YANGFAN_STATUS. Both requests read the OAuth token from
 * SettingDao, falling back to "" when none is stored, and the lifecycle hooks do nothing.
 */
package com.elnenix.yangfan.ui.biz;

import android.content.Context;

import com.galnefen.android.base.BaseHandler;
import com.galnefen.android.http.BaseRespBean;
import com.galnefen.android.http.NameValuePair;
import com.galnefen.android.log.KLog;
import com.yanzhenjie.nohttp.rest.OnResponseListener;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.Response;
import com.elnenix.library.base.BaseActivityBiz;
import com.elnenix.yangfan.db.dao.ConfigType;
import com.elnenix.yangfan.db.dao.SettingDao;
import com.elnenix.yangfan.http.HttpRequestManager;
import com.elnenix.yangfan.http.HttpResponseHandler;
import com.elnenix.yangfan.http.ValueConstant;

import java.util.ArrayList;
import java.util.List;

public class BizMineAct extends BaseActivityBiz{

    /**
     * Value 0 serves both as the request code for getSpaceInfo and as the handler message code, so
     * the listener's switch and the UI handler rely on the same number.
     */
    public static final int GET_YANGFAN_STATUS = 0;
    public static final int GET_CHANNEL_SUCCEED_NEW = 200003;
    private Context mContext;

    public BizMineAct(BaseHandler handler, Context context) {
        super(handler);
        this.mContext = context;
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
     * GET_CHANNEL_SUCCEED_NEW + 10 = 200013, so this request code never equals the
     * GET_CHANNEL_SUCCEED_NEW message code sent to the handler.
     */
    private static final int REQUEST_GETCHANNEL_NEW = GET_CHANNEL_SUCCEED_NEW + 10;

    /**
     * 获取主播关联频道列表
     */
    public void getChannelListRequest(){

        // Every call sends the fixed values idx 0 and size 20; the caller cannot pass other
        // values.
        Request<BaseRespBean> request = HttpRequestManager.getInstance().createGetAnchorChannelList();
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new NameValuePair("idx", 0));
        params.add(new NameValuePair("size", 20));
        // If no token is stored the default "" is sent, so the request still goes out.
        String oauth_token = SettingDao.getDao().getKeyValue(ConfigType.KEY_OAUTH_TOKEN,"");
        params.add(new NameValuePair("token", oauth_token));
        params.add(new NameValuePair("type", ValueConstant.USER_TYPE_NORMAL));
        HttpRequestManager.addRequestParams(request, params);
        // Queuing under REQUEST_GETCHANNEL_NEW routes the reply to the first case of the shared
        // listener's switch.
        HttpRequestManager.getInstance().addToRequestQueue(REQUEST_GETCHANNEL_NEW, request, listener);
    }

    /**
     * 获取用户空间信息
     */
    public void getSpaceInfo() {
        KLog.d();
        Request<BaseRespBean> request = HttpRequestManager.getInstance().createSapceInfo();
        String oauth_token = SettingDao.getDao().getKeyValue(ConfigType.KEY_OAUTH_TOKEN, "");
        List<NameValuePair> params = new ArrayList<>();
        // This endpoint takes the token under the key "oauth_token", while the channel request
        // uses "token".
        params.add(new NameValuePair("oauth_token", oauth_token));
        HttpRequestManager.addUserRequestParams(request, params);
        // Queuing under GET_YANGFAN_STATUS makes the listener forward the whole response bean, so
        // the handler must parse it itself.
        HttpRequestManager.getInstance().addToRequestQueue(GET_YANGFAN_STATUS, request, listener);
    }
    /**
     * Shared by both requests, so any new request added here needs a request code distinct from 0
     * and 200013 to get its own case.
     */
    private OnResponseListener<BaseRespBean> listener = new OnResponseListener<BaseRespBean>() {

        @Override
        public void onStart(int i) {
            KLog.i("start http request:" + i);
        }

        @Override
        public void onSucceed(int i, Response<BaseRespBean> response) {
            KLog.i("接口调用成功 <<<<<<< http request succeed:what=" + i);
            BaseRespBean resp = response.get();
            // A null body ends handling early, and the handler receives no message for that
            // request.
            if (resp == null){
                return;
            }
            // A failed state is only logged here; each case below decides what to do with it.
            if (!resp.isSuccess()){
                KLog.d("接口返回state：" + resp.getState() + "|message：" + resp.getMessage());
            }

            switch (i){
                case REQUEST_GETCHANNEL_NEW:
                    KLog.d("获取主播关联频道接口返回");
                    // 有直播权限
                    if (resp.isSuccess()){
                        SettingDao.getDao().setKeyValue(ConfigType.KEY_HAS_LIVE_POWER, "true");
                    }else {// 没有直播权限
                        // State 2010 suppresses the toast but still clears the flag. Every other
                        // failure state shows the server message, and GET_CHANNEL_SUCCEED_NEW is
                        // sent in both outcomes.
                        if (resp.getState() != 2010){
                            showToast(resp.getMessage());
                        }
                        SettingDao.getDao().setKeyValue(ConfigType.KEY_HAS_LIVE_POWER, "");
                    }
                    // 返回OK
                    sendMessage(GET_CHANNEL_SUCCEED_NEW);
                    break;
                case GET_YANGFAN_STATUS:
                    KLog.d("获取用户空间信息接口返回");
                    // The bean goes out unparsed even when isSuccess() is false; only a null body
                    // is filtered out above.
                    sendMessage(GET_YANGFAN_STATUS, resp);
                    break;
                default:break;
            }
        }

        @Override
        public void onFailed(int i, Response<BaseRespBean> response) {
            // Failures are only logged, so on a network error the handler receives neither
            // GET_CHANNEL_SUCCEED_NEW nor GET_YANGFAN_STATUS.
            response.getException();
            KLog.i("http request failed, " + HttpResponseHandler.getResponseLog(response));

        }

        @Override
        public void onFinish(int i) {
            KLog.i("finish http request:" + i);

        }
    };
}
