/*
 * Builds the config lookup URL with the token as its only query value, inserted without URL
 * encoding. It then queues a request whose JSON reply is parsed into GetFileConfigBean, with
 * caching off so every call reaches the network.
 */
package com.elnenix.yangfan.upload.http;

import com.galnefen.android.http.BeanJsonRequest;
import com.yanzhenjie.nohttp.rest.CacheMode;
import com.yanzhenjie.nohttp.rest.OnResponseListener;
import com.yanzhenjie.nohttp.rest.Request;
import com.elnenix.yangfan.http.HttpRequestManager;
import com.elnenix.yangfan.upload.http.bean.GetFileConfigBean;

public class GetFileConfigRequest {

    private static final String URL_FORMAT = "http://tv.vendor.example/webapi/config/getfileconfig?" + "token=%s";
    private String url;

    public GetFileConfigRequest(String token) {
        url = String.format(URL_FORMAT, token);
    }

    public void doRequest(OnResponseListener responseListener) {
        Request<GetFileConfigBean> request = new BeanJsonRequest<>(url, GetFileConfigBean.class);
        request.setCacheMode(CacheMode.ONLY_REQUEST_NETWORK);
        HttpRequestManager.getInstance().addToRequestQueue(0, request, responseListener);
    }
}
