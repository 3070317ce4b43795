/*
 * Describes the viewing-history table: column names, the content URI built from
 * UserProvider.USER_URI and the table name, the CREATE TABLE statement and the query projection.
 * Each row gets an autoincremented integer id and contentid carries no unique constraint, so the
 * schema allows the same content to appear in several rows.
 */
package com.elnenix.yangfan.db.table;

import android.net.Uri;

import com.elnenix.yangfan.db.UserProvider;

/**
 * 点播观看历史模块数据表
 */
public class HistoryTable {
	public  static final String TABLENAME = "t_history";
	/**
	 * Integer primary key filled in by SQLite on insert, so writers leave it out of their
	 * ContentValues.
	 */
	public  static final String KEY_ID = "id";
	public  static final String KEY_TYPE = "type";
	public  static final String KEY_CONTENTID = "contentid";
	public  static final String KEY_CONTENTNAME = "contentname";
	public  static final String KEY_CONTENTCOVER = "contentcover";
	public  static final String KEY_CHANNELID = "channelid";
	public  static final String KEY_CHANNELNAME = "channelname";
	public  static final String KEY_CHANNELLOGO = "channellogo";
	public  static final String KEY_CHANNELDESC = "channeldesc";
	/**
	 * Start, end and create time, as well as duration, are TEXT columns, so any comparison or
	 * ordering on them in SQL is a string comparison.
	 */
	public  static final String KEY_STARTTIME = "starttime";
	/**
	 * The column is spelled enttime, so queries must go through this constant rather than a
	 * literal endtime.
	 */
	public  static final String KEY_ENDTIME = "enttime";
	public  static final String KEY_CREATETIME = "createtime";
	public  static final String KEY_DURATION = "duration";
	public  static final String KEY_EXTINFO = "extinfo";
	/**
	 * Declared TEXT here, whereas the subscription table stores channeltype as INTEGER.
	 */
	public  static final String KEY_CHANNELTYPE = "channeltype";
	public static final Uri URI = Uri.withAppendedPath(UserProvider.USER_URI, TABLENAME);		//Uri地址

	// 创建表的sql语句
	public static final String CREATE_TABLE = "CREATE TABLE IF NOT EXISTS "
			+ TABLENAME
			+ " ("
			+ KEY_ID + " INTEGER PRIMARY KEY AUTOINCREMENT"
			+ "," + KEY_TYPE + " INTEGER"
			+ "," + KEY_CONTENTID + " TEXT"
			+ "," + KEY_CONTENTNAME + " TEXT"
			+ "," + KEY_CONTENTCOVER + " TEXT"
			+ "," + KEY_CHANNELID + " TEXT"
			+ "," + KEY_CHANNELNAME + " TEXT"
			+ "," + KEY_CHANNELLOGO + " TEXT"
			+ "," + KEY_CHANNELDESC + " TEXT"
			+ "," + KEY_STARTTIME + " TEXT"
			+ "," + KEY_ENDTIME + " TEXT"
			+ "," + KEY_CREATETIME + " TEXT"
			+ "," + KEY_DURATION + " TEXT"
			+ "," + KEY_EXTINFO + " TEXT"
			+ "," + KEY_CHANNELTYPE + " TEXT"
			+ ")";

	/**
	 * The projection covers all fifteen columns, including the autoincrement id.
	 */
	public static final String[] select_columns = { KEY_ID, KEY_TYPE,
			KEY_CONTENTID, KEY_CONTENTNAME, KEY_CONTENTCOVER, KEY_CHANNELID,
			KEY_CHANNELNAME, KEY_CHANNELLOGO, KEY_CHANNELDESC,
			KEY_STARTTIME, KEY_ENDTIME, KEY_CREATETIME,KEY_DURATION,KEY_EXTINFO ,KEY_CHANNELTYPE};
}
