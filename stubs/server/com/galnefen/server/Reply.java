// Stand-in for the app's backend server (not available): part of the HTTP stand-in on 127.0.0.1.
package com.galnefen.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;

import java.nio.charset.StandardCharsets;

/**
 * Stand-in for the app's backend: the answer of a {@link Route}. {@link #ok} and {@link #fail}
 * answer in BaseRespBean's shape: {"state": int, "message": text, "currTime": "yyyyMMddHHmmss",
 * "data": any JSON}; {@link #json} and {@link #bytes} answer other shapes (upload server, files).
 */
public final class Reply {
    /** The state BaseRespBean.isSuccess() accepts. */
    public static final int STATE_SUCCESS = 1000;
    /** Signature refused ("签名错误"). */
    public static final int STATE_BAD_SIGN = 10003;
    /** Missing parameter. */
    public static final int STATE_MISSING_PARAM = 10001;

    final int status;
    final String contentType;
    final byte[] body;

    private Reply(int status, String contentType, byte[] body) {
        this.status = status;
        this.contentType = contentType;
        this.body = body;
    }

    /** Success (state 1000) carrying data (a bean, a map, a list, a JSON value or null). */
    public static Reply ok(Object data) {
        return envelope(STATE_SUCCESS, "success", data);
    }

    /** A refusal with the given state and message, no data. */
    public static Reply fail(int state, String message) {
        return envelope(state, message, null);
    }

    public static Reply envelope(int state, String message, Object data) {
        JSONObject o = new JSONObject(true);
        o.put("state", state);
        o.put("message", message);
        o.put("currTime", new java.text.SimpleDateFormat("yyyyMMddHHmmss").format(new java.util.Date()));
        o.put("data", data);
        return json(o);
    }

    /** Any JSON value, as it is. */
    public static Reply json(Object value) {
        String text = JSON.toJSONString(value, SerializerFeature.WriteMapNullValue,
                SerializerFeature.DisableCircularReferenceDetect);
        return new Reply(200, "application/json; charset=utf-8", text.getBytes(StandardCharsets.UTF_8));
    }

    /** Raw bytes (a file, a page) with HTTP status 200. */
    public static Reply bytes(String contentType, byte[] body) {
        return new Reply(200, contentType, body);
    }

    /** The rest of a file from a requested offset, with HTTP status 206. */
    public static Reply partial(String contentType, byte[] body) {
        return new Reply(206, contentType, body);
    }

    /** An HTTP error status with a short text body. */
    public static Reply status(int status, String text) {
        return new Reply(status, "text/plain; charset=utf-8", text.getBytes(StandardCharsets.UTF_8));
    }
}
