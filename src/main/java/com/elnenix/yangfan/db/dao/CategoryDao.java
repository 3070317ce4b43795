/*
 * Stores the column and section tree. Whole groups of rows are replaced in one provider batch,
 * deleting first and then inserting. Reads use custom paths built on UserProvider.USER_URI with
 * COMMFLAG as a segment, and each returned row is turned into a ColumnBean. Other methods look up
 * a single column by id, count rows marked as new, and clear that mark for one id.
 */
package com.elnenix.yangfan.db.dao;

import android.content.ContentProviderOperation;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import com.galnefen.android.log.KLog;
import com.elnenix.yangfan.AppApplication;
import com.elnenix.yangfan.db.UserProvider;
import com.elnenix.yangfan.db.entity.ColumnEntity;
import com.elnenix.yangfan.db.table.CategoryTable;
import com.elnenix.yangfan.http.bean.ColumnBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Table 操作
 */

public class CategoryDao extends BaseDao{

	private static CategoryDao mDao = null;

	public static CategoryDao getDao() {
		if (mDao == null) {
			mDao = new CategoryDao();
		}
		return mDao;
	}
	
	private CategoryDao() {
		super(AppApplication.getApp().getApplicationContext(), CategoryTable.URI, CategoryTable.select_columns);
	}
	
	/**
	 * 批量删除并插入所有栏目单元
	 * @param entities
	 */
	public void batchDelAndInsertColumns(List<ColumnEntity> entities) {
		// A null parent id makes the batch delete every row before inserting the new ones.
		batchParentIdDelAndInsertColumns(null, entities);
	}

	/**
	 * 根据ParentId批量删除并插入栏目或者节目单元
	 * @param parentId
	 * @param entities
	 */
	public void batchParentIdDelAndInsertColumns(String parentId,List<ColumnEntity> entities) {
		// A null list does nothing, not even the delete. An empty list only deletes.
		if(entities!=null){
			ArrayList<ContentProviderOperation> operations = new ArrayList<>();
		    // The delete is the first operation in the batch, so old rows are removed before the
		    // new ones go in. For example, parentId "5" with 3 entities gives 4 operations: a
		    // delete where parentId is 5, then 3 inserts.
		    ContentProviderOperation.Builder builder = ContentProviderOperation.newDelete(CategoryTable.URI);
		    if(TextUtils.isEmpty(parentId)){
			    operations.add(builder.build());
		    }else{
		    	operations.add(builder.withSelection("parentId =? ", new String[]{parentId}).build());
		    }
			for (int i = 0; i < entities.size(); i++) {
				ColumnEntity entity = entities.get(i);
				ContentProviderOperation.Builder insert = ContentProviderOperation.newInsert(CategoryTable.URI);
				// A null entity becomes an insert with null values.
				operations.add(insert.withValues((entity==null)?null:entity.toContentValue()).build());
			}
			// The batch results are not checked. A failure is only logged inside applyBatch.
			applyBatch(operations);
		}
	}
	/**
	 * 根据类型查询栏目
	 * @param parentType
	 * @return
	 */
	public ArrayList<ColumnBean> getAllColumnBeanByParentType(int parentType) {
		ArrayList<ColumnBean> columnBeans = new ArrayList<>();
		// 拼接uri
		Uri myUri = Uri.withAppendedPath(UserProvider.USER_URI,
				"query_section_from_parent_type/"+COMMFLAG+"/"+parentType);
		// 查询数据库
		Cursor cursor = AppApplication.getApp().getApplicationContext()
				.getContentResolver()
				.query(myUri, null, null, null,null);
		// 返回结果
		if (cursorHasData(cursor) && cursor.moveToFirst()) {
			do {
				ColumnEntity entity = new ColumnEntity(cursor);
				ColumnBean bean = entity.toColumnBean();
				columnBeans.add(bean);
			} while (cursor.moveToNext());
		}
		closeCursor(cursor);
		return columnBeans;
	}
	/**
	 * 根据父类Id，查询子类集合
	 * @param parentId
	 * @return
	 */
	public ArrayList<ColumnBean> getAllColumnBeanByParentId(String parentId) {
		KLog.d(parentId);
		ArrayList<ColumnBean> columnBeans = new ArrayList<>();
		// The helper may return null, which cursorHasData treats as no data, so the list comes
		// back empty.
		Cursor cursor = getParentColumnBeanCursor(parentId);
		if (cursorHasData(cursor) && cursor.moveToFirst()) {
			do {
				ColumnEntity entity = new ColumnEntity(cursor);
				ColumnBean bean = entity.toColumnBean();
				columnBeans.add(bean);
			} while (cursor.moveToNext());
		}
		closeCursor(cursor);
		return columnBeans;
	}
	/**
	 * 查询所有二级栏目标
	 * @return
	 */
	public ArrayList<ColumnBean> getAllSectionBean() {
		ArrayList<ColumnBean> columnBeans = new ArrayList<>();
		Cursor cursor = getAllSectionBeanCursor();
		if (cursorHasData(cursor) && cursor.moveToFirst()) {
			do {
				ColumnEntity entity = new ColumnEntity(cursor);
				ColumnBean bean = entity.toColumnBean();
				columnBeans.add(bean);
			} while (cursor.moveToNext());
		}
		closeCursor(cursor);
		return columnBeans;
	}

