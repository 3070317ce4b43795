/*
 * Exposes the SQLite tables built by UserDBHelper through content URIs under AUTHORITY. A static
 * UriMatcher maps each table path to an int code, and so do three category query paths that carry
 * their user and filter values as path segments; query, insert, update and delete switch on that
 * code. Every entry point first calls checkDatabase, which opens the shared db field lazily
 * because onCreate does no work. Writes notify observers on the table URIs with a number appended,
 * and applyBatch runs a batch of these same calls inside one transaction.
 */
package com.elnenix.yangfan.db;

import android.content.ContentProvider;
import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.OperationApplicationException;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.support.annotation.NonNull;

import com.galnefen.android.log.KLog;
import com.elnenix.yangfan.db.table.ActionTable;
import com.elnenix.yangfan.db.table.AnchorBehaviorTable;
import com.elnenix.yangfan.db.table.CacheTable;
import com.elnenix.yangfan.db.table.CategoryTable;
import com.elnenix.yangfan.db.table.CollectionTable;
import com.elnenix.yangfan.db.table.HistoryTable;
import com.elnenix.yangfan.db.table.MyNoticeTable;
import com.elnenix.yangfan.db.table.NoticeTable;
import com.elnenix.yangfan.db.table.SettingTable;
import com.elnenix.yangfan.db.table.SubscripteTable;

import java.util.ArrayList;

/**
 * 用户信息 content provider
 */
public class UserProvider extends ContentProvider {
    public static final String AUTHORITY = "com.galnefen.gmzhiku.db.UserProvider";
    /**
     * Bare authority URI; the table paths registered below are appended to it, e.g. AUTHORITY plus
     * /t_cache.
     */
    public static final Uri USER_URI = Uri.parse("content://" + AUTHORITY);

    /**
     * Path prefix for the per-user category queries: one extra segment selects query_all_category
     * and two select query_parent_category.
     */
    public static final String QUERY_ALL_CATEGORY = "query_page_notices";
    private static final int query_all_category = 2001;

    public static final String QUERY_SECTION_CATEGORY = "query_section_category";
    private static final int query_section_category = 2003;

    public static final String QUERY_SECTION_FROM_PARENT_TYPE = "query_section_from_parent_type";
    private static final int query_section_from_parent_type = 2004;

    /**
     * Match codes returned by uriMatcher; only codes passed to addURI in the static block can come
     * back from match, and any other URI yields NO_MATCH, which falls through every switch below.
     */
    private static final int cache_table = 1000;
    private static final int category_table = 2000;
    private static final int collection_table = 3000;
    private static final int history_table = 4000;
    private static final int setting_table = 7000;
    private static final int action_table = 8000;
    private static final int contribution_table = 9000;
    private static final int subscripte_table = 10000;
    private static final int subscription_table=6000;
    private static final int notice_table = 12000;
    private static final int mynotice_table = 13000;
    private static final int behavior_table = 14000;
    private static final int query_parent_category = 2002;

    /**
     * Shared handle for all operations, set by checkDatabase and replaced whenever it is found
     * closed.
     */
    private SQLiteDatabase db;

    // URI 匹配器
    private static final UriMatcher uriMatcher;

    static {
        uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
        uriMatcher.addURI(AUTHORITY, "t_cache", cache_table);
        uriMatcher.addURI(AUTHORITY, "t_category", category_table);
        // The * wildcard matches exactly one segment, so query_page_notices/u1 maps to
        // query_all_category and query_page_notices/u1/p9 to query_parent_category; query reads
        // these segments back by index.
        uriMatcher.addURI(AUTHORITY, QUERY_ALL_CATEGORY + "/*", query_all_category);
        uriMatcher.addURI(AUTHORITY, QUERY_ALL_CATEGORY + "/*/*", query_parent_category);
        uriMatcher.addURI(AUTHORITY, "query_section_category", query_section_category);
        // The segments are the path name, the user id, then the value compared with
        // sectionSubType, read back in query at indexes 1 and 2.
        uriMatcher.addURI(AUTHORITY, "query_section_from_parent_type/*/*", query_section_from_parent_type);
        uriMatcher.addURI(AUTHORITY, "t_collection", collection_table);
        uriMatcher.addURI(AUTHORITY, "t_history", history_table);
        uriMatcher.addURI(AUTHORITY, "t_setting", setting_table);
        uriMatcher.addURI(AUTHORITY, "t_action", action_table);
        uriMatcher.addURI(AUTHORITY,"t_subscrip",subscripte_table);
        uriMatcher.addURI(AUTHORITY,"t_notice",notice_table);
        uriMatcher.addURI(AUTHORITY,"t_mynotice",mynotice_table);
        uriMatcher.addURI(AUTHORITY,"t_userbehavior",behavior_table);
    }

