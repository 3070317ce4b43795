/*
 * Builds the user's scoop list from two sources and keeps it in datalist. requestData asks for one
 * page of the user's scoops. Every answer, good or bad, first rebuilds datalist from the local
 * upload records through initUploadData, merges the server rows only on success, and then reports
 * to the handler. deleteMyScoop removes an entry either on the device or through a server request.
 * Each resume of the screen starts a fresh fetch.
 */
package com.elnenix.yangfan.ui.biz;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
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
import com.elnenix.yangfan.AppApplication;
import com.elnenix.yangfan.R;
import com.elnenix.yangfan.db.dao.ConfigType;
import com.elnenix.yangfan.db.dao.SettingDao;
import com.elnenix.yangfan.http.HttpRequestManager;
import com.elnenix.yangfan.http.HttpResponseHandler;
import com.elnenix.yangfan.http.bean.ScoopBean;
import com.elnenix.yangfan.upload.storage.UploadScoopUIManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * My scoops: the scoops still on this device (upload records, UploadScoopUIManager) followed by
 * the user's scoops on the server that are not among them. Reports to the handler: MSG_UPDATE_LIST
 * (1) when getDatalist changed, MSG_UPLOAD_UICHANGE (2) with the record key whose upload changed,
 * MSG_UPLOAD_NETERROR (3) with the error text when the list could not be fetched.
 */
public class BizMyScoopAct extends BaseActivityBiz implements UploadScoopUIManager.UploadUIChangeListener {
    public static final int MSG_UPDATE_LIST = 1;
    public static final int MSG_UPLOAD_UICHANGE = 2;
    public static final int MSG_UPLOAD_NETERROR = 3;
    /** One page holds every scoop of the user. */
    private static final int PAGE_SIZE = 100;

    /**
     * Created anew by initUploadData on each answer of requestData and null until the first
     * answer, so startUploader does nothing before then.
     */
    private UploadScoopUIManager uiManager;
    /**
     * Starts as the local records; server rows are appended after them. It is replaced on every
     * fetch answer.
     */
    private List<ScoopBean> datalist;

    public BizMyScoopAct(BaseHandler handler) {
        super(handler);
    }

    public List<ScoopBean> getDatalist() {
        return datalist;
    }

    /**
     * Reloads the local records; the server's scoops of an earlier fetch are dropped.
     */
    private void initUploadData() {
        // A missing user id reads as "0", so the manager is built for user "0" when no id is
        // stored.
        String uid = SettingDao.getDao().getKeyValue(ConfigType.KEY_USER_ID, "0");
        uiManager = new UploadScoopUIManager(uid);
        // Upload changes come back through onUIChange, which forwards the record key to the
        // handler.
        uiManager.setUploadUIChangeListener(this);
        datalist = uiManager.getMyWorkBeanList();
    }

    public void startUploader(String recordKey) {
        if (uiManager != null) {
            uiManager.startResumeUploader(recordKey);
        }
    }

    public void requestData() {
        // idx 0 with size PAGE_SIZE asks for the first page only, so at most 100 server rows are
        // merged.
        Request<BaseRespBean> request = HttpRequestManager.getInstance().createGetMyScoopListRequest();
        List<NameValuePair> params = new ArrayList<>();
        params.add(new NameValuePair("token", SettingDao.getDao().getKeyValue(ConfigType.KEY_OAUTH_TOKEN, "")));
        params.add(new NameValuePair("idx", 0));
        params.add(new NameValuePair("size", PAGE_SIZE));
        HttpRequestManager.addRequestParams(request, params);
        HttpRequestManager.getInstance().addToRequestQueue(0, request, new OnResponseListener<BaseRespBean>() {
            @Override
            public void onStart(int what) {
            }

            @Override
            public void onSucceed(int what, Response<BaseRespBean> response) {
                BaseRespBean resp = response.get();
                Context context = AppApplication.getApp().getApplicationContext();
                // Rebuilt before the answer is checked, so each fetch starts from the current
                // local records and combineScoopBeans merges into that fresh list.
                initUploadData();
                if (resp != null && resp.isSuccess()) {
                    combineScoopBeans(parseRows(resp.getData()));
                    sendMessage(MSG_UPDATE_LIST);
                } else if (resp == null) {
                    // With no parsed body the list still updates, now showing only the local
                    // records, and the error text follows.
                    sendMessage(MSG_UPDATE_LIST);
                    sendMessage(MSG_UPLOAD_NETERROR, context.getString(R.string.http_unknown_error));
                } else {
                    // The token check runs for its own handling; the list update and the error
                    // text are sent whichever way it goes.
                    BizLogin.isTokenInvalid(context, resp.getState());
                    sendMessage(MSG_UPDATE_LIST);
                    sendMessage(MSG_UPLOAD_NETERROR, BizRegister.getErrorMsg(resp.getState(), resp.getMessage()));
                }
            }

            @Override
            public void onFailed(int what, Response<BaseRespBean> response) {
                Exception exception = response.getException();
                String exStr = exception == null ? null : exception.getMessage();
                Context context = AppApplication.getApp().getApplicationContext();
                String errormsg;
                if (exception instanceof NetworkError) {
                    errormsg = context.getString(R.string.http_network_error);
                } else if (exception instanceof TimeoutError || (exStr != null && exStr.toLowerCase().contains("timeout"))) {
                    errormsg = context.getString(R.string.http_timeout_error);
                } else {
                    errormsg = context.getString(R.string.http_unknown_error);
                }
                // Even without an answer the list is rebuilt from the local records, so unfinished
                // uploads still show.
                initUploadData();
                sendMessage(MSG_UPDATE_LIST);
                sendMessage(MSG_UPLOAD_NETERROR, errormsg);
            }

            @Override
            public void onFinish(int what) {
            }
        });
    }

