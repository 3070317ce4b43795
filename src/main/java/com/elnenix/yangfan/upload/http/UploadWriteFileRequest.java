/*
 * Sends one slice of a sliced upload. The URL names the host, cid, byte range and token, and the
 * slice bytes come from the given stream, added as a body part labeled with fileName. The reply is
 * parsed into UploadWriteFileBean.
 */
package com.elnenix.yangfan.upload.http;

import com.galnefen.android.log.KLog;
import com.yanzhenjie.nohttp.InputStreamBinary;
import com.yanzhenjie.nohttp.rest.CacheMode;
import com.yanzhenjie.nohttp.rest.OnResponseListener;
import com.yanzhenjie.nohttp.rest.Request;
import com.elnenix.yangfan.http.HttpRequestManager;
import com.elnenix.yangfan.upload.http.bean.UploadWriteFileBean;

import java.io.InputStream;

/**
 * http://{fileuploadurl}/filesliceupload?   "method=write&cid={cid}&range={range}&token={token}"     POST[ file]
 * 文件写
 */

public class UploadWriteFileRequest {

    private String url;
    private InputStream is;
    private String fileName;

    private static final String URL_FORMAT = "http://%s/filesliceupload?method=write&cid=%s&range=%s&token=%s";

    public UploadWriteFileRequest(InputStream inputStream, String host, String cid, String range, String token, String fileName) {
        // Range is formatted in verbatim, so callers must supply it in the text form the server
        // expects, such as the inclusive "start-end" form Client parses.
        url = String.format(URL_FORMAT, host, cid, range, token);
        is = inputStream;
        this.fileName = fileName;
        KLog.d("url: " + url);
    }

    public void doRequest(OnResponseListener responseListener) {
        Request<UploadWriteFileBean> request = new PostBeanJsonRequest<UploadWriteFileBean>(url, UploadWriteFileBean.class);
        // The stream is held by reference and the request is only queued here. The caller must
        // keep the stream open until the request has run.
        request.add("", new InputStreamBinary(is, fileName));

        request.setCacheMode(CacheMode.ONLY_REQUEST_NETWORK);
        request.setConnectTimeout(60 * 1000);//连接超时60秒
        request.setReadTimeout(40 * 1000);//读取超时40秒
        HttpRequestManager.getInstance().addToRequestQueue(0, request, responseListener);
    }
}
