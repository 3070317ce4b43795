/*
 * Creates and versions the app's SQLite file. The constructor fixes the file name and schema
 * version, and SQLiteOpenHelper calls onCreate on a fresh file or onUpgrade when the stored
 * version is older. Both paths end in createDb, which issues CREATE TABLE IF NOT EXISTS for each
 * of the ten tables, so repeating it leaves existing tables and rows alone. getdatabase hands out
 * one cached writable handle and reopens it after it is closed. The other helpers drop tables,
 * copy the file out by its name, or append missing columns to a table.
 */
package com.elnenix.yangfan.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import com.galnefen.android.log.KLog;
import com.elnenix.library.util.CommonUtil;
import com.elnenix.yangfan.AppApplication;

/**
 * 用户相关的数据库操作封装类
 *
 */
public class UserDBHelper extends SQLiteOpenHelper {

    /**
     * Schema version handed to SQLiteOpenHelper; raising it above the version stored in an
     * existing file makes the framework call onUpgrade on the next open.
     */
    private static final int DATABASE_VERSION = 1;
    private static final String DBNAME = "database.sqlite";//数据库文件名称
    /**
     * Threshold used by upgradeDb: a file whose old version is at or below this value loses all
     * its tables, which are then rebuilt by createDb.
     */
    private static final int POINT_VERSION = 1;

    /**
     * Cached handle shared by every caller of getdatabase; it stays null until the first call.
     */
    private SQLiteDatabase myDataBase;

    public UserDBHelper(Context cxt) {
        super(cxt, DBNAME, null, DATABASE_VERSION);
    }


    /**
     * Returns the cached writable database, opening it when it was never opened or has since been
     * closed; getWritableDatabase is where onCreate or onUpgrade run if the file is new or older
     * than DATABASE_VERSION.
     */
    public SQLiteDatabase getdatabase() {
        if (myDataBase == null || !myDataBase.isOpen()) {
            myDataBase = getWritableDatabase();
        }
        return myDataBase;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // A fresh file gets the same schema as a rebuilt one, since both go through createDb.
        createDb(db);
    }

