/*
 * Sends one request that covers every channel in a map read from SubscripteDao when the object is
 * built, then writes the server's reply back to the database. The constructor loads the map. run
 * builds a comma-joined id list from it and queues the request, so run returns before any reply
 * arrives. On a successful reply the listener parses the rows and hands them, with the same map,
 * to SubscripteDao.updateSubscriptionData. Nothing happens if the map is empty.
 */
package com.elnenix.yangfan.ui.biz;

import com.galnefen.android.http.BaseRespBean;
import com.galnefen.android.http.NameValuePair;
import com.galnefen.android.log.KLog;
import com.yanzhenjie.nohttp.rest.OnResponseListener;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.Response;
import com.elnenix.yangfan.db.dao.ConfigType;
import com.elnenix.yangfan.db.dao.SettingDao;
import com.elnenix.yangfan.db.dao.SubscripteDao;
import com.elnenix.yangfan.http.HttpRequestManager;
import com.elnenix.yangfan.http.HttpResponseHandler;
import com.elnenix.yangfan.http.bean.ChannelBean;
import com.elnenix.yangfan.http.bean.SubscirbeInfoBean;
import com.elnenix.yangfan.http.bean.SubscirbeInfoListBean;
import com.elnenix.yangfan.http.bean.SubscribeChannelBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 描述    : 异步更新数据库未订阅的频道
 */

public class SynchSubScripteChannelRunnable implements Runnable{
    private List<ChannelBean> channelBeanList = new ArrayList<>();
    /**
     * Replaced in the constructor by the DAO's map. It is keyed by String, and the id of each
     * ChannelBean value goes into the request.
     */
    private Map<String , ChannelBean> map = new HashMap<>();
    public SynchSubScripteChannelRunnable(){
        map = SubscripteDao.getDao().getUnSubscriptionMap();
        KLog.d("tester测试"+map.size());
    }

    @Override
    public void run() {
        synchChannelGuidData();
    }

    private void synchChannelGuidData(){
        // An empty map sends no request, so the database update below never runs either.
        if(map.size() == 0)return;
        Request<BaseRespBean> request = HttpRequestManager.getInstance().createSubscribeChannelRequest();
        // Falls back to an empty token when none is stored, and the request is still sent.
        String oauthToken = SettingDao.getDao().getKeyValue(ConfigType.KEY_OAUTH_TOKEN, "");
        List<NameValuePair> listParams = new ArrayList<>();
        listParams.add(new NameValuePair("token", oauthToken));
        Iterator iter = map.keySet().iterator();
        int i = 0;
        String ids = "";
        while (iter.hasNext()) {
            String key = iter.next().toString();
            ChannelBean bean = map.get(key);
            // The first id is taken alone and later ones get a leading comma, so values with ids
            // 12 and 7 give "12" and then "12,7". The order follows the map's key iteration.
            if(i == 0){
                ids = bean.getId();
            }else {
                ids = ids+","+bean.getId();
            }
            i++;
            KLog.d("tester测试"+ids);
        }
        listParams.add(new NameValuePair("channelId", ids));
        listParams.add(new NameValuePair("type", 1));
        listParams.add(new NameValuePair("isAcceptNotify", 2));
        HttpRequestManager.addRequestParams(request, listParams);
        // Queued with what value 0, and the reply comes back through responseListener.
        HttpRequestManager.getInstance().addToRequestQueue(0, request, responseListener);
    }

    private void updateDB(SubscribeChannelBean subscribeChannelBean, List<SubscirbeInfoBean> subInfoBeanList){
        SubscripteDao.getDao().updateSubscriptionData(map,subInfoBeanList);
    }

    private OnResponseListener<BaseRespBean> responseListener = new OnResponseListener<BaseRespBean>() {
        @Override
        public void onStart(int what) {
            KLog.d("SynchSubScripteChannelRunnable", "start http request:"+what);
        }

        @Override
        public void onSucceed(int what, Response<BaseRespBean> response) {
            KLog.d("SynchSubScripteChannelRunnable", "http request succeed:"+what);
            BaseRespBean respBean = response.get();
            if(respBean == null){
                KLog.d("respBean == null");
                return;
            }
            // A reply that is not successful is only logged, and the database is left unchanged.
            if (!respBean.isSuccess()) {
                KLog.d("SynchSubScripteChannelRunnable", "接口返回state："+respBean.getState()+"|message："+respBean.getMessage());
                return;
            }
            SubscirbeInfoListBean subscirbeInfoBeanList  = respBean.parseData(SubscirbeInfoListBean.class);
            List<SubscirbeInfoBean> subInfoBeanList = subscirbeInfoBeanList.getRows();

            SubscribeChannelBean subscribeChannelBean = respBean.parseData(SubscribeChannelBean.class);
            // Only reached for a non-null, successful reply.
            updateDB(subscribeChannelBean,subInfoBeanList);
        }

        @Override
        public void onFailed(int what, Response<BaseRespBean> response) {
            KLog.d("http request failed, "+HttpResponseHandler.getResponseLog(response));
        }

        @Override
        public void onFinish(int what) {
            KLog.d("SynchSubScripteChannelRunnable","finish http request:"+what);
        }
    };
}
