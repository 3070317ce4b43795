/*
 * Reads, inserts and deletes single notice rows by id through a content provider, with a lazily
 * created instance shared through getDao.
 */
package com.elnenix.yangfan.db.dao;

import android.database.Cursor;

import com.galnefen.android.log.KLog;
import com.elnenix.yangfan.AppApplication;
import com.elnenix.yangfan.db.entity.NoticeEntity;
import com.elnenix.yangfan.db.table.NoticeTable;

public class NoticeDao extends BaseDao {

    private static NoticeDao mDao = null;
    public  static NoticeDao getDao(){
        if(mDao == null){
            mDao = new NoticeDao();
        }
        return mDao;
    }

    public NoticeDao(){
        super(AppApplication.getApp().getApplicationContext(),NoticeTable.URI,NoticeTable.select_columns);
    }

    /**
     * 根据ID获取公告实体
     * @param id
     * @return
     */
    public NoticeEntity getNoticeById(String id){
        Cursor cursor = null;
        try {
            // Only the first row with this id is read. Null is returned when no row matches or
            // when the query throws, and the cursor is closed in finally either way.
            cursor = query("id = ? ",new String[]{id});
            if (cursorHasData(cursor) && cursor.moveToFirst()) {
                NoticeEntity entity = new NoticeEntity(cursor);
                return entity;
            }
        } catch (Exception e) {
            KLog.e(e);
        } finally {
            closeCursor(cursor);
        }
        return null;
    }

    /**
     * 删除一条公告
     * @param id
     */
    public void deleteById(String id){
        delete("id = ? ",new String[]{id});
    }

    /**
     * 插入一条公告
     * @param entity
     */
    public void insertNoticeEntity(NoticeEntity entity){
        // The row is inserted as it is, with no check for an existing id, so calling this again
        // for the same notice goes straight to the provider's insert.
        insert(entity.toContentValue());
    }
}
