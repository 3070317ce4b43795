/*
 * Builds, signs and queues NoHttp requests for subclasses, which supply the app key, API version,
 * security key, log tag, mod flag and User-Agent text. init initializes NoHttp, and the queue
 * calls below rely on that. createRequest gives each request its common settings and parameters.
 * addToRequestQueue then starts a new thread that computes a signature over the request's path and
 * text parameters and hands the request, with its listener, to the shared queue.
 */
package com.galnefen.android.http;

import android.app.Application;
import android.net.Uri;
import android.text.TextUtils;

import com.galnefen.android.log.KLog;
import com.galnefen.android.util.MD5;
import com.yanzhenjie.nohttp.InitializationConfig;
import com.yanzhenjie.nohttp.Logger;
import com.yanzhenjie.nohttp.NoHttp;
import com.yanzhenjie.nohttp.RequestMethod;
import com.yanzhenjie.nohttp.URLConnectionNetworkExecutor;
import com.yanzhenjie.nohttp.rest.CacheMode;
import com.yanzhenjie.nohttp.rest.OnResponseListener;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.tools.MultiValueMap;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public abstract class BaseHttpRequestManager {
    protected abstract String getAppKey();

    protected abstract String getApiVersion();

    protected abstract String getSecurityKey();

    protected abstract String getTag();

    protected abstract int getModFlag();

    protected abstract String getUserAgentValue();

    /**
     * Sets a 10 s connect timeout and an 8 s read timeout, and switches on library logging under
     * the subclass's tag.
     */
    public void init(Application application) {
        NoHttp.initialize(InitializationConfig.newBuilder(application)
                .connectionTimeout(10000).readTimeout(8000)
                .networkExecutor(new URLConnectionNetworkExecutor())
                .build());
        Logger.setDebug(true);
        Logger.setTag(getTag());
    }

    public <T> void addToRequestQueue(final int what, final Request<T> req, final OnResponseListener<T> respListener) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // If the URL cannot be parsed, the path stays empty and the signed string starts
                // with "service=" alone.
                String service = "";
                try {
                    Uri uri = Uri.parse(req.url());
                    service = uri.getPath();
                } catch (Exception e) {
                    KLog.e(e);
                }
                List<NameValuePair> paramList = new ArrayList<>();
                MultiValueMap<String, Object> paramsMap = req.getParamKeyValues();
                Iterator<Map.Entry<String, List<Object>>> iter = paramsMap.entrySet().iterator();
                while (iter.hasNext()) {
                    Map.Entry<String, List<Object>> entry = iter.next();
                    String key = entry.getKey();
                    Object val = entry.getValue().get(0);
                    // Only the first value of each key counts, and only if it is non-empty text,
                    // so numeric values such as modFlag stay out of the signature. Keys are
                    // lowercased.
                    if (val != null && (val instanceof CharSequence) && !TextUtils.isEmpty(String.valueOf(val))) {
                        paramList.add(new NameValuePair(key.toLowerCase(), val));
                    }
                }
                StringBuilder paramsSb = new StringBuilder();
                if (paramList.size() > 0) {
                    // Sorting by lowercased name makes the string independent of insertion order:
                    // B=2 and a=1 yield "a=1&b=2" once the leading "&" is dropped.
                    Collections.sort(paramList, new Comparator<NameValuePair>() {
                        public int compare(NameValuePair o1, NameValuePair o2) {
                            return o1.getName().compareTo(o2.getName());
                        }
                    });
                    Iterator it = paramList.iterator();
                    while (it.hasNext()) {
                        NameValuePair pair = (NameValuePair) it.next();
                        paramsSb.append("&").append(pair.getName()).append("=").append(String.valueOf(pair.getValue()));
                    }
                    paramsSb.deleteCharAt(0);
                    KLog.d("paramsStr:" + paramsSb.toString());
                }
                long galnefenTst = System.currentTimeMillis();
                // The signed string joins the service path, the MD5 of the security key and the
                // timestamp, plus the MD5 of the URL-encoded parameter string when any parameters
                // were kept.
                String galnefenSign = "service=" + service + "&securitykey=" + MD5.getMD5Code(getSecurityKey()) + "&galnefenTst=" + galnefenTst;
                if (paramsSb.length() > 0) {
                    try {
                        String paramEncoded = URLEncoder.encode(paramsSb.toString(), "UTF-8");
                        KLog.d("paramEncoded:" + paramEncoded);
                        galnefenSign = galnefenSign + "&param=" + MD5.getMD5Code(paramEncoded);
                    } catch (UnsupportedEncodingException e) {
                        KLog.e(e);
                    }
                }
                // These three are added after the parameter list was read, so they are not covered
                // by the signature. The sign itself is the MD5 of the whole signed string.
                req.add("galnefenAppkey", BaseHttpRequestManager.this.getAppKey());
                req.add("galnefenTst", galnefenTst);
                req.add("galnefenSign", MD5.getMD5Code(galnefenSign));
                NoHttp.getRequestQueueInstance().add(what, req, respListener);
            }
        }).start();
    }

    /**
     * Every request built here skips the cache, retries twice, asks for gzip and carries
     * apiVersion; it carries modFlag only when the subclass returns 1.
     */
    protected Request<BaseRespBean> createRequest(String url, RequestMethod requestMethod) {
        Request<BaseRespBean> respBeanRequest = new BeanJsonRequest<>(url, requestMethod, BaseRespBean.class);
        respBeanRequest.setCacheMode(CacheMode.ONLY_REQUEST_NETWORK);
        respBeanRequest.setRetryCount(2);
        respBeanRequest.addHeader("Accept-Encoding", "gzip, deflate");
        respBeanRequest.add("apiVersion", getApiVersion());
        int modeFlg = getModFlag();
        if (modeFlg == 1) {
            respBeanRequest.add("modFlag", modeFlg);
        }
        appendUserAgent(respBeanRequest);
        return respBeanRequest;
    }

    /**
     * Cancels the requests in the shared queue whose cancel sign matches tag.
     */
    public void cancelRequest(Object tag) {
        KLog.d("cancel tag:_" + tag);
        NoHttp.getRequestQueueInstance().cancelBySign(tag);
    }

    /**
     * An existing User-Agent is extended rather than replaced, so "X" becomes "X; " followed by
     * the subclass value. A null request is ignored.
     */
    protected void appendUserAgent(Request request) {
        if (request != null) {
            Map<String, String> headerMap = request.getHeaders().toRequestHeaders();
            if (headerMap.containsKey("User-Agent")) {
                request.setHeader("User-Agent", ((String) headerMap.get("User-Agent")) + "; " + getUserAgentValue());
            } else {
                request.setHeader("User-Agent", getUserAgentValue());
            }
        }
    }
}