    /**
     * 检查数据库是否可用，必要时重新打开
     *
     * @return 数据库是否可用
     */
    public synchronized boolean checkDatabase() {
        // Opens lazily on first use and again after the handle is closed, building a new
        // UserDBHelper each time; synchronized so concurrent first calls do not both open a
        // handle.
        if (db == null || !db.isOpen()) {
            db = new UserDBHelper(getContext()).getdatabase();
        }
        return db != null;
    }

    @Override
    public boolean onCreate() {
        // Nothing is opened here; the first query, insert, update, delete or applyBatch opens the
        // database through checkDatabase.
        return true;
    }

    @Override
    public String getType(@NonNull Uri uri) {
        // The switch has no cases, so every URI, matched or not, reaches the exception below.
        int match = uriMatcher.match(uri);
        switch (match) {
            default:
                break;
        }
        throw new IllegalArgumentException(
                "Unsupported URI: " + uri);
    }

    @Override
    public Cursor query(@NonNull Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // With no database handle the caller gets null instead of a cursor; an unmatched URI also
        // leaves the cursor null.
        if (!checkDatabase()) return null;
        Cursor cursor = null;
        int match = uriMatcher.match(uri);
        String sql = null;
        String parentid = null;
        switch (match) {

            case cache_table://缓存数据的查询
                // Plain table paths pass the caller's projection, selection, arguments and sort
                // order straight to SQLiteDatabase.query.
                cursor = db.query("t_cache", projection, selection, selectionArgs, null, null, sortOrder);
                break;
            case category_table://频道目录的查询
                cursor = db.query("t_category", projection, selection, selectionArgs, null, null, sortOrder);
                break;
            // Lists every category for one user: the left join attaches that user's type-1
            // t_setting row whose commonkey equals the category id, and the CASE puts its
            // commonvalue in place of serversort. E.g. category c1 with serversort 5 and a setting
            // row (type 1, commonkey c1, userid u1, commonvalue 2) sorts as 2 for u1 and as 5 for
            // any other user.
            case query_all_category://查询所有用户名下的目录
                // Segment 0 is the path prefix, so index 1 is the user id.
                String userid = uri.getPathSegments().get(1);
                // Caller projection, selection and sortOrder are ignored. ORDER BY names resolve
                // to the output aliases, so rows sort by display descending and then by the
                // overridden serversort; both serversort and commonvalue are TEXT columns, so that
                // comparison is by string.
                sql = "select " +
                        "t.id as id," +
                        "t.parentId as parentId," +
                        "t.contentUrl as contentUrl," +
                        "t.name as name," +
                        "t.iconnormal as iconnormal," +
                        "t.iconpress as iconpress," +
                        "t.display as display," +
                        "t.serverstyle as serverstyle," +
                        "t.isnew as isnew," +
                        "t.extinfo as extinfo," +
                        "(case when t.commonvalue is null then t.serversort else t.commonvalue end ) as serversort, " +
                        "columnType as columnType, " +
                        "t.sectionSubType as sectionSubType, " +
                        "t.iconType as iconType " +
                        "from (select g.*,s.type,s.commonkey,s.commonvalue,s.userid from t_category g left join t_setting s on s.type=1 and g.id=s.commonkey and s.userid=? ) t order by display desc, serversort";
                KLog.d(sql);
                // The user id is bound to the s.userid=? placeholder rather than concatenated into
                // the SQL.
                cursor = db.rawQuery(sql, new String[]{userid});
                break;
            case query_parent_category://用户下的各层级频道信息
                // Same join as above, narrowed to the children of one parent: segment 1 is the
                // user id and segment 2 the parent id, bound in that order to the two
                // placeholders.
                userid = uri.getPathSegments().get(1);
                parentid = uri.getPathSegments().get(2);
                sql = "select " +
                        "t.id as id," +
                        "t.parentId as parentId," +
                        "t.contentUrl as contentUrl," +
                        "t.name as name," +
                        "t.iconnormal as iconnormal," +
                        "t.iconpress as iconpress," +
                        "t.display as display," +
                        "t.serverstyle as serverstyle," +
                        "t.isnew as isnew," +
                        "t.extinfo as extinfo," +
                        "(case when t.commonvalue is null then t.serversort else t.commonvalue end ) as serversort, " +
                        "columnType as columnType, " +
                        "t.sectionSubType as sectionSubType, " +
                        "t.iconType as iconType " +
                        "from (select g.*,s.type,s.commonkey,s.commonvalue,s.userid from t_category g left join t_setting s on s.type=1 and g.id=s.commonkey and s.userid=?) t " +
                        "where parentId=? " +
                        "order by display desc,serversort";

                KLog.d(sql);
                cursor = db.rawQuery(sql, new String[]{userid, parentid});
                break;
            case query_section_category://获取所有频道类别语句
                // Top-level categories only (parentId null), with no user join, so serversort is
                // the stored server value unchanged.
                sql = "select " +
                        "t.id as id, " +
                        "t.parentId as parentId, " +
                        "t.contentUrl as contentUrl," +
                        "t.name as name, " +
                        "t.iconnormal as iconnormal, " +
                        "t.iconpress as iconpress, " +
                        "t.display as display, " +
                        "t.serverstyle as serverstyle, " +
                        "t.isnew as isnew, " +
                        "t.extinfo as extinfo, " +
                        "t.serversort as serversort, " +
                        "t.columnType as columnType, " +
                        "t.sectionSubType as sectionSubType, " +
                        "t.iconType as iconType " +
                        "from t_category t where parentId is null order by display desc,serversort";
                KLog.d(sql);
                cursor = db.rawQuery(sql, null);
                break;
            case query_section_from_parent_type:
                //获取section 频道信息
                userid = uri.getPathSegments().get(1);
                // This segment is compared with sectionSubType; that column's INTEGER affinity
                // converts the bound text, so a segment of 3 matches a stored 3.
                String columnType = uri.getPathSegments().get(2);
                // The scalar subquery yields the id of the first t_category row with that
                // sectionSubType; if no row has it the result is NULL, parentId = NULL is never
                // true, and the cursor comes back empty.
                sql = "select " +
                        "t.id as id, " +
                        "t.parentId as parentId, " +
                        "t.contentUrl as contentUrl," +
                        "t.name as name, " +
                        "t.iconnormal as iconnormal, " +
                        "t.iconpress as iconpress, " +
                        "t.display as display, " +
                        "t.serverstyle as serverstyle, " +
                        "t.isnew as isnew, " +
                        "t.extinfo as extinfo, " +
                        "(case when t.commonvalue is null then t.serversort else t.commonvalue end ) as serversort, " +
                        "t.columnType as columnType, " +
                        "t.sectionSubType as sectionSubType, " +
                        "t.iconType as iconType " +
                        "from (select g.*,s.type,s.commonkey,s.commonvalue,s.userid from t_category g left join t_setting s on s.type=1 and g.id=s.commonkey and s.userid=?) t " +
                        "where parentId = (select id from t_category where sectionSubType = ?) " +
                        "order by display desc,serversort";
                KLog.d(sql);
                cursor = db.rawQuery(sql, new String[]{userid, columnType});
                break;
            case collection_table://收藏信息的查询
                cursor = db.query("t_collection", projection, selection, selectionArgs, null, null, sortOrder);
                break;
            case history_table://历史信息表的查询
                cursor = db.query("t_history", projection, selection, selectionArgs, null, null, sortOrder);
                break;
            case setting_table://用户设置信息表的查询
                cursor = db.query("t_setting", projection, selection, selectionArgs, null, null, sortOrder);
                break;
            case action_table://用户点击事件表的查询
                cursor = db.query("t_action", projection, selection, selectionArgs, null, null, sortOrder);
                break;
            case subscripte_table://订阅信息表的查询
                cursor=db.query("t_subscrip", projection,selection,selectionArgs,null,null,sortOrder);
                break;
            case notice_table://公告信息表的查询
                cursor=db.query("t_notice", projection,selection,selectionArgs,null,null,sortOrder);
                break;
            case mynotice_table://用户消息中心表的查询
                cursor=db.query("t_mynotice", projection,selection,selectionArgs,null,null,sortOrder);
                break;
                case behavior_table://用户行为表的查询
                    cursor=db.query("t_userbehavior",projection,selection,selectionArgs,null,null,sortOrder);
                break;


        }
        // The caller owns the returned cursor and must close it.
        return cursor;
    }

