/*
 * Builds the convert URL on the processing host for an uploaded file's URL and queues it. The
 * reply is parsed into VodConvertBean, with caching off.
 */
package com.elnenix.yangfan.upload.http;

import com.galnefen.android.log.KLog;
import com.yanzhenjie.nohttp.rest.CacheMode;
import com.yanzhenjie.nohttp.rest.OnResponseListener;
import com.yanzhenjie.nohttp.rest.Request;
import com.elnenix.yangfan.http.HttpRequestManager;
import com.elnenix.yangfan.upload.http.bean.VodConvertBean;

import java.net.URLEncoder;

/**
 * http：//{fileprocessurl}/multimedia/vodconvert?fileurl={fileurl}&token={token}&context={context}&callback={callback}
 * context 和 callback 经 URL 编码
 */
public class VodConvertRequest {

    private String url;

    private static final String URL_FROMAT = "http://%s/multimedia/vodconvert?fileurl=%s&token=%s&context=%s&callback=%s";

    public VodConvertRequest(String fileprocessurl, String fileurl, String token, String context, String callback) {
        // Only context and callback are URL-encoded; fileurl and token are inserted as given.
        // Because encode rejects null, context and callback must be non-null.
        url = String.format(URL_FROMAT, fileprocessurl, fileurl, token, URLEncoder.encode(context), URLEncoder.encode(callback));
        KLog.d("url: " + url);
    }

    public void doRequest(OnResponseListener responseListener) {
        // The two-argument PostBeanJsonRequest constructor makes this a POST. All its parameters
        // travel in the query string, and no body is added.
        Request<VodConvertBean> request = new PostBeanJsonRequest<VodConvertBean>(url,VodConvertBean.class);

        request.setCacheMode(CacheMode.ONLY_REQUEST_NETWORK);
        HttpRequestManager.getInstance().addToRequestQueue(0, request, responseListener);
    }
}