    /**
     * Runs one DDL statement and logs instead of throwing, so a failure on one table does not stop
     * createDb from creating the tables after it.
     */
    private void createTable(SQLiteDatabase db, String createTable) {
        try {
            db.execSQL(createTable);
        } catch (Exception ex) {
            KLog.e("创建" + createTable + "出现异常", ex);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        int version = oldVersion;
        // The framework calls this only when the stored version is lower, so the check passes on
        // any call it makes; the old version alone decides what upgradeDb does.
        if (newVersion != oldVersion) {
            upgradeDb(db, version);
        }
    }

    public void upgradeDb(SQLiteDatabase db, int oldVersion) {
        //彻底删除所有的表，并重新建新表
        int version = oldVersion;
        // Destructive path: with POINT_VERSION at 1, moving a version-1 file to version 2 drops
        // every table and recreates them empty, so cached and user rows are lost; an old version
        // of 2 or more falls through and changes nothing.
        if (version <= POINT_VERSION) {
            dropAllTable(db);
            createDb(db);
        }

    }

    /**
     * Builds the full schema; each statement uses IF NOT EXISTS and goes through createTable, so
     * on a database that already has some tables it only adds the missing ones and never alters
     * existing columns.
     */
    public void createDb(SQLiteDatabase db) {
        //缓存表
        String sql = "CREATE TABLE IF NOT EXISTS t_cache (id INTEGER PRIMARY KEY AUTOINCREMENT,url TEXT,params TEXT,result TEXT,extinfo TEXT)";
        createTable(db, sql);

        //t_category表
        String categorySql = "CREATE TABLE IF NOT EXISTS t_category ("
                + "id TEXT PRIMARY KEY,"
                + "parentId TEXT,"
                + "contentUrl TEXT,"
                + "name TEXT,"
                + "iconnormal TEXT,"
                + "iconpress TEXT,"
                + "display INTEGER,"
                + "serversort TEXT,"
                + "serverstyle INTEGER,"
                + "extinfo TEXT,"
                + "isnew INTEGER,"
                + "columnType INTEGER,"
                + "sectionSubType INTEGER,"
                + "iconType INTEGER)";
        // t_category is keyed by a text id; UserProvider joins it with t_setting on g.id =
        // commonkey to apply per-user sort values.
        createTable(db, categorySql);

        //t_collection 表
        String collectionSql = "CREATE TABLE IF NOT EXISTS t_collection ("
                + "id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "userid TEXT,"
                + "programid TEXT,"
                + "programname TEXT,"
                + "programcover TEXT,"
                + "channelid TEXT,"
                + "channelname TEXT,"
                + "starttime TEXT,"
                + "enttime TEXT,"
                + "type INTEGER,"
                + "pv INTEGER,"
                + "comments INTEGER,"
                + "address TEXT,"
                + "contenturl TEXT,"
                + "subtitle TEXT,"
                + "bigimage TEXT,"
                + "description TEXT,"
                + "source TEXT,"
                + "thumb TEXT,"
                + "shareurl TEXT,"
                + "topicid INTEGER,"
                + "images TEXT,"
                + "spacepic TEXT,"
                + "banner TEXT,"
                + "contentid TEXT,"
                + "spaceid TEXT,"
                + "modelid INTEGER,"
                + "extinfo TEXT)";
        createTable(db, collectionSql);

        //t_history 表
        String historySql = "CREATE TABLE IF NOT EXISTS t_history ("
                + "id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "type INTEGER,"
                + "contentid TEXT,"
                + "contentname TEXT,"
                + "contentcover TEXT,"
                + "channelid TEXT,"
                + "channelname TEXT,"
                + "channellogo TEXT,"
                + "channeldesc TEXT,"
                + "starttime TEXT,"
                + "enttime TEXT,"
                + "createtime TEXT,"
                + "duration TEXT,"
                + "extinfo TEXT,"
                + "channeltype TEXT)";
        createTable(db, historySql);

        //t_setting 表
        String settingSql = "CREATE TABLE IF NOT EXISTS t_setting ("
                + "id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "type INTEGER,"
                + "userid TEXT,"
                + "commonkey TEXT,"
                + "commonvalue TEXT,"
                + "sort INTEGER,"
                + "extinfo TEXT)";
        // t_setting rows with type 1 hold per-user category order: commonkey carries a category id
        // and commonvalue replaces serversort in UserProvider's category queries.
        createTable(db, settingSql);

        //t_action 表
        String actionSql = "CREATE TABLE IF NOT EXISTS t_action ("
                + "id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "actiontype TEXT,"
                + "actiontext TEXT,"
                + "actiondesc TEXT,"
                + "createtime TEXT,"
                + "uploadstatus INTEGER,"
                + "extinfo TEXT)";
        createTable(db, actionSql);
        //t_subscrip  订阅频道表
        String subscripSql = "CREATE TABLE IF NOT EXISTS t_subscrip (" +
                "id INTEGER PRIMARY KEY AUTOINCREMENT," +
                "userid TEXT," +
                "channelid TEXT," +
                "channelame TEXT," +
                "channellogo TEXT," +
                "channeltype INTEGER," +
                "sort INTEGER," +
                "subscriptiontime TEXT," +
                "hostusericon TEXT," +
                "summary TEXT," +
                "issynch INTEGER)";
        createTable(db, subscripSql);
        //t_notice  公告表
        String noticeSql = "CREATE TABLE IF NOT EXISTS t_notice ("
                + "id TEXT PRIMARY KEY,"
                + "operatetype INTEGER,"
                + "msgbody TEXT,"
                + "isactive TEXT,"
                + "closed INTEGER)";
        // t_notice uses a text primary key, so each insert must supply a distinct id or the insert
        // fails.
        createTable(db, noticeSql);
        //t_mynotice  我的消息表
        String mynoticeSql = "CREATE TABLE IF NOT EXISTS t_mynotice ("
                + "id INTEGER PRIMARY KEY,"
                + "starttime TEXT,"
                + "endtime TEXT,"
                + "hasread INTEGER,"
                + "isdelete INTEGER,"
                + "isnewarrival INTEGER,"
                + "userid TEXT,"
                + "messageid TEXT,"
                + "messagecontent TEXT,"
                + "messagetype INTEGER)";
        // INTEGER PRIMARY KEY without AUTOINCREMENT aliases the rowid, so an insert with no id
        // gets one assigned, and ids of deleted rows can be reused.
        createTable(db, mynoticeSql);

        //t_userbehavior  用户行为表
        String behaviorSql = "CREATE TABLE IF NOT EXISTS t_userbehavior (" +
                "id INTEGER PRIMARY KEY AUTOINCREMENT," +
                "date TEXT," +
                "type INTEGER," +
                "tag TEXT," +
                "status TEXT," +
                "describe TEXT)";
        createTable(db, behaviorSql);
    }

    /**
     * 删除所有表
     */
    private void dropAllTable(SQLiteDatabase db) {
        // All drops share one try block, so if one statement throws, the tables after it stay in
        // place, and the following createDb keeps their old rows and columns.
        try {

            db.execSQL("DROP TABLE IF EXISTS t_cache");
            db.execSQL("DROP TABLE IF EXISTS t_category");
            db.execSQL("DROP TABLE IF EXISTS t_collection");
            db.execSQL("DROP TABLE IF EXISTS t_history");
            db.execSQL("DROP TABLE IF EXISTS t_setting");
            db.execSQL("DROP TABLE IF EXISTS t_action");
            db.execSQL("DROP TABLE IF EXISTS t_subscrip");
            db.execSQL("DROP TABLE IF EXISTS t_notice");
            db.execSQL("DROP TABLE IF EXISTS t_mynotice");
            db.execSQL("DROP TABLE IF EXISTS t_userbehavior");
        } catch (Exception e) {
            KLog.e("Exception", e);
        }
    }

    /**
     * 删除指定表
     *
     * @param db
     * @param tablename
     */
    public void dropDb(SQLiteDatabase db, String tablename) {
        try {
            // The table name is concatenated into the statement, so it must be a plain table name;
            // errors are logged, not thrown.
            db.execSQL("DROP TABLE IF EXISTS " + tablename);
        } catch (Exception e) {
            KLog.e("Exception", e);
        }
    }


    /**
     * 将数据库文件复制到SDCard上
     */
    public static void copyDBFormRomToSDCard() {
        // Static, so it uses the application instance's context rather than a helper's; only the
        // file name DBNAME is passed along.
        CommonUtil.copyDBFromRom2SDCard(AppApplication.getApp().getApplicationContext(), DBNAME);
    }

    /**
     * Column description read by addTableColumns; every field starts as an empty string, and an
     * empty defaultVal means no DEFAULT clause is added.
     */
    private class TableColumn {
        public static final String TYPE_TEXT = "TEXT";
        public static final String TYPE_TIMESTAMP = "TIMESTAMP";
        public static final String TYPE_INT = "INTEGER";
        public String name = "";
        public String type = "";
        public String defaultVal = "";
    }

    /**
     * 做字段兼容的方法：表中缺少的字段会被追加
     *
     * @param db
     * @param table
     * @param columns
     */
    private void addTableColumns(SQLiteDatabase db, String table, TableColumn... columns) {
        // A null or empty table name, or no columns, logs and returns without touching the
        // database.
        if (TextUtils.isEmpty(table) || columns == null || columns.length == 0) {
            KLog.d("参数不合法");
            return;
        }
        // Reads the table's stored CREATE statement; if the table does not exist the cursor is
        // empty and nothing is added.
        String tableDDL = "select sql from sqlite_master where type='table' AND name='" + table + "' ";
        Cursor cursor = null;
        try {
            cursor = db.rawQuery(tableDDL, null);
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                tableDDL = cursor.getString(0);
                if (!CommonUtil.isEmpty(tableDDL)) {
                    tableDDL = tableDDL.toLowerCase();
                    KLog.i("tableDDL:" + tableDDL);
                    for (TableColumn col : columns) {
                        // Presence is a substring test on the lowercased statement, so a name
                        // found anywhere in its text, including inside a longer column name,
                        // counts as already present.
                        if (!tableDDL.contains(col.name.toLowerCase())) {
                            KLog.d("新增字段 :" + col.name);
                            String sql = "ALTER TABLE [" + table + "] ADD COLUMN [" + col.name + "] " + col.type;
                            if (!TextUtils.isEmpty(col.defaultVal)) {
                                // The default is always quoted and so added as a text literal;
                                // e.g. name flag, type INTEGER, defaultVal 0 gives ALTER TABLE [t]
                                // ADD COLUMN [flag] INTEGER DEFAULT '0'.
                                sql = sql + " DEFAULT '" + col.defaultVal + "'";
                            }
                            db.execSQL(sql);
                        }
                    }

                }
            }
        } catch (Exception e) {
            // Any failure, including an ALTER partway through the loop, is logged and skips the
            // remaining columns; the finally block still closes the cursor.
            KLog.e("Exception", e);
        } finally {
            if (cursor != null) cursor.close();
        }
    }

}
