// Stand-in for NoHttp's RestRequest (NoHttp is served by no registry).
package com.yanzhenjie.nohttp.rest;

import com.yanzhenjie.nohttp.RequestMethod;

/**
 * The base of requests whose answer a subclass parses (parseResponse).
 */
public abstract class RestRequest<T> extends Request<T> {
    public RestRequest(String url, RequestMethod method) {
        super(url, method);
    }
}
