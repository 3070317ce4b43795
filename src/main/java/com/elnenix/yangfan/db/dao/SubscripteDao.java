/*
 * Keeps per-user channel rows with their sort position, booked flag, sync flag and subscription
 * time. Every query is scoped by the current user id, which is taken from SettingDao and is "all"
 * when no user is stored. Most insert methods first look each channel up by id to either skip it,
 * update it, or give it a fresh sort value. The new rows then go to the table in one bulkInsert.
 * Read methods turn rows into ChannelBean lists or maps, ordered by sort or by subscriptiontime.
 */
package com.elnenix.yangfan.db.dao;

import android.content.ContentValues;
import android.database.Cursor;

import com.galnefen.android.log.KLog;
import com.elnenix.yangfan.AppApplication;
import com.elnenix.yangfan.db.entity.SubscripteEntity;
import com.elnenix.yangfan.db.table.SubscripteTable;
import com.elnenix.yangfan.http.bean.ChannelBean;
import com.elnenix.yangfan.http.bean.SubscirbeInfoBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SubscripteDao extends BaseDao {
    private SubscripteDao() {
        super(AppApplication.getApp().getApplicationContext(), SubscripteTable.URI, SubscripteTable.select_columns);
    }

    private static SubscripteDao mDao = null;

    /**
     * The instance is created on the first call and reused afterwards.
     */
    public static SubscripteDao getDao() {
        if (mDao == null) {
            mDao = new SubscripteDao();
        }
        return mDao;
    }

    /**
     * Looks up the current user's row for one channel. Only the first match is read, and an empty
     * entity is returned when nothing matches.
     */
    private SubscripteEntity getSubscriptionEntityByChannelId(String ChannelId) {
        SubscripteEntity entity = new SubscripteEntity();
        String selection = "userid =? AND channelid =?";
        String[] selectionArgs = {getUserId(), ChannelId};
        Cursor cursor = query(selection, selectionArgs);
        if (cursorHasData(cursor) && cursor.moveToFirst()) {
            entity = new SubscripteEntity(cursor);
        }
        closeCursor(cursor);
        return entity;
    }

    /**
     * 插入订阅表中
     */
    private void insertOrUpdate(SubscripteEntity entity) {
        // Null or empty entities are logged and not written.
        if (entity == null || entity.isEmpty()) {
            KLog.d("空数据，不入数据库");
            return;
        }
        // The lookup uses getUserId(), while the update uses entity.getUserid(). Every caller sets
        // the entity's userid to getUserId() first, so both address the same row.
        SubscripteEntity tempEntity = getSubscriptionEntityByChannelId(entity.getChannelid());
        if (tempEntity.isEmpty()) {
            insert(entity.toContentValue());
        } else {
            String selection = "userid =? AND channelid =? ";
            String[] selectionArgs = {entity.getUserid(), entity.getChannelid()};
            update(selection, selectionArgs, entity.toContentValue());
        }
    }

    /**
     * 根据标签ID，删除订阅的节目
     */
    public void deleteByChannelId(String ChannelId) {
        // Removes only the current user's row for this channel.
        String selection = "userid =? AND channelid =?";
        String[] selectionArgs = {getUserId(), ChannelId};
        delete(selection, selectionArgs);
    }

    /**
     * 批量插入指定的列表
     * <p>
     * 该方法可防止已存在的数据重新插入
     */
    public void insertChannelList(List<ChannelBean> beans, int isBooked) {
        // Slots for channels that already exist stay null. New channels get increasing sort
        // values, starting at the user's row count taken before the loop.
        ContentValues values[] = new ContentValues[beans.size()];
        int sort = getChannelCount();

        for (int i = 0; i < beans.size(); i++) {
            SubscripteEntity entity = new SubscripteEntity(beans.get(i), i);
            entity.setUserid(getUserId());//当前用户
            entity.setIsbooked(isBooked);//标记订阅状态
            //如果不存在,重新维护sort的值
            SubscripteEntity mEntity = getSubscriptionEntityByChannelId(entity.getChannelid());
            // Example: with a count of 3 and beans A (new), B (existing, booked) and C (new), A
            // gets sort 3 and C gets sort 4. B keeps its stored sort and is updated with the new
            // data. Existing channels whose isBooked is not 1 are left unchanged.
            if (mEntity.isEmpty()) {
                entity.setSort(sort++);
                values[i] = entity.toContentValue();
            } else if (entity.getIsBooked() == 1) {//如果收藏
                entity.setSort(mEntity.getSort());
                insertOrUpdate(entity);
            }
        }

        // The array length always equals beans.size(), so this check only skips empty input.
        if (values.length != 0) {
            bulkInsert(values);
        }
    }

    /**
     * Writes a row for every bean with sort equal to its list position, without checking for
     * existing rows. updateChangeData deletes the user's rows before calling it.
     */
    public void insertChannelList(List<ChannelBean> beans) {
        ContentValues values[] = new ContentValues[beans.size()];

        getChannelCount();

        for (int i = 0; i < beans.size(); i++) {
            KLog.d(beans.get(i).getSort());
            SubscripteEntity entity = new SubscripteEntity(beans.get(i), i);
            entity.setUserid(getUserId());//当前用户
            getSubscriptionEntityByChannelId(entity.getChannelid());
            entity.setSort(i);
            values[i] = entity.toContentValue();
        }
        if (values.length != 0) {
            bulkInsert(values);
        }
    }

    /**
     * 批量更新栏目
     */
    public void updateAll(List<ChannelBean> beans) {
        // A null list is only logged and the table is left as it was. After the delete,
        // getChannelCount in insertAllList returns 0, so inserted channels get sort values from 0 up.
        if (beans == null) {
            KLog.d("beans==null");
        } else {
            String where = "userid =? ";
            String[] args = {getUserId()};
            delete(where, args);
            insertAllList(beans);
        }
    }

    /**
     * 更新修改信息 先清掉以前的数据，再入库
     */
    public void updateChangeData(List<ChannelBean> beans) {
        // A null list is only logged. Otherwise all of the user's rows are replaced, and the new
        // rows get sort values 0 to n-1 in list order.
        if (beans == null) {
            KLog.d("beans==null");
        } else {
            String where = "userid =? ";
            String[] args = {getUserId()};
            delete(where, args);
            insertChannelList(beans);
        }
    }

    /**
     * 获取所有栏目，按sort升序排列
     */
    public List<ChannelBean> getChannelList() {
        // Returns the user's channels by ascending sort; rows whose toChannelBean is null are
        // skipped, and an empty list comes back when there are none.
        List<ChannelBean> beans = new ArrayList<ChannelBean>();
        String selection = "userid =? ";
        String[] selectionArgs = {getUserId()};
        String orderBy = "sort ASC ";
        Cursor cursor = query(selection, selectionArgs, orderBy);
        if (cursorHasData(cursor)) {
            if (cursor.moveToFirst()) {
                do {
                    SubscripteEntity entity = new SubscripteEntity(cursor);
                    ChannelBean bean = entity.toChannelBean();
                    if (bean != null) {
                        beans.add(bean);
                    }
                } while (cursor.moveToNext());
            }
        }
        closeCursor(cursor);
        KLog.d("count=" + beans.size());
        return beans;
    }


    private String getUserId() {
        // Each call reads the settings table again. When no user is stored, rows share the userid
        // "all".
        return SettingDao.getDao().getKeyValue(ConfigType.KEY_USER_ID, "all");
    }

    /**
     * 批量插入本地尚不存在的栏目
     */
    public void insertChannelMap(Map<String, Object> selectMap) {
        KLog.d("begin:::");
        // The index advances for every key, including existing ones. Sort values therefore follow
        // the map's iteration order, and slots for channels already stored stay null. Every value
        // must be a ChannelBean, or the cast throws.
        ContentValues values[] = new ContentValues[selectMap.size()];
        int index = 0;
        for (String id : selectMap.keySet()) {
            ChannelBean bean = (ChannelBean) selectMap.get(id);
            SubscripteEntity entity = new SubscripteEntity(bean, index);
            entity.setUserid(getUserId());//当前用户
            entity.setIsbooked(0);//标记为未订阅状态
            entity.setSort(index);
            if (getSubscriptionEntityByChannelId(entity.getChannelid()).isEmpty()) {
                values[index] = entity.toContentValue();
            }
            index++;
        }
        bulkInsert(values);
        KLog.d("end:::");
    }

    /**
     * 更新用户的订阅关系
     */
    public void updateSubscriptionData(Map<String, ChannelBean> alldataMap, List<SubscirbeInfoBean> subscribeMap) {
        // States 1000 and 2024 mark the channel booked, record its subscription time and upsert
        // it. States 2012 and 2051 delete the row, and any other state is ignored.
        for (int i = 0; i < subscribeMap.size(); i++) {
            SubscirbeInfoBean infoBean = subscribeMap.get(i);
            if (infoBean.getState() == 1000 || infoBean.getState() == 2024) {
                // 订阅成功&空订阅
                SubscripteEntity entity = new SubscripteEntity(alldataMap.get(infoBean.getChannelID()));
                KLog.d("订阅成功：" + entity.getChannelid() + " | " + entity.getChannelname());
                entity.setUserid(getUserId());//当前用户
                entity.setIsbooked(1);//如果已订阅则标记为已订阅状态
                entity.setSubscriptiontime(infoBean.getSubscriberTime());
                insertOrUpdate(entity);
            } else
                // 订阅失败
                if (infoBean.getState() == 2012 || infoBean.getState() == 2051) {
                // 将订阅表中的不存在的标签删除
                deleteByChannelId(infoBean.getChannelID());
            }
        }
    }

    /**
     * 获取未订阅的标签
     */
    public Map<String, ChannelBean> getUnSubscriptionMap() {
        // Selects rows whose issynch is 0, whatever their isbooked value. The result is a HashMap
        // keyed by channel id, so the subscriptiontime order is not kept, and a repeated id keeps
        // the last row.
        Map<String, ChannelBean> list = new HashMap<String, ChannelBean>();
        String selection = "userid =? AND issynch =? ";
        String[] selectionArgs = {getUserId(), 0 + ""};
        String orderBy = "subscriptiontime DESC";
        Cursor cursor = query(selection, selectionArgs, orderBy);
        if (cursorHasData(cursor)) {
            if (cursor.moveToFirst()) {
                do {
                    SubscripteEntity entity = new SubscripteEntity(cursor);
                    ChannelBean bean = entity.toChannelBean();
                    if (bean != null) {
                        list.put(bean.getId(), bean);
                    }
                } while (cursor.moveToNext());
            }
        }
        closeCursor(cursor);
        KLog.d("count=" + list.size());
        return list;
    }

    /**
     * Counts every row for the current user, whatever its issynch or isbooked value. Returns 0
     * when the cursor is null. Insert methods use this as the first sort value for new rows.
     */
    public int getChannelCount() {
        int count = 0;
        String selection = "userid =? ";
        String[] selectionArgs = {getUserId()};
        String orderBy = "subscriptiontime DESC";
        Cursor cursor = query(selection, selectionArgs, orderBy);
        if (cursor != null) {
            count = cursor.getCount();
            closeCursor(cursor);
        }
        return count;
    }

    /**
     * 获取全部的标签数据
     */
    public Map<String, ChannelBean> getAllChannelBean() {
        // Keyed by channel id in a HashMap, so the ascending sort order of the query is not kept
        // in the result.
        Map<String, ChannelBean> map = new HashMap<String, ChannelBean>();
        String selection = "userid =? ";
        String[] selectionArgs = {getUserId()};
        String orderBy = "sort ASC ";
        Cursor cursor = query(selection, selectionArgs, orderBy);
        if (cursorHasData(cursor)) {
            if (cursor.moveToFirst()) {
                do {
                    SubscripteEntity entity = new SubscripteEntity(cursor);
                    ChannelBean bean = entity.toChannelBean();
                    if (bean != null) {
                        map.put(bean.getId(), bean);
                        KLog.d("dbg" + bean.getId() + bean.getName() + bean.getSort());
                    }
                } while (cursor.moveToNext());
            }
        }
        closeCursor(cursor);
        KLog.d("count=" + map.size());
        return map;
    }

    /**
     * 批量插入指定的栏目列表
     */
    public void insertAllList(List<ChannelBean> beans) {
        // Has the same null-slot and sort behaviour as insertChannelList with isBooked, but
        // keeps each bean's own booked flag.
        ContentValues values[] = new ContentValues[beans.size()];
        KLog.d("dbg" + beans.size());
        //栏目的权重值
        int sort = getChannelCount();
        //插入
        for (int i = 0; i < beans.size(); i++) {
            SubscripteEntity entity = new SubscripteEntity(beans.get(i), i);
            entity.setUserid(getUserId());//当前用户
            //如果不存在,重新维护sort的值
            SubscripteEntity mEntity = getSubscriptionEntityByChannelId(entity.getChannelid());
            // A new channel takes the next sort value; an existing one takes the branch below or
            // is left unchanged when its isBooked is not 1.
            if (mEntity.isEmpty()) {
                entity.setSort(sort++);
                values[i] = entity.toContentValue();
            } else if (entity.getIsBooked() == 1) {//已收藏
                entity.setSort(mEntity.getSort());
                insertOrUpdate(entity);
            }
        }
        if (values.length != 0) {
            bulkInsert(values);
        }
    }

    /**
     * 获取已同步的订阅标签数量
     *
     * @return 已同步的订阅标签数量
     */
    public int getSubscriptionMap() {
        // Counts the current user's rows whose issynch is 1, returning 0 when there are none.
        int count = 0;
        String selection = "userid =? AND issynch =? ";
        String[] selectionArgs = {getUserId(), 1 + ""};
        String orderBy = "subscriptiontime DESC";
        Cursor cursor = query(selection, selectionArgs, orderBy);
        if (cursorHasData(cursor)) {
            if (cursor.moveToFirst()) {
                count = cursor.getCount();
            }
        }
        closeCursor(cursor);
        KLog.d("count=" + count);
        return count;
    }

    /**
     * 判断节目是否已收藏
     *
     * @param channelId 节目ID
     * @return true:已收藏
     */
    public boolean queryChannel(String channelId) {
        // Returns true when any row for this user and channel exists, whatever its isbooked value.
        String selection = "userid =? AND channelid =? ";
        String[] selectionArgs = {getUserId(), channelId};
        Cursor cursor = query(selection, selectionArgs, "sort ASC");
        boolean isExist = false;
        if (cursorHasData(cursor)) {
            if (cursor.getCount() > 0) {
                isExist = true;
            }
        }
        closeCursor(cursor);
        return isExist;
    }
}
