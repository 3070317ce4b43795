/*
 * Synchronizes channel subscriptions with the server through two chained requests. run sets the
 * static isSync flag and queues a download of up to 500 subscribed channels. On success the shared
 * response listener saves them through BizSubscripteGuidAct, broadcasts an update, then uploads
 * the local unsynced subscriptions read from SubscripteDao. The map field keeps that upload batch
 * so its response can be applied back through updateSubscriptionData. isSync is cleared and a
 * sync-end broadcast sent when the download request finishes, so the flag can already be false
 * while the upload is pending.
 */
package com.elnenix.yangfan.task;

import android.content.Intent;

import com.galnefen.android.http.BaseRespBean;
import com.galnefen.android.http.NameValuePair;
import com.galnefen.android.log.KLog;
import com.yanzhenjie.nohttp.rest.OnResponseListener;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.Response;
import com.elnenix.yangfan.AppApplication;
import com.elnenix.yangfan.db.dao.ConfigType;
import com.elnenix.yangfan.db.dao.SettingDao;
import com.elnenix.yangfan.db.dao.SubscripteDao;
import com.elnenix.yangfan.http.HttpRequestManager;
import com.elnenix.yangfan.http.HttpResponseHandler;
import com.elnenix.yangfan.http.bean.ChannelBean;
import com.elnenix.yangfan.http.bean.PageChannelListBean;
import com.elnenix.yangfan.http.bean.SubscirbeInfoBean;
import com.elnenix.yangfan.http.bean.SubscirbeInfoListBean;
import com.elnenix.yangfan.ui.biz.BizLogin;
import com.elnenix.yangfan.ui.biz.BizSubscripteGuidAct;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 和服务器同步订阅/退订频道数据：
 * 1、异步下载订阅频道
 * 2、上传未同步的订阅频道
 */

public class SynchSubScripteChannelTask implements Runnable {
    /**
     * 标识：获取订阅频道列表
     */
    public final int REQUEST_CODE_DOWNLOAD_SUBSCRIBE = 0x10;

    /**
     * 标识：上传本地设置的订阅/退订频道
     */
    public final int REQUEST_CODE_UPLOAD_SUBSCRIBE = 0x11;

    /**
     * Holds the last batch of unsynced channels; each upload replaces it, and the upload response
     * is matched against it.
     */
    private Map<String, ChannelBean> map = new HashMap<>();

    /**
     * 标识订阅数据是否正在同步
     */
    public static boolean isSync = false;

    /**
     * Static, so shared by every task instance; set in run and cleared only when the download
     * request finishes.
     */
    public static boolean getSyncStatus() {
        KLog.i("isSync=" + isSync);
        return isSync;
    }


    @Override
    public void run() {
        KLog.d("SynchSubScripteChannelTask start <<<<<<<<<<<<<");
        // Set before queuing; the queue call returns at once, so run ends while the request is
        // still in flight.
        isSync = true;
        downloadSubsrbieList(); //下载订阅频道
        KLog.d("SynchSubScripteChannelTask end  >>>>>>>>>>>>>>>");
    }

    /**
     * 获取用户订阅的频道列表
     */
    private void downloadSubsrbieList() {
        KLog.d("BEGIN::");
        Request<BaseRespBean> req = HttpRequestManager.getInstance().createGetSubscriptionChannelListRequest();
        java.util.List<NameValuePair> params = new ArrayList<>();
        // Only the first page is fetched, so subscriptions beyond 500 are not downloaded.
        params.add(new NameValuePair("idx", 0));
        params.add(new NameValuePair("size", 500));
        // The download reads the token from BizLogin, while the upload reads it from SettingDao
        // with an empty default.
        params.add(new NameValuePair("token", BizLogin.getOauthToken()));
        HttpRequestManager.addRequestParams(req, params);
        HttpRequestManager.getInstance().addToRequestQueue(REQUEST_CODE_DOWNLOAD_SUBSCRIBE, req, listener);
        KLog.d("END::");
    }

