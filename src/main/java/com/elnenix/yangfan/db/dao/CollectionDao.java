/*
 * Stores the current user's favorites, one row per user and program id. Type 1 marks programs and
 * type 2 marks information items, and each type is read back as its own bean list. The user id
 * comes from SettingDao on every call, so every selection is limited to the user who is set at
 * that moment. Writes either update an existing row or insert a new one, and information favorites
 * can be replaced all at once.
 */
package com.elnenix.yangfan.db.dao;

import android.content.ContentValues;
import android.database.Cursor;

import com.galnefen.android.log.KLog;
import com.elnenix.yangfan.AppApplication;
import com.elnenix.yangfan.db.entity.CollectionEntity;
import com.elnenix.yangfan.db.table.CollectionTable;
import com.elnenix.yangfan.http.bean.InformationBean;
import com.elnenix.yangfan.http.bean.ProgramBean;

import java.util.ArrayList;
import java.util.List;

public class CollectionDao extends BaseDao {

    private static CollectionDao mDao = null;

    public static CollectionDao getDao() {
        if (mDao == null) {
            mDao = new CollectionDao();
        }
        return mDao;
    }

    private CollectionDao() {
        super(AppApplication.getApp().getApplicationContext(), CollectionTable.URI, CollectionTable.select_columns);
    }

    public List<ProgramBean> getCollectionList() {
        List<ProgramBean> list = new ArrayList<ProgramBean>();
        // Only type "1" rows for the current user are returned. Rows whose conversion gives null
        // are skipped.
        String selection = "userid=?" + " AND "
                + "type=?";
        String[] selectionArgs = new String[] { getUserId(), "1" };
        Cursor cursor = query(selection, selectionArgs);
        if (cursorHasData(cursor) && cursor.moveToFirst()) {
            do {
                CollectionEntity ce = new CollectionEntity(cursor);
                ProgramBean bean = ce.toProgramBean();
                if (bean != null) {
                    list.add(bean);
                }
            } while (cursor.moveToNext());
        }
        closeCursor(cursor);
        return list;
    }

    public List<InformationBean> getCollectionInformationList() {
        List<InformationBean> list = new ArrayList<InformationBean>();
        String selection = "userid=?" + " AND "
                + "type=?";
        // Same as the program list, but for type "2" rows converted to InformationBean.
        String[] selectionArgs = new String[] { getUserId(), "2" };
        Cursor cursor = query(selection, selectionArgs);
        if (cursorHasData(cursor) && cursor.moveToFirst()) {
            do {
                CollectionEntity ce = new CollectionEntity(cursor);
                InformationBean bean = ce.toInformationBean();
                if (bean != null) {
                    list.add(bean);
                }
            } while (cursor.moveToNext());
        }
        closeCursor(cursor);
        return list;
    }

    /**
     * The entity is changed in place: its userid and type are overwritten before it is written.
     * The lookup and the update both use the current user with the program id, so at most that
     * user's matching rows are touched.
     */
    public void insertOrUpdate(CollectionEntity ce, int type) {
        if (ce != null && !ce.isEmpty()) {
            ce.setUserid(getUserId());
            ce.setType(type);
            if (getEntityByProgramId(ce.getProgramid()).isEmpty()) {
                insert(ce.toContentValue());
            } else {
                update("userid=?"+" AND "+"programid=?", new String[]{ce.getUserid(),ce.getProgramid()}, ce.toContentValue());
            }
        } else {
            KLog.d("空数据，不入数据库");
        }
    }

    /**
     * Runs the same steps as insertOrUpdate on the given entity.
     */
    public void insertOrUpdate2(CollectionEntity ce, int type) {
        if (ce != null && !ce.isEmpty()) {
            ce.setUserid(getUserId());
            ce.setType(type);
            if (getEntityByProgramId(ce.getProgramid()).isEmpty()) {
                insert(ce.toContentValue());
            } else {
                update("userid=?"+" AND "+"programid=?", new String[]{ce.getUserid(),ce.getProgramid()}, ce.toContentValue());
            }
        } else {
            KLog.d("空数据，不入数据库");
        }
    }

    /**
     * Returns an empty entity when the current user has no row for this program id.
     */
    private CollectionEntity getEntityByProgramId(String programId) {
        CollectionEntity entity = new CollectionEntity();
        Cursor cursor = query("userid=?"+" AND "+"programid=?", new String[]{getUserId(),programId});
        if (cursorHasData(cursor) && cursor.moveToFirst()) {
            entity = new CollectionEntity(cursor);
        }
        closeCursor(cursor);
        return entity;
    }

    public void deleteColoectionProgramByIds(List<String> programIds){
        String userid = getUserId();
        // Issues one delete per program id, limited to the current user. Ids with no row change
        // nothing.
        for(String pid : programIds){
            delete("userid=?"+" AND "+"programid=?", new String[]{userid,pid});
        }
    }

    /**
     * A null list leaves the stored rows as they are. An empty list only clears the current user's
     * type 2 rows.
     */
    public void updateInformationAll(List<InformationBean> beans){
        if(beans==null){
            KLog.d("beans==null");
            return;
        }
        // Existing type 2 rows are removed first, so the bulk insert below replaces rather than
        // adds. For example, 4 beans become 4 ContentValues in one bulkInsert.
        delete("userid=?" + " AND " + "type=?", new String[]{getUserId(), "2"});
        ContentValues[] values = new ContentValues[beans.size()];
        for (int i = 0; i < beans.size(); i++) {
            CollectionEntity entity = new CollectionEntity(beans.get(i), 2);
            entity.setUserid(getUserId());
            entity.setType(2);
            values[i] = entity.toContentValue();
        }
        bulkInsert(values);
    }

    /**
     * The user id is read fresh on each call, so after a user switch later calls see a different
     * set of rows.
     */
    private String getUserId() {
        return SettingDao.getDao().getKeyValue(ConfigType.KEY_USER_ID, BaseDao.COMMFLAG);
    }
}
