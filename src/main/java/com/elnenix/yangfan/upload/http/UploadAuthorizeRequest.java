/*
 * Posts the app id as a JSON body with a single "appid" key to the fixed authorize endpoint. The
 * reply arrives as an UploadAuthorizeBean; Client.init uses this request as its first step to
 * obtain a token.
 */
package com.elnenix.yangfan.upload.http;

import com.galnefen.android.log.KLog;
import com.yanzhenjie.nohttp.rest.CacheMode;
import com.yanzhenjie.nohttp.rest.OnResponseListener;
import com.elnenix.yangfan.http.HttpRequestManager;
import com.elnenix.yangfan.upload.http.bean.UploadAuthorizeBean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * POST /webapi/account/authorize
 * <p>
 * { "appid"："xxxxxxxxxx" }
 */

public class UploadAuthorizeRequest {
    private String appid;
    private String url;


    public UploadAuthorizeRequest(String appid) {
        this.appid = appid;
        this.url = "http://tv.vendor.example/webapi/account/authorize";
        KLog.d("appid:" + appid + " url: " + url);
    }

    public void doRequest(OnResponseListener responseListener) {
        PostBeanJsonRequest<UploadAuthorizeBean> request = new PostBeanJsonRequest<UploadAuthorizeBean>(url, UploadAuthorizeBean.class);
        JSONObject reqObj = new JSONObject();
        try {
            // A JSONException from put is only printed, and the request is still sent with
            // whatever reqObj holds.
            reqObj.put("appid", appid);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The JSON object becomes the raw request body. Caching is off, so each call goes to the
        // network.
        request.setDefineRequestBodyForJson(reqObj);
        request.setCacheMode(CacheMode.ONLY_REQUEST_NETWORK);
        HttpRequestManager.getInstance().addToRequestQueue(0, request, responseListener);
    }
}