	public boolean hasSectionData() {
		// Returns true when the section query yields at least one row. The finally block closes
		// the cursor even if the check throws.
		Cursor cursor = getAllSectionBeanCursor();
		boolean result = false;
		try {
			result = cursorHasData(cursor);
		} finally {
			closeCursor(cursor);
		}
		return result;
	}

	/**
	 * When no row matches the id, an empty ColumnEntity is returned, never null.
	 */
	public ColumnEntity getColumnById(String id) {
		ColumnEntity entity = new ColumnEntity();
		Cursor cursor = query("id =?" , new String[]{id});
		if (cursorHasData(cursor) && cursor.moveToFirst()) {
			entity = new ColumnEntity(cursor);
		}
		closeCursor(cursor);
		return entity;
	}
	/**
	 * 取得所有同一类型的栏目id集合
	 * @param parentType 父类型
	 */
	public List<String> getAllColumnIdFromParentType(int parentType){
		List<String> list = new ArrayList<>();
		Cursor cursor = null;
		try {
			// 拼接uri
			Uri myUri = Uri.withAppendedPath(UserProvider.USER_URI,
					"query_section_from_parent_type/"+COMMFLAG+"/"+parentType);
			// 查询数据库
			cursor = AppApplication.getApp().getApplicationContext()
					.getContentResolver()
					.query(myUri, null, null, null,null);
			// 返回结果
			if (cursor != null && cursor.moveToFirst()) {
				do {
					// Each id is taken from the first column of the row.
					list.add(cursor.getString(0));
				} while (cursor.moveToNext());
			}
		} catch (Exception e) {
			// If the query throws, the ids collected so far are returned.
			KLog.e(e);
		}finally{
			closeCursor(cursor);
		}
		return list;
	}	
	/**
	 * 根据父类Id，查询子类游标
	 * @param parentId
	 * @return
	 */
	private Cursor getParentColumnBeanCursor(String parentId) {
		KLog.d("parentId="+parentId);
		Cursor cursor = null;
		try {
			// 拼接uri
			Uri myUri = Uri.withAppendedPath(UserProvider.USER_URI,
					"query_page_notices/"+COMMFLAG+"/"+parentId);
			// 查询数据库
			cursor = AppApplication.getApp().getApplicationContext()
					.getContentResolver()
					.query(myUri, null, null, null,null);
			// 返回结果
			if (cursor != null) {
				return cursor;
			} 
		} catch (Exception e) {
			KLog.e("Exception", e);
			return cursor;
		}
		KLog.d("cursor==null");
		return cursor;
	}
	/**
	 * 查询所有二级栏目标游标
	 * @return
	 */
	private Cursor getAllSectionBeanCursor() {
		Cursor cursor = null;
		try {
			// 拼接uri
			Uri myUri = Uri.withAppendedPath(UserProvider.USER_URI,
					"query_section_category");
			// 查询数据库
			cursor = AppApplication.getApp().getApplicationContext()
					.getContentResolver()
					.query(myUri, null, null, null,null);
			// 返回结果
			if (cursor != null) {
				// The caller owns and closes the cursor. It is null if the query threw or returned
				// nothing.
				return cursor;
			} 
		} catch (Exception e) {
			KLog.e("Exception", e);
			return cursor;
		}
		KLog.d("cursor==null");
		return cursor;
	}
	
	/**
	 * 根据id更新状态
	 * @param id
	 */
	public void updateNewStatusById(String id){
		try {
			ContentValues values = new ContentValues();  
			values.put("isnew", "0");  
			// Only a row with this id whose isnew is "1" is set to "0". A row already at "0" is
			// left unchanged.
			update("isnew =?"+"AND "+"id =?", new String[]{"1",id},values);
		} catch (Exception e) {
			KLog.e("Exception", e);
			// The exception is logged and then rethrown to the caller.
			throw e;
		}
	}

	/**
	 * 获取有更新的栏目总数
	 * @return
	 */
	public int getIsnewColumnCount() {
		// The count comes from converting every matching row and taking the list size: 3 rows with
		// isnew "1" give 3.
		ArrayList<ColumnBean> columnBeans = new ArrayList<>();
		Cursor cursor = query("isnew =?", new String[]{"1"});
		if (cursorHasData(cursor) && cursor.moveToFirst()) {
			do {
				ColumnEntity entity = new ColumnEntity(cursor);
				ColumnBean bean = entity.toColumnBean();
				columnBeans.add(bean);
			} while (cursor.moveToNext());
		}
		closeCursor(cursor);
		return columnBeans.size();
	}

}
