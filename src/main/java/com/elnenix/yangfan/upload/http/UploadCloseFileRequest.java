/*
 * Builds the close URL for a sliced upload on the given host, identified by filename and cid, and
 * queues it with the reply parsed into UploadCloseFileBean. The two constructors differ only in
 * whether a callback parameter is appended.
 */
package com.elnenix.yangfan.upload.http;

import com.galnefen.android.log.KLog;
import com.yanzhenjie.nohttp.RequestMethod;
import com.yanzhenjie.nohttp.rest.CacheMode;
import com.yanzhenjie.nohttp.rest.OnResponseListener;
import com.yanzhenjie.nohttp.rest.Request;
import com.elnenix.yangfan.http.HttpRequestManager;
import com.elnenix.yangfan.upload.http.bean.UploadCloseFileBean;

import java.net.URLEncoder;

public class UploadCloseFileRequest {

    private String url;

    private static final String URL_FORMAT = "http://%s/filesliceupload?method=close&filename=%s&cid=%s&token=%s&context=%s&callback=%s";
    private static final String URL_NOCALLBACK_FORMAT = "http://%s/filesliceupload?method=close&filename=%s&cid=%s&token=%s&context=%s";

    public UploadCloseFileRequest(String host, String filename, String cid, String token, String context, String callback) {
        // Only context and callback go through URLEncoder.encode; host, filename, cid and token
        // are inserted raw. Because encode rejects null, both values must be non-null.
        url = String.format(URL_FORMAT, host, filename, cid, token, URLEncoder.encode(context), URLEncoder.encode(callback));
        KLog.d("url: " + url);
    }


    public UploadCloseFileRequest(String host, String filename, String cid, String token, String context) {
        url = String.format(URL_NOCALLBACK_FORMAT, host, filename, cid, token, URLEncoder.encode(context));
        KLog.d("url: " + url);
    }

    public void doRequest(OnResponseListener responseListener) {
        // GET is passed explicitly because the two-argument PostBeanJsonRequest constructor would
        // make this a POST.
        Request<UploadCloseFileBean> request = new PostBeanJsonRequest<UploadCloseFileBean>(url,RequestMethod.GET,UploadCloseFileBean.class);
        request.setCacheMode(CacheMode.ONLY_REQUEST_NETWORK);
        request.setConnectTimeout(30 * 1000);//连接超时30秒
        request.setReadTimeout(20 * 1000);//读取超时20秒
        HttpRequestManager.getInstance().addToRequestQueue(0, request, responseListener);
    }
}
