/*
 * Holds one user setting row (a user id, an integer type and a string key/value pair) and converts
 * it between a database Cursor and ContentValues through the BaseEntity helpers. A newly built
 * instance counts as empty until the type or one of the strings is set. For such an instance
 * toContentValue returns null instead of writing a blank row.
 */
package com.elnenix.yangfan.db.entity;

import android.content.ContentValues;
import android.database.Cursor;
import android.text.TextUtils;

/**
 * 用户信息设置实体
 */
public class SettingEntity extends BaseEntity{
	private String userid="";
	private int type=-1;
	private String commonkey="";
    private String commonvalue="";
    
    public SettingEntity(){
    }
    /**
     * When cursorHasData returns false, every field keeps its default ("" or -1), so the entity
     * reports itself as empty.
     */
    public SettingEntity(Cursor cursor){
    	if(cursorHasData(cursor)){
			userid=getString(cursor, "userid");
			commonkey=getString(cursor, "commonkey");
			commonvalue=getString(cursor, "commonvalue");
			type=getInt(cursor, "type");
		}
    }
	public String getUserID() {
		return userid;
	}
	public void setUserid(String userid){
		this.userid=userid;
	}
	public int getType() {
		return type;
	}
	public void setType(int type){
		this.type=type;
	}
	public String getCommonkey() {
		return commonkey;
	}
	public void setCommonkey(String commonkey) {
		this.commonkey = commonkey;
	}
	public String getCommonvalue() {
		return commonvalue;
	}
	public void setCommonvalue(String commonvalue) {
		this.commonvalue = commonvalue;
	}
	@Override
	public boolean isEmpty() {
		// The three strings are concatenated, so this is true only when all of them are empty and
		// type is still the -1 sentinel; for example, userid "u1" alone makes it non-empty.
		return type==-1 && TextUtils.isEmpty(userid+commonkey+commonvalue);
	}
	@Override
	public ContentValues toContentValue() {
		ContentValues contentValues=null;
		// Callers get null, not an empty ContentValues, for an entity that isEmpty reports as
		// empty.
		if(isEmpty()){
			return contentValues;
		}
		contentValues=new ContentValues();
		contentValues.put("userid", userid);
		contentValues.put("commonkey", commonkey);
		contentValues.put("commonvalue", commonvalue);
		contentValues.put("type", type);
		return contentValues;
	}
}
