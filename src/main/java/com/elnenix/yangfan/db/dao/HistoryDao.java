/*
 * Keeps history entries keyed by contentid through a content provider. insertOrUpdate stamps each
 * entry with the current time and either inserts it or overwrites the row that already holds that
 * contentid, so each content has one row. getHistoryList reads rows newest first, and the delete
 * methods remove all rows or the given ids. One lazily created instance is shared through getDao.
 */
package com.elnenix.yangfan.db.dao;

import android.database.Cursor;

import com.galnefen.android.log.KLog;
import com.galnefen.android.util.DateUtil;
import com.elnenix.yangfan.AppApplication;
import com.elnenix.yangfan.db.bean.HistoryBean;
import com.elnenix.yangfan.db.entity.HistoryEntity;
import com.elnenix.yangfan.db.table.HistoryTable;

import java.util.ArrayList;
import java.util.List;

public class HistoryDao extends BaseDao {
    private static HistoryDao mDao = null;

    public static HistoryDao getDao(){
        if (mDao == null){
            mDao = new HistoryDao();
        }
        return mDao;
    }

    private HistoryDao() {
        super(AppApplication.getApp().getApplicationContext(), HistoryTable.URI,HistoryTable.select_columns);
    }

    public void insertOrUpdate(HistoryEntity entity){
        if (entity == null || entity.isEmpty()){
            KLog.d("空数据，不入数据库");
            return;
        }
        // The stamp uses the fixed-width yyyyMMddHHmmss form, so the text sort "createtime DESC"
        // in getHistoryList is also newest first, and saving an existing entry again moves it to
        // the top.
        entity.setCreatetime(DateUtil.formatMs2String(System.currentTimeMillis(), "yyyyMMddHHmmss"));
        int historyId = getHistoryEntityId(entity);
        // getHistoryEntityId returns -1 here when no row has this contentid; otherwise the
        // existing row is rewritten by its id.
        if (historyId == -1){//不存在
            insert(entity.toContentValue());
        }
        else {
            update("id=?",new String[]{historyId+""},entity.toContentValue());
        }
    }

    private int getHistoryEntityId(HistoryEntity entity){
        HistoryEntity tempEntity = new HistoryEntity();
        Cursor cursor = query("contentid=?",new String[]{entity.getContentid()});
        // Only the first matching row is read; when none matches, the id of the freshly
        // constructed HistoryEntity is returned instead.
        if (cursorHasData(cursor) && cursor.moveToFirst()){
            tempEntity = new HistoryEntity(cursor);
        }
        closeCursor(cursor);
        return tempEntity.getId();
    }

    public List<HistoryBean> getHistoryList(){
        List<HistoryBean> histories = new ArrayList<>();
        Cursor cursor = query(null,null,"createtime DESC");
        if (cursorHasData(cursor) && cursor.moveToFirst()){
            do {
                HistoryBean mBean = new HistoryEntity(cursor).toHistroyBean();
                // Entries whose conversion gives null are skipped, so the list can hold fewer
                // items than the cursor has rows.
                if (mBean != null) {
                    histories.add(mBean);
                }
            }while (cursor.moveToNext());
        }
        closeCursor(cursor);
        return histories;
    }

    public int deleteAll(){
        // A null selection removes every row, and the return value is the number of rows deleted.
        return delete(null,null);
    }

    public void deleteById(List<Integer> ids){
        // Each id gets its own delete call outside any batch; an empty list does nothing and a
        // null list throws NullPointerException.
        for (int id: ids) {
            delete("id=?", new String[]{"" + id});
        }
    }
}
