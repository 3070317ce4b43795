/*
 * Keeps an in-memory list of ScoopBean items, one for each stored upload record of type 4 that
 * belongs to the given uid, and keeps each item's status, progress, speed and size in step with
 * its ScoopResumeUploader. The constructor fills the list and attaches a new UploadUIBean's
 * handlers to each uploader. Later uploader callbacks find the matching bean by record key,
 * rewrite it and then notify the listener. The public start, pause and delete methods act on
 * whatever uploader UploadManager holds under a record key.
 */
package com.elnenix.yangfan.upload.storage;

import com.galnefen.android.log.KLog;
import com.elnenix.yangfan.http.bean.ScoopBean;
import com.elnenix.yangfan.upload.storage.persistent.BaseFileRecordBean;
import com.elnenix.yangfan.upload.storage.persistent.ScoopFileRecordBean;
import com.elnenix.yangfan.upload.utils.AsyncRun;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class UploadScoopUIManager {

	/**
	 * Replaces any earlier listener; null is allowed because every call site checks for null
	 * before notifying.
	 */
	public void setUploadUIChangeListener(UploadUIChangeListener mListener) {
		this.mListener = mListener;
	}
	
	public interface UploadUIChangeListener{
		public void onUIChange(String recordkey);
	}
	
	private UploadUIChangeListener mListener;
	private String uid;
	// key归属为mUploadUiBeanMap.key
	private HashMap<String, UploadUIBean> mUploadUiBeanMap = new HashMap<String, UploadUIBean>();
	//我已拍列表
	private List<ScoopBean> myWorkBeanList = new ArrayList<ScoopBean>();
	
	/**
	 * Returns the live list, not a copy, so callers see the status and progress changes that the
	 * handlers write into it.
	 */
	public List<ScoopBean> getMyWorkBeanList() {
		return myWorkBeanList;
	}
	
	/**
	 * 构造方法，复用之前暂停的断点续传。包含未完成、已完成
	 */
	public UploadScoopUIManager(String uid){
		this.uid = uid;
		init();
	};
	
	/**
	 * 断点续传开始
	 * @param recordkey
	 */
	public void startResumeUploader(String recordkey){
		// Acts only when an uploader is registered for the key and reports cancelled; otherwise
		// nothing runs and the listener is not called. The bean is marked status 1 only after the
		// uploader has been handed to AsyncRun.
		KLog.i("start: "+recordkey);
		ScoopResumeUploader uploader = UploadManager.getInstance().getScoopResumeUploader(recordkey);
		if(uploader != null && uploader.isCancelled()){
			uploader.restart();
			AsyncRun.run(uploader);
			handleResumeUploaderRestart(recordkey);
			if(mListener != null){
				mListener.onUIChange(recordkey);
			}
		}
	}
	
	/**
	 * 断点续传暂停
	 * @param recordkey
	 */
	public void pauseResumeUploader(String recordkey){
		KLog.i("pause: "+recordkey);
		ScoopResumeUploader uploader = UploadManager.getInstance().getScoopResumeUploader(recordkey);
		if(uploader != null ){
			uploader.pause();
		}
	}
	
	/**
	 * 断点续传删除
	 * @param recordkey
	 */
	public void deleteScoopResumeUploader(String recordkey){
		KLog.i("delete: "+recordkey);
		// A bean with any status other than 1 (uploading) has its file removed through
		// UploadManager; when no bean matches or it is uploading, the ResumeUploader under the key
		// is asked to delete, if one exists.
		ScoopBean bean = getMyWorkBeanByKey(recordkey);
		if(bean!=null && bean.getStatus()!=1){
			UploadManager.getInstance().deleteFile(recordkey);
		}else{
			ResumeUploader uploader = UploadManager.getInstance().getResumeUploader(recordkey);
			if(uploader != null){
				uploader.delete();
			}
		}	
	}				
			
	
	/**
	 * 从断点续传列表初始化我已拍列表
	 */
	private void init(){
		List<String> keylist = UploadManager.getInstance().getUploadKeyList();
		if(keylist!=null){
			for(String key:keylist){
				BaseFileRecordBean baseFileRecordBean = UploadManager.getInstance().getBaseRecordBean(key);
				// Only type 4 records that also have a record for this uid are listed. A missing
				// uploader is created, so every listed bean has an uploader carrying this
				// manager's handlers.
				if(baseFileRecordBean!=null && baseFileRecordBean.getRecordtype() == 4){
					ScoopFileRecordBean bean = UploadManager.getInstance().getScoopFileRecordBean(key, uid);
					if(bean!=null){
						myWorkBeanList.add(initScoopBean(bean, key));
						ScoopResumeUploader uploader = UploadManager.getInstance().getScoopResumeUploader(key);
						if(uploader ==null){
							uploader = UploadManager.getInstance().addScoopResumeUploader(key);
						}
						UploadUIBean uploadUIBean = new UploadUIBean();
						mUploadUiBeanMap.put(key, uploadUIBean);
						uploader.setUsercompletionHandler(uploadUIBean.completionHandler);
						uploader.setUserUploadOpt(uploadUIBean.options);
					}
				
				}
			}
			KLog.i("beanList.size(): "+myWorkBeanList.size());
		}
	}
	
	
	private ScoopBean initScoopBean(ScoopFileRecordBean uploadBean, String recordkey){
		ScoopBean bean = null;
		if(uploadBean !=null){
			bean = new ScoopBean();
			bean.setId(uploadBean.getScoopId());
			bean.setRecordkey(recordkey);
			bean.setStatus(uploadBean.getState());
			bean.setPublishContent(uploadBean.getContent());
			bean.setAddress(uploadBean.getAddress());
			bean.setCoordinate(uploadBean.getCoordinate());
			bean.setPhone(uploadBean.getPhone());
			bean.setAttachList(uploadBean.getAttachlist());
			bean.setCreateDate(uploadBean.getCreateDate());
			bean.setSize(uploadBean.getSize());
			// Offset over size as a percentage, truncated: offset 512 of size 2048 gives 0.25 and
			// then 25. A size of 0 with an offset of 0 gives NaN, which the int cast turns into 0.
			double d = (double) uploadBean.getOffset()/uploadBean.getSize();
			bean.setProgress((int) (d*100));
		}
		
		return bean;
	}
	

	/**
	 *根据recordkey，在beanList找到ScoopBean
	 */
	private ScoopBean getMyWorkBeanByKey(String key){
		// Linear scan that returns the first bean whose record key equals key; a null key throws
		// once any bean is checked.
		ScoopBean bean ;
		if(myWorkBeanList != null){
			Iterator<ScoopBean> iterator = myWorkBeanList.iterator();
			while (iterator.hasNext()) {
				bean = iterator.next(); 
				if(key.equals(bean.getRecordkey())){
					return bean;
				}
			}		
		}	
		return null;	
	}
	
	
	/**
	 * 开始上传，设置beanList中bean的状态（上传中）
	 */
	private void handleResumeUploaderRestart(String recordkey){
		ScoopBean bean = getMyWorkBeanByKey(recordkey);
		if(bean != null){		
			bean.setStatus(1);
		}
	}

	/**
	 * 取消上传，设置beanList中bean的状态（等待）
	 */
	private void handleEventCancel(String recordkey){
		ScoopBean bean = getMyWorkBeanByKey(recordkey);
		if(bean != null){			
			bean.setStatus(0);
		}
	}

	/**
	 * 上传完成事件，设置beanList中bean的状态（上传完成）
	 */
	private void handleEventUploadDone(String recordkey){
		ScoopBean bean = getMyWorkBeanByKey(recordkey);
		if(bean != null){
			bean.setStatus(2);
			//提交码表，上传完成
			bean.setPublishState(4);
		}			
	}
	
	/**
	 * 上传文件磁盘不存在，设置bean状态3
	 * @param key
	 */
	private void handleEventInvalidFile(String key){
		ScoopBean uploadUIBean = getMyWorkBeanByKey(key);
		if(uploadUIBean!=null){
			uploadUIBean.setStatus(3);
			uploadUIBean.setDesp("上传文件不存在，上传失败");
		}
	
	}
	
	/**
	 * 上传网络异常，设置bean状态3
	 * @param key
	 */
	private void handleEventNetworkError(String key){
		ScoopBean uploadUIBean = getMyWorkBeanByKey(key);
		if(uploadUIBean!=null){
			uploadUIBean.setStatus(3);
			uploadUIBean.setDesp("网络异常，上传失败");
		}
	
	}


	/**
	 * Inner class, so its handlers can reach this manager's beans and listener; init attaches each
	 * instance to one record key's uploader.
	 */
	public class UploadUIBean {
		UpCompletionHandler completionHandler = new UpCompletionHandler() {
			@Override
			public void complete(String key, int code) {
				/*bean状态保存，更新工作列表*/
				KLog.i("  -----key:"+key);
				// Codes 0, -2, -1 and -3 go to done, cancel, network error and invalid file; any
				// other code changes no bean, but the listener is still notified.
				switch (code) {
					case 0:
						handleEventUploadDone(key);
						break;
					case -2:
						handleEventCancel(key);
						break;
					case -1:
						handleEventNetworkError(key);
						break;
					case -3:
						handleEventInvalidFile(key);
						break;
				}
				
				if(mListener!=null){
					mListener.onUIChange(key);
				}
			}
		};
		
		UploadOptions options = new UploadOptions(
			new UpProgressHandler(){
				@Override
				public void progress(String key, String speed, double percent) {
					/*UI更新beanList, key为recordkey*/
					KLog.i("----- progress: " + percent + "  speed: " + speed+ "  key:" + key);
					ScoopBean uploadUIBean = getMyWorkBeanByKey(key);
					if(uploadUIBean!=null){
						// percent is scaled by 100 and truncated, so 0.457 becomes 45.
						int process =(int) (percent*100);
						uploadUIBean.setProgress(process);
						uploadUIBean.setSpeed(speed);
					}
					if(mListener != null){
						mListener.onUIChange(key);
					}
				}		

				@Override
				public void multiProgress(String key, String speed,
						double percent, int index) {
					/*UI更新beanList, key为recordkey
					 index变化时，重新设置当前文件大小
					*/
					KLog.i("----- progress: " + percent + "  speed: " + speed+ "  key:" + key+"  index:"+index);
					ScoopBean uploadUIBean = getMyWorkBeanByKey(key);
					if(uploadUIBean!=null){
						int process =(int) (percent*100);
						uploadUIBean.setProgress(process);
						uploadUIBean.setSpeed(speed);
						// The size is replaced only when setUploadIndex returns true, and only if
						// an uploader is still registered under the key.
						if(uploadUIBean.setUploadIndex(index)){
							ScoopResumeUploader multiImageUploader =UploadManager.getInstance().getScoopResumeUploader(key);
							if(multiImageUploader != null){
								KLog.i("reset size");
								uploadUIBean.setSize(multiImageUploader.getCurrentFileSize());
							}
						}
					}
					if(mListener != null){
						mListener.onUIChange(key);
					}
				}
			}
		);
	}
	
}
