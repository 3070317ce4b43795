/*
 * Holds a cached request (address, request content, result and extra info) for storage. The record
 * is read from a cursor row or filled with setters. toContentValue produces the four columns for
 * writing, or null when all four are empty.
 */
package com.elnenix.yangfan.db.entity;

import android.content.ContentValues;
import android.database.Cursor;
import android.text.TextUtils;

import com.galnefen.android.log.KLog;

public class CacheEntity extends BaseEntity {

    private String url;// url：请求地址

    private String params;// params：请求内容

    private String result;// result：请求结果

    private String extinfo;// extinfo：附加信息

    public CacheEntity(Cursor cursor) {
        this.url = "";
        this.params = "";
        this.result = "";
        this.extinfo= "";
        // Each column goes through the base getString helper, which returns "" when its own read
        // fails. Unlike the readers that share one try block, a missing column here affects only
        // its own field.
        if (cursorHasData(cursor)) {
            this.url = getString(cursor,"url");
            this.params = getString(cursor,"params");
            this.result = getString(cursor,"result");
            this.extinfo = getString(cursor,"extinfo");
        }
    }

    public CacheEntity() {
        this.url = "";
        this.params = "";
        this.result = "";
        this.extinfo= "";
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getParams() {
        return params;
    }

    public void setParams(String params) {
        this.params = params;
    }

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public String getExtinfo() {
        return extinfo;
    }

    public void setExtinfo(String extinfo) {
        this.extinfo = extinfo;
    }

    @Override
    public boolean isEmpty() {
        // There is no numeric field, so the record is empty exactly when every string is empty. A
        // null field contributes the text "null" and makes the record non-empty.
        return TextUtils.isEmpty(url+params+result+extinfo);
    }

    @Override
    public ContentValues toContentValue() {
        ContentValues values = null;
        if (isEmpty()) {
            KLog.d("是空数据");
        } else {
            values= new ContentValues();
            values.put("url", url);
            values.put("params", params);
            values.put("result", result);
            values.put("extinfo", extinfo);
        }
        return values;
    }
}
