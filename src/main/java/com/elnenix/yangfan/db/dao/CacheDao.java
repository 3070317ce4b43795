/*
 * Caches response strings in the database, keyed by a url and params pair. The overloads without
 * params use "" as the params. setCache writes only entities that are not empty, and it updates
 * the existing row when one matches instead of adding a second. getCache returns the result of the
 * first matching row.
 */
package com.elnenix.yangfan.db.dao;

import android.database.Cursor;

import com.galnefen.android.log.KLog;
import com.elnenix.yangfan.AppApplication;
import com.elnenix.yangfan.db.entity.CacheEntity;
import com.elnenix.yangfan.db.table.CacheTable;

public class CacheDao extends BaseDao {

	private static CacheDao mDao = null;

	public static CacheDao getDao() {
		if (mDao == null) {
			mDao = new CacheDao();
		}
		return mDao;
	}

	private CacheDao() {
		super(AppApplication.getApp().getApplicationContext(), CacheTable.URI, CacheTable.select_columns);
	}

	public void setCache(String url, String result) {
		setCache(url, "", result);
	}
	
	public void setCache(String url, String params, String result) {
		CacheEntity ce = new CacheEntity();
		ce.setUrl(url);
		ce.setParams(params);
		ce.setResult(result);
		if (!ce.isEmpty()) {
			insertOrUpdate(ce);
		}
	}

	private void insertOrUpdate(CacheEntity ce) {
		if (ce == null || ce.isEmpty()) {
			KLog.d("空数据，不入数据库");
			return;
		}
		// The same selection and arguments are used for both the lookup and the update, so only
		// the row that matches url and params is overwritten.
		String selection = "url = ?"
				+ "AND " + "params = ? ";
		String[] selectionArgs = new String[] { ce.getUrl(), ce.getParams() };
		Cursor cursor = query(selection, selectionArgs);
		CacheEntity oldEntity = getCacheEntityByCursor(cursor);
		if (oldEntity.isEmpty()) {
			insert(ce.toContentValue());
		} else {
			update(selection, selectionArgs, ce.toContentValue());
		}
	}

	public String getCache(String url) {
		return getCache(url, "");
	}

	public String getCache(String url, String params) {
		String result = "";
		String selection = "url = ? AND params = ? ";
		String[] selectionArgs = new String[] { url, params };
		Cursor cursor = query(selection, selectionArgs);
		// When no row matches, the result comes from a fresh CacheEntity that was not filled from
		// any row.
		result = getCacheEntityByCursor(cursor).getResult();
		return result;
	}

	/**
	 * This method closes the cursor, so the caller passes it in and does not touch it afterwards.
	 */
	private CacheEntity getCacheEntityByCursor(Cursor cursor) {
		CacheEntity entity = new CacheEntity();
		if (cursorHasData(cursor) && cursor.moveToFirst()) {
			entity = new CacheEntity(cursor);
		}
		closeCursor(cursor);
		return entity;
	}
}
