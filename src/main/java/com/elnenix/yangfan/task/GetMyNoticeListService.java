/*
 * Background service that pulls the user's notice messages from the server in pages of up to 500
 * and stores them locally. onStart throttles runs by a timestamp in shared preferences and guards
 * against a parallel chain. getMyNoticeList builds the request from the saved token and the last
 * fetch date. The response listener saves the server time, stores the rows, broadcasts a
 * new-message intent, and then either requests the next page or stops the service. The fetch date
 * written in the listener is what the next request sends as lastTime, so each page continues from
 * where the previous one ended.
 */
package com.elnenix.yangfan.task;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.galnefen.android.http.BaseRespBean;
import com.galnefen.android.http.NameValuePair;
import com.galnefen.android.log.KLog;
import com.galnefen.android.util.SPUtil;
import com.yanzhenjie.nohttp.rest.OnResponseListener;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.Response;
import com.elnenix.yangfan.db.dao.ConfigType;
import com.elnenix.yangfan.db.dao.MyNoticeDao;
import com.elnenix.yangfan.db.dao.SettingDao;
import com.elnenix.yangfan.http.HttpRequestManager;
import com.elnenix.yangfan.http.HttpResponseHandler;
import com.elnenix.yangfan.http.bean.MyNoticeBean;
import com.elnenix.yangfan.http.bean.MyNoticeList;

import java.util.ArrayList;
import java.util.List;

public class GetMyNoticeListService extends Service {
    /**
     * Minimum gap between runs in milliseconds: 1000 * 60 = 60000, one minute.
     */
    private long INTERNAL = 1000 * 60;//请求间隔
    private long lastTime;//上次请求时间
    /**
     * Set once a fetch chain starts, so further start calls to the same instance do not begin a
     * second chain; a new instance created after the service stops starts as false.
     */
    private boolean isrunning = false;//是否开始
    /**
     * Request code passed back to every listener callback as "what".
     */
    public final int GET_MYNOTICE_LIST_REQUEST = 1;

    @Override
    public void onCreate() {
        KLog.i();
        super.onCreate();
    }

    @Override
    public void onStart(Intent intent, int startId) {
        KLog.i();
        super.onStart(intent, startId);
        if (!isrunning) {
            // The stored value is read as a string and parsed to milliseconds. A missing or empty
            // entry means 0, so that run always fetches. Long.parseLong throws if the stored text
            // is not numeric.
            String last_time_str = SPUtil.get(this, "last_time_get_mynotice", "").toString();
            if (TextUtils.isEmpty(last_time_str)) {
                lastTime = 0;
            } else {
                lastTime = Long.parseLong(last_time_str);
            }
            long mills = System.currentTimeMillis() - lastTime;
            // Example: last fetch at 10:00:00.000 and a start at 10:00:30.000 gives 30000 < 60000,
            // so the service stops without making a request.
            if (mills < INTERNAL) {
                stopSelf();
            } else {
                isrunning = true;
                getMyNoticeList();
            }
        }
    }

    private OnResponseListener<BaseRespBean> listener = new OnResponseListener<BaseRespBean>() {
        @Override
        public void onStart(int what) {
            KLog.i("start http request:" + what);
        }

        @Override
        public void onSucceed(int what, Response<BaseRespBean> response) {
            KLog.i("接口调用成功 <<<<<<< http request succeed:what=" + what);
            BaseRespBean respBean = response.get();
            if (respBean != null) {
                // This success check only affects logging; the parsing below runs for any non-null
                // body.
                if (respBean.isSuccess() || respBean.getState() == 0) {
                    KLog.i("获取公告消息 succ，保存信息:" + respBean.getData());
                }


                MyNoticeList myNoticeList = respBean.parseData(MyNoticeList.class);
                if (myNoticeList != null) {
                    List<MyNoticeBean> myNoticeBeanList = myNoticeList.getRows();
                    if (myNoticeBeanList!=null&&myNoticeBeanList.size()>0) {
                        KLog.i("myNoticeBeanList.size:" + myNoticeBeanList.size());
                        //保存最新获取的时间
                        MyNoticeDao.getDao().saveFetchDate(respBean.getCurrTime());
                        // Rows are stored only after the fetch date is saved. The broadcast then
                        // goes out for every non-empty page, not just the last one.
                        MyNoticeDao.getDao().batchDealNoticeData(myNoticeBeanList, true);
                        Intent intent = new Intent("com.galnefen.gmzhiku.broadcast.mynotist.new.msg");
                        sendBroadcast(intent);

                        //若返回500条则继续调接口
                        if (myNoticeBeanList.size()<500){
                            KLog.i("已返回所有最新数据,关闭service");
                            stopSelf();
                        }else{
                            KLog.i("返回500条数据则继续调接口");
                            getMyNoticeList();
                        }
                    } else {
                        // An empty page, a missing list or a null body all end the service.
                        stopSelf();
                    }
                } else {
                    stopSelf();
                }
            } else {
                stopSelf();
            }

        }

        @Override
        public void onFailed(int what, Response<BaseRespBean> response) {
            KLog.i("http request failed, " + HttpResponseHandler.getResponseLog(response));
            // Any failed request stops the service. The fetch date was not updated, so a later
            // start sends the same lastTime again.
            stopSelf();
        }

        @Override
        public void onFinish(int what) {
            // Only logs; whether the service stops is decided in onSucceed and onFailed.
            KLog.i("finish http request:" + what);

        }
    };

    private void getMyNoticeList() {
        KLog.i();
        Request<BaseRespBean> request = HttpRequestManager.getInstance().createGetUserNoticeMessages();
        List<NameValuePair> params = new ArrayList<>();
        String token = SettingDao.getDao().getKeyValue(ConfigType.KEY_OAUTH_TOKEN, "");
        // The token is left out when none is saved, and the request still goes out.
        if (!TextUtils.isEmpty(token)) {
            params.add(new NameValuePair("token", token));
        }
        String recentTime = MyNoticeDao.getDao().getLastFetchDate();
        KLog.d("recentTime:" + recentTime);
        // Without a stored fetch date the lastTime parameter is omitted. timeDirectionFlag 2 and
        // size 500 are always sent, and the size must match the 500 checked in the listener.
        if (!TextUtils.isEmpty(recentTime)) {
            params.add(new NameValuePair("lastTime", recentTime));
        }
        params.add(new NameValuePair("timeDirectionFlag", 2));
        params.add(new NameValuePair("size", 500));
        HttpRequestManager.addRequestParams(request, params);
        HttpRequestManager.getInstance().addToRequestQueue(GET_MYNOTICE_LIST_REQUEST, request, listener);
    }

    @Override
    public void onDestroy() {
        KLog.i();
        super.onDestroy();
    }

    @Override
    public @Nullable IBinder onBind(Intent intent) {
        // Start-only service; binding is not supported and returns null.
        return null;
    }
}
