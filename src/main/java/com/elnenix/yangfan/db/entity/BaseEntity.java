/*
 * Base for the db entities: each subclass decides when it holds no data and how it maps to
 * ContentValues, and reuses the lenient cursor readers and the row check defined here.
 */
package com.elnenix.yangfan.db.entity;

import android.content.ContentValues;
import android.database.Cursor;
import android.util.Log;

import java.io.Serializable;

public abstract class BaseEntity implements Serializable {

    /** uid */
    protected static final long serialVersionUID = -9032469266033690973L;

    public abstract boolean isEmpty();

    public abstract ContentValues toContentValue();

    /**
     * 根据字段名 获取value
     * @param key
     * @return
     */
    protected String getString(Cursor cursor, String key) {
        // Stays "" only when the column lookup or read throws. The exception is logged and not
        // rethrown, so one bad column does not stop a caller from reading the next.
        String result = "";
        try {
            result = cursor.getString(cursor.getColumnIndexOrThrow(key));
        } catch (Exception e) {
            Log.e("Exception",e.getMessage());
        }
        return result;
    }

    /**
     * 根据字段名 获取value
     * @param key
     * @return
     */
    protected int getInt(Cursor cursor, String key) {
        // Gives -1 on a failed read, the same unset value several entities use for numbers.
        int result = -1;
        try {
            result = cursor.getInt(cursor.getColumnIndexOrThrow(key));
        } catch (Exception e) {
            Log.e("Exception",e.getMessage());
        }
        return result;
    }

    protected boolean cursorHasData(Cursor cursor) {
        // True only for a non-null, open cursor with at least one row. It does not move the
        // cursor, so callers read whatever row it points at.
        return null != cursor && !cursor.isClosed() && cursor.getCount() != 0;
    }
}
