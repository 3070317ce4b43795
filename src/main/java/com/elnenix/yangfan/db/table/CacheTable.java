package com.elnenix.yangfan.db.table;

import android.net.Uri;

import com.elnenix.yangfan.db.UserProvider;

/**
 * 接口缓存表：url 与 params 一起确定一行
 */
public class CacheTable {
    public static final String TABLENAME = "t_cache";
    public static final String KEY_ID = "id";
    public static final String KEY_URL = "url";
    public static final String KEY_PARAMS = "params";
    public static final String KEY_RESULT = "result";
    public static final String KEY_EXTINFO = "extinfo";

    public static final Uri URI = Uri.withAppendedPath(UserProvider.USER_URI, TABLENAME);

    /**
     * Every column of the table as UserDBHelper creates it, in schema order.
     */
    public static final String[] select_columns = {
            KEY_ID,
            KEY_URL,
            KEY_PARAMS,
            KEY_RESULT,
            KEY_EXTINFO
    };
}