    @Override
    public Uri insert(@NonNull Uri uri, ContentValues values) {
        if (!checkDatabase()) return null;
        Uri newUri = null;
        int match = uriMatcher.match(uri);
        // id starts at -1, so an unmatched URI is treated like a failed insert.
        long id = -1;
        switch (match) {

            case cache_table://缓存信息的插入
                // SQLiteDatabase.insert returns the new rowid, or -1 when the insert fails, e.g.
                // on a duplicate t_notice text key.
                id = db.insert("t_cache", null, values);
                // The URI with the rowid appended is notified only when the insert succeeded,
                // since notifyChange skips -1.
                notifyChange(CacheTable.URI, id);
                break;
            case category_table://频道目录的插入
                id = db.insert("t_category", null, values);
                notifyChange(CategoryTable.URI, id);
                break;
            case collection_table://收藏信息的插入
                id = db.insert("t_collection", null, values);
                notifyChange(CollectionTable.URI, id);
                break;
            case history_table://历史信息表的插入
                id = db.insert("t_history", null, values);
                notifyChange(HistoryTable.URI, id);
                break;
            case setting_table://用户设置信息表的插入
                id = db.insert("t_setting", null, values);
                notifyChange(SettingTable.URI, id);
                break;
            case action_table:
                id = db.insert("t_action", null, values);
                notifyChange(ActionTable.URI, id);
                break;
            case subscripte_table://订阅信息表的插入
                id=db.insert("t_subscrip", null, values);
                notifyChange(SubscripteTable.URI, id);
                break;
            case notice_table://公告表信息的插入
                id=db.insert("t_notice", null, values);
                notifyChange(NoticeTable.URI, id);
                break;
            case mynotice_table://我的消息表信息的插入
                id=db.insert("t_mynotice", null, values);
                notifyChange(MyNoticeTable.URI,id);
                break;
            case behavior_table://用户行为表的插入
                id=db.insert("t_userbehavior",null,values);
                notifyChange(AnchorBehaviorTable.URI,id);
                break;
        }
        // Success returns the caller's URI unchanged, without the new row id; failures and
        // unmatched URIs return null.
        if(id <=0){
            //数据库操作失败
            newUri = null;
        }else{
            newUri = uri;
        }
        return newUri;
    }

