/*
 * Keeps the "my contributions" list by merging local uploads tracked by UploadUIManager with the
 * server's contribution list. It deletes local uploads on the device and uploaded items through a
 * server request. datalist is the shared state: it is replaced by initUploadData, mutated in place
 * by merge and delete, and reported through MSG_UPDATE_LIST. initUploadData must run before the
 * start, pause or delete methods, because uiManager and datalist are null until then; a successful
 * fetch calls it before merging. Upload progress callbacks reach the handler as
 * MSG_UPLOAD_UICHANGE with the record key.
 */
package com.elnenix.yangfan.ui.biz;

import android.content.Context;
import android.text.TextUtils;

import com.galnefen.android.base.BaseHandler;
import com.galnefen.android.http.BaseRespBean;
import com.galnefen.android.http.NameValuePair;
import com.galnefen.android.log.KLog;
import com.yanzhenjie.nohttp.error.NetworkError;
import com.yanzhenjie.nohttp.error.TimeoutError;
import com.yanzhenjie.nohttp.rest.OnResponseListener;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.Response;
import com.elnenix.library.base.BaseActivityBiz;
import com.elnenix.yangfan.AppApplication;
import com.elnenix.yangfan.R;
import com.elnenix.yangfan.db.dao.ConfigType;
import com.elnenix.yangfan.db.dao.SettingDao;
import com.elnenix.yangfan.http.HttpRequestManager;
import com.elnenix.yangfan.http.HttpResponseHandler;
import com.elnenix.yangfan.http.bean.ContributionBean;
import com.elnenix.yangfan.http.bean.DeleteContributionBean;
import com.elnenix.yangfan.http.bean.MyContributionBean;
import com.elnenix.yangfan.upload.storage.UploadUIManager;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

public class BizMyContributionAct extends BaseActivityBiz implements UploadUIManager.UploadUIChangeListener {

	/**
	 * Tells the handler to redraw from getDatalist after a merge or delete.
	 */
	public static final int MSG_UPDATE_LIST = 1;
	public static final int MSG_UPLOAD_UICHANGE = 2;
	/**
	 * Carries a localized error string object for a failed list fetch.
	 */
	public static final int MSG_UPLOAD_NETERROR = 3;
	/**
	 * Null until initUploadData runs; each call replaces it with a new instance.
	 */
	private UploadUIManager uiManager;
	private List<ContributionBean> datalist;
	
	public BizMyContributionAct(BaseHandler handler) {
		super(handler);
	}
	
	public List<ContributionBean> getDatalist() {
		return datalist;
	}

	public void initUploadData() {
		KLog.d("start");
		// If no user id is stored, "0" is used. Each call builds a new UploadUIManager and
		// replaces datalist with its list.
		String uid = SettingDao.getDao().getKeyValue(ConfigType.KEY_USER_ID, "0");
        uiManager = new UploadUIManager(uid);
        uiManager.setUploadUIChangeListener(this);
		datalist = uiManager.getMyWorkBeanList();
		KLog.d("end");
	}
	
	public void startUploader(String recordKey) {
		  uiManager.startResumeUploader(recordKey);
	}
	
	public void startMultiImageUploader(String recordkey){
		 uiManager.startMultiImageUploader(recordkey);
		
	}
	
	public void pauseUploader(String recordKey) {
		  uiManager.pauseResumeUploader(recordKey);
	}
	
	public void pauseMultiImageUploader(String recordkey) {
		  uiManager.pauseMultiImageUploader(recordkey);
	}

	/**
	 * Splits the selection by where each item lives. An item with a recordkey and a status other
	 * than 2 is a local upload and is removed only on the device; all others go to the server.
	 * Example: A(key "k1", status 0) is removed locally, while B(status 2) and C(empty key) become
	 * ids [B, C]. Every element must be a ContributionBean for the cast to work, and a null or
	 * empty collection sends no message at all.
	 */
	public void deleteMyContribution(Collection<Object> waitDeleteList) {
		if(waitDeleteList != null && waitDeleteList.size() > 0) {
			List<ContributionBean> ids = new ArrayList<>();
			Iterator<Object> it = waitDeleteList.iterator();
			while(it.hasNext()){
				ContributionBean bean = (ContributionBean) it.next();
				// 2: already uploaded to the server
				if(!TextUtils.isEmpty(bean.getRecordkey()) && bean.getStatus() != 2){
					uiManager.deleteResumeUploader(bean.getRecordkey());
					datalist.remove(bean);
				}else{
					ids.add(bean);
				}
			}
			// When only local items were deleted, the list refreshes at once; otherwise the
			// refresh waits for the server reply.
			if(ids.size() > 0){
				requestDeleteMyContribution(ids);
			}else{
				sendMessage(MSG_UPDATE_LIST);
			}
		}
	}
	
