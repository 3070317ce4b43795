/*
 * Column names, content URI and full projection for the t_action table, used by code that queries
 * or writes it through UserProvider.
 */
package com.elnenix.yangfan.db.table;

import android.net.Uri;

import com.elnenix.yangfan.db.UserProvider;

/**
 * 用户点击事件表：未上传的记录 uploadstatus 为 2
 */
public class ActionTable {
    public static final String TABLENAME = "t_action";
    public static final String KEY_ID = "id";
    public static final String KEY_ACTIONTYPE = "actiontype";
    public static final String KEY_ACTIONTEXT = "actiontext";
    public static final String KEY_ACTIONDESC = "actiondesc";
    public static final String KEY_CREATETIME = "createtime";
    public static final String KEY_UPLOADSTATUS = "uploadstatus";
    public static final String KEY_EXTINFO = "extinfo";

    /**
     * Appends the table name as one path segment to UserProvider.USER_URI, so each table gets its
     * own content URI under the same base.
     */
    public static final Uri URI = Uri.withAppendedPath(UserProvider.USER_URI, TABLENAME);

    /**
     * Every column of the table as UserDBHelper creates it, in schema order.
     */
    public static final String[] select_columns = {
            KEY_ID,
            KEY_ACTIONTYPE,
            KEY_ACTIONTEXT,
            KEY_ACTIONDESC,
            KEY_CREATETIME,
            KEY_UPLOADSTATUS,
            KEY_EXTINFO
    };
}
