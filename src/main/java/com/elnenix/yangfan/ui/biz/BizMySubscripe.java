/*
 * Keeps the local subscription table in step with the server for the signed-in user. requestData
 * goes through getSubscriptionChannelList, which asks for the first page of subscribed channels.
 * On success it marks each channel as booked, replaces the table with them and reports success.
 * Every failure reports an error text instead and leaves the table as it was. The lifecycle hooks
 * do nothing, so the screen has to call requestData itself.
 */
package com.elnenix.yangfan.ui.biz;

import android.content.Context;

import com.galnefen.android.base.BaseHandler;
import com.galnefen.android.http.BaseRespBean;
import com.galnefen.android.http.NameValuePair;
import com.galnefen.android.log.KLog;
import com.yanzhenjie.nohttp.error.NetworkError;
import com.yanzhenjie.nohttp.error.TimeoutError;
import com.yanzhenjie.nohttp.rest.OnResponseListener;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.Response;
import com.elnenix.library.base.BaseActivityBiz;
import com.elnenix.yangfan.R;
import com.elnenix.yangfan.db.dao.SubscripteDao;
import com.elnenix.yangfan.http.HttpRequestManager;
import com.elnenix.yangfan.http.bean.ChannelBean;
import com.elnenix.yangfan.http.bean.PageChannelListBean;

import java.util.ArrayList;
import java.util.List;

/**
 * My subscriptions: fetches the user's subscribed channels into the subscription table
 * (SubscripteDao), which the screen then shows. MSG_LOAD_SUCCESS (257) when the table is up to
 * date, MSG_LOAD_FAILED (258) with the error text otherwise. Without a login the table is shown as
 * it is.
 */
public class BizMySubscripe extends BaseActivityBiz {
    public static final int MSG_LOAD_SUCCESS = 0x101;
    public static final int MSG_LOAD_FAILED = 0x102;
    /** One page holds every subscription. */
    private static final int PAGE_SIZE = 100;

    /**
     * Supplies the error strings used inside the response callbacks.
     */
    private final Context mContext;

    public BizMySubscripe(BaseHandler handler, Context context) {
        super(handler);
        mContext = context;
    }

    public void requestData() {
        getSubscriptionChannelList();
    }

    public void getSubscriptionChannelList() {
        // Without a login no request is made and success is reported at once, so the screen shows
        // whatever the table already holds.
        if (!BizLogin.isLogin()) {
            KLog.d("not logged in, the stored subscriptions are shown");
            sendMessage(MSG_LOAD_SUCCESS);
            return;
        }
        Request<BaseRespBean> request = HttpRequestManager.getInstance().createGetSubscriptionChannelListRequest();
        List<NameValuePair> params = new ArrayList<>();
        params.add(new NameValuePair("token", BizLogin.getOauthToken()));
        params.add(new NameValuePair("idx", 0));
        // idx 0 with size PAGE_SIZE asks for at most the first 100 subscriptions.
        params.add(new NameValuePair("size", PAGE_SIZE));
        HttpRequestManager.addRequestParams(request, params);
        HttpRequestManager.getInstance().addToRequestQueue(0, request, new OnResponseListener<BaseRespBean>() {
            @Override
            public void onStart(int what) {
            }

            @Override
            public void onSucceed(int what, Response<BaseRespBean> response) {
                BaseRespBean resp = response.get();
                if (resp == null) {
                    sendMessage(MSG_LOAD_FAILED, mContext.getString(R.string.http_unknown_error));
                } else if (!resp.isSuccess()) {
                    KLog.d("state=" + resp.getState() + " | " + resp.getMessage());
                    // An invalid token gets the generic unknown-error text instead of the server's
                    // message. Any other failed state gets BizRegister's text for that state.
                    if (!BizLogin.isTokenInvalid(mContext, resp.getState())) {
                        sendMessage(MSG_LOAD_FAILED, BizRegister.getErrorMsg(resp.getState(), resp.getMessage()));
                    } else {
                        sendMessage(MSG_LOAD_FAILED, mContext.getString(R.string.http_unknown_error));
                    }
                } else {
                    PageChannelListBean page = resp.parseData(PageChannelListBean.class);
                    // A missing page or a missing rows field becomes an empty list, so updateAll
                    // gets an empty list rather than null.
                    List<ChannelBean> channels = page == null || page.getRows() == null
                            ? new ArrayList<ChannelBean>() : page.getRows();
                    for (ChannelBean bean : channels) {
                        // Every channel is marked booked before it is stored, since all rows come
                        // from the user's own subscriptions.
                        bean.setBooked(true);
                    }
                    SubscripteDao.getDao().updateAll(channels);
                    sendMessage(MSG_LOAD_SUCCESS);
                }
            }

            @Override
            public void onFailed(int what, Response<BaseRespBean> response) {
                Exception exception = response.getException();
                String exStr = exception == null ? null : exception.getMessage();
                String errormsg;
                if (exception instanceof NetworkError) {
                    errormsg = mContext.getString(R.string.http_network_error);
                } else if (exception instanceof TimeoutError || (exStr != null && exStr.toLowerCase().contains("timeout"))) {
                    errormsg = mContext.getString(R.string.http_timeout_error);
                } else {
                    errormsg = mContext.getString(R.string.http_unknown_error);
                }
                // A failed request only reports the error; the table is not touched.
                sendMessage(MSG_LOAD_FAILED, errormsg);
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
