/*
 * Static wrappers for content endpoints: program and video details, view count, hearts,
 * collecting, praise, hiss, and batch cancelling of collections or praise. Each method validates
 * its input, takes a request from HttpRequestManager and adds parameters, most of them with the
 * stored OAuth token. It then hands off to doPort, which queues the request under what 0 and maps
 * the result onto a PortCallBack. Validation failures call onFail(-1, …) at once, and onStart or
 * onFinish are not called for them. Only doRequestProgramInfoNoCnt and doRequestProgramViewCount
 * tolerate a null callback, and only in their empty-id branch, because doPort calls the callback
 * without checking it.
 */
package com.elnenix.yangfan.ui.biz;

import android.app.Activity;
import android.text.TextUtils;

import com.galnefen.android.http.BaseRespBean;
import com.galnefen.android.http.NameValuePair;
import com.yanzhenjie.nohttp.rest.OnResponseListener;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.Response;
import com.elnenix.library.tools.ToolPhoneInfo;
import com.elnenix.yangfan.AppApplication;
import com.elnenix.yangfan.db.dao.ConfigType;
import com.elnenix.yangfan.db.dao.SettingDao;
import com.elnenix.yangfan.helper.GotoActivityHelper;
import com.elnenix.yangfan.http.HttpRequestManager;
import com.elnenix.yangfan.http.HttpResponseHandler;
import com.elnenix.yangfan.http.bean.PeriodicalBean;
import com.elnenix.yangfan.http.bean.js.H5HissBean;
import com.elnenix.yangfan.http.bean.js.H5PraiseBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 相关接口处理类
 */
public class BizPort {

    /**
     * 获取节目详情
     */
    public static void doRequestProgramInfo(String programid, PortCallBack callback) {
        // An empty or null id fails at once with code -1 and no request is made.
        if (TextUtils.isEmpty(programid)) {
            callback.onFail(-1, "节目ID为空");
            return;
        }
        Request<BaseRespBean> request = HttpRequestManager.getInstance().createGetProgramDetailRequest();
        List<NameValuePair> params = new ArrayList<>();
        params.add(new NameValuePair("programId", programid));
        params.add(new NameValuePair("token", SettingDao.getDao().getKeyValue(ConfigType.KEY_OAUTH_TOKEN, "")));
        doPort(request, params, callback);
    }

    /**
     * 获取视频详情（专辑中的视频带专辑ID）
     */
    public static void doRequestVideoInfo(String videoId, String albumId, PortCallBack callback) {
        if (TextUtils.isEmpty(videoId)) {
            callback.onFail(-1, "视频ID为空");
            return;
        }
        Request<BaseRespBean> request = HttpRequestManager.getInstance().createGetVideoDetailRequest();
        List<NameValuePair> params = new ArrayList<>();
        params.add(new NameValuePair("videoId", videoId));
        // albumId is added as given, even when empty or null.
        params.add(new NameValuePair("albumId", albumId));
        params.add(new NameValuePair("token", SettingDao.getDao().getKeyValue(ConfigType.KEY_OAUTH_TOKEN, "")));
        doPort(request, params, callback);
    }

    /**
     * 获取节目详情
     * 避免观看数加一
     */
    public static void doRequestProgramInfoNoCnt(String programid, PortCallBack callback) {
        // Same request as doRequestProgramInfo plus an addView flag; here a null callback is
        // allowed on the empty-id path.
        if (TextUtils.isEmpty(programid)) {
            if (callback != null) {
                callback.onFail(-1, "节目ID为空");
            }
            return;
        }
        Request<BaseRespBean> request = HttpRequestManager.getInstance().createGetProgramDetailRequest();
        List<NameValuePair> params = new ArrayList<>();
        params.add(new NameValuePair("programId", programid));
        params.add(new NameValuePair("token", SettingDao.getDao().getKeyValue(ConfigType.KEY_OAUTH_TOKEN, "")));
        params.add(new NameValuePair("addView", 2));//是否增加播放量 1增加 2不加
        doPort(request, params, callback);
    }

    /**
     * 获取节目播放量
     */
    public static void doRequestProgramViewCount(String programid, PortCallBack callback) {
        if (TextUtils.isEmpty(programid)) {
            if (callback != null) {
                callback.onFail(-1, "节目ID为空");
            }
            return;
        }
        // The view-count request is the only one in this class that carries no token.
        Request<BaseRespBean> request = HttpRequestManager.getInstance().createGetProgramViewCount();
        List<NameValuePair> params = new ArrayList<>();
        params.add(new NameValuePair("programId", programid));
        doPort(request, params, callback);
    }


