/*
 * Serializable holder for the fields shown on a program's detail screen. One constructor copies
 * them from a ProgramLiveVideoBean and splits its "x,y" coordinate text into two doubles. The
 * setters then let callers fill in or change the remaining fields.
 */
package com.elnenix.yangfan.db.bean;

import android.text.TextUtils;

import com.galnefen.android.log.KLog;
import com.elnenix.yangfan.http.bean.ProgramBean;
import com.elnenix.yangfan.http.bean.ProgramLiveVideoBean;

import java.io.Serializable;

/**
 * 猫眼详情字段
 */
public class CatEyeBean implements Serializable {
    protected static final long serialVersionUID = -9032469266033690973L;

	/**
	 * The string fields start as "", so their getters return a non-null value until a setter or
	 * constructor overwrites them. playurl and programVideoId have no default and stay null unless
	 * the ProgramLiveVideoBean constructor fills them.
	 */
	private String channelid = "";
	private String programid = "";
	private String programname = "";
	private String programcover = "";
	private String programdsc = "";
	private int scancount = 0;
	
	private String locationname = "";
	private double locationx = 0.0; 
	private double locationy = 0.0; 
	private String playurl;
	private String programVideoId;
	private int isRecord;

	
	public CatEyeBean() {
	}
	
	public CatEyeBean(ProgramBean programBean) {
	}

	/**
	 * A null argument leaves every field at its default value.
	 */
	public CatEyeBean(ProgramLiveVideoBean programBean) {
		if (programBean != null) {
			programVideoId = programBean.getProgramVideoId();
			playurl = programBean.getPlayUrl();
			programname = programBean.getLiveName();
			programcover = programBean.getStills();
			programdsc = programBean.getDescription();
			KLog.d(programid+"|"+programname+"的经纬度坐标"+programBean.getCoordinate());
			if (!TextUtils.isEmpty(programBean.getCoordinate())) {
				try {
					// A coordinate such as "120.1,30.2" gives locationx 120.1 and locationy 30.2.
					// If there is no comma or a part is not a number, the exception is caught and
					// logged. A coordinate already parsed keeps its value and the other stays 0.0,
					// so "120.1" sets only locationx.
					String coords[] = programBean.getCoordinate().split(",");
					locationx = Double.parseDouble(coords[0]);
					locationy = Double.parseDouble(coords[1]);
				} catch (Exception e) {
					KLog.e("Exception", e);
				}
			}
			// The address and record flag are copied even when coordinate parsing failed.
			locationname = programBean.getAddress();
			isRecord = programBean.getIsRecord();
		}
	}

	public String getChannelid() {
		return channelid;
	}
	public void setChannelid(String channelid) {
		this.channelid = channelid;
	}
	public String getProgramid() {
		return programid;
	}
	public void setProgramid(String programid) {
		this.programid = programid;
	}
	public String getProgramname() {
		return programname;
	}
	public void setProgramname(String programname) {
		this.programname = programname;
	}
	public String getProgramcover() {
		return programcover;
	}
	public void setProgramcover(String programcover) {
		this.programcover = programcover;
	}
	public String getProgramdsc() {
		return programdsc;
	}
	public void setProgramdsc(String programdsc) {
		this.programdsc = programdsc;
	}
	public int getScancount() {
		return scancount;
	}
	public void setScancount(int scancount) {
		this.scancount = scancount;
	}
	public String getLocationname() {
		return locationname;
	}
	public void setLocationname(String locationname) {
		this.locationname = locationname;
	}
	public double getLocationx() {
		return locationx;
	}
	public void setLocationx(double locationx) {
		this.locationx = locationx;
	}
	public double getLocationy() {
		return locationy;
	}
	public void setLocationy(double locationy) {
		this.locationy = locationy;
	}

	public String getPlayurl() {
		return playurl;
	}

	public int getIsRecord(){return isRecord;}

	public String getProgramVideoId() {
		return programVideoId;
	}

	public void setProgramVideoId(String programVideoId) {
		this.programVideoId = programVideoId;
	}
}
