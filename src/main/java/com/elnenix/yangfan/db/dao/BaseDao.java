/*
 * Wraps ContentResolver calls for one table, set by the URI and column projection given to the
 * constructor. Each operation catches any exception, logs it and returns a default value: null for
 * insert, query and applyBatch, 0 for update, delete and bulkInsert. Callers therefore check
 * return values rather than catching exceptions. The static cursor helpers are shared by the
 * subclasses.
 */
package com.elnenix.yangfan.db.dao;

import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.galnefen.android.log.KLog;

import java.util.ArrayList;

public class BaseDao {

	/**
	 * Subclasses use this as a path segment in provider URIs and as a flag when reading settings.
	 */
	protected static final String COMMFLAG = "all";
	protected Uri mTableUri;
	/**
	 * This is the projection passed to every query, so cursors hold only these columns.
	 */
	protected String[] mSelect_columns;
	private Context mContext = null;

	public BaseDao(Context context, Uri uri, String[] columns) {
		this.mContext = context;
		this.mTableUri = uri;
		this.mSelect_columns = columns;
	}

	/**
	 * 向一张表中插入数据
	 * 
	 * @param values
	 *            数据
	 * @return
	 */
	public Uri insert(ContentValues values) {
		// With null values the method returns null and the resolver is never called.
		if (values == null) {
			return null;
		}
		Uri uri = null;
		try {
			uri = mContext.getContentResolver().insert(mTableUri, values);
		} catch (Exception e) {
			KLog.e("Exception", e);
		}
		// The result is the URI of the new row, or null if the insert threw.
		return uri;
	}

	/**
	 * 查询一张表
	 * 
	 * @param selection
	 *            查询条件(一般为某一列:id,flag等)
	 * @param selectionArgs
	 *            条件中的值
	 * @return
	 */
	protected Cursor query(String selection, String[] selectionArgs) {
		return query(selection, selectionArgs, null);
	}

	/**
	 * 查询
	 * 
	 * @param selection
	 *            查询条件(一般为某一列:id,flag等)
	 * @param selectionArgs
	 *            条件中的值
	 * @param order
	 *            排序
	 * @return
	 */
	protected Cursor query(String selection, String[] selectionArgs,
			String order) {
		// The caller owns the returned cursor and must close it, for example with closeCursor. It
		// is null if the query threw.
		Cursor cursor = null;
		try {
			cursor = mContext.getContentResolver().query(mTableUri,
					mSelect_columns, selection, selectionArgs, order);
        } catch (Exception e) {
            KLog.e("Exception", e);
        }
        return cursor;
    }
	
	/**
	 * 更新一张表
	 * 
	 * @param selection
	 *            要修改的列(一般为某一列:id,flag,order,answeruser等)
	 * @param selectionArgs
	 *            修改列中的值
	 * @param value
	 *            要修改的数据
	 * @return
	 */
	protected int update(String selection, String[] selectionArgs, ContentValues value) {
		// A result of 0 means either that no row matched or that the update threw.
		int count = 0;
		try {
			count = mContext.getContentResolver().update(mTableUri, value, selection, selectionArgs);
        } catch (Exception e) {
            KLog.e("Exception", e);
        }
        return count;
    }
	
	/**
	 * 删除数据
	 * 
	 * @param selection
	 *            要删除的列(一般为某一列:id,flag,order,answeruser等)
	 * @param selectionArgs
	 *            删除列中的值
	 * @return
	 */
	protected int delete(String selection, String[] selectionArgs) {
		KLog.d();
		int count = 0;
		try {
			count = mContext.getContentResolver().delete(mTableUri, selection, selectionArgs);
        } catch (Exception e) {
            KLog.e("Exception", e);
        }
		KLog.d("count="+count);
        return count;
    }
	
	/**
	 * 向一张表批量插入数据
	 * 
	 * @param values 数据
	 * @return
	 */
	protected int bulkInsert(ContentValues[] values) {
		int count = 0;
		try {
			// The result is the number of rows inserted, or 0 if the call threw.
			count = mContext.getContentResolver().bulkInsert(mTableUri, values);
        } catch (Exception e) {
            KLog.e("Exception", e);
        }
		KLog.d("count="+count);
        return count;
    }

	/**
	 * 批量处理
	 * 
	 * @param operations
	 * @return
	 */
	protected ContentProviderResult[] applyBatch(ArrayList<ContentProviderOperation> operations) {
		ContentProviderResult[] results = null;
		try {
			// The batch is sent to a fixed provider authority rather than to mTableUri, so every
			// operation must target a URI of that provider. If any step throws, the result is
			// null.
			results = mContext.getContentResolver().applyBatch("com.galnefen.gmzhiku.db.UserProvider", operations);
        } catch (Exception e) {
            KLog.e("Exception", e);
        }
        return results;
    }
    
	/**
	 * 关闭游标
	 * 
	 * @param cursor
	 */
	public static void closeCursor(Cursor cursor) {
		// A null cursor is ignored.
		if (cursor != null) {
			cursor.close();
		}
	}

	/**
	 * 游标中是否有数据
	 * 
	 * @param cursor
	 * @return
	 */
	public static boolean cursorHasData(Cursor cursor) {
		// Returns true only when the cursor is non-null, open and holds at least one row.
		if (cursor == null || cursor.isClosed() || cursor.getCount() == 0) {
			return false;
		} else {
			return true;
		}
	}
}
