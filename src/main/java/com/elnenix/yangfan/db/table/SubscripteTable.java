/*
 * Defines the subscription table that SubscripteEntity reads and writes: column names, the content
 * URI, the CREATE TABLE statement and the query projection. Rows carry an autoincremented integer
 * id. Nothing in the schema makes a userid and channelid pair unique.
 */
package com.elnenix.yangfan.db.table;

import android.net.Uri;

import com.elnenix.yangfan.db.UserProvider;

public class SubscripteTable {
	public static final String TABLENAME = "t_subscrip"; // 表名
	public static final String KEY_ID = "id";
	public static final String KEY_USERID = "userid";
	public static final String KEY_CHANNELID = "channelid";
	/**
	 * The column name is channelame, so code must go through this constant rather than a literal.
	 */
	public static final String KEY_CHANNELNAME = "channelame";
	public static final String KEY_CHANNELLOGO = "channellogo";
	/**
	 * SubscripteEntity stores its booked flag, UNBOOKED (0) or BOOKED (1), in this column.
	 */
	public static final String KEY_ISSYNCH = "issynch";
	public static final String KEY_SUBSCRIPTIONTIME = "subscriptiontime";
	public static final String KEY_CHANNELTYPE = "channeltype";
	public static final String KEY_SORT = "sort";
	public static final String KEY_HOSTUSERICON = "hostusericon";
	public static final String KEY_SUMMARY = "summary";

	public static final Uri URI = Uri.withAppendedPath(UserProvider.USER_URI,TABLENAME); // Uri地址
	// 创建表的sql语句
	public static final String CREATE_TABLE = "CREATE TABLE IF NOT EXISTS "
			+ TABLENAME + " (" + KEY_ID + " INTEGER PRIMARY KEY AUTOINCREMENT"
			+ "," + KEY_USERID + " TEXT" + "," + KEY_CHANNELID + " TEXT" + ","
			+ KEY_CHANNELNAME + " TEXT" + "," + KEY_CHANNELLOGO + " TEXT" + ","
			+ KEY_CHANNELTYPE + " INTEGER" + "," + KEY_SORT + " INTEGER" 
			+ "," + KEY_SUBSCRIPTIONTIME + " TEXT" + "," + KEY_HOSTUSERICON
			+ " TEXT" + "," + KEY_SUMMARY + " TEXT" + "," + KEY_ISSYNCH
			+ " INTEGER" + ")";

	/**
	 * The projection leaves out KEY_ID, so cursors built from it do not expose the row id.
	 */
	public static final String[] select_columns = { KEY_USERID,
			KEY_CHANNELID, KEY_CHANNELNAME, KEY_CHANNELLOGO, KEY_ISSYNCH,
			KEY_SUBSCRIPTIONTIME, KEY_CHANNELTYPE, KEY_SORT, KEY_HOSTUSERICON, KEY_SUMMARY };
}