    @Override
    public int delete(@NonNull Uri uri, String selection, String[] selectionArgs) {
        // -1 means either no database or a URI that matched no table, as opposed to 0 rows
        // affected.
        int result = -1;
        if (!checkDatabase()) return result;
        int match = uriMatcher.match(uri);
        switch (match) {

            case cache_table://缓存信息表的删除
                result = db.delete("t_cache", selection, selectionArgs);
                // For deletes and updates the number appended to the notified URI is the count of
                // affected rows, not a row id: deleting three rows notifies CacheTable.URI/3, and
                // deleting none still notifies /0.
                notifyChange(CacheTable.URI, result);
                break;
            case category_table://频道信息表的删除
                result = db.delete("t_category", selection, selectionArgs);
                notifyChange(CategoryTable.URI, result);
                break;
            case collection_table://收藏信息表的删除
                result = db.delete("t_collection", selection, selectionArgs);
                notifyChange(CollectionTable.URI, result);
                break;
            case history_table://历史信息表的删除
                result = db.delete("t_history", selection, selectionArgs);
                notifyChange(HistoryTable.URI, result);
                break;
            case setting_table://用户设置信息表的删除
                result = db.delete("t_setting", selection, selectionArgs);
                notifyChange(SettingTable.URI, result);
                break;
            case action_table://用户点击事件信息表的删除
                result= db.delete("t_action", selection, selectionArgs);
                notifyChange(ActionTable.URI, result);
                break;
            case subscripte_table://订阅信息表的删除
                result=db.delete("t_subscrip",selection,selectionArgs);
                notifyChange(SubscripteTable.URI, result);
                break;
            case notice_table://公告表信息的删除
                result=db.delete("t_notice",selection,selectionArgs);
                notifyChange(NoticeTable.URI, result);
                break;
            case mynotice_table://消息中心表信息的删除
                result=db.delete("t_mynotice",selection,selectionArgs);
                notifyChange(MyNoticeTable.URI, result);
                break;
            case behavior_table://用户行为表的删除
                result=db.delete("t_userbehavior",selection,selectionArgs);
                notifyChange(AnchorBehaviorTable.URI,result);
                break;
        }
        return result;
    }

