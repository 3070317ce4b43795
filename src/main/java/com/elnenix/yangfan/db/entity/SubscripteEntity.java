/*
 * Represents one channel subscription row and moves it between three forms: a database Cursor, a
 * ChannelBean from the HTTP layer, and ContentValues for writing back. Column names come from
 * SubscripteTable, and the booked flag is stored in that table's KEY_ISSYNCH column as BOOKED or
 * UNBOOKED. The bean constructors leave userid and subscriptiontime at their defaults, so a caller
 * that needs them must set them before toContentValue. Both toContentValue and toChannelBean
 * return null when isEmpty reports the entity as empty.
 */
package com.elnenix.yangfan.db.entity;

import android.content.ContentValues;
import android.database.Cursor;
import android.text.TextUtils;

import com.galnefen.android.log.KLog;
import com.elnenix.yangfan.db.table.SubscripteTable;
import com.elnenix.yangfan.http.bean.ChannelBean;

public class SubscripteEntity extends BaseEntity {
	
	public static final int UNBOOKED = 0;	// 未订阅
	public static final int BOOKED = 1;	// 已订阅
	
	private String userid = "";
	private String channelid = "";
	private String channelname = "";
	private String channellogo = "";
	/**
	 * -1 means the flag was never set. An entity built from a non-null bean holds BOOKED or
	 * UNBOOKED instead, and isEmpty treats -1 as part of the empty state.
	 */
	private int isbooked = -1;
	private String subscriptiontime = "";
	private int channeltype = -1;
	private int sort = -1;
	private String hostUserIcon = "";
	private String summary = "";

	public SubscripteEntity() {
	}

	public SubscripteEntity(Cursor cursor) {
		if (cursorHasData(cursor)) {

			userid = getString(cursor,SubscripteTable.KEY_USERID);
			channelid = getString(cursor,SubscripteTable.KEY_CHANNELID);
			channelname = getString(cursor,SubscripteTable.KEY_CHANNELNAME);
			channellogo = getString(cursor, SubscripteTable.KEY_CHANNELLOGO);
			// The booked flag is read from the KEY_ISSYNCH column, and toContentValue writes it
			// back under the same key.
			isbooked = getInt(cursor, SubscripteTable.KEY_ISSYNCH);
			subscriptiontime = getString(cursor,SubscripteTable.KEY_SUBSCRIPTIONTIME);
			channeltype = getInt(cursor, SubscripteTable.KEY_CHANNELTYPE);
			hostUserIcon = getString(cursor, SubscripteTable.KEY_HOSTUSERICON);
			sort = getInt(cursor, SubscripteTable.KEY_SORT);
			summary = getString(cursor, SubscripteTable.KEY_SUMMARY);
			
		}
	}

	/**
	 * Copies the channel data from the bean. With a null bean every field stays at its default,
	 * which leaves an entity that isEmpty reports as empty.
	 */
	public SubscripteEntity(ChannelBean bean) {
		if(null != bean){
			channelid = bean.getId();
			channelname = bean.getName();
			channellogo = bean.getLogo();
			channeltype = bean.getChannelType();
			sort = bean.getSort();
			if (bean.isBooked()) {
				isbooked = BOOKED;
			} else {
				isbooked = UNBOOKED;
			}
			hostUserIcon = bean.getHostUserIcon();
			summary = bean.getSummary();
		}
	}
	
	/**
	 * Same as the one-argument bean constructor, except that sort comes from the caller instead of
	 * bean.getSort(). With a null bean the argument is ignored too and sort stays -1.
	 */
	public SubscripteEntity(ChannelBean bean, int sort) {
		if(null != bean){
			channelid = bean.getId();
			channelname = bean.getName();
			channellogo = bean.getLogo();
			channeltype = bean.getChannelType();
			this.sort = sort;
			if (bean.isBooked()) {
				isbooked = BOOKED;
			} else {
				isbooked = UNBOOKED;
			}
			hostUserIcon = bean.getHostUserIcon();
			summary = bean.getSummary();
		}
	}

	
	public void setHostUserIcon(String icon) {
		hostUserIcon = icon;
	}
	
