package com.galnefen.android.http;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.galnefen.android.log.KLog;

import java.util.List;

/**
 * The envelope of every answer of the app's server: {"state": 1000, "message": "...", "currTime":
 * "yyyyMMddHHmmss", "data": ...}. State 1000 is success; data is kept as JSON text and parsed
 * on demand into the bean a caller names.
 */
public class BaseRespBean {
    public static final int STATE_SUCCESS = 1000;

    private int state;
    private String message;
    private String data;
    private String currTime;

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public boolean isSuccess() {
        return state == STATE_SUCCESS;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    /** The data as JSON text (null when the answer had none). */
    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    /** The server's time of the answer. */
    public String getCurrTime() {
        return currTime;
    }

    public void setCurrTime(String currTime) {
        this.currTime = currTime;
    }

    /** The data as one bean, or null when there is none. */
    public <T> T parseData(Class<T> clazz) {
        return parseData(clazz, data);
    }

    /** The data as a list of beans, or null when there is none. */
    public <T> List<T> parseDataList(Class<T> clazz) {
        return parseDataList(clazz, data);
    }

    public static <T> T parseData(Class<T> clazz, String json) {
        return json == null || json.isEmpty() ? null : JSON.parseObject(json, clazz);
    }

    /** Null too for text that is not a JSON list (a cached value's default, say), after logging it. */
    public static <T> List<T> parseDataList(Class<T> clazz, String json) {
        if (json == null || json.isEmpty()) {
            return null;
        }
        try {
            return JSON.parseArray(json, clazz);
        } catch (JSONException e) {
            KLog.e("not a list: " + json);
            return null;
        }
    }
}