    /**
     * 节目点赞(加心)请求
     */
    public static void doRequestProgramAddHeart(String programid, int count, PortCallBack callback) {
        if (TextUtils.isEmpty(programid)) {
            callback.onFail(-1, "节目ID为空");
            return;
        }
        Request<BaseRespBean> request = HttpRequestManager.getInstance().createProgramAddHeartRequest();
        List<NameValuePair> params = new ArrayList<>();
        params.add(new NameValuePair("programId", programid));
        params.add(new NameValuePair("count", count));
        params.add(new NameValuePair("token", SettingDao.getDao().getKeyValue(ConfigType.KEY_OAUTH_TOKEN, "")));
        doPort(request, params, callback);
    }


    /**
     * 收藏栏目/节目（包括栏目/节目）
     */
    public static void doRequestCollection(Activity act, String id, int type, int operate, PortCallBack callBack) {
        // When the user is not logged in, the failure message is empty, so callers get code -1
        // with no text.
        if (!GotoActivityHelper.checkLogin(act)) {
            callBack.onFail(-1, "");
            return;
        }
        if (TextUtils.isEmpty(id)) {
            callBack.onFail(-1, "无法收藏内容，请稍后重试");
            return;
        }

        Request<BaseRespBean> request = HttpRequestManager.getInstance().createCollectProgramRequest();
        List<NameValuePair> parames = new ArrayList<>();
        parames.add(new NameValuePair("token", SettingDao.getDao().getKeyValue(ConfigType.KEY_OAUTH_TOKEN, "")));
        parames.add(new NameValuePair("operate", operate));
        parames.add(new NameValuePair("contentIds", id));
        parames.add(new NameValuePair("type", type));
        doPort(request, parames, callBack);
    }


    /**
     * 期刊
     * 批量取消文章收藏
     */
    public static void doRequsetBatchCancelCollectContent(ArrayList<PeriodicalBean> h5CollectionBeans, PortCallBack callback) {
        // The empty check is also required by the trimming step below: substring(0, -1) on an
        // empty string would throw.
        if (h5CollectionBeans == null || h5CollectionBeans.size() == 0) {
            callback.onFail(-1, "");
            return;
        }
        //--合并请求的内容
        String cancelRows = "";
        // Joins ids with commas; for ids 3 and 7 this builds "3,7,", and the next line drops the
        // trailing comma to give "3,7".
        for (int i = 0; i < h5CollectionBeans.size(); i++) {
            cancelRows += h5CollectionBeans.get(i).getId() + ",";
        }
        cancelRows = cancelRows.substring(0, cancelRows.length() - 1);
        //--发起取消收藏的请求
        JSONObject obj = new JSONObject();
        // A JSONException is swallowed, so the request still goes out with whatever keys were
        // added before it.
        try {
            obj.put("token", SettingDao.getDao().getKeyValue(ConfigType.KEY_OAUTH_TOKEN, ""));
            obj.put("operate", 2);
            obj.put("articleIds", cancelRows);
            obj.put("imei", ToolPhoneInfo.getDeviceUniqueId(AppApplication.getApp().getApplicationContext()));
            obj.put("terminalType", "android");
        } catch (JSONException e) {
        }
        Request<BaseRespBean> request = HttpRequestManager.getInstance().createCollectPeriodicalArticleRequest();
        // The whole JSON object is sent as one "params" field, so the two-argument doPort is used
        // and addRequestParams is skipped.
        request.add("params", obj.toString());

        doPort(request, callback);
    }


    /**
     * 节目/期刊文章  点赞请求
     */
    public static void doPraise(Activity act, H5PraiseBean h5PraiseBean, PortCallBack callBack) {
        if (!GotoActivityHelper.checkLogin(act)) {
            callBack.onFail(-1, "");
            return;
        }
        if (h5PraiseBean == null) {
            callBack.onFail(-1, "无法对该频道或节目，进行点赞");
            return;
        }

        List<NameValuePair> parames = new ArrayList<>();
        parames.add(new NameValuePair("token", SettingDao.getDao().getKeyValue(ConfigType.KEY_OAUTH_TOKEN, "")));
        parames.add(new NameValuePair("operate", h5PraiseBean.getOperate()));
        parames.add(new NameValuePair("type", h5PraiseBean.getType()));
        // Praise sends the bean's typeid under the key "typeId".
        parames.add(new NameValuePair("typeId", h5PraiseBean.getTypeid()));
        Request<BaseRespBean> request = HttpRequestManager.getInstance().createPraiseRequest();
        doPort(request, parames, callBack);
    }

