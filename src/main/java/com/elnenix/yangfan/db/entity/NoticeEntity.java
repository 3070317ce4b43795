/*
 * Holds a notice message, built from an H5NoticeMsgBean plus a closed flag supplied by the caller,
 * or read back from a database row. It produces ContentValues for writing. Only id decides
 * emptiness, and a record without an id yields no values.
 */
package com.elnenix.yangfan.db.entity;

import android.content.ContentValues;
import android.database.Cursor;
import android.text.TextUtils;

import com.elnenix.yangfan.http.bean.js.H5NoticeMsgBean;

public class NoticeEntity extends BaseEntity {
    /**
     * Fields have no initializers, so a record built from a null bean or an empty cursor has a
     * null id and counts as empty.
     */
    private String id;
    private int operateType;
    private String msgBody;
    private String isActive;
    private int closed;

    @Override
    public boolean isEmpty() {
        return TextUtils.isEmpty(id);
    }

    @Override
    public ContentValues toContentValue() {
        // Returns null for an empty record. The column keys are all lower case (operatetype,
        // msgbody, isactive) and must match the keys read in the Cursor constructor.
        ContentValues values = null;
        if (isEmpty()) {
        } else {
            values = new ContentValues();
            values.put("id", id);
            values.put("operatetype", operateType);
            values.put("msgbody", msgBody);
            values.put("isactive", isActive);
            values.put("closed", closed);
        }
        return values;
    }

    /**
     * closed comes from the caller, not the bean. With a null bean it is not assigned either and
     * stays 0.
     */
    public NoticeEntity(H5NoticeMsgBean h5NoticeMsgBean, int _closed) {
        if (h5NoticeMsgBean != null) {
            id = h5NoticeMsgBean.getId();
            operateType = h5NoticeMsgBean.getOperatetype();
            msgBody = h5NoticeMsgBean.getMsgbody();
            isActive = h5NoticeMsgBean.getIsactive();
            closed = _closed;
        }
    }

    public NoticeEntity(Cursor cursor) {
        if (cursorHasData(cursor)) {
            // Uses the base helpers, so a missing id column gives "" rather than null, and the
            // record is still empty.
            id = getString(cursor, "id");
            operateType = getInt(cursor, "operatetype");
            msgBody = getString(cursor, "msgbody");
            isActive = getString(cursor, "isactive");
            closed = getInt(cursor, "closed");
        }
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getOperateType() {
        return operateType;
    }

    public void setOperateType(int operateType) {
        this.operateType = operateType;
    }

    public String getMsgBody() {
        return msgBody;
    }

    public void setMsgBody(String msgBody) {
        this.msgBody = msgBody;
    }

    public String getIsActive() {
        return isActive;
    }

    public void setIsActive(String isActive) {
        this.isActive = isActive;
    }

    public int getClosed() {
        return closed;
    }

    public void setClosed(int closed) {
        this.closed = closed;
    }
}
