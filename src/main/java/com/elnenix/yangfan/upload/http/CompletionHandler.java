package com.elnenix.yangfan.upload.http;

import com.yanzhenjie.nohttp.rest.Response;

/**
 * The answer of one request to the upload server; response is null when the request failed.
 */
public interface CompletionHandler {

    void complete(int what, Response response);
}