    /**
     * 期刊
     * 批量取消文章点赞
     */
    public static void doRequsetBatchCancelPraiseContent(ArrayList<PeriodicalBean> h5PraiseBeans, PortCallBack callback) {
        // Same guard as the collection batch: an empty list would make the substring below throw.
        if (h5PraiseBeans == null || h5PraiseBeans.size() == 0) {
            callback.onFail(-1, "");
            return;
        }
        //--合并请求的内容
        String cancelRows = "";
        for (int i = 0; i < h5PraiseBeans.size(); i++) {
            cancelRows += h5PraiseBeans.get(i).getId() + ",";
        }
        cancelRows = cancelRows.substring(0, cancelRows.length() - 1);
        //--发起取消点赞的请求
        JSONObject obj = new JSONObject();
        try {
            obj.put("token", SettingDao.getDao().getKeyValue(ConfigType.KEY_OAUTH_TOKEN, ""));
            obj.put("articleIds", cancelRows);
            // Unlike the collection batch, this payload carries no operate or imei fields.
            obj.put("terminalType", "android");
        } catch (JSONException e) {
        }
        Request<BaseRespBean> request = HttpRequestManager.getInstance().createBatchCancelPraisePeriodicalArticleRequest();
        request.add("params", obj.toString());

        doPort(request, callback);
    }


    /**
     * 节目/期刊文章  嘘请求
     */
    public static void doHiss(Activity act, H5HissBean h5HissBean, PortCallBack callBack) {
        if (!GotoActivityHelper.checkLogin(act)) {
            callBack.onFail(-1, "");
            return;
        }
        if (h5HissBean == null) {
            callBack.onFail(-1, "无法对该频道或节目，进行嘘");
            return;
        }

        List<NameValuePair> parames = new ArrayList<>();
        parames.add(new NameValuePair("token", SettingDao.getDao().getKeyValue(ConfigType.KEY_OAUTH_TOKEN, "")));
        parames.add(new NameValuePair("operate", h5HissBean.getOperate()));
        parames.add(new NameValuePair("type", h5HissBean.getType()));
        // Hiss sends the same getTypeid value under the key "contentId" instead of "typeId".
        parames.add(new NameValuePair("contentId", h5HissBean.getTypeid()));
        Request<BaseRespBean> request = HttpRequestManager.getInstance().createHissRequest();
        doPort(request, parames, callBack);
    }

    /**
     * 添加参数，并送请求
     */
    private static void doPort(Request<BaseRespBean> request, List<NameValuePair> parames, PortCallBack callBack) {
        // Form parameters are attached first; the overload then queues the request.
        HttpRequestManager.addRequestParams(request, parames);
        doPort(request, callBack);
    }


    /**
     * 接口请求处理
     */
    private static void doPort(Request<BaseRespBean> request, PortCallBack callBack) {
        // All requests share what 0, so callers can't tell requests apart by what.
        HttpRequestManager.getInstance().addToRequestQueue(0, request, new OnResponseListener<BaseRespBean>() {
            @Override
            public void onStart(int what) {
                callBack.onStart(what);
            }

            @Override
            public void onSucceed(int what, Response<BaseRespBean> response) {
                BaseRespBean resp = response.get();
                // A null bean means parsing failed; it is reported as -1 with a fixed message.
                if (resp == null) {
                    callBack.onFail(-1, "接口访问异常");
                    return;
                }
                if (!resp.isSuccess()) {
                    // Server-side failures pass the server state as responseCode, so callers can
                    // tell them from local failures, which use -1.
                    callBack.onFail(resp.getState(), resp.getMessage());
                    return;
                }
                callBack.onSuccess(resp);
            }

            @Override
            public void onFailed(int what, Response<BaseRespBean> response) {
                // Transport failures take their user text from HttpResponseHandler.dealOnFail and
                // always use code -1.
                String msg = HttpResponseHandler.dealOnFail(AppApplication.getApp().getApplicationContext(), what, response);
                callBack.onFail(-1, msg);
            }

            @Override
            public void onFinish(int what) {
                callBack.onFinish(what);
            }
        });
    }


    /**
     * 接口回调
     */
    public interface PortCallBack {
        /**
         * onFail is reached from both the synchronous validation branches and the async listener;
         * onStart and onFinish come only from queued requests.
         */
        public void onFail(int responseCode, String msg);

        public void onSuccess(BaseRespBean resp);

        public void onFinish(int what);

        public void onStart(int what);
    }

}
