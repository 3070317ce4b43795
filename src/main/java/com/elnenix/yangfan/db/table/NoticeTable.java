/*
 * Column names, content URI and full projection for the t_notice table, shared by code that
 * queries or writes it through UserProvider.
 */
package com.elnenix.yangfan.db.table;

import android.net.Uri;

import com.elnenix.yangfan.db.UserProvider;

/**
 * 公告表，以公告的字符串 id 为主键
 */
public class NoticeTable {
    public static final String TABLENAME = "t_notice";
    /**
     * Here "id" is the notice's own string id, unlike the numeric row id in MyNoticeTable.
     */
    public static final String KEY_ID = "id";
    public static final String KEY_OPERATETYPE = "operatetype";
    public static final String KEY_MSGBODY = "msgbody";
    public static final String KEY_ISACTIVE = "isactive";
    public static final String KEY_CLOSED = "closed";

    public static final Uri URI = Uri.withAppendedPath(UserProvider.USER_URI, TABLENAME);

    /**
     * Every column of the table as UserDBHelper creates it, in schema order.
     */
    public static final String[] select_columns = {
            KEY_ID,
            KEY_OPERATETYPE,
            KEY_MSGBODY,
            KEY_ISACTIVE,
            KEY_CLOSED
    };
}
