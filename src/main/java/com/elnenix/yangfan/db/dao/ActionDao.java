/*
 * Keeps recorded user actions through the content provider so that unsent ones can be read back,
 * marked with a new upload status, or removed by id. Every call goes through the BaseDao helpers
 * bound to ActionTable.
 */
package com.elnenix.yangfan.db.dao;

import android.content.ContentValues;
import android.database.Cursor;

import com.galnefen.android.log.KLog;
import com.elnenix.yangfan.AppApplication;
import com.elnenix.yangfan.db.entity.ActionEntity;
import com.elnenix.yangfan.db.table.ActionTable;

import java.util.ArrayList;
import java.util.List;

/**
 * Table 操作
 */
public class ActionDao extends BaseDao{

	
	private static ActionDao mDao = null;

	/**
	 * Builds the single instance lazily on the first call, using the application context, so it
	 * can be called from anywhere.
	 */
	public static ActionDao getDao() {
		if (mDao == null) {
			mDao = new ActionDao();
		}
		return mDao;
	}
	
	private ActionDao() {
		super(AppApplication.getApp().getApplicationContext(), ActionTable.URI, ActionTable.select_columns);
	}
	
	public void insert(ActionEntity entity) {
		insert(entity.toContentValue());
	}
	
	/**
	 * 删除列表的Record
	 * @param recordList
	 */
	public void deleteActionsList(List<ActionEntity> recordList) {
		for (ActionEntity record : recordList) {
			// Issues one delete per record, matched by its id. An empty list deletes nothing.
			delete("id=?", new String[]{record.getId() + ""});
		}
	}

	/**
	 * 更新上传状态
	 * @param recordList
	 * @param status
	 */
	public void updateUpLoadStatusByList(List<ActionEntity> recordList, int status) {
		// A single ContentValues is reused for every row, because only uploadstatus changes.
		ContentValues values = new ContentValues();
		values.put("uploadstatus", status);
		for (ActionEntity record : recordList) {
			update("id=?", new String[]{record.getId() + ""}, values);
		}
	}
	
	/**
	 * 获取没有上传到server的操作Record,即uploadstatus为2的行为
	 * @return 没有上传到server的操作Record
	 */
	public ArrayList<ActionEntity> getAllUpLoadRecord() {
		ArrayList<ActionEntity> list = new ArrayList<>();
		Cursor cursor = query("uploadstatus=?", new String[]{"2"});
		// cursorHasData skips null, closed or empty cursors. Rows whose entity reports isEmpty are
		// dropped from the result.
		if(cursorHasData(cursor) && cursor.moveToFirst()) {
			do {
				ActionEntity entity = new ActionEntity(cursor);
				if (!entity.isEmpty()) {
					list.add(entity);
				}
			} while(cursor.moveToNext());
		}
		// The cursor is closed whether or not any rows were read.
		closeCursor(cursor);
		KLog.d("count="+list.size());
		return list;
	}

	
}
