/*
 * Names the columns of the collection table, its content URI and a projection of all of them, in
 * the order UserDBHelper creates them. CollectionEntity reads and writes a subset of these columns
 * by the same literal names, so the strings here and there must stay equal. With select_columns as
 * projection, a cursor's column index equals the array position, e.g. KEY_TYPE at 9.
 */
package com.elnenix.yangfan.db.table;

import android.net.Uri;

import com.elnenix.yangfan.db.UserProvider;

/**
 * 收藏表：type 1 为节目，type 2 为资讯
 */
public class CollectionTable {
    public static final String TABLENAME = "t_collection";
    public static final String KEY_ID = "id";
    public static final String KEY_USERID = "userid";
    /**
     * The same column stores a program id or an article id, so the value alone does not say which
     * kind a row is; type does.
     */
    public static final String KEY_PROGRAMID = "programid";
    public static final String KEY_PROGRAMNAME = "programname";
    public static final String KEY_PROGRAMCOVER = "programcover";
    public static final String KEY_CHANNELID = "channelid";
    public static final String KEY_CHANNELNAME = "channelname";
    /**
     * For an article row this holds its sortTime as decimal text.
     */
    public static final String KEY_STARTTIME = "starttime";
    /**
     * The column itself is spelled "enttime"; CollectionEntity uses that same spelling, so queries
     * go through this constant rather than "endtime".
     */
    public static final String KEY_ENDTIME = "enttime";
    public static final String KEY_TYPE = "type";
    public static final String KEY_PV = "pv";
    public static final String KEY_COMMENTS = "comments";
    public static final String KEY_ADDRESS = "address";
    public static final String KEY_CONTENTURL = "contenturl";
    public static final String KEY_SUBTITLE = "subtitle";
    public static final String KEY_BIGIMAGE = "bigimage";
    public static final String KEY_DESCRIPTION = "description";
    public static final String KEY_SOURCE = "source";
    public static final String KEY_THUMB = "thumb";
    public static final String KEY_SHAREURL = "shareurl";
    public static final String KEY_TOPICID = "topicid";
    public static final String KEY_IMAGES = "images";
    public static final String KEY_SPACEPIC = "spacepic";
    public static final String KEY_BANNER = "banner";
    public static final String KEY_CONTENTID = "contentid";
    public static final String KEY_SPACEID = "spaceid";
    public static final String KEY_MODELID = "modelid";
    public static final String KEY_EXTINFO = "extinfo";

    public static final Uri URI = Uri.withAppendedPath(UserProvider.USER_URI, TABLENAME);

    /**
     * Every column of the table as UserDBHelper creates it, in schema order.
     */
    public static final String[] select_columns = {
            KEY_ID,
            KEY_USERID,
            KEY_PROGRAMID,
            KEY_PROGRAMNAME,
            KEY_PROGRAMCOVER,
            KEY_CHANNELID,
            KEY_CHANNELNAME,
            KEY_STARTTIME,
            KEY_ENDTIME,
            KEY_TYPE,
            KEY_PV,
            KEY_COMMENTS,
            KEY_ADDRESS,
            KEY_CONTENTURL,
            KEY_SUBTITLE,
            KEY_BIGIMAGE,
            KEY_DESCRIPTION,
            KEY_SOURCE,
            KEY_THUMB,
            KEY_SHAREURL,
            KEY_TOPICID,
            KEY_IMAGES,
            KEY_SPACEPIC,
            KEY_BANNER,
            KEY_CONTENTID,
            KEY_SPACEID,
            KEY_MODELID,
            KEY_EXTINFO
    };
}
