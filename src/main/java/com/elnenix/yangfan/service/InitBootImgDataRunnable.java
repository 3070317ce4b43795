/*
 * Fetches the boot and advertisement picture list from the server, queues a download for each
 * picture, and saves the list as JSON under the boot-picture settings key. run only queues the
 * request; the listener's onSucceed does the work. It calls downloadPics first, so each bean's
 * display URL is set before the list is serialised and stored.
 */
package com.elnenix.yangfan.service;

import com.alibaba.fastjson.JSON;
import com.galnefen.android.http.BaseRespBean;
import com.galnefen.android.http.NameValuePair;
import com.galnefen.android.log.KLog;
import com.yanzhenjie.nohttp.rest.OnResponseListener;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.Response;
import com.elnenix.library.util.CommonUtil;
import com.elnenix.yangfan.AppApplication;
import com.elnenix.yangfan.db.dao.ConfigType;
import com.elnenix.yangfan.db.dao.SettingDao;
import com.elnenix.yangfan.download.NoHttpDownLoadManager;
import com.elnenix.yangfan.helper.ImageProcessHelper;
import com.elnenix.yangfan.http.HttpRequestManager;
import com.elnenix.yangfan.http.HttpResponseHandler;
import com.elnenix.yangfan.http.bean.BootListPic;
import com.elnenix.yangfan.http.bean.BootPicBean2;

import java.util.ArrayList;
import java.util.List;

/**
 * 启动图广告图下载
 */
public class InitBootImgDataRunnable implements Runnable{
	@Override
	public void run() {
		KLog.i("开始下载开机启动图及广告图");
		
		Request<BaseRespBean> request = HttpRequestManager.getInstance().createBootPicRequest();
		
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new NameValuePair("type", 1));  // type=1 ，启动图和广告图
		HttpRequestManager.addRequestParams(request, params);
		
		HttpRequestManager.getInstance().addToRequestQueue(2, request, new OnResponseListener<BaseRespBean>() {
			@Override
            public void onStart(int what) {
                KLog.i("start http request");
            }

            @Override
            public void onSucceed(int what, Response<BaseRespBean> response) {
            	KLog.i("接口调用成功");
            	BaseRespBean respBean = response.get();
            	// Nothing is downloaded or saved unless a response body exists and reports
            	// success; failures are only logged.
            	if(respBean != null && respBean.isSuccess()){
                    BootListPic bootListPic = respBean.parseData(BootListPic.class);
            		downloadPics(bootListPic);
            		
            		// This save comes after downloadPics because that call fills in each bean's
            		// display URL, which then ends up in the stored JSON.
            		SettingDao.getDao().setKeyValue(ConfigType.KEY_BOOT_PIC, JSON.toJSONString(bootListPic));
            	}
            }

            @Override
            public void onFailed(int what, Response<BaseRespBean> response) {
            	KLog.i("http request failed, " + HttpResponseHandler.getResponseLog(response));
            }

            @Override
            public void onFinish(int what) {
            	KLog.i("onFinish http request");
            }
        });
	}
	
	private void downloadPics(BootListPic listPic){
		// A null list or empty rows means there is nothing to download.
		if(listPic != null && listPic.getRows() != null && listPic.getRows().size() > 0){
			List<BootPicBean2> bootList = listPic.getRows();
			// 以屏宽一半的图片清晰度来下载启动页及广告页图片
            int screenWidth = (CommonUtil.getDeviceSize(AppApplication.getApp())).x;
			for(int i=0; i<bootList.size(); i++){
				BootPicBean2 bootPicBean = bootList.get(i);
				// Rows whose start-up type is neither 1 nor 2 are skipped.
				if(1 == bootPicBean.getStartUpType()){
				    // Start-up type 1 always requests a copy resized to half the screen width, for
				    // example 540 pixels on a screen 1080 pixels wide.
				    String picUrl = ImageProcessHelper.getResizedWidthImgUrl(bootPicBean.getPictureUrl(),
                            screenWidth/2);
                    bootPicBean.setDispUrl(picUrl); // 缓存显示图链接
	                KLog.i("首图下载链接=" + picUrl);
	                NoHttpDownLoadManager.getInstance().downLoad(3, picUrl);
				}else if(2 == bootPicBean.getStartUpType()){
					String picUrl = "";
					// For start-up type 2, picture type 1 is resized like the start-up image and
					// picture type 2 keeps its original URL. Any other picture type leaves the URL
					// empty, and that empty URL is still stored and passed to the downloader.
					if(bootPicBean.getPictureType() == 1){
					    picUrl = ImageProcessHelper.getResizedWidthImgUrl(bootPicBean.getPictureUrl(),
	                            screenWidth/2);
					}else if(bootPicBean.getPictureType() == 2){
					    picUrl = bootPicBean.getPictureUrl();
					}
					bootPicBean.setDispUrl(picUrl); // 缓存显示图链接
					KLog.i("广告图下载链接=" + picUrl);
	                NoHttpDownLoadManager.getInstance().downLoad(3, picUrl);
				}
			}
		}
	}
}
