/*
 * Carries one action record between a database cursor and ContentValues. A record is read through
 * the Cursor constructor, or built with the no-argument constructor and the setters.
 * toContentValue turns it back into column values for writing. Both constructors start from the
 * same unset values, -1 for numbers and empty text, and isEmpty relies on them to tell a blank
 * record apart.
 */
package com.elnenix.yangfan.db.entity;

import android.content.ContentValues;
import android.database.Cursor;
import android.text.TextUtils;

import com.galnefen.android.log.KLog;

public class ActionEntity extends BaseEntity {
    private int     id ;
    private String  actiontype ;
    private String  actiontext ;
    private String  actiondesc ;
    private int     uploadstatus ;
    private String  createtime ;
    private String  extinfo ;

    /**
     * Reads the cursor's current row, so the caller must first move the cursor onto a row;
     * cursorHasData only checks that it is open and not empty. The reads run in order inside one
     * try block, so a missing column stops the rest. For example, if "createtime" were absent, id
     * through uploadstatus are set while createtime and extinfo keep their empty defaults.
     */
    public ActionEntity(Cursor cursor) {
        id          = -1;
        actiontype  = "";
        actiontext  = "";
        actiondesc  = "";
        createtime  = "";
        uploadstatus= -1;
        extinfo     = "";
        if (cursorHasData(cursor)) {
            try {
                id          = cursor.getInt(cursor.getColumnIndexOrThrow("id"));
                actiontext  = cursor.getString(cursor.getColumnIndexOrThrow("actiontext"));
                actiontype  = cursor.getString(cursor.getColumnIndexOrThrow("actiontype"));
                actiondesc  = cursor.getString(cursor.getColumnIndexOrThrow("actiondesc"));
                uploadstatus  = cursor.getInt(cursor.getColumnIndexOrThrow("uploadstatus"));
                createtime  = cursor.getString(cursor.getColumnIndexOrThrow("createtime"));
                extinfo  = cursor.getString(cursor.getColumnIndexOrThrow("extinfo"));
            } catch (Exception e) {
                KLog.e("Exception", e);
            }
        }
    }

    public ActionEntity() {
        id          = -1;
        actiontype  = "";
        actiontext  = "";
        actiondesc  = "";
        uploadstatus  = -1;
        createtime = "";
        extinfo = "";
    }

    public int getUploadstatus() {
        return uploadstatus;
    }

    public void setUploadstatus(int uploadstatus) {
        this.uploadstatus = uploadstatus;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getActiontype() {
        return actiontype;
    }

    public void setActiontype(String actiontype) {
        this.actiontype = actiontype;
    }

    public String getActiondesc() {
        return actiondesc;
    }

    public void setActiondesc(String actiondesc) {
        this.actiondesc = actiondesc;
    }

    public String getActiontext() {
        return actiontext;
    }

    public void setActiontext(String actiontext) {
        this.actiontext = actiontext;
    }

    public String getCreatetime() {
        return createtime;
    }

    public void setCreatetime(String createtime) {
        this.createtime = createtime;
    }

    public String getExtinfo() {
        return extinfo;
    }

    public void setExtinfo(String extinfo) {
        this.extinfo = extinfo;
    }

    @Override
    public boolean isEmpty() {
        // The concatenation of the five strings is empty only if each one is empty. A null field
        // becomes the text "null" in the concatenation and so counts as set. uploadstatus must
        // also still be -1.
        return TextUtils.isEmpty(createtime + actiontype + actiontext + actiondesc + extinfo) && uploadstatus == -1;
    }

    @Override
    public ContentValues toContentValue() {
        // Returns null for a blank record, so callers must check before inserting. id is not put,
        // so these values never set or change the id column.
        ContentValues values = null;
        if (isEmpty()) {
            KLog.d("是空数据");
        } else {
            values= new ContentValues();
            values.put("actiontype", actiontype);
            values.put("actiontext", actiontext);
            values.put("actiondesc", actiondesc);
            values.put("createtime", createtime);
            values.put("uploadstatus", uploadstatus);
            values.put("extinfo", extinfo);
        }
        return values;
    }
}
