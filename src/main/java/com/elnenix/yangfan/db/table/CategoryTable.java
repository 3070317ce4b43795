/*
 * Defines the schema of the category table: its column-name constants, the content URI under
 * UserProvider.USER_URI, the CREATE TABLE statement and the projection used for queries. The id
 * column is a TEXT primary key with no autoincrement, so rows are keyed by a caller-supplied
 * string. Inserting an id that already exists conflicts with the row that has it.
 */
package com.elnenix.yangfan.db.table;

import android.net.Uri;

import com.elnenix.yangfan.db.UserProvider;

/**
 * 栏目下分类表
 */
public class CategoryTable {
	public static final String TABLENAME = "t_category"; //表名
	/**
	 * The TEXT primary key; each row needs its own distinct id because the table generates none.
	 */
	public static final String KEY_ID = "id";					
	public static final String KEY_PARENTID = "parentId";
	public static final String KEY_CONTENTURL = "contentUrl";
	public static final String KEY_NAME = "name";  		//栏目名
	public static final String KEY_ICONNORMAL = "iconnormal";
	public static final String KEY_ICONPRESS = "iconpress";
	public static final String KEY_DISPLAY = "display";
	/**
	 * Stored as TEXT, so ordering by this column in SQL compares strings; for example, "10" sorts
	 * before "9".
	 */
	public static final String KEY_SERVERSORT = "serversort";

	public static final String KEY_SERVERSTYLE = "serverstyle";
	public static final String KEY_EXTINFO = "extinfo";
	/**
	 * The constant is named for type, but the column it names is columnType.
	 */
	public static final String KEY_TYPE="columnType";
	public static final String KEY_ISNEW="isnew";
	public static final String KEY_SECTION_SUBTYPE="sectionSubType";
	public static final String KEY_ICONTYPE = "iconType";

	/**
	 * Content URI built by appending the table name to the provider's base URI, so its last path
	 * segment equals TABLENAME.
	 */
	public static final Uri URI = Uri.withAppendedPath(UserProvider.USER_URI,TABLENAME);		//Uri地址
	//创建表的sql语句
	public static final String CREATE_TABLE="CREATE TABLE IF NOT EXISTS "+TABLENAME+" ("
											+ KEY_ID+ " TEXT PRIMARY KEY"
											+ "," + KEY_PARENTID + " TEXT"
											+ "," + KEY_CONTENTURL + " TEXT"
											+ "," + KEY_NAME + " TEXT"
											+ "," + KEY_ICONNORMAL + " TEXT"
											+ "," + KEY_ICONPRESS + " TEXT"
											+ "," + KEY_DISPLAY + " INTEGER"
											+ "," + KEY_SERVERSORT + " TEXT"
											+ "," + KEY_SERVERSTYLE + " INTEGER"
											+ "," + KEY_EXTINFO + " TEXT"
											+ "," + KEY_ISNEW + " INTEGER"
											+ "," + KEY_TYPE + " INTEGER"
											+ "," + KEY_SECTION_SUBTYPE + " INTEGER"
											+ "," + KEY_ICONTYPE + " INTEGER"
											+ ")";
	
	/**
	 * Lists all fourteen columns. KEY_TYPE comes before KEY_ISNEW here, the reverse of the table
	 * definition, so cursor columns are best looked up by name rather than by position.
	 */
	public static final String[] select_columns={
											KEY_ID,
											KEY_PARENTID,
											KEY_CONTENTURL,
											KEY_NAME,
											KEY_ICONNORMAL,
											KEY_ICONPRESS,
											KEY_DISPLAY,
											KEY_SERVERSORT,
											KEY_SERVERSTYLE,
											KEY_EXTINFO,
											KEY_TYPE,
											KEY_ISNEW,
											KEY_SECTION_SUBTYPE,
											KEY_ICONTYPE
	};
}
