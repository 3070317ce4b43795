/*
 * Builds the create URL for an empty file on the upload host from filename and token, then queues
 * it. The JSON reply is parsed into UploadCreateFileBean, with caching off.
 */
package com.elnenix.yangfan.upload.http;

import com.galnefen.android.http.BeanJsonRequest;
import com.galnefen.android.log.KLog;
import com.yanzhenjie.nohttp.rest.CacheMode;
import com.yanzhenjie.nohttp.rest.OnResponseListener;
import com.yanzhenjie.nohttp.rest.Request;
import com.elnenix.yangfan.http.HttpRequestManager;
import com.elnenix.yangfan.upload.http.bean.UploadCreateFileBean;

/**
 * 空文件创建
 * http：//{fileuploadurl}/filesliceupload?method=create&filename={filename}&token={token}
 */

public class UploadCreateFileRequest {
    private String url;
    private static final String URL_FROMAT = "http://%s/filesliceupload?method=create&filename=%s&token=%s";

    public UploadCreateFileRequest(String uploadurl, String filename, String token) {
        // Values are formatted in without encoding, so a filename containing spaces or '&' reaches
        // the URL unchanged.
        url = String.format(URL_FROMAT, uploadurl, filename, token);
        KLog.d("url: " + url);

    }

    public void doRequest(OnResponseListener responseListener) {
        // Uses the shared BeanJsonRequest rather than PostBeanJsonRequest, and sets no request
        // method here.
        Request<UploadCreateFileBean> request = new BeanJsonRequest<UploadCreateFileBean>(url,UploadCreateFileBean.class);
        request.setCacheMode(CacheMode.ONLY_REQUEST_NETWORK);
        HttpRequestManager.getInstance().addToRequestQueue(0, request, responseListener);
    }
}