	public void requestData() {
		requestMyContribution();
	}

	private void requestMyContribution() {
		String oauth_token = SettingDao.getDao().getKeyValue(ConfigType.KEY_OAUTH_TOKEN,"");
		Request<BaseRespBean> request = HttpRequestManager.getInstance().createGetMyContributionRequest();
		List<NameValuePair> params = new ArrayList<>();
		// Fixed values idx 0 and size 100 are sent on every fetch.
		params.add(new NameValuePair("idx", 0));
		params.add(new NameValuePair("token", oauth_token));
		params.add(new NameValuePair("size", 100));
		HttpRequestManager.addRequestParams(request, params);
		HttpRequestManager.getInstance().addToRequestQueue(
				0, request,
				new OnResponseListener<BaseRespBean>() {
					
					@Override
					public void onStart(int what) {
					}
					
					@Override
					public void onSucceed(int what, Response<BaseRespBean> response) {
						KLog.d();
						BaseRespBean resp = response.get();
						if (resp.isSuccess()) {
							// The local list is rebuilt before merging, so each refresh merges
							// server items into fresh local data instead of a list that earlier
							// replies already extended.
							initUploadData();
							MyContributionBean bean = resp.parseData(MyContributionBean.class);
							if (bean != null && bean.getBeanlist() != null && bean.getBeanlist().size() > 0) {
								combineContributionBeans(bean.getBeanlist());
							}
							sendMessage(MSG_UPDATE_LIST);
						}
						else {
							// The server message is toasted only when BizLogin.isTokenInvalid
							// returns false for the state.
							if (!BizLogin.isTokenInvalid(AppApplication.getApp().getApplicationContext(),resp.getState()))
								showToast(resp.getMessage());
						
						}
					}
					
					@Override
					public void onFailed(int what,
							Response<BaseRespBean> response) {
						Exception exception = response.getException();
						String exStr = exception.getMessage();
						Context context = AppApplication.getApp().getApplicationContext();
						String errormsg = "";
						// NetworkError maps to the network string. A TimeoutError, or any message
						// containing "timeout" in any case, maps to the timeout string, and
						// everything else maps to the unknown-error string.
						if (exception instanceof NetworkError) {
							errormsg = context.getResources().getString(R.string.http_network_error);
						} else if (exception instanceof TimeoutError || (exStr != null && exStr.toLowerCase().contains("timeout"))) {
							errormsg = context.getResources().getString(R.string.http_timeout_error);
						} else {//其他错误
							errormsg = context.getResources().getString(R.string.http_unknown_error);
						}
						sendMessage(MSG_UPLOAD_NETERROR,errormsg);
					}
					
					@Override
					public void onFinish(int what) {
						KLog.d();	
					}
				});
	}

	/**
	 * Matches server items to local ones by contributeTimestamp. If datalist is empty, the whole
	 * list is added. Otherwise a match copies id, publish state, length, play URL and stills and
	 * sets status 2, and an unmatched item is appended. Example: local [t1] and server [t1, t2]
	 * yield t1 updated to status 2 and t2 appended. A null datalist merges nothing.
	 */
	private void combineContributionBeans(List<ContributionBean> list) {
		if(list != null && list.size() > 0){
			if(datalist != null && datalist.size() == 0) {
				datalist.addAll(list);
			}
			else {
				for(ContributionBean bean : list){
					String timestamp = bean.getContributeTimestamp();
					boolean isadd = false;
					if(datalist != null){
						for(ContributionBean localbean : datalist){
							if(timestamp.equals(localbean.getContributeTimestamp())){
								isadd = true;
								localbean.setId(bean.getId());
								localbean.setPublishState(bean.getPublishState());
								localbean.setvLength(bean.getvLength());
								localbean.setPlayUrl(bean.getPlayUrl());
								localbean.setStills(bean.getStills());
								localbean.setStatus(2);
								break;
							}
						}
						if(!isadd){
							datalist.add(bean);
						}
					}
				}
			}
		}
	}
	
	/**
	 * Joins ids with commas and no trailing comma: ids 5 and 7 give "5,7", and an empty list gives
	 * "".
	 */
	private String getIds(List<ContributionBean> idsList) {
		StringBuilder sb = new StringBuilder();
		for(int i = 0; i< idsList.size(); i++){
			if(i == idsList.size() - 1){
				sb.append(idsList.get(i).getId());
			}
			else{
				sb.append(idsList.get(i).getId()).append(",");
			}
		}
		return sb.toString();
	}
	