    /**
     * The rows of a page answer: {"totalCount":n,"rows":[scoop, ...]}.
     */
    private static List<ScoopBean> parseRows(String data) {
        // Empty data, a null parse result, or a missing or empty rows field all give null, which
        // combineScoopBeans treats as no server rows.
        if (TextUtils.isEmpty(data)) {
            return null;
        }
        JSONObject page = JSON.parseObject(data);
        String rows = page == null ? null : page.getString("rows");
        return TextUtils.isEmpty(rows) ? null : BaseRespBean.parseDataList(ScoopBean.class, rows);
    }

    /**
     * Appends the server's scoops whose id no local record carries; a local record takes the
     * server's publish state of its scoop, as the contributions' list does.
     */
    private void combineScoopBeans(List<ScoopBean> serverList) {
        // With nothing to merge, datalist stays the local records alone.
        if (serverList == null || serverList.isEmpty()) {
            return;
        }
        Map<String, ScoopBean> locals = new HashMap<>();
        // Records with an empty id are left out of the map, so no server row can match them and
        // they stay unchanged.
        for (ScoopBean local : datalist) {
            if (!TextUtils.isEmpty(local.getId())) {
                locals.put(local.getId(), local);
            }
        }
        for (ScoopBean bean : serverList) {
            // A server row whose id is in no local record is appended, and this includes a row
            // with an empty or null id. Example: local ids "a" and "", server rows "a" and "b".
            // Local "a" takes the server's publish state, "b" is appended, and the list becomes a,
            // the empty-id record, b. The map is not updated here, so a server id that repeats is
            // appended each time.
            ScoopBean local = locals.get(bean.getId());
            if (local == null) {
                datalist.add(bean);
            } else {
                local.setPublishState(bean.getPublishState());
            }
        }
    }

    /**
     * Deletes the scoop at index of getDatalist: a scoop not yet on the server only from this
     * device, any other one on the server (and its local record, if any).
     */
    public void deleteMyScoop(int index) {
        // Ignores an index outside the list, and a call made before the first fetch answer, while
        // datalist is still null.
        if (datalist == null || index < 0 || index >= datalist.size()) {
            return;
        }
        // Held as the object rather than the index, so the answer removes the same entry even if
        // others move while the request is pending.
        final ScoopBean bean = datalist.get(index);
        // A record key means the scoop has a local upload record. Unless its status is 2, it is
        // deleted on this device at once and no request is made. uiManager is set whenever
        // datalist is, so it is present here.
        if (!TextUtils.isEmpty(bean.getRecordkey()) && bean.getStatus() != 2) {
            uiManager.deleteScoopResumeUploader(bean.getRecordkey());
            datalist.remove(bean);
            sendMessage(MSG_UPDATE_LIST);
            return;
        }
        // Server rows and status-2 records are deleted by scoop id, and the list changes only
        // after the server confirms.
        Request<BaseRespBean> request = HttpRequestManager.getInstance().createDeleteScoopRequest();
        List<NameValuePair> params = new ArrayList<>();
        params.add(new NameValuePair("token", SettingDao.getDao().getKeyValue(ConfigType.KEY_OAUTH_TOKEN, "")));
        params.add(new NameValuePair("scoopId", bean.getId()));
        HttpRequestManager.addRequestParams(request, params);
        HttpRequestManager.getInstance().addToRequestQueue(0, request, new OnResponseListener<BaseRespBean>() {
            @Override
            public void onStart(int what) {
                // The wait dialog opens here and closes in onFinish.
                sendMessage(MSG_WAITDIALOG_SHOW);
            }

            @Override
            public void onSucceed(int what, Response<BaseRespBean> response) {
                BaseRespBean resp = response.get();
                Context context = AppApplication.getApp().getApplicationContext();
                if (resp != null && resp.isSuccess()) {
                    if (!TextUtils.isEmpty(bean.getRecordkey())) {
                        uiManager.deleteScoopResumeUploader(bean.getRecordkey());
                    }
                    datalist.remove(bean);
                    sendMessage(MSG_UPDATE_LIST);
                } else if (resp == null) {
                    showToast(context.getString(R.string.http_unknown_error));
                } else if (!BizLogin.isTokenInvalid(context, resp.getState())) {
                    showToast(resp.getMessage());
                }
            }

            @Override
            public void onFailed(int what, Response<BaseRespBean> response) {
                HttpResponseHandler.dealOnFail(AppApplication.getApp().getApplicationContext(), what, response);
            }

            @Override
            public void onFinish(int what) {
                sendMessage(MSG_WAITDIALOG_DISMISS);
            }
        });
    }

    @Override
    public void onActivityCreate() {
    }

    @Override
    public void onActivityResume() {
        // Each resume refetches, so coming back to the screen rebuilds the list from the current
        // local records and the server.
        requestData();
    }

    @Override
    public void onActivityPause() {
    }

    @Override
    public void onActivityDestory() {
    }

    @Override
    public void onUIChange(String key) {
        sendMessage(MSG_UPLOAD_UICHANGE, key);
    }
}
