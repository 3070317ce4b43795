/*
 * A generic NoHttp request that parses the response body as JSON into the given class. It defaults
 * to POST, but the second constructor lets callers choose the method, as the close request does
 * with GET.
 */
package com.elnenix.yangfan.upload.http;

import com.alibaba.fastjson.JSON;
import com.galnefen.android.log.KLog;
import com.yanzhenjie.nohttp.Headers;
import com.yanzhenjie.nohttp.RequestMethod;
import com.yanzhenjie.nohttp.rest.RestRequest;
import com.yanzhenjie.nohttp.rest.StringRequest;

public class PostBeanJsonRequest<E> extends RestRequest<E> {

    private Class<E> clazz;

    public PostBeanJsonRequest(String url, Class<E> clazz) {
        this(url, RequestMethod.POST, clazz);
    }

    public PostBeanJsonRequest(String url, RequestMethod requestMethod, Class<E> clazz) {
        super(url, requestMethod);
        this.clazz = clazz;
    }

    @Override
    public E parseResponse(Headers responseHeaders, byte[] responseBody) {
        String result = StringRequest.parseResponseString(responseHeaders, responseBody);
        E instance;
        try {
            KLog.json("接口返回JSON数据:" + result);
            instance = JSON.parseObject(result, clazz);
        } catch (Exception e) {
            KLog.e("接口返回JSON数据格式错误:" + e.getMessage());
            instance = null;
            try {
                instance = clazz.newInstance();
            } catch (Exception e1) {
            }
        }
        return instance;
    }
}
