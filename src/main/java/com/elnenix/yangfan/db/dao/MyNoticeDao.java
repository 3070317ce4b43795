/*
 * Stores notice messages in a content-provider table and keeps each row's local flags (hasread,
 * isdelete, isnewarrival, stored as 0 or 1) apart from its server content. A static user id,
 * refreshed on each getDao call, limits most reads and bulk updates to rows with no userid plus
 * rows of that user. batchDealNoticeData and insertPublicNotice look a row up by messageid and
 * userid, then insert it or rewrite its content while keeping the stored flags. Deletion only sets
 * isdelete, and the last fetch time is kept in shared preferences under a per-user key.
 */
package com.elnenix.yangfan.db.dao;

import android.content.ContentProviderOperation;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.galnefen.android.log.KLog;
import com.galnefen.android.util.DateUtil;
import com.galnefen.android.util.SPUtil;
import com.elnenix.yangfan.AppApplication;
import com.elnenix.yangfan.db.entity.MyNoticeEntity;
import com.elnenix.yangfan.db.table.MyNoticeTable;
import com.elnenix.yangfan.http.bean.MyNoticeBean;
import com.elnenix.yangfan.http.bean.NoticeBean;
import com.elnenix.yangfan.ui.biz.BizLogin;

import java.util.ArrayList;
import java.util.List;

public class MyNoticeDao extends BaseDao {
    private static MyNoticeDao dao;
    /**
     * Static and shared by every caller, so each method reads the id set by the most recent getDao
     * call, not the id from when the instance was created.
     */
    private static String curUserId;//App传过来的用户id

    public static MyNoticeDao getDao() {
        if (dao == null) {
            dao = new MyNoticeDao();
        }
        //每次拿都是给最新的用户ID赋值
        curUserId= BizLogin.getUserId();
        return dao;
    }

    public MyNoticeDao() {
        super(AppApplication.getApp().getApplicationContext(), MyNoticeTable.URI, MyNoticeTable.select_columns);
    }

    /**
     * 检测是否有新到推送的消息通知
     *
     * @return
     */
    public boolean hasNewArrival() {
        // Stays 0 if the query throws, because the exception is only logged; the method then
        // reports no new arrivals.
        int count = 0;
        Cursor cursor = null;
        try {
            // With no user id, only shared rows (userid null) are counted. Otherwise the user's
            // own rows are counted as well. The resolver is called directly so the projection can
            // be "count(id)", giving a single-row, single-column result.
            if (TextUtils.isEmpty(curUserId)){
                cursor = AppApplication.getApp().getApplicationContext().getContentResolver().query(MyNoticeTable.URI, new String[]{"count(id)"}, "isnewarrival =? and userid isnull ",
                        new String[]{"1"},null);
            }else {
                cursor = AppApplication.getApp().getApplicationContext().getContentResolver().query(MyNoticeTable.URI, new String[]{"count(id)"}, "isnewarrival =? and (userid isnull or userid =? ) ",
                        new String[]{"1",curUserId},null);
            }
            if (cursorHasData(cursor) && cursor.moveToFirst()) {
                count = cursor.getInt(0);
            }
        } catch (Exception e) {
            KLog.e(e);
        } finally {
            closeCursor(cursor);
        }

        KLog.d("new arrival count:" + count);
        return count > 0;
    }

    /**
     * 获取未读的推送消息数目
     *
     * @return
     */
    public int getNewNotifyCount() {

        int count = 0;
        Cursor cursor = null;
        try {
            // Counts rows that are unread and not deleted, which is a different flag from
            // isnewarrival used by hasNewArrival. A notice can be unread without being a new
            // arrival.
            if (TextUtils.isEmpty(curUserId)) {
                cursor = AppApplication.getApp().getApplicationContext().getContentResolver().query(MyNoticeTable.URI, new String[]{"count(id)"}, "hasread =? and isdelete =? and userid isnull ",
                        new String[]{"0", "0"}, null);
            } else {
                cursor = AppApplication.getApp().getApplicationContext().getContentResolver().query(MyNoticeTable.URI, new String[]{"count(id)"}, "hasread =? and isdelete =? and ( userid isnull or userid =? ) ",
                        new String[]{"0", "0",curUserId}, null);
            }
            if (cursorHasData(cursor) && cursor.moveToFirst()) {
                count = cursor.getInt(0);
            }
        } catch (Exception e) {
            KLog.e(e);
        } finally {
            closeCursor(cursor);
        }

        KLog.d("new My notice count:" + count);
        return count;
    }

