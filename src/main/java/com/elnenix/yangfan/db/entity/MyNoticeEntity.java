package com.elnenix.yangfan.db.entity;

import android.content.ContentValues;
import android.database.Cursor;
import android.text.TextUtils;

import com.elnenix.yangfan.http.bean.MyNoticeBean;

/**
 * 我的消息表(t_mynotice)的一行。id is the local row id; hasread, isdelete and isnewarrival are the
 * local state of a message, the other columns come from the server's notice.
 */
public class MyNoticeEntity extends BaseEntity {
    private int id = -1;
    private String startTime = "";
    private String endTime = "";
    private int hasRead;
    private int isDeleted;
    private int isNewArrival;
    private String userId;
    private String messageId = "";
    private String messageContent = "";
    private int messageType = -1;

    /**
     * Reads the cursor's current row; the caller positions it first.
     */
    public MyNoticeEntity(Cursor cursor) {
        if (cursorHasData(cursor)) {
            id = getInt(cursor, "id");
            startTime = getString(cursor, "starttime");
            endTime = getString(cursor, "endtime");
            hasRead = getInt(cursor, "hasread");
            isDeleted = getInt(cursor, "isdelete");
            isNewArrival = getInt(cursor, "isnewarrival");
            userId = getString(cursor, "userid");
            messageId = getString(cursor, "messageid");
            messageContent = getString(cursor, "messagecontent");
            messageType = getInt(cursor, "messagetype");
        }
    }

    /**
     * A message that is not deleted.
     */
    public MyNoticeEntity(MyNoticeBean bean, int hasRead, int isNewArrival) {
        this(bean, hasRead, 0, isNewArrival);
    }

    /**
     * The local state is given by the caller, not taken from the bean.
     */
    public MyNoticeEntity(MyNoticeBean bean, int hasRead, int isDeleted, int isNewArrival) {
        if (bean != null) {
            startTime = bean.getStartTime();
            endTime = bean.getEndTime();
            userId = bean.getUserId();
            messageId = bean.getMessageId();
            messageContent = bean.getContent();
            messageType = bean.getMessageType();
        }
        this.hasRead = hasRead;
        this.isDeleted = isDeleted;
        this.isNewArrival = isNewArrival;
    }

    public int getId() {
        return id;
    }

    public int getHasRead() {
        return hasRead;
    }

    public int getIsDeleted() {
        return isDeleted;
    }

    public int getIsNewArrival() {
        return isNewArrival;
    }

    @Override
    public boolean isEmpty() {
        return TextUtils.isEmpty(messageId);
    }

    /**
     * id is never written, so SQLite assigns it. An empty userId is stored as NULL, which marks a
     * platform-wide message in MyNoticeDao's queries.
     */
    @Override
    public ContentValues toContentValue() {
        ContentValues values = null;
        if (!isEmpty()) {
            values = new ContentValues();
            values.put("starttime", startTime);
            values.put("endtime", endTime);
            values.put("hasread", hasRead);
            values.put("isdelete", isDeleted);
            values.put("isnewarrival", isNewArrival);
            if (TextUtils.isEmpty(userId)) {
                values.putNull("userid");
            } else {
                values.put("userid", userId);
            }
            values.put("messageid", messageId);
            values.put("messagecontent", messageContent);
            values.put("messagetype", messageType);
        }
        return values;
    }

    public MyNoticeBean toNoticeBean() {
        MyNoticeBean bean = new MyNoticeBean();
        bean.setId(id);
        bean.setMessageId(messageId);
        bean.setUserId(userId);
        bean.setMessageType(messageType);
        bean.setContent(messageContent);
        bean.setStartTime(startTime);
        bean.setEndTime(endTime);
        bean.setHasRead(hasRead);
        return bean;
    }
}
