/*
 * Stores behavior records for anchors through the content provider. Callers can insert records,
 * read all of them, delete chosen ones by id or wipe the table. All access goes through the
 * BaseDao helpers bound to AnchorBehaviorTable.
 */
package com.elnenix.yangfan.db.dao;

import android.database.Cursor;

import com.galnefen.android.log.KLog;
import com.elnenix.yangfan.AppApplication;
import com.elnenix.yangfan.db.entity.BehaviorEntity;
import com.elnenix.yangfan.db.table.AnchorBehaviorTable;

import java.util.ArrayList;
import java.util.List;

/**
 * Table 操作
 */
public class AnchorBehaviorDao extends BaseDao{

	
	private static AnchorBehaviorDao mDao = null;

	public static AnchorBehaviorDao getDao() {
		if (mDao == null) {
			mDao = new AnchorBehaviorDao();
		}
		return mDao;
	}
	
	private AnchorBehaviorDao() {
		super(AppApplication.getApp().getApplicationContext(), AnchorBehaviorTable.URI, AnchorBehaviorTable.select_columns);
	}
	
	public void insert(BehaviorEntity entity) {
		insert(entity.toContentValue());
	}
	
	/**
	 * 删除表中所有数据
	 */
	public int clearBehaviorData() {
		// A null selection matches every row. The return value is the number of rows deleted, or 0
		// if the call failed.
		return delete(null, null);
	}

	/**
	 * 删除列表的Record
	 * @param recordList
	 */
	public void deleteBehaviorList(List<BehaviorEntity> recordList) {
		for (BehaviorEntity record : recordList) {
			// Issues one delete per record by id. An empty list leaves the table as it is.
			delete("id=?", new String[]{record.getId() + ""});
		}
	}
	
	/**
	 * 获取所有的操作Record
	 * @return 所有操作Record
	 */
	public ArrayList<BehaviorEntity> getAllBehaviorRecord() {
		ArrayList<BehaviorEntity> list = new ArrayList<>();
		// A null selection with no arguments returns every row in the table.
		Cursor cursor = query(null, null);
		if(cursorHasData(cursor) && cursor.moveToFirst()) {
			do {
				BehaviorEntity entity = new BehaviorEntity(cursor);
				if (!entity.isEmpty()) {
					list.add(entity);
				}
			} while(cursor.moveToNext());
		}
		closeCursor(cursor);
		KLog.d("count="+list.size());
		return list;
	}

	
}
