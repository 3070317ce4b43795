/*
 * Loads one link's details for a screen and hands the outcome to the UI as message codes. The link
 * id arrives through the intent extra or setLinkid, and must be set before onActivityCreate.
 * onActivityCreate either reuses a LinkDetailBean kept from an earlier success or requests it with
 * the stored OAuth token. The UI reads the parsed result through getLinkDetailBean after
 * MSG_QUERY_LINKDETAIL_SUCCESS.
 */
package com.elnenix.yangfan.ui.biz;

import android.app.Activity;
import android.content.Intent;

import com.galnefen.android.base.BaseHandler;
import com.galnefen.android.http.BaseRespBean;
import com.galnefen.android.http.NameValuePair;
import com.yanzhenjie.nohttp.rest.OnResponseListener;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.Response;
import com.elnenix.library.base.BaseActivityBiz;
import com.elnenix.yangfan.AppApplication;
import com.elnenix.yangfan.db.dao.ConfigType;
import com.elnenix.yangfan.db.dao.SettingDao;
import com.elnenix.yangfan.http.HttpRequestManager;
import com.elnenix.yangfan.http.HttpResponseHandler;
import com.elnenix.yangfan.http.bean.LinkDetailBean;

import java.util.ArrayList;
import java.util.List;

/**
 * <链接详情>
 */
public class BizLinkDetailAct extends BaseActivityBiz {
    /**
     * Extra key read by getIntentData.
     */
    public static final String INTENT_KEY_LINKID = "linkid";  // 外部用来传入的参数key

    /**
     * Used only to drop successful responses once the activity is finishing.
     */
    private Activity act;
    private LinkDetailBean linkDetailBean;
    private String linkid;

    public static final int MSG_QUERY_LINKDETAIL_LOADING = 1;
    public static final int MSG_QUERY_LINKDETAIL_SUCCESS = 2;
    public static final int MSG_QUERY_LINKDETAIL_FAIL = 3;
    public static final int MSG_INVIDLINK_FINISH = 4;

    public BizLinkDetailAct(Activity act, BaseHandler handle) {
        super(handle);
        this.act = act;
    }

    /**
     * 从Intent中得到数据
     */
    public void getIntentData(Intent intent) {
        // getStringExtra returns null when the extra is absent, and that null is then sent as
        // linkId.
        linkid = intent.getStringExtra(INTENT_KEY_LINKID);
    }

    public void setLinkid(String linkid) {
        this.linkid = linkid;
    }

    /**
     * Null until a request succeeds; it is set before the success message is sent.
     */
    public LinkDetailBean getLinkDetailBean() {
        return linkDetailBean;
    }

    private void requestLinkDetail(String linkid) {
        String token = SettingDao.getDao().getKeyValue(ConfigType.KEY_OAUTH_TOKEN, "");
        Request<BaseRespBean> request = HttpRequestManager.getInstance().createGetLinkDetail();
        List<NameValuePair> params = new ArrayList<>();
        params.add(new NameValuePair("linkId",linkid));
        params.add(new NameValuePair("token",token));
        HttpRequestManager.addRequestParams(request,params);
        HttpRequestManager.getInstance().addToRequestQueue(0, request, new OnResponseListener<BaseRespBean>() {
            @Override
            public void onStart(int what) {
                sendMessage(MSG_QUERY_LINKDETAIL_LOADING);
            }

            @Override
            public void onSucceed(int what, Response<BaseRespBean> response) {
                // A response that arrives while the activity is finishing sends no message;
                // onFailed has no such check and still reports failure.
                if(act.isFinishing()){
                    return;
                }
                BaseRespBean bean = response.get();
                if(bean.isSuccess()){
                    linkDetailBean = bean.parseData(LinkDetailBean.class);
                    sendMessage(MSG_QUERY_LINKDETAIL_SUCCESS);
                }else{
                    // State 2064 gets its own path: the server's message is shown as a toast and
                    // MSG_INVIDLINK_FINISH is sent instead of the generic failure.
                    if (bean.getState() == 2064){
                        showToast(bean.getMessage());
                        sendMessage(MSG_INVIDLINK_FINISH);
                    }else {
                        sendMessage(MSG_QUERY_LINKDETAIL_FAIL);
                    }
                }
            }

            @Override
            public void onFailed(int what, Response<BaseRespBean> response) {
                sendMessage(MSG_QUERY_LINKDETAIL_FAIL);
                // The UI gets the failure message first, then the shared HTTP failure handling
                // runs with the application context.
                HttpResponseHandler.dealOnFail(AppApplication.getApp().getApplicationContext(), what, response);
            }

            @Override
            public void onFinish(int what) {

            }
        });
    }

    @Override
    public void onActivityCreate() {
        // 判断是否有缓存链接详情
        if (linkDetailBean != null) {
            // A bean kept from an earlier success on this instance is reported again without
            // another request.
            sendMessage(MSG_QUERY_LINKDETAIL_SUCCESS);
        } else {
            requestLinkDetail(linkid);
        }
    }

    /**
     * The remaining lifecycle hooks are no-ops.
     */
    @Override
    public void onActivityPause() {

    }

    @Override
    public void onActivityResume() {

    }

    @Override
    public void onActivityDestory() {

    }

}
