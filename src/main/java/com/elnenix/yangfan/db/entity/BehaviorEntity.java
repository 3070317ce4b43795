/*
 * Carries one behavior log record between a database cursor and ContentValues. Several fields are
 * stored under other column names: logtype as "type", time as "date", result as "status" and desc
 * as "describe". The Cursor constructor and toContentValue must keep that mapping identical, or
 * rows will not round-trip. Unset fields hold -1 or empty text, which isEmpty tests.
 */
package com.elnenix.yangfan.db.entity;

import android.content.ContentValues;
import android.database.Cursor;
import android.text.TextUtils;

import com.galnefen.android.log.KLog;

public class BehaviorEntity extends BaseEntity {
    private int     id ;
    private int     logtype ;
    private String  desc ;
    private String  result ;
    private String  tag ;
    private String  time ;

    /**
     * Reads the current row inside one try block. A missing column aborts the remaining reads and
     * leaves those fields at the defaults set above; the exception is only logged.
     */
    public BehaviorEntity(Cursor cursor) {
        id          = -1;
        time        = "";
        logtype     = -1;
        tag         = "";
        result      = "";
        desc        = "";
        if (cursorHasData(cursor)) {
            try {
                id          = cursor.getInt(cursor.getColumnIndexOrThrow("id"));
                tag  = cursor.getString(cursor.getColumnIndexOrThrow("tag"));
                logtype  = cursor.getInt(cursor.getColumnIndexOrThrow("type"));
                time  = cursor.getString(cursor.getColumnIndexOrThrow("date"));
                result  = cursor.getString(cursor.getColumnIndexOrThrow("status"));
                desc  = cursor.getString(cursor.getColumnIndexOrThrow("describe"));
            } catch (Exception e) {
                KLog.e("Exception", e);
            }
        }
    }

    public BehaviorEntity() {
        id          = -1;
        time = "";
        logtype     = -1;
        result      = "";
        tag         = "";
        desc  = "";
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public int getLogtype() {
        return logtype;
    }

    public void setLogtype(int logtype) {
        this.logtype = logtype;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    @Override
    public boolean isEmpty() {
        // id is not part of the test, so a record with only an id counts as empty. A null string
        // field appears as "null" in the concatenation and makes the record non-empty.
        return TextUtils.isEmpty(time + tag + desc + result) && logtype == -1;
    }

    @Override
    public ContentValues toContentValue() {
        // Returns null for an empty record. id is left out, so writing these values never touches
        // the id column.
        ContentValues values = null;
        if (isEmpty()) {
            KLog.d("是空数据");
        } else {
            values= new ContentValues();
            values.put("tag", tag);
            values.put("type", logtype);
            values.put("date", time);
            values.put("status", result);
            values.put("describe", desc);
        }
        return values;
    }
}
