/*
 * Builds the label-list request from HttpRequestManager, adds channelId as its only parameter and
 * puts it on the shared request queue. The listener then turns the answer into a message through
 * send. A network failure and a server refusal both end in MSG_LOAD_FAIL, so the fragment cannot
 * tell them apart, while an answer with no data still counts as success.
 */
package com.elnenix.yangfan.ui.biz;

import android.content.Context;
import android.os.Handler;

import com.galnefen.android.http.BaseRespBean;
import com.galnefen.android.http.NameValuePair;
import com.galnefen.android.log.KLog;
import com.yanzhenjie.nohttp.rest.OnResponseListener;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.Response;
import com.elnenix.yangfan.http.HttpRequestManager;
import com.elnenix.yangfan.http.HttpResponseHandler;
import com.elnenix.yangfan.http.bean.AlbumLabelBean;
import com.elnenix.yangfan.http.bean.PageAlbumLabelListBean;
import com.elnenix.yangfan.ui.activity.ChannelAlbumFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * Fetches the album labels of a channel and reports to the handler: MSG_LOAD_SUCCES of
 * ChannelAlbumFragment with the PageAlbumLabelListBean (its rows a modifiable list, empty when the
 * channel has no labels), or MSG_LOAD_FAIL.
 */
public class GetAlbumLabelRunable implements Runnable {
    /**
     * May be null; send then drops every result, so the request still runs but nobody hears of it.
     */
    private final Handler mHandler;
    private final Context mContext;
    private final String channelId;

    public GetAlbumLabelRunable(Handler handler, Context context, String channelId) {
        this.mHandler = handler;
        this.mContext = context;
        this.channelId = channelId;
    }

    @Override
    public void run() {
        Request<BaseRespBean> request = HttpRequestManager.getInstance().createGetAlbumLabelListRequest();
        List<NameValuePair> params = new ArrayList<>();
        params.add(new NameValuePair("channelId", channelId));
        HttpRequestManager.addRequestParams(request, params);
        // run only queues the request (what 0) and returns at once; the callbacks below fire
        // later, after run has ended.
        HttpRequestManager.getInstance().addToRequestQueue(0, request, new OnResponseListener<BaseRespBean>() {
            @Override
            public void onStart(int what) {
                KLog.d("start album label request, channelId=" + channelId);
            }

            @Override
            public void onSucceed(int what, Response<BaseRespBean> response) {
                BaseRespBean respBean = response.get();
                // A delivered answer can still be a refusal: a missing body or isSuccess false is
                // reported like a network failure, and the state and message are only logged.
                if (respBean == null || !respBean.isSuccess()) {
                    KLog.d("album labels refused: " + (respBean == null ? "null" : respBean.getState() + "|" + respBean.getMessage()));
                    send(ChannelAlbumFragment.MSG_LOAD_FAIL, null);
                    return;
                }
                PageAlbumLabelListBean pageBean = respBean.parseData(PageAlbumLabelListBean.class);
                // When parseData yields null an empty page is used, so the fragment gets success
                // with no rows instead of a failure.
                if (pageBean == null) {
                    pageBean = new PageAlbumLabelListBean();
                }
                List<AlbumLabelBean> rows = pageBean.getRows();
                // Rows are always copied into a new ArrayList, with null becoming empty, so the
                // receiver owns a list it may add to or clear.
                pageBean.setRows(rows == null ? new ArrayList<AlbumLabelBean>() : new ArrayList<>(rows));
                send(ChannelAlbumFragment.MSG_LOAD_SUCCES, pageBean);
            }

            @Override
            public void onFailed(int what, Response<BaseRespBean> response) {
                KLog.d("album labels failed, " + HttpResponseHandler.getResponseLog(response));
                send(ChannelAlbumFragment.MSG_LOAD_FAIL, null);
            }

            @Override
            public void onFinish(int what) {
            }
        });
    }

    /**
     * obtainMessage fills what and obj; with no handler the message is skipped without notice.
     */
    private void send(int what, Object obj) {
        if (mHandler != null) {
            mHandler.sendMessage(mHandler.obtainMessage(what, obj));
        }
    }
}