    @Override
    public int update(@NonNull Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        // Same return convention as delete: -1 for no database or an unmatched URI, otherwise the
        // number of rows changed.
        int result = -1;
        if (!checkDatabase()) return result;
        int match = uriMatcher.match(uri);
        switch (match) {

            case cache_table://缓存信息表的修改
                result = db.update("t_cache", values, selection, selectionArgs);
                notifyChange(CacheTable.URI, result);
                break;
            case category_table://频道信息表的修改
                result = db.update("t_category", values, selection, selectionArgs);
                notifyChange(CategoryTable.URI, result);
                break;
            case collection_table://收藏信息表的修改
                result = db.update("t_collection", values, selection, selectionArgs);
                notifyChange(CollectionTable.URI, result);
                break;
            case history_table://历史信息表的修改
                result = db.update("t_history", values, selection, selectionArgs);
                notifyChange(HistoryTable.URI, result);
                break;
            case setting_table://用户设置信息表的修改
                result = db.update("t_setting", values, selection, selectionArgs);
                notifyChange(SettingTable.URI, result);
                break;
            case action_table://用户点击事件信息表的修改
                result=db.update("t_action", values, selection, selectionArgs);
                notifyChange(ActionTable.URI, result);
                break;
            case subscripte_table://订阅信息表的修改
                result=db.update("t_subscrip",values,selection,selectionArgs);
                notifyChange(SubscripteTable.URI, result);
                break;
            case notice_table://公告表信息的修改
                result=db.update("t_notice",values,selection,selectionArgs);
                notifyChange(NoticeTable.URI, result);
                break;
            case mynotice_table://消息中心信息的修改
                result=db.update("t_mynotice",values,selection,selectionArgs);
                notifyChange(MyNoticeTable.URI,result);
                break;
            case behavior_table://用户行为表的更改
                result=db.update("t_userbehavior",values,selection,selectionArgs);
                notifyChange(AnchorBehaviorTable.URI,result);
                break;
        }

        return result;
    }

    /**
     * 统一通知
     *
     * @param uri    表的 URI
     * @param result 操作结果
     */
    private void notifyChange(Uri uri, int result) {
        //数据更改之后进行通知
        if (getContext() != null && getContext().getContentResolver() != null) {
            // A result of 0 passes this test, so an operation touching no rows still notifies; a
            // null table URI skips notification.
            if (result > -1 && uri != null) {
                // Observers registered on the bare table URI receive this child URI only if they
                // registered with notifyForDescendants set to true.
                Uri sourceUri = ContentUris.withAppendedId(uri, result);
                getContext().getContentResolver().notifyChange(sourceUri, null);
            }
        }
    }

    /**
     * 统一通知
     *
     * @param uri    表的 URI
     * @param result 操作结果
     */
    private void notifyChange(Uri uri, long result) {
        //数据更改之后进行通知
        if (getContext() != null && getContext().getContentResolver() != null) {
            // Long variant used by insert, where result is the rowid; the -1 that marks a failed
            // insert is filtered out here.
            if (result > -1 && uri != null) {
                Uri sourceUri = ContentUris.withAppendedId(uri, result);
                getContext().getContentResolver().notifyChange(sourceUri, null);
            }
        }
    }

    @Override
    public ContentProviderResult[] applyBatch(ArrayList<ContentProviderOperation> operations) throws OperationApplicationException {
        // With no database this returns null rather than an empty result array.
        if (!checkDatabase()) return null;
        db.beginTransaction();
        ContentProviderResult[] contentProviderResults = null;
        try {
            // super.applyBatch runs each operation through this provider's insert, update and
            // delete, so every write in the batch happens inside this one transaction on the
            // shared handle.
            contentProviderResults = super.applyBatch(operations);
            // Reached only if no operation threw; otherwise endTransaction rolls back every write
            // from the batch and the exception propagates to the caller.
            db.setTransactionSuccessful();
        } finally {
            // Change notifications have already been sent as each operation ran, before the
            // transaction commits or rolls back here.
            db.endTransaction();
        }
        return contentProviderResults;
    }
}
