/*
 * Column names, content URI and full projection for the t_userbehavior table, reached through
 * UserProvider under its own path.
 */
package com.elnenix.yangfan.db.table;

import android.net.Uri;

import com.elnenix.yangfan.db.UserProvider;

/**
 * 用户行为表
 */
public class AnchorBehaviorTable {
    public static final String TABLENAME = "t_userbehavior";
    public static final String KEY_ID = "id";
    public static final String KEY_DATE = "date";
    public static final String KEY_TYPE = "type";
    public static final String KEY_TAG = "tag";
    public static final String KEY_STATUS = "status";
    public static final String KEY_DESCRIBE = "describe";

    /**
     * Resolves to USER_URI with "t_userbehavior" appended, the table name rather than the class
     * name.
     */
    public static final Uri URI = Uri.withAppendedPath(UserProvider.USER_URI, TABLENAME);

    /**
     * Every column of the table as UserDBHelper creates it, in schema order.
     */
    public static final String[] select_columns = {
            KEY_ID,
            KEY_DATE,
            KEY_TYPE,
            KEY_TAG,
            KEY_STATUS,
            KEY_DESCRIBE
    };
}