    /**
     * 上传未同步的数据
     */
    private void uploadUnSyncSubsribes() {
        KLog.d("BEGIN::");
        map = SubscripteDao.getDao().getUnSubscriptionMap();

        KLog.d("本地待同步订阅数据，count=" + map.size());
        // With nothing pending no request is queued, and the sync ends with the download alone.
        if (map.size() == 0){
            return;
        }
        Request<BaseRespBean> req = HttpRequestManager.getInstance().createSubscribeChannelRequest();
        String token = SettingDao.getDao().getKeyValue(ConfigType.KEY_OAUTH_TOKEN, "");
        java.util.List<NameValuePair> params = new ArrayList<>();
        params.add(new NameValuePair("token", token));
        Iterator keyIter = map.keySet().iterator();
        String channelIdStr = "";
        // Builds a comma-separated id list: channels with ids 7, 9 and 12 give "7,9,12", in the
        // map's iteration order.
        int i = 0;
        while (keyIter.hasNext()) {
            String key = keyIter.next().toString();
            ChannelBean channelBean = map.get(key);
            if (i == 0) {
                channelIdStr = channelBean.getId();
            } else {
                channelIdStr += "," + channelBean.getId();
            }
            i++;
        }
        KLog.d("待上传订阅频道id:" + channelIdStr);
        params.add(new NameValuePair("channelId", channelIdStr));
        params.add(new NameValuePair("type", 1));
        params.add(new NameValuePair("isAcceptNotify", 2)); //是否接收推送
        HttpRequestManager.addRequestParams(req, params);
        HttpRequestManager.getInstance().addToRequestQueue(REQUEST_CODE_UPLOAD_SUBSCRIBE, req, listener);
        KLog.d("END::");
    }

    //创建网络回调监听
    private OnResponseListener<BaseRespBean> listener = new OnResponseListener<BaseRespBean>() {
        @Override
        public void onStart(int what) {
            KLog.d("start http request:" + what);
        }

        @Override
        public void onSucceed(int what, Response<BaseRespBean> response) {
            KLog.d("接口调用成功 <<<<<<< http request succeed:what=" + what);
            KLog.d("response=" + response);
            // A null body is skipped without logging or broadcast.
            BaseRespBean baseRespBean = response.get();

            if (baseRespBean != null) {
                // A non-success state is logged and passed with its state code to
                // BizLogin.isTokenInvalid, and nothing is saved.
                if (!baseRespBean.isSuccess()) {
                    KLog.d("接口返回state：" + baseRespBean.getState() + "|message：" + baseRespBean.getMessage());
                    BizLogin.isTokenInvalid(AppApplication.getApp().getApplicationContext(), baseRespBean.getState());
                } else {
                    // The request code tells the two requests apart; any code other than the
                    // download code is handled as the upload.
                    if (REQUEST_CODE_DOWNLOAD_SUBSCRIBE == what) {
                        KLog.d("获取订阅的频道接口返回，保存数据");
                        PageChannelListBean pageChannelListBean = baseRespBean.parseData(PageChannelListBean.class);
                        java.util.List<ChannelBean> channelBeanList = pageChannelListBean.getRows();
                        BizSubscripteGuidAct.saveDbAndUpadate(channelBeanList);
                        KLog.d("发送广播，通知页面更新");
                        AppApplication.getApp().sendBroadcast(new Intent("com.galnefen.gmzhiku.broadcast.subscription.sync.result"));
                        KLog.d("保存数据之后，上传本地数据，以实现数据同步");
                        // The upload is queued only after the downloaded data has been saved, so
                        // server data is stored before local pending changes are pushed.
                        uploadUnSyncSubsribes(); //订阅同步
                    } else {
                        SubscirbeInfoListBean subscirbeInfoBeanList = baseRespBean.parseData(SubscirbeInfoListBean.class);
                        List<SubscirbeInfoBean> subscirbeInfoBeans = subscirbeInfoBeanList.getRows();
                        // Applies the upload result rows to the batch held in map.
                        SubscripteDao.getDao().updateSubscriptionData(map, subscirbeInfoBeans);
                    }
                }
            }
        }

        @Override
        public void onFailed(int what, Response<BaseRespBean> response) {
            response.getException();
            // Failures are only logged, with no retry; onFinish still runs and ends the sync.
            KLog.d("http request failed, " + HttpResponseHandler.getResponseLog(response));
        }

        @Override
        public void onFinish(int what) {
            KLog.d("finish http request:" + what);
            // Only the download request's finish ends the sync; the upload finishing changes
            // nothing.
            if (REQUEST_CODE_DOWNLOAD_SUBSCRIBE == what){
                isSync = false;
                sendSyncResultBroadcast();
            }
        }

        /**
         * 发送广播：通知页面，数据同步已经结束
         */
        private void sendSyncResultBroadcast() {
            KLog.d();
            Intent intent = new Intent("com.galnefen.gmzhiku.broadcast.mysubscribe.sync.end");
            AppApplication.getApp().getApplicationContext().sendBroadcast(intent);
        }
    };
}
