package com.galnefen.android.http;

import com.alibaba.fastjson.JSON;
import com.galnefen.android.log.KLog;
import com.yanzhenjie.nohttp.Headers;
import com.yanzhenjie.nohttp.RequestMethod;
import com.yanzhenjie.nohttp.rest.RestRequest;
import com.yanzhenjie.nohttp.rest.StringRequest;

/**
 * A request whose JSON answer is parsed into a bean of the given class with fastjson. An answer
 * that is not that JSON throws, so the request fails.
 */
public class BeanJsonRequest<T> extends RestRequest<T> {
    private final Class<T> clazz;

    public BeanJsonRequest(String url, Class<T> clazz) {
        this(url, RequestMethod.GET, clazz);
    }

    public BeanJsonRequest(String url, RequestMethod requestMethod, Class<T> clazz) {
        super(url, requestMethod);
        this.clazz = clazz;
    }

    @Override
    public T parseResponse(Headers responseHeaders, byte[] responseBody) {
        String result = StringRequest.parseResponseString(responseHeaders, responseBody);
        KLog.d("response: " + result);
        return JSON.parseObject(result, clazz);
    }
}