	/**
	 * Returns null rather than an empty list for null or empty input.
	 */
	private List<String> getOldUrls(List<ContributionBean> idsList) {
		List<String> oldlist = null;
		if(idsList != null && idsList.size() > 0){
			oldlist = new ArrayList<>();
			for(ContributionBean bean : idsList){
				oldlist.add(bean.getOldUrl());
			}
		}
		return oldlist;
	}
	
	/**
	 * Splits the items by oldUrl. Items with a non-empty oldUrl go out as the "oldUrl" list, and
	 * the rest send their ids joined as "contributionId", e.g. "3,8". Either parameter is left out
	 * when its group is empty.
	 */
	private void requestDeleteMyContribution(final List<ContributionBean> idsList) {
		if(idsList == null || idsList.size() ==0)
			return ;
		
		List<String> oldlist = null;
		StringBuffer sb = null;
		if(idsList.size() > 0){
			for(ContributionBean bean : idsList){
				if(!TextUtils.isEmpty(bean.getOldUrl()))
				{
					if(oldlist == null)
						oldlist = new ArrayList<>();
					oldlist.add(bean.getOldUrl());
				}
				else{
					if(sb == null){
						sb = new StringBuffer();
						sb.append(bean.getId());
					}
					else {
						sb.append(",").append(bean.getId());
					}
				}
			}
		}
		String oauth_token = SettingDao.getDao().getKeyValue(ConfigType.KEY_OAUTH_TOKEN,"");
		Request<BaseRespBean> request = HttpRequestManager.getInstance().createDeleteContributionRequest();
		List<NameValuePair> params = new ArrayList<>();
		params.add(new NameValuePair("token", oauth_token));
		if(oldlist != null)
			params.add(new NameValuePair("oldUrl", oldlist));
		if(sb != null)
			params.add(new NameValuePair("contributionId", sb.toString()));
		HttpRequestManager.addRequestParams(request, params);
		HttpRequestManager.getInstance().addToRequestQueue(
				0, request,
				new OnResponseListener<BaseRespBean>() {
					
					@Override
					public void onStart(int what) {
						// show the progress dialog
						sendMessage(MSG_WAITDIALOG_SHOW);
					}
					
					@Override
					public void onSucceed(int what,
							Response<BaseRespBean> response) {
						BaseRespBean resp = response.get();
						if (resp.isSuccess()) {
							DeleteContributionBean bean = resp.parseData(DeleteContributionBean.class);
							// rows lists old URLs the server would not delete. Each matching item
							// is dropped from idsList so it stays in datalist. Example: [a(url1),
							// b(url2)] with rows [url1] leaves [b], and the toast reports 1 item.
							if(bean != null && bean.getRows() != null && bean.getRows().size() > 0){
								KLog.d("before idsList: " + idsList.size());
								for(String oldurl : bean.getRows()){
									for(ContributionBean ele : idsList){
										if(oldurl.equals(ele.getOldUrl())){
											idsList.remove(ele);
											break;
										}
									}
								}
								if(idsList.size() == 0) {
									showToast("正在入库文件不可删除，请稍后再试");
								}
								else {
									showToast(String.format("有%s条正在入库文件不可删除，请稍后再试", bean.getRows().size()));
								}
							}
							KLog.d("idsList.size: " + idsList.size());
							//delete the stored data of the list item
							for(ContributionBean ele : idsList){
								if(!TextUtils.isEmpty(ele.getRecordkey())){
									uiManager.deleteResumeUploader(ele.getRecordkey());
								}
								datalist.remove(ele);
							}
							sendMessage(MSG_UPDATE_LIST);
						} else {
							if (!BizLogin.isTokenInvalid(AppApplication.getApp().getApplicationContext(),resp.getState()))
								showToast(resp.getMessage());
						}
					}
					
					@Override
					public void onFailed(int what,
							Response<BaseRespBean> response) {
						// On failure datalist is left unchanged, but the list is still refreshed
						// after the shared failure handling.
						HttpResponseHandler.dealOnFail(AppApplication.getApp().getApplicationContext(), what, response);
						sendMessage(MSG_UPDATE_LIST);
					}
					
					@Override
					public void onFinish(int what) {
						// dismiss the progress dialog
						sendMessage(MSG_WAITDIALOG_DISMISS);
					}
				});
		
	}

	@Override
	public void onActivityCreate() {
		// Creating the activity starts the server fetch. Local upload data is loaded only when
		// that fetch succeeds, so uiManager stays null until then.
		requestMyContribution();
	}

	@Override
	public void onActivityResume() {

	}

	@Override
	public void onActivityPause() {

	}

	@Override
	public void onActivityDestory() {

	}

	/**
	 * Forwards the changed upload's record key so the handler can update that row.
	 */
	@Override
	public void onUIChange(String key) {
		sendMessage(MSG_UPLOAD_UICHANGE, key);
	}
}
