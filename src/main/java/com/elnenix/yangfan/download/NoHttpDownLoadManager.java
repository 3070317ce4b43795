/*
 * Queues file downloads on NoHttp's shared download queue and computes where downloaded files end
 * up on disk. Each file is named by the MD5 of its URL and placed in a directory obtained from
 * AppDirectoryHelper. Because of that, the path helpers can rebuild a file's location from its URL
 * alone, without any record of the download. The what codes are passed through to the queue and
 * the listener, whose callbacks only log.
 */
package com.elnenix.yangfan.download;

import android.text.TextUtils;

import com.galnefen.android.log.KLog;
import com.galnefen.android.util.MD5;
import com.yanzhenjie.nohttp.Headers;
import com.yanzhenjie.nohttp.NoHttp;
import com.yanzhenjie.nohttp.download.DownloadListener;
import com.elnenix.yangfan.helper.AppDirectoryHelper;

import java.io.File;

public class NoHttpDownLoadManager {

	/**
	 * Created on the first getInstance call. The class keeps no other state, so the instance only
	 * groups the download methods.
	 */
	private static NoHttpDownLoadManager instance;

	public static NoHttpDownLoadManager getInstance() {
		if (null == instance) {
			instance = new NoHttpDownLoadManager();
		}
		return instance;
	}

	/**
	 * 主页面的彩票图
	 */
	public static final int DOWNLOAD_WHAT_MAINPAGE_LOTTERY_PICTURE = 1;
	/**
	 * 主页面的tab图标
	 */
	public static final int DOWNLOAD_WHAT_MAINPAGE_TAB_ICON = 2;
	/**
	 * 启动页图片
	 */
	public static final int DOWNLOAD_WHAT_STARTUP_PICS=3;
	/**
	 * 用于分享
	 */
	public static final int DOWNLOAD_WHAT_SHARE_PICS = 4;



	/**
	 * Saves into the default download folder; the three-argument form takes any other directory.
	 */
	public void downLoad(int what, String url) {
		String saveDir = getDownloadDir();
		downLoad(what, url, saveDir);
	}


	public void downLoad(int what, String url, String saveDir) {

		KLog.i("下载文件：" + what + " | url：" + url);

		// An empty or null URL is logged above and then ignored; nothing is queued.
		if (TextUtils.isEmpty(url)) {
			return;
		}

		// The saved file name is the MD5 of the URL, the same name the path helpers compute, so
		// callers can later locate the file from the URL alone.
		NoHttp.getDownloadQueueInstance().add(what,
				NoHttp.createDownloadRequest(
						url,
						saveDir,
						getFileNameFromUrl(url), true, false),
				new DownloadListener(){

					// None of these callbacks report back to the caller. Completion, failure and
					// cancel show up only in the log, so callers that need the file must check its
					// path themselves.
					@Override
					public void onDownloadError(int what, Exception exception) {
						KLog.d("onDownloadError："+what + " | exception:" + (null == exception ? "null" : exception.toString()));
					}

					@Override
					public void onStart(int what, boolean isResume,
										long rangeSize, Headers responseHeaders, long allCount) {
						KLog.d("onStart:"+what+" | isResume:"+isResume+" | rangeSize:"+rangeSize+" | allCount:"+allCount);
					}

					@Override
					public void onProgress(int what, int progress,
										   long fileCount, long speed) {
						KLog.d("onProgress:"+what+" | progress:"+progress+" | fileCount:"+fileCount+" | speed:"+speed);
					}

					@Override
					public void onFinish(int what, String filePath) {
						KLog.d("onFinish:"+what+" | filePath:"+filePath);
					}

					@Override
					public void onCancel(int what) {
						KLog.d("onCancel:"+what);
					}
				});
	}

	/**
	 * 获取下载文件名 （md5编码 防止有转义字符）
	 */
	public static String getFileNameFromUrl(String url) {
		// Hashing turns any URL, including one with slashes or query characters, into a
		// fixed-length name that is valid on disk; the same URL always yields the same name.
		return MD5.getMD5Code(url);
	}

	public static String getDownloadDir() {

		String saveDir = AppDirectoryHelper
				.getDir("downloadFolder");
		return saveDir;
	}

	/**
	 * 获取下载文件的存储路径
	 */
	public static String getDownloadFilePath(String url) {

		String saveDir = getDownloadDir();
		// Must stay in step with downLoad(what, url), which saves into this same folder under this
		// same name.
		saveDir += (File.separator + getFileNameFromUrl(url));
		return saveDir;
	}

	/**
	 * An empty saveDir falls back to the default download folder, and a separator is added only
	 * when it is missing. For example, "/a/b/" and "/a/b" both give "/a/b/" followed by the URL's
	 * MD5.
	 */
	public static String getDownloadFilePath(String url,String saveDir){
		if (TextUtils.isEmpty(saveDir)){
			saveDir = getDownloadDir();
		}
		if (saveDir.endsWith(File.separator)){
			saveDir += getFileNameFromUrl(url);
		} else {
			saveDir += File.separator;
			saveDir += getFileNameFromUrl(url);
		}
		return saveDir;
	}

	/**
	 * A folder kept separate from the default download folder. A share picture is found here only
	 * if it was downloaded by passing this directory to the three-argument downLoad.
	 */
	public static String getSharePicDownloadDir() {

		String saveDir = AppDirectoryHelper
				.getDir("sharePicFolder");
		return saveDir;
	}

	/**
	 * 获取下载文件的存储路径
	 */
	public static String getSharePicDownloadFilePath(String url) {

		// Same join as getDownloadFilePath(url), but under the share-picture folder.
		String saveDir = getSharePicDownloadDir();
		saveDir += (File.separator + getFileNameFromUrl(url));
		return saveDir;
	}
}
