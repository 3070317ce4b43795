/*
 * Sends a whole local file in one POST to the upload host's fileupload endpoint, with the token in
 * the query string. The reply is parsed into UploadDirectBean.
 */
package com.elnenix.yangfan.upload.http;

import com.galnefen.android.log.KLog;
import com.yanzhenjie.nohttp.FileBinary;
import com.yanzhenjie.nohttp.rest.CacheMode;
import com.yanzhenjie.nohttp.rest.OnResponseListener;
import com.yanzhenjie.nohttp.rest.Request;
import com.elnenix.yangfan.http.HttpRequestManager;
import com.elnenix.yangfan.upload.http.bean.UploadDirectBean;

import java.io.File;

/**
 * http://{fileuploadurl}/fileupload?token={token}   FileObject
 * 直传
 */

public class UploadDirectRequest {
    private String url;
    private String filepath;

    private static final String URL_FORMAT = "http://%s/fileupload?token=%s";


    public UploadDirectRequest(String filepath, String fileuploadurl, String token) {
        url = String.format(URL_FORMAT, fileuploadurl, token);
        this.filepath = filepath;
        KLog.d("url: " + url);
    }

    public void doRequest(OnResponseListener responseListener) {
        Request<UploadDirectBean> request = new PostBeanJsonRequest<UploadDirectBean>(url, UploadDirectBean.class);

        // The path is not checked here. The file is wrapped in a FileBinary and added as a body
        // part under an empty parameter name, which makes the request carry a file body.
        File file = new File(filepath);
        request.add("", new FileBinary(file));

        request.setCacheMode(CacheMode.ONLY_REQUEST_NETWORK);
        HttpRequestManager.getInstance().addToRequestQueue(0, request, responseListener);
    }
}
