/*
 * Keeps an in-memory list of ContributionBean items built from the stored upload records of the
 * given uid: single-file records (type 1) use a ResumeUploader and multi-image records (type 2)
 * use a MultiImageUploader. The constructor builds the list and attaches each uploader to a fresh
 * UploadUIBean, whose completion and progress handlers find the bean by record key, update its
 * status, progress, speed or size, and then call the listener. Start and pause come in two forms,
 * one for each uploader kind, and the caller must pick the form that matches the record. On a
 * successful upload, the bean's remote URL or id is refreshed from the stored record.
 */
package com.elnenix.yangfan.upload.storage;

import com.galnefen.android.log.KLog;
import com.elnenix.yangfan.http.bean.ContributionBean;
import com.elnenix.yangfan.upload.storage.persistent.BaseFileRecordBean;
import com.elnenix.yangfan.upload.storage.persistent.FileRecordBean;
import com.elnenix.yangfan.upload.storage.persistent.MultiImageRecordBean;
import com.elnenix.yangfan.upload.utils.AsyncRun;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class UploadUIManager {

	/**
	 * Replaces any earlier listener; null is allowed because every notification checks for null
	 * first.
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
	private HashMap<String, UploadUIBean> mUploadUiBeanMap = new HashMap<String, UploadUIManager.UploadUIBean>();
	//我已拍列表
	private List<ContributionBean> myWorkBeanList = new ArrayList<ContributionBean>();
	
	/**
	 * Returns the live list, so the handlers' later updates show through any reference a caller
	 * keeps.
	 */
	public List<ContributionBean> getMyWorkBeanList() {
		return myWorkBeanList;
	}
	
	/**
	 * 构造方法，复用之前暂停的断点续传。包含未完成、已完成
	 */
	public UploadUIManager(String uid){
		this.uid = uid;
		init();
	};
	
	/**
	 * 断点续传开始
	 * @param recordkey
	 */
	public void startResumeUploader(String recordkey){
		// Ignored unless a ResumeUploader exists for the key and reports cancelled; a multi-image
		// record needs startMultiImageUploader, because this lookup only finds single-file
		// uploaders.
		KLog.i("start: "+recordkey);
		ResumeUploader uploader = UploadManager.getInstance().getResumeUploader(recordkey);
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
	 * 多图上传开始
	 * @param recordkey
	 */
	public void startMultiImageUploader(String recordkey){
		// Same sequence as startResumeUploader but for the MultiImageUploader registry: restart,
		// run on AsyncRun, mark the bean status 1, then notify.
		KLog.i("start: "+recordkey);
		MultiImageUploader multiImageUploader = UploadManager.getInstance().getMultiImageUploader(recordkey);
		if(multiImageUploader != null && multiImageUploader.isCancelled()){
			multiImageUploader.restart();
			AsyncRun.run(multiImageUploader);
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
		// Looks up only the single-file uploader registry; an unknown key does nothing.
		KLog.i("pause: "+recordkey);
		ResumeUploader uploader = UploadManager.getInstance().getResumeUploader(recordkey);
		if(uploader != null ){
			uploader.pause();
		}
	}
	
	/**
	 * 多图上传暂停
	 * @param recordkey
	 */
	public void pauseMultiImageUploader(String recordkey){
		// A key with no MultiImageUploader is ignored.
		KLog.i("pause: "+recordkey);
		MultiImageUploader multiImageUploader = UploadManager.getInstance().getMultiImageUploader(recordkey);
		if(multiImageUploader != null ){
			multiImageUploader.pause();
		}
	}
	
	/**
	 * 断点续传删除
	 * @param recordkey
	 */
	public void deleteResumeUploader(String recordkey){
		// A bean whose status is not 1 (uploading) has its file removed through UploadManager.
		// When no bean matches or the bean is uploading, the call goes to the ResumeUploader under
		// the key, if one is present.
		KLog.i("delete: "+recordkey);
		ContributionBean bean = getMyWorkBeanByKey(recordkey);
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
		// Records whose type is neither 1 nor 2, or that have no matching record for this uid, are
		// skipped. Each listed bean gets an uploader: the registered one is reused, or a new one
		// is added, for a single file from the record's file path.
		List<String> keylist = UploadManager.getInstance().getUploadKeyList();
		if(keylist!=null){
			for(String key:keylist){
				BaseFileRecordBean baseFileRecordBean = UploadManager.getInstance().getBaseRecordBean(key);
				if(baseFileRecordBean!=null){
					if(baseFileRecordBean.getRecordtype()==1){
						FileRecordBean bean = UploadManager.getInstance().getFileRecordBean(key, uid);
						if(bean!=null){
							myWorkBeanList.add(initMyWorkBean(bean, key));
							ResumeUploader uploader = UploadManager.getInstance().getResumeUploader(key);
							if(uploader ==null){
								uploader = UploadManager.getInstance().add(bean.getFilepath(), key);
							}
							UploadUIBean uploadUIBean = new UploadUIBean();
							mUploadUiBeanMap.put(key, uploadUIBean);
							uploader.setUsercompletionHandler(uploadUIBean.completionHandler);
							uploader.setUserUploadOpt(uploadUIBean.options);
						}
					
					}else if(baseFileRecordBean.getRecordtype()==2){
						MultiImageRecordBean bean = UploadManager.getInstance().getMultiFileRecordBean(key, uid);
						if(bean !=null){
							myWorkBeanList.add(initMyWorkBean(bean, key));
							MultiImageUploader multiImageUploader = UploadManager.getInstance().getMultiImageUploader(key);
							if(multiImageUploader == null){
								multiImageUploader =UploadManager.getInstance().addMultiImageUploader(key);
							}
							UploadUIBean uploadUIBean = new UploadUIBean();
							mUploadUiBeanMap.put(key, uploadUIBean);
							multiImageUploader.setUsercompletionHandler(uploadUIBean.completionHandler);
							multiImageUploader.setUserUploadOpt(uploadUIBean.options);
						}
					}
				}
			}
			KLog.i("beanList.size(): "+myWorkBeanList.size());
		}
	}
	
	/**
	 * The record key serves as the bean id until a successful upload replaces it with the record's
	 * id. The time has every '-', space and ':' removed, so a value like 12-34 56:78 becomes
	 * 12345678; a null time throws.
	 */
	private ContributionBean initMyWorkBean(MultiImageRecordBean multiImageRecordBean,String recordkey){
		ContributionBean bean = null;
		if(multiImageRecordBean !=null){
			bean = new ContributionBean();
			bean.setId(recordkey);
			bean.setRecordkey(recordkey);
			bean.setFilepath(multiImageRecordBean.getLocalStill());
			bean.setStatus(multiImageRecordBean.getState());
			// Offset over size as a truncated percentage: an offset of 3 of size 4 gives 0.75 and
			// then 75; 0 over 0 is NaN, which casts to 0.
			double d = (double) multiImageRecordBean.getOffset()/multiImageRecordBean.getSize();
			bean.setProgress((int) (d*100));
			bean.setChannelName(multiImageRecordBean.getChannelname());
			bean.setContributeTime(multiImageRecordBean.getTime().replaceAll("-", "").replaceAll(" ", "").replaceAll(":", ""));
			bean.setName(multiImageRecordBean.getName());
			bean.setSize(multiImageRecordBean.getSize());
			bean.setvSubType(String.valueOf(multiImageRecordBean.getvSubType()));
			bean.setvSize(multiImageRecordBean.getUploadFileLength());
			bean.setContributeTimestamp(multiImageRecordBean.getTimestamp());
			bean.setUploadsize(multiImageRecordBean.getUploadFileNum());
			bean.setUploadIndex(multiImageRecordBean.getIndex());
			bean.setUploadPathList(multiImageRecordBean.getPathlist());
		}
		
		return bean;
	}
	
	
	
	/**
	 * Unlike the multi-image form, this one carries the remote URL as oldUrl and the video length,
	 * and it carries no upload index or path list.
	 */
	private ContributionBean initMyWorkBean(FileRecordBean uploadBean, String recordkey){
		ContributionBean bean = null;
		if(uploadBean !=null){
			bean = new ContributionBean();
			bean.setId(recordkey);
			bean.setRecordkey(recordkey);
			bean.setOldUrl(uploadBean.getRemoteurl());
			bean.setStatus(uploadBean.getState());
			bean.setFilepath(uploadBean.getFilepath());
			double d = (double) uploadBean.getOffset()/uploadBean.getSize();
			bean.setProgress((int) (d*100));
			bean.setChannelName(uploadBean.getChannelname());
			bean.setContributeTime(uploadBean.getTime().replaceAll("-", "").replaceAll(" ", "").replaceAll(":", ""));
			bean.setName(uploadBean.getName());
			bean.setSize(uploadBean.getSize());
			bean.setvSubType(String.valueOf(uploadBean.getvSubType()));
			bean.setvLength(uploadBean.getvLength());
			bean.setContributeTimestamp(uploadBean.getTimestamp());
		}
		
		return bean;
	}
	

	/**
	 *根据recordkey，在beanList找到ContributionBean
	 */
	private ContributionBean getMyWorkBeanByKey(String key){
		// Linear search that returns the first bean whose record key equals key; beans with a null
		// record key never match.
		ContributionBean bean ;
		if(myWorkBeanList != null){
			Iterator<ContributionBean> iterator = myWorkBeanList.iterator();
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
		ContributionBean bean = getMyWorkBeanByKey(recordkey);
		if(bean != null){		
			bean.setStatus(1);
		}
	}

	/**
	 * 取消上传，设置beanList中bean的状态（等待）
	 */
	private void handleEventCancel(String recordkey){
		ContributionBean bean = getMyWorkBeanByKey(recordkey);
		if(bean != null){			
			bean.setStatus(0);
		}
	}

	/**
	 * 上传完成事件，设置beanList中bean的状态（上传完成）
	 */
	private void handleEventUploadDone(String recordkey){
		// Status 2 and publish state 2 are set first. After that, the subtype string decides what
		// is refreshed from storage: "1" and "2" copy the single-file record's remote URL into
		// oldUrl, "3" replaces the id with the multi-image record's id, and any other subtype
		// refreshes nothing.
		ContributionBean bean = getMyWorkBeanByKey(recordkey);
		if(bean != null){
			bean.setStatus(2);
			//提交码表，上传完成
			bean.setPublishState(2);
			switch(bean.getvSubType()){
			case "1":
			case "2":
				FileRecordBean filebean = UploadManager.getInstance().getFileRecordBean(recordkey, uid);
				if(filebean!=null){
					bean.setOldUrl(filebean.getRemoteurl());
				}
				break;
			case "3":
				MultiImageRecordBean imageRecordBean = UploadManager.getInstance().getMultiFileRecordBean(recordkey, uid);
				if(imageRecordBean!=null){
					bean.setId(imageRecordBean.getId());
				}
				break;
			}

		}			
	}
	
	/**
	 * 上传文件磁盘不存在，设置bean状态3
	 * @param key
	 */
	private void handleEventInvalidFile(String key){
		ContributionBean uploadUIBean = getMyWorkBeanByKey(key);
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
		ContributionBean uploadUIBean = getMyWorkBeanByKey(key);
		if(uploadUIBean!=null){
			uploadUIBean.setStatus(3);
			uploadUIBean.setDesp("网络异常，上传失败");
		}
	
	}


	/**
	 * Inner class, so the handlers below can call this manager's private event methods and its
	 * listener.
	 */
	public class UploadUIBean {
		UpCompletionHandler completionHandler = new UpCompletionHandler() {
			@Override
			public void complete(String key, int code) {
				/*bean状态保存，更新工作列表*/
				KLog.i("  -----key:"+key);
				// Codes 0, -2, -1 and -3 select done, cancel, network error and invalid file;
				// other codes leave the bean unchanged, but the listener is still called.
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
					ContributionBean uploadUIBean = getMyWorkBeanByKey(key);
					if(uploadUIBean!=null){
						// A fraction from 0 to 1 becomes a whole percent by truncation, so 0.999
						// shows as 99.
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
					 按顺序上传图片，从index获取当前图片上传进度
					 更新uploadindex
					*/
					KLog.i("----- progress: " + percent + "  speed: " + speed+ "  key:" + key+"  index:"+index);
					ContributionBean uploadUIBean = getMyWorkBeanByKey(key);
					if(uploadUIBean!=null){
						int process =(int) (percent*100);
						uploadUIBean.setProgress(process);
						uploadUIBean.setSpeed(speed);
						// The size is reset only when setUploadIndex returns true, using the
						// current file size of the MultiImageUploader still registered under the
						// key.
						if(uploadUIBean.setUploadIndex(index)){
							MultiImageUploader multiImageUploader =UploadManager.getInstance().getMultiImageUploader(key);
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
