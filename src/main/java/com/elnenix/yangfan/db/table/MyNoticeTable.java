/*
 * Column names, content URI and full projection for the t_mynotice table, whose columns
 * MyNoticeEntity reads and writes by the same names.
 */
package com.elnenix.yangfan.db.table;

import android.net.Uri;

import com.elnenix.yangfan.db.UserProvider;

/**
 * 我的消息表：userid 为空的行是平台通知
 */
public class MyNoticeTable {
    public static final String TABLENAME = "t_mynotice";
    /**
     * Assigned by SQLite on insert; MyNoticeEntity reads it back but never writes it.
     */
    public static final String KEY_ID = "id";
    public static final String KEY_STARTTIME = "starttime";
    public static final String KEY_ENDTIME = "endtime";
    public static final String KEY_HASREAD = "hasread";
    /**
     * hasread, isdelete and isnewarrival are local integer flags given by the caller of
     * MyNoticeEntity, not taken from the server's notice.
     */
    public static final String KEY_ISDELETE = "isdelete";
    public static final String KEY_ISNEWARRIVAL = "isnewarrival";
    /**
     * MyNoticeEntity writes SQL NULL here when its userId is empty.
     */
    public static final String KEY_USERID = "userid";
    public static final String KEY_MESSAGEID = "messageid";
    public static final String KEY_MESSAGECONTENT = "messagecontent";
    public static final String KEY_MESSAGETYPE = "messagetype";

    public static final Uri URI = Uri.withAppendedPath(UserProvider.USER_URI, TABLENAME);

    /**
     * Every column of the table as UserDBHelper creates it, in schema order.
     */
    public static final String[] select_columns = {
            KEY_ID,
            KEY_STARTTIME,
            KEY_ENDTIME,
            KEY_HASREAD,
            KEY_ISDELETE,
            KEY_ISNEWARRIVAL,
            KEY_USERID,
            KEY_MESSAGEID,
            KEY_MESSAGECONTENT,
            KEY_MESSAGETYPE
    };
}
