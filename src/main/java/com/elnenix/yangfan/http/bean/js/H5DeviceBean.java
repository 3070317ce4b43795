/*
 * Describes the running device for H5 pages as five String fields, serialized under lower-case
 * keys such as "osversion". The static getH5DeviceBean fills them from Android Build values, the
 * app's package info and a device id.
 */
package com.elnenix.yangfan.http.bean.js;

import android.os.Build;
import com.alibaba.fastjson.annotation.JSONField;
import com.elnenix.library.tools.ToolPhoneInfo;
import com.elnenix.library.util.CommonUtil;
import com.elnenix.yangfan.AppApplication;

/**
 * Device data for H5 pages.
 */
public class H5DeviceBean {

    @JSONField(name = "platform")
    private String platform;

    @JSONField(name = "model")
    private String model;

    @JSONField(name = "osversion")
    private String osversion;

    @JSONField(name = "appversion")
    private String appversion;

    @JSONField(name = "deviceid")
    private String deviceid;

    public String getPlatform() {
        return platform;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public String getOsversion() {
        return osversion;
    }

    public void setOsversion(String osversion) {
        this.osversion = osversion;
    }

    public String getAppversion() {
        return appversion;
    }

    public void setAppversion(String appversion) {
        this.appversion = appversion;
    }

    public String getDeviceid() {
        return deviceid;
    }

    public void setDeviceid(String deviceid) {
        this.deviceid = deviceid;
    }

    /**
     * Reads the device on each call, so the bean is a snapshot.
     */
    public static H5DeviceBean getH5DeviceBean() {
        H5DeviceBean bean = new H5DeviceBean();
        // The literal "android", the same on every call.
        bean.setPlatform("android");
        // Build.MODEL gives the model name and Build.VERSION.RELEASE the Android release string,
        // for example "11".
        bean.setModel(Build.MODEL);
        bean.setOsversion(Build.VERSION.RELEASE);
        // Uses versionName, the display string, not the integer versionCode.
        bean.setAppversion(CommonUtil.getPackageInfo().versionName);
        // The id comes from ToolPhoneInfo, which is given the application object returned by
        // AppApplication.getApp().
        bean.setDeviceid(ToolPhoneInfo.getDeviceUniqueId(AppApplication.getApp()));
        return bean;
    }
}
