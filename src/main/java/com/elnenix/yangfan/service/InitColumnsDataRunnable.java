/*
 * Refreshes the column list from the server, mirrors it into the local database, then downloads
 * section icons. run calls getAllColumnData, which either skips the request and only downloads
 * icons, or sends one request. That request's listener checks that the located city has not
 * changed and compares the returned rows with the copy kept in shared preferences. Only on a
 * difference does it call saveColumnsToDB, which replaces the stored columns in one batch call,
 * merges the user's home-page column order with the server's, and ends by downloading icons.
 * locatedCityName is shared between the request and its listener.
 */
package com.elnenix.yangfan.service;

import android.text.TextUtils;

import com.galnefen.android.http.BaseRespBean;
import com.galnefen.android.http.NameValuePair;
import com.galnefen.android.log.KLog;
import com.galnefen.android.util.DateUtil;
import com.galnefen.android.util.SPUtil;
import com.yanzhenjie.nohttp.rest.OnResponseListener;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.Response;
import com.elnenix.yangfan.AppApplication;
import com.elnenix.yangfan.db.dao.CategoryDao;
import com.elnenix.yangfan.db.dao.ConfigType;
import com.elnenix.yangfan.db.dao.SettingDao;
import com.elnenix.yangfan.db.entity.ColumnEntity;
import com.elnenix.yangfan.download.NoHttpDownLoadManager;
import com.elnenix.yangfan.http.HttpRequestManager;
import com.elnenix.yangfan.http.HttpResponseHandler;
import com.elnenix.yangfan.http.bean.ColumnBean;
import com.elnenix.yangfan.http.bean.PageColumnListBean;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取栏目信息，保存到本地数据库
 */
public class InitColumnsDataRunnable implements Runnable{
	// 请求接口的时间间隔
	public static final long REQUEST_INTERVAL = -1L;
	
	public static final String LOCATION_COLUMN_LOCAL_ID = "location_column_local_id";
	
	/**
	 * Holds the city sent with the latest request; the listener compares it with the current
	 * setting to detect a move while the request was in flight.
	 */
	private String locatedCityName = "";
	
	private OnResponseListener<BaseRespBean> responseListener = new OnResponseListener<BaseRespBean>() {
		@Override
        public void onStart(int what) {
			KLog.d("InitColumnsDataRunnable", "start http request:" + what);
        }

        @Override
        public void onSucceed(int what, Response<BaseRespBean> response) {
        	KLog.d("InitColumnsDataRunnable", "http request succeed:" + what);
        	BaseRespBean respBean = response.get();
        	if(respBean == null){
        		KLog.d("respBean == null");
        	}else if(!respBean.isSuccess()){
        		KLog.d("InitColumnsDataRunnable", "接口返回state：" + respBean.getState() + "|message：" + respBean.getMessage());
        	}else{
        		// 定位城市有变化的场合，不做数据缓存
        		String newLocatedCityName = SettingDao.getDao().getKeyValue(ConfigType.KEY_LOCATION_CITY_NAME, "");
        		KLog.d("new locatedCityName:" + newLocatedCityName);
        		
        		// If the city changed after the request was sent, the response is dropped and a
        		// new request is made with the new city; nothing from the old response is cached.
        		if(!newLocatedCityName.equals(locatedCityName)){
        			KLog.i("定位位置发生变化，重新获取栏目");
        			getAllColumnData(); // 重新走获取栏目信息的流程
        		}else{
        			String dataStr = respBean.getData();
            		String rowsData = "";
            		try {
						// Only the rows array is compared, as a raw string. If the data is not
						// valid JSON, the exception is logged and rows stays an empty string that
						// still takes part in the comparison.
						rowsData = new JSONObject(dataStr).optString("rows");
					} catch (JSONException e) {
						KLog.e(e);
					}
            		
            		String lastSavedServerColumns = (String) SPUtil.get(AppApplication.getApp(), "lastSavedServerColumns", "");
            		// Identical rows skip the database rewrite but still download icons; on the
            		// other path saveColumnsToDB downloads them itself.
            		if(lastSavedServerColumns.equals(rowsData)){
            			// 数据与保存时的数据相同，不用再做更新
            			KLog.d("栏目数据未发生变化，不做更新");
                		downloadIcon();
            		}else{
                		// 保存获取的栏目数据信息到本地数据库
                		SettingDao.getDao().setKeyValue(ConfigType.KEY_LAST_SAVED_SERVER_COLUMNS_TIME, System.currentTimeMillis()+"");
                		SPUtil.put(AppApplication.getApp(), "lastSavedServerColumns", rowsData);
                		saveColumnsToDB(respBean.parseData(PageColumnListBean.class));
            		}
        		}
        	}
        }

        @Override
        public void onFailed(int what, Response<BaseRespBean> response) {
        	KLog.d("http request failed, " + HttpResponseHandler.getResponseLog(response));
        }

        @Override
        public void onFinish(int what) {
        	KLog.d("InitColumnsDataRunnable", "finish http request:" + what);
        }
    };
    
