/*
 * Column names, content URI and full projection for the t_setting table, accessed through
 * UserProvider.
 */
package com.elnenix.yangfan.db.table;

import android.net.Uri;

import com.elnenix.yangfan.db.UserProvider;

/**
 * 用户设置表：type 0 为键值对，type 1 为栏目排序
 */
public class SettingTable {
    public static final String TABLENAME = "t_setting";
    public static final String KEY_ID = "id";
    public static final String KEY_TYPE = "type";
    public static final String KEY_USERID = "userid";
    public static final String KEY_COMMONKEY = "commonkey";
    public static final String KEY_COMMONVALUE = "commonvalue";
    public static final String KEY_SORT = "sort";
    public static final String KEY_EXTINFO = "extinfo";

    /**
     * Resolves to USER_URI with "t_setting" appended, the same base URI every table class here
     * builds on.
     */
    public static final Uri URI = Uri.withAppendedPath(UserProvider.USER_URI, TABLENAME);

    /**
     * Every column of the table as UserDBHelper creates it, in schema order.
     */
    public static final String[] select_columns = {
            KEY_ID,
            KEY_TYPE,
            KEY_USERID,
            KEY_COMMONKEY,
            KEY_COMMONVALUE,
            KEY_SORT,
            KEY_EXTINFO
    };
}