    /**
     * 获取所有未删除的通知
     *
     * @return
     */
    public List<MyNoticeBean> getAllVisbleNotice() {
        KLog.d();

        Cursor cursor = null;
        List<MyNoticeBean> myNotices = new ArrayList<>();

        try {
            // Filters on isdelete and on shared or current-user rows, of every message type,
            // newest starttime first.
            if (TextUtils.isEmpty(curUserId)) {
                cursor = query("isdelete =? and userid isnull ", new String[]{"0"}, "starttime desc");
            } else {
                cursor = query("isdelete =? and ( userid isnull or userid =? ) ", new String[]{"0", curUserId}, "starttime desc");
            }
            if (cursorHasData(cursor) && cursor.moveToFirst()) {
                do {
                    // Each cursor row is turned into an entity and then a bean, so the list keeps
                    // the cursor's starttime order.
                    MyNoticeEntity entity = new MyNoticeEntity(cursor);
                    if (entity != null) {
                        MyNoticeBean myNoticeBean = entity.toNoticeBean();
                        myNotices.add(myNoticeBean);
                    }

                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            // If an exception occurs partway through, the rows already collected are still
            // returned, so the list may be partial rather than empty.
            KLog.e("Excepyion:" + e);
        } finally {
            closeCursor(cursor);
        }
        KLog.d("myNotices visible size:" + myNotices.size());
        return myNotices;
    }

    /**
     * 查询消息通知
     *
     * @return
     */
    public List<MyNoticeBean> getVisbleNotifyDataByType(int messageType) {

        Cursor cursor = null;
        List<MyNoticeBean> myNotices = new ArrayList<>();
        try {
            if (TextUtils.isEmpty(curUserId)) {
                KLog.d("查询统一平台通知消息");
                // messageType is bound as its decimal string; for example, 1 becomes "1", which
                // matches the messagetype written by rebuildBean for public notices.
                cursor = query("isdelete =? and messagetype =? and userid isnull ", new String[]{"0", messageType + ""}, "starttime desc");
            } else {
                KLog.d("查询统一平台及与用户相关的自服务类通知消息");
                cursor = query("isdelete =? and messagetype =? and ( userid  isnull or userid =? ) ", new String[]{"0", messageType + "",curUserId}, "starttime desc");
            }
            if (cursorHasData(cursor) && cursor.moveToFirst()) {
                do {
                    MyNoticeEntity entity = new MyNoticeEntity(cursor);
                    if (entity != null) {
                        MyNoticeBean bean = entity.toNoticeBean();
                        myNotices.add(bean);
                    }

                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            KLog.e("Excepyion:" + e);
        } finally {
            closeCursor(cursor);
        }
        KLog.d("myNotices visible size:" + myNotices.size());
        return myNotices;
    }

    /**
     * 按消息ID和用户ID查找已保存的通知，没有则返回null
     */
    public MyNoticeEntity getMyNoticeEntityById(MyNoticeBean bean) {
        KLog.d("messageId:" + bean.getMessageId());
        Cursor cursor = null;
        String userId = bean.getUserId();
        String messageId = bean.getMessageId();
        try {
            // The scope comes from the bean's own userId, not curUserId. A shared row and a user
            // row with the same messageid are separate rows, and an empty userId only matches the
            // shared one.
            if (TextUtils.isEmpty(userId)) {
                cursor = query("messageid =? and userid isnull ", new String[]{messageId});
            } else {
                cursor = query("messageid =? and userid  =?  ", new String[]{messageId, userId});
            }

            if (cursorHasData(cursor) && cursor.moveToFirst()) {
                KLog.d("cursor!=null");
                // The entity is built while the cursor is still open; the finally block closes the
                // cursor after this return value has been computed.
                return new MyNoticeEntity(cursor);
            }
        } catch (Exception e) {
            KLog.e("Excepyion:" + e);
        } finally {
            closeCursor(cursor);
        }
        // Also reached when the query throws, so callers cannot tell a failed lookup from a
        // missing row and will treat both as an insert.
        return null;
    }

    /**
     * 批量处理查到的消息通知数据，主要是为了保存关联的消息状态数据
     *
     * @param list
     */
    public void batchDealNoticeData(List<MyNoticeBean> list, boolean hasNew) {
        KLog.d("批量处理消息通知数据");
        // A null or empty list does nothing, and no batch is applied.
        if (list != null && list.size() > 0) {
            KLog.i("list size:" + list.size());
            ArrayList<ContentProviderOperation> ops = new ArrayList<>();
            for (MyNoticeBean bean : list) {

                // Every lookup runs against the table before any operation is applied. If the list
                // holds two beans with the same messageid and userid that are not yet stored, both
                // become inserts.
                MyNoticeEntity entityFromDB = getMyNoticeEntityById(bean);
                if (entityFromDB == null) {
                    KLog.d("insert:");
                    // A new row gets 0 and then 1 or 0, depending on hasNew, as the flag arguments
                    // of the three-argument constructor.
                    MyNoticeEntity entity = new MyNoticeEntity(bean, 0, hasNew ? 1 : 0);
                    ops.add(ContentProviderOperation.newInsert(MyNoticeTable.URI).withValues(entity.toContentValue()).build());
                } else {
                    KLog.d("update:" + entityFromDB.getId());
                    // An existing row keeps its stored hasread, isdelete and isnewarrival values
                    // while its content comes from the server bean. Fetching again therefore
                    // neither brings back a deleted notice nor marks a read one as unread.
                    MyNoticeEntity entity = new MyNoticeEntity(bean, entityFromDB.getHasRead(), entityFromDB.getIsDeleted(), entityFromDB.getIsNewArrival());
                    ops.add(ContentProviderOperation.newUpdate(MyNoticeTable.URI).withSelection("id =? ", new String[]{String.valueOf(entityFromDB.getId())}).withValues(entity.toContentValue()).build());
                }
            }
            // All inserts and updates collected above go to applyBatch together, after every
            // lookup is finished.
            applyBatch(ops);
        }
    }

    /**
     * 保存公告通知的信息
     *
     * @param noticeBean
     */
    public void insertPublicNotice(NoticeBean noticeBean) {
        KLog.d("新增或更新单条公告通知");
        KLog.d("id : " + noticeBean.getId());
        // The server notice is converted to the MyNoticeBean shape first, so the lookup and the
        // stored row use the same messageid and content layout as batch-saved notices.
        MyNoticeBean bean = rebuildBean(noticeBean);
        MyNoticeEntity entityFromDB = getMyNoticeEntityById(bean);
        if (entityFromDB == null) {
            KLog.d("insert:");
            // Uses the same 0 and 1 arguments that batchDealNoticeData passes for a new row when
            // hasNew is true.
            MyNoticeEntity entity = new MyNoticeEntity(bean, 0, 1);
            insertToMyNoticeTable(entity.toContentValue());
        } else {
            // As in batchDealNoticeData, the stored flags are carried over and only the content is
            // replaced.
            MyNoticeEntity entity = new MyNoticeEntity(bean, entityFromDB.getHasRead(), entityFromDB.getIsDeleted(), entityFromDB.getIsNewArrival());
            KLog.d("update:" + entityFromDB.getId());
            updateToMyNoticeTable("id =? ", new String[]{entityFromDB.getId() + ""}, entity.toContentValue());
        }
    }

    /**
     * Returns null when values is null or when the insert throws; in the second case the exception
     * is only logged.
     */
    private Uri insertToMyNoticeTable(ContentValues values) {
        KLog.d();
        if (values == null) {
            return null;
        }
        KLog.d(values.toString());
        Uri uri = null;
        try {
            uri = AppApplication.getApp().getApplicationContext().getContentResolver().insert(MyNoticeTable.URI, values);
        } catch (Exception e) {
            KLog.e("Exception", e);
        }
        KLog.d("uri=" + uri);
        return uri;
    }

    /**
     * Returns the number of rows the resolver reports as updated, or 0 if the update throws.
     */
    private int updateToMyNoticeTable(String whereClause, String[] whereArgs,
                                      ContentValues updateValues) {
        int flag = 0;
        try {
            flag = AppApplication.getApp().getApplicationContext().getContentResolver().update(MyNoticeTable.URI, updateValues,
                    whereClause, whereArgs);
        } catch (Exception e) {
            KLog.e("Exception", e);
        }
        return flag;
    }

    /**
     * 设置消息状态为已读
     * @param messageId
     * @param userId
     */
    public void setHasReadTrue(String messageId, String userId) {
        KLog.d("置消息状态为已读");
        ContentValues values = new ContentValues();
        values.put("hasread", 1);
        // An empty userId updates only the shared row with this messageid. A non-empty one must
        // match exactly, so the shared copy is left unread.
        if (TextUtils.isEmpty(userId)) {
            update("messageid = ? and userid isnull ", new String[]{messageId}, values);
        } else {
            update("messageid = ? and userid = ? ", new String[]{messageId, userId}, values);
        }
    }

    /**
     * Marks every row of this type in the current scope as read, including rows already flagged
     * isdelete, because no isdelete condition is applied.
     */
    public void clearUnReadTag(int messageType) {
        KLog.d("根据类型批量更新已读状态");
        ContentValues values = new ContentValues();
        values.put("hasread", 1);
        if (TextUtils.isEmpty(curUserId)) {
            update("messagetype = ? and userid isnull ", new String[]{messageType + ""}, values);
        } else {
            update("messagetype = ? and (userid isnull or userid = ? ) ", new String[]{messageType + "",curUserId}, values);
        }
    }

    public void saveFetchDate(String curTime) {
        // The key is made per user: for example, a curUserId of "42" gives
        // "notify_fetchdata_date_42", while no user keeps the bare key. Switching users therefore
        // does not share fetch times.
        String tag = "notify_fetchdata_date";
        if (!TextUtils.isEmpty(curUserId)) {
            tag += "_" + curUserId;
        }
        SPUtil.put(AppApplication.getApp().getApplicationContext(), tag, curTime);
    }

    public String getLastFetchDate() {

        String tag = "notify_fetchdata_date";
        if (!TextUtils.isEmpty(curUserId)) {
            tag += "_" + curUserId;
        }
        // Returns "" when nothing has been saved under this key yet.
        return SPUtil.get(AppApplication.getApp().getApplicationContext(), tag, "").toString();
    }

    /**
     * 批量标记为已删除
     */
    public void batchDelete(List<MyNoticeBean> beanList) {
        if (beanList == null || beanList.size() <= 0) {
            return;
        }
        ContentValues values = new ContentValues();
        // This is a soft delete: rows stay in the table with isdelete 1. The visible-notice
        // queries then skip them, and batchDealNoticeData keeps the flag when the same message is
        // fetched again.
        values.put("isdelete", 1);
        for (MyNoticeBean bean : beanList) {
            // Matches on the bean's local row id rather than its messageid, and issues one update
            // per bean with no batching.
            update("id = ? ", new String[]{String.valueOf(bean.getId())}, values);
        }
    }

    /**
     * 批量清除新到推送通知消息的状态
     */
    public void clearAllNewArrival() {
        KLog.d("批量清除新到通知消息状态");
        ContentValues values = new ContentValues();
        values.put("isnewarrival", 0);
        if (TextUtils.isEmpty(curUserId)) {
            // The clause has no placeholders, so whereArgs is null.
            update("userid isnull ",null, values);
        } else {
            update("userid isnull or userid = ? ", new String[]{curUserId}, values);
        }
    }

    private MyNoticeBean rebuildBean(NoticeBean bean) {
        MyNoticeBean newBean = new MyNoticeBean();
        // Both times are rewritten into the fixed-width yyyyMMddHHmmss form, so the text sort
        // "starttime desc" used by the list queries orders notices by time.
        String startTime = DateUtil.getNewFormatDateString(bean.getStartTime(), "yyyy-MM-dd HH:mm:ss", "yyyyMMddHHmmss");
        String endTime = DateUtil.getNewFormatDateString(bean.getEndTime(), "yyyy-MM-dd HH:mm:ss", "yyyyMMddHHmmss");
        newBean.setMessageId(bean.getId());
        newBean.setStartTime(startTime);
        newBean.setEndTime(endTime);
        newBean.setHasRead(0);
        // Type 1 marks public notices, which getVisbleNotifyDataByType(1) then returns.
        newBean.setMessageType(1);
        // The content JSON repeats the notice fields with the converted times, so readers of the
        // stored content see the same time format as the starttime and endtime columns.
        JSONObject o = new JSONObject();
        o.put("id", bean.getId());
        o.put("actionUrl", bean.getActionUrl());
        o.put("actionType", bean.getActionType());
        o.put("channelId", bean.getChannelId());
        o.put("channelName", bean.getChannelName());
        o.put("contentId", bean.getContentId());
        o.put("endTime", endTime);
        o.put("shareContent", bean.getShareContent());
        o.put("shareImg", bean.getShareImg());
        o.put("shareTitle", bean.getShareTitle());
        o.put("shareUrl", bean.getShareUrl());
        o.put("startTime", startTime);
        o.put("title", bean.getTitle());
        newBean.setContent(o.toJSONString());
        return newBean;
    }
}