	@Override
	public void run() {
		getAllColumnData();
	}
	
	private void getAllColumnData(){
		KLog.d();
		
		//判断是否到了间隔时间，没到不请求接口
		long lastSavedServerColumnsTime = Long.parseLong(SettingDao.getDao().getKeyValue(ConfigType.KEY_LAST_SAVED_SERVER_COLUMNS_TIME, "0"));
		long nowTime = System.currentTimeMillis();
		
		// The request is skipped only when no more than REQUEST_INTERVAL has passed. With -1 the
		// test passes whenever the stored time is not later than now; for example, with 0 stored,
		// now - 0 > -1, so a request is made.
		if(!(nowTime - lastSavedServerColumnsTime > REQUEST_INTERVAL)){
			KLog.i("未到间隔时间，不请求接口");
			downloadIcon();
		} else {
			Request<BaseRespBean> request = HttpRequestManager.getInstance().createGetColumnListRequest();
			
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new NameValuePair("idx", 0));
			params.add(new NameValuePair("size", 500));
			// 根据定位城市信息传入相应参数，用于获取特定栏目信息
			locatedCityName = SettingDao.getDao().getKeyValue(ConfigType.KEY_LOCATION_CITY_NAME, "");
			KLog.d("locatedCityName:" + locatedCityName);
			// An empty city sends no address parameter.
			if(!TextUtils.isEmpty(locatedCityName)){
				params.add(new NameValuePair("address", locatedCityName));
			}
			
			HttpRequestManager.addRequestParams(request, params);

			HttpRequestManager.getInstance().addToRequestQueue(0, request, responseListener);
		}
	}
	
	private void saveColumnsToDB(PageColumnListBean pageColumnListBean){
		// 保存服务端时间
		String timestamp = pageColumnListBean.getTimestamp();
        KLog.d("服务端时间：" + timestamp);
        // 转化日期字符串为long时间
		Date timeDate = DateUtil.formatString2Date(timestamp, "yyyyMMddHHmmss");
		// Server time is parsed from a fourteen-digit yyyyMMddHHmmss string; a null parse result
		// stores 0.
		AppApplication.getApp().setOpenAppServerTime(timeDate == null ? 0 : timeDate.getTime());
		
		List<ColumnBean> respColumnBeanList = pageColumnListBean.getRows();
		
        // 查找首页板块列表的id
        String homePageSectionColId = null; // 首页板块id
        // The first column with no parent and section subtype 1 is taken as the home section. Only
        // its direct children get the sorting treatment below.
        if (respColumnBeanList != null && respColumnBeanList.size() > 0) {
            for (int i = 0; i < respColumnBeanList.size(); i++) {
                ColumnBean columnBean = respColumnBeanList.get(i);
                // 查找首页板块栏目时，根据parentId为空，且sectionSubType为1来判断
                if(TextUtils.isEmpty(columnBean.getParentId()) && columnBean.getSectionSubType() == 1){
                    homePageSectionColId = columnBean.getId();
                    break;
                }
            }
        }
        if(homePageSectionColId == null){ // 未找到首页板块时，使用空字符串作为父级id
            homePageSectionColId = "";
        }
        
        List<String> mLocalColumnIdList = CategoryDao.getDao().getAllColumnIdFromParentType(1);
        // 本地是否已存在栏目
        boolean hasLocalCol = (mLocalColumnIdList.size() > 0);
		
        // 获取首页栏目排序中的栏目ids数据
        boolean hasUserSortedColIds; // 排序栏目的数据表中存在记录时，才保存更新后的排序栏目
		ArrayList<String> localSortedColumnIds = SettingDao.getDao().getSortedColumnIds(); // 本地保存的栏目中的"隐藏栏目+排序栏目"
		// The merged order is saved only when the user already has a stored order; otherwise it is
		// computed and discarded.
		hasUserSortedColIds = (localSortedColumnIds != null && localSortedColumnIds.size() > 0);
		// 更新栏目排序需要用到：待删除显示，待插入显示，新的排序列表
		List<String> toDeletedColumnIds = (ArrayList<String>) localSortedColumnIds.clone(); // 初始化时，为原始本地排序列表（认为服务端已删除的栏目id）
		List<String> serverFixedColumnIds = new ArrayList<String>(); // 服务端固定显示的栏目id
		
        List<ColumnEntity> columnEntityList = new ArrayList<ColumnEntity>();
        if (respColumnBeanList != null && respColumnBeanList.size() > 0) {
        	// 用于保存服务端获取的首页推荐列表栏目id(默认为null)，首页推荐列表的栏目就是style=3的栏目
        	String homePageRcmdColumnId = null;
            // 构建插入数据库数据对象的集合
            for (int i = 0; i < respColumnBeanList.size(); i++) {
                ColumnBean columnBean = respColumnBeanList.get(i);
                ColumnEntity colEntity = new ColumnEntity(columnBean);
                
                // 处理首页板块中的一级频道，查找对应首页的推荐栏目；而频道下属的栏目不做处理
                if (homePageSectionColId.equals(columnBean.getParentId())) {
                	// The first style-3 child becomes the home recommendation column and later
                	// ones are ignored; if none exists, null is stored.
                	if(columnBean.getStyle() == 3 
                			&& TextUtils.isEmpty(homePageRcmdColumnId)){
                		homePageRcmdColumnId = columnBean.getId(); // 获取服务端提供的首页推荐列表（栏目）的id
                	}
               	
                	// 替换栏目id
                	String columnId = getLocalColumnId(columnBean.getId(), columnBean.getColumnType());
                	// The sorting lists hold the local id, so a location column (content type 19)
                	// is tracked under the fixed local id instead of the server one.
                	colEntity.setId(columnId);
                	
                	
                	/*************** begin: 首页排序栏目的处理 **************/
                	if (columnBean.getDisplay() == 1){
                		serverFixedColumnIds.add(columnId);
                		localSortedColumnIds.remove(columnId); // 从"隐藏栏目+排序栏目"列表中移除服务端固定显示的栏目
                		toDeletedColumnIds.remove(columnId); // 待删除栏目列表中除去服务端强制显示的栏目（不管是否在本地显示中，都要显示）
                	}else{ // 非服务端强制显示的栏目（分本地栏目存在或不存在）
                		if (localSortedColumnIds.contains(columnId)){ // 本地排序中已包含，表示该栏目服务端没有删除，从待删除栏目列表中移除
                			toDeletedColumnIds.remove(columnId);
                		} else { // 没有在本地栏目中，默认插入到末尾；后面会根据hasUserSortedColIds判断是否要保存
                			localSortedColumnIds.add(columnId);
                		}
                	}
                	
                	// A column counts as new only when local columns already exist and this id is
                	// not among them; with no local columns, nothing is marked new.
                	colEntity.setIsnew(hasLocalCol && !mLocalColumnIdList.contains(columnId) ? 1 : 0); // 本地已有栏目时，不在本地的栏目标记为新增栏目
                	/*************** end: 首页排序栏目的处理 **************/
                }
                
                // 添加遍历到的栏目（频道及其下属栏目）
                columnEntityList.add(colEntity);
            }
            
            // 设置首页推荐栏目的id
            KLog.d("保存首页推荐栏目id:" + homePageRcmdColumnId);
            SPUtil.put(AppApplication.getApp(), "HomePageRcmdColumnId", homePageRcmdColumnId);
        }
        
        // 根据删除列表，更新首页栏目排序列表
        for(String deleteId: toDeletedColumnIds){
        	// For example, take a local order [A,B,C] and a server response with fixed X and
        	// non-fixed B and D. X is removed from both lists, B is removed from the delete list,
        	// and D is appended, giving [A,B,C,D]. Deleting [A,C] leaves [B,D], and prepending the
        	// fixed ids gives [X,B,D].
        	localSortedColumnIds.remove(deleteId);
        }
        // 服务端强制显示的栏目插入到首位
        localSortedColumnIds.addAll(0, serverFixedColumnIds);
        
        if(hasUserSortedColIds){
        	// 覆盖更新后，插入更新后的本地最新“隐藏栏目+排序栏目”列表
        	SettingDao.getDao().insertSortedColumnIds(localSortedColumnIds);
        }
        
        KLog.d("batch处理，删除本地数据库全部栏目数据 然后 接口返回的栏目数据全部插入本地数据库");
        // Every column from the response, children included, is passed in; columns outside the
        // home section keep their server ids.
        CategoryDao.getDao().batchDelAndInsertColumns(columnEntityList);
        
        downloadIcon();
	}
	
	/**
	 * 下载栏目图片icon
	 */
	public void downloadIcon(){
		// Icons come from the database's section list, not the response, so this also works on the
		// paths that skip saving. Each section queues its normal and pressed icon.
		List<ColumnBean> sectionList = CategoryDao.getDao().getAllSectionBean();
		if(sectionList != null && sectionList.size() > 0){
			for(ColumnBean columnBean : sectionList){
				NoHttpDownLoadManager.getInstance().downLoad(2, columnBean.getIcon());
				NoHttpDownLoadManager.getInstance().downLoad(2, columnBean.getIconPress());
			}
		}
	}
	
	/**
     * 特殊栏目（定位栏目等）id
     */
	private String getLocalColumnId(String columnId, int columnContentType){
    	// Content type 19 stores the server id under the location-column setting and returns the
    	// fixed local id; every other type returns the id unchanged.
    	if(columnContentType == 19){
			// 保存定位栏目id
    		SettingDao.getDao().setKeyValue(ConfigType.KEY_LOCATION_CITY_COLUMNID, columnId);
    		columnId = LOCATION_COLUMN_LOCAL_ID;
    	}
    	return columnId;
    }
}