	public String getHostUserIcon() {
		return hostUserIcon;
	}
	
	public void setSort(int sort) {
		this.sort = sort;
	}
	
	public int getSort() {
		return this.sort;
	}
	
	public int getChanneltype() {
		return channeltype;
	}

	public void setChanneltype(int channeltype){
		this.channeltype=channeltype;
	}
	
	public String getUserid() {
		return userid;
	}

	public void setUserid(String userid) {
		this.userid = userid;
	}

	public String getChannelid() {
		return channelid;
	}

	public void setChannelid(String channelid) {
		this.channelid = channelid;
	}

	public String getChannelname() {
		return channelname;
	}

	public void setChannelname(String channelname) {
		this.channelname = channelname;
	}

	public String getChannellogo() {
		return channellogo;
	}

	public void setChannellogo(String channellogo) {
		this.channellogo = channellogo;
	}

	public int getIsBooked() {
		return isbooked;
	}

	public void setIsbooked(int isbooked) {
		this.isbooked = isbooked;
	}

	public void setSubscriptiontime(String subscriptiontime) {
		this.subscriptiontime = subscriptiontime;
	}

	public String getSubscriptiontime() {
		return subscriptiontime;
	}

	public String getSummary() {
		return summary;
	}

	public void setSummary(String summary) {
		this.summary = summary;
	}

	@Override
	public boolean isEmpty() {
		// Only userid, channel id, channel name, channel logo and the booked flag decide
		// emptiness. An entity with only sort or summary set still counts as empty, while
		// channelid "c1" alone makes it non-empty.
		String allstring = userid + channelid + channelname + channellogo;
		int allint = isbooked;
		return (TextUtils.isEmpty(allstring) && -1 == allint);
	}

	@Override
	public ContentValues toContentValue() {
		ContentValues contentValues = null;
		// Nothing is written for an empty entity: the debug log marks the skipped row and the
		// caller gets null.
		if (isEmpty()) {
			KLog.d("是空数据");
			return contentValues;
		}
		contentValues = new ContentValues();
		contentValues.put(SubscripteTable.KEY_USERID, userid);
		contentValues.put(SubscripteTable.KEY_CHANNELID, channelid);
		contentValues.put(SubscripteTable.KEY_CHANNELNAME, channelname);
		contentValues.put(SubscripteTable.KEY_CHANNELLOGO, channellogo);
		contentValues.put(SubscripteTable.KEY_ISSYNCH, isbooked);
		contentValues.put(SubscripteTable.KEY_SUBSCRIPTIONTIME,subscriptiontime);
		contentValues.put(SubscripteTable.KEY_CHANNELTYPE,channeltype);
		contentValues.put(SubscripteTable.KEY_HOSTUSERICON,hostUserIcon);
		contentValues.put(SubscripteTable.KEY_SORT, sort);
		contentValues.put(SubscripteTable.KEY_SUMMARY, summary);

		return contentValues;
	}
	
	/**
	 * userid is not copied into the bean. The subscription time goes to setSubscriberTime.
	 */
	public ChannelBean toChannelBean() {
		ChannelBean bean = null;
		if (isEmpty()) {
			return bean;
		}
		bean = new ChannelBean();
		bean.setId(channelid); 
		bean.setName(channelname);
		bean.setLogo(channellogo);
		bean.setSubscriberTime(subscriptiontime);
		bean.setChannelType(channeltype);
		bean.setSort(sort);
		bean.setHostUserIcon(hostUserIcon);
		bean.setSummary(summary);
		// Only BOOKED maps to true; UNBOOKED and the unset -1 both give false.
		if (isbooked == BOOKED) {
			bean.setBooked(true);
		} else {
			bean.setBooked(false);
		}
		return bean;
	}
}
