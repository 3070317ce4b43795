/*
 * Backs the subscription guide screen and holds static helpers that keep the user's chosen
 * channels. The instance fetches the picked-channel list on create and on every resume. It then
 * sends LOAD_DATA_SUCCESS or LOAD_DATA_FAIL to the handler, and on success leaves the rows in the
 * public channelList. Selections made before login are kept as a JSON array in shared preferences
 * under one key, and saveShareDataToDB later moves them into the SubscripteDao database.
 * saveDbAndUpadate and saveChannelData merge server or single channels into the database list,
 * which updateAll rewrites in the order built.
 */
package com.elnenix.yangfan.ui.biz;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.galnefen.android.base.BaseHandler;
import com.galnefen.android.http.BaseRespBean;
import com.galnefen.android.http.NameValuePair;
import com.galnefen.android.log.KLog;
import com.galnefen.android.util.SPUtil;
import com.yanzhenjie.nohttp.rest.OnResponseListener;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.Response;
import com.elnenix.library.base.BaseActivityBiz;
import com.elnenix.yangfan.AppApplication;
import com.elnenix.yangfan.R;
import com.elnenix.yangfan.db.dao.SubscripteDao;
import com.elnenix.yangfan.http.HttpRequestManager;
import com.elnenix.yangfan.http.HttpResponseHandler;
import com.elnenix.yangfan.http.bean.ChannelBean;
import com.elnenix.yangfan.http.bean.PageChannelListBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 功能：订阅导读界面实现类<br/>
 */
public class BizSubscripteGuidAct extends BaseActivityBiz {
    private String Tag = BizSubscripteGuidAct.class.getSimpleName();
   

    /** 加载网络数据失败 */
    public static final int LOAD_DATA_FAIL = 1;
    /** 加载网络数据成功 */
    public static final int LOAD_DATA_SUCCESS = 0;

    /** 精品频道数据对象 */
    public PageChannelListBean pageChannelListBean;
    /** 频道栏目列表 */
    public List<ChannelBean> channelList = new ArrayList<>();
    /**
     * Used for toasts and string resources in the listener, so it must be non-null while requests
     * are pending.
     */
    private Context mContext;

    public BizSubscripteGuidAct(BaseHandler handle, Context context) {
        super(handle);
        mContext = context;
    }

    @Override
    public void onActivityResume() {

        // Reloads on every resume, so the list is fetched again after the user returns from
        // another screen.
        queryPageData();
    }

    @Override
    public void onActivityCreate() {
        queryPageData();
    }

    /**
     * Uses request code 0, and the listener does not branch on what, because this is the only
     * request it serves. Up to 500 rows are fetched from index 0.
     */
    public void queryPageData() {
        Request<BaseRespBean> request = HttpRequestManager.getInstance().createGetPickedChannelListRequest();
        List<NameValuePair> nameValuePairList = new ArrayList<NameValuePair>();
        nameValuePairList.add(new NameValuePair("idx", 0));
        nameValuePairList.add(new NameValuePair("size", 500));
        HttpRequestManager.addRequestParams(request, nameValuePairList);
        HttpRequestManager.getInstance().addToRequestQueue(0, request, responseListener);

    }

    @Override
    public void onActivityDestory() {
    }

    @Override
    public void onActivityPause() {
    }

    public static final void startActivity(Context context) {
    }

    private OnResponseListener<BaseRespBean> responseListener = new OnResponseListener<BaseRespBean>() {
        @Override
        public void onStart(int what) {
            KLog.i(TAG, "start http request:" + what);
        }

        @Override
        public void onSucceed(int what, Response<BaseRespBean> response) {
            KLog.i(TAG, "http request succeed:" + what);

            BaseRespBean respBean = response.get();
            if (respBean == null) {
                // A null body counts as an unknown error: the user sees a toast and the handler
                // gets LOAD_DATA_FAIL.
                Toast.makeText(mContext, mContext.getResources().getString(R.string.http_unknown_error), Toast.LENGTH_SHORT).show();
                sendMessage(LOAD_DATA_FAIL);

            } else {
                if (!respBean.isSuccess()) {
                    KLog.i(TAG, "接口返回state：" + respBean.getState() + "|message：" + respBean.getMessage());
                    // The server message is shown only when the state is not a token problem, so
                    // an expired token is not also reported as a plain error. LOAD_DATA_FAIL is
                    // sent in both cases.
                    if(!BizLogin.isTokenInvalid(mContext, respBean.getState())) {
                        Toast.makeText(mContext, BizRegister.getErrorMsg(respBean.getState(), respBean.getMessage()), Toast.LENGTH_SHORT).show();
                    }
                    sendMessage(LOAD_DATA_FAIL);

                } else {

                    // The fields are assigned before the message is sent, so the handler always
                    // sees the new list.
                    pageChannelListBean = respBean.parseData(PageChannelListBean.class);
                    channelList = pageChannelListBean.getRows();

                    sendMessage(LOAD_DATA_SUCCESS);

                }


		    }
		}

		@Override
		public void onFailed(int what, Response<BaseRespBean> response) {
			// Error display is handed to HttpResponseHandler with the application context, and the
			// handler is still told the load failed.
			HttpResponseHandler.dealOnFail(AppApplication.getApp().getApplicationContext(), what, response);
			sendMessage(LOAD_DATA_FAIL);
		}

		@Override
		public void onFinish(int what) {
			KLog.i(TAG, "finish http request:" + what);
		}
	};

	/**
	 * Serializes the map's values, which must be ChannelBean instances, into a JSON array that
	 * replaces the stored one. Every entry gets isBooked 0. An empty map writes nothing, so any
	 * earlier stored selection stays.
	 */
	public static final void setLocalShare(Map<String, Object> selectMap) {
		KLog.i("setLocalShare" + selectMap.size());
		if (selectMap.size() > 0) {
			JSONArray jsonArray = new JSONArray();

			JSONObject json = null;
			Iterator it = selectMap.keySet().iterator();
			while (it.hasNext()) {
				String key = it.next().toString();

				ChannelBean channelBeanBean = (ChannelBean) selectMap.get(key);
				try {
					json = new JSONObject();
					json.put("name", channelBeanBean.getName());
					json.put("id", channelBeanBean.getId());
					json.put("logo", channelBeanBean.getLogo());
					json.put("isBooked", 0);
					json.put("channelType", channelBeanBean.getChannelType());
					json.put("hostUserIcon", channelBeanBean.getHostUserIcon());
				} catch (JSONException e) {
					KLog.e("JSONException", e);
				}
				jsonArray.put(json);
			}
			SPUtil.put(AppApplication.getApp().getApplicationContext(), "subscription_guid_locale_data", jsonArray.toString());
			KLog.i("SUBSCRIPTION_GUID_LOCALE_DATA" + jsonArray.toString());

		}
	
	
	}

	/****
	 * 把选中的数据存入数据
	 * 
	 * @param selectMap
	 */
	public static final void saveDB(Map<String, Object> selectMap) {
		// Inserts the selection directly into the database, unlike the helpers that only touch
		// shared preferences.
		SubscripteDao subscripteDao = SubscripteDao.getDao();
		subscripteDao.insertChannelMap(selectMap);
	}

	/***
	 * 把登陆之前选中的数据存入到数据库
	 */
	public static final void saveShareDataToDB() {
		List<ChannelBean> channelBeanList = new ArrayList<>();
		String data = (String)SPUtil.get(AppApplication.getApp().getApplicationContext(), "subscription_guid_locale_data", "");
		KLog.i("saveShareDataToDB" + data);

		// Parses only when something is stored; otherwise an empty list is inserted.
		if (!TextUtils.isEmpty(data)) {
			BaseRespBean respBean = new BaseRespBean();
			respBean.setData(data);
			channelBeanList = respBean.parseDataList(ChannelBean.class);

		}
		// The key is removed whether or not it held data, so a second call finds nothing and
		// inserts an empty list.
		SPUtil.remove(AppApplication.getApp().getApplicationContext(), "subscription_guid_locale_data");

		SubscripteDao subscripteDao = SubscripteDao.getDao();
		subscripteDao.insertChannelList(channelBeanList, 0);

	}

	/***
	 * 获取缓存的数据
	 * 
	 * @return
	 */
	public static final List<ChannelBean> getShareData() {
		// Returns an empty list when nothing is stored.
		List<ChannelBean> list = new ArrayList<>();

		String data = (String) SPUtil.get(AppApplication.getApp().getApplicationContext(), "subscription_guid_locale_data", "");
		KLog.i("getShareData" + data);

		if (!TextUtils.isEmpty(data)) {

			BaseRespBean respBean = new BaseRespBean();
			respBean.setData(data);
			list = respBean.parseDataList(ChannelBean.class);

		}
		return list;
	}

	/****
	 * 把选中的频道缓存在本地
	 * 
	 * @param bean
	 *            选中的频道的对象
	 */
	public static void saveSelectChannel(ChannelBean bean) {
		List<ChannelBean> channelBeanList = new ArrayList<>();
		channelBeanList = getShareData();
		// The new bean goes after the stored ones, so the list always has at least one entry and
		// the size check below always passes.
		channelBeanList.add(bean);

		if (channelBeanList.size() > 0) {
			Map<String, Object> selectMap = new HashMap<>();

			JSONObject json = null;
			JSONArray jsonArray = new JSONArray();

			for (int i = 0; i < channelBeanList.size(); i++) {
				ChannelBean channelBeanBean = channelBeanList.get(i);

				// 频道ID重复时不再保存
				if (selectMap.containsKey(channelBeanBean.getId())) {
					// Returning here skips the write entirely. For example, with [A,B] stored and
					// A added, the list is [A,B,A]. The third entry hits key A, and the stored
					// data stays [A,B].
					return;
				}

				selectMap.put(channelBeanBean.getId(), channelBeanBean);

				try {
					json = new JSONObject();
					json.put("name", channelBeanBean.getName());
					json.put("id", channelBeanBean.getId());
					json.put("logo", channelBeanBean.getLogo());
					json.put("isBooked", 0);
					json.put("channelType", channelBeanBean.getChannelType());
					json.put("hostUserIcon", channelBeanBean.getHostUserIcon());

				} catch (JSONException e) {
					KLog.e("JSONException", e);
					e.printStackTrace();
				}
				jsonArray.put(json);
			}
			// Rewrites the whole array with the new channel last.
			SPUtil.put(AppApplication.getApp().getApplicationContext(), "subscription_guid_locale_data", jsonArray.toString());
			KLog.d("dev测试" + jsonArray.toString());

		}
	}

	/***
	 * 在导读界面，点击返回，把频道缓存到本地
	 * 
	 * @param mlist
	 */
	public static void setChangeShareData(List<ChannelBean> mlist) {
		// The key is cleared first, so an empty list leaves no stored selection at all. A
		// non-empty list is stored in the given order.
		SPUtil.remove(AppApplication.getApp().getApplicationContext(), "subscription_guid_locale_data");

		JSONObject json = null;
		JSONArray jsonArray = new JSONArray();

		if (mlist.size() > 0) {
			for (int i = 0; i < mlist.size(); i++) {
				ChannelBean channelBeanBean = mlist.get(i);

				try {
					json = new JSONObject();
					json.put("name", channelBeanBean.getName());
					json.put("id", channelBeanBean.getId());
					json.put("logo", channelBeanBean.getLogo());
					json.put("isBooked", 0);
					json.put("channelType", channelBeanBean.getChannelType());
					json.put("hostUserIcon", channelBeanBean.getHostUserIcon());

				} catch (JSONException e) {
					KLog.e("JSONException", e);
					e.printStackTrace();
				}
				jsonArray.put(json);
			}
			SPUtil.put(AppApplication.getApp().getApplicationContext(), "subscription_guid_locale_data", jsonArray.toString());
			KLog.i("setChangeShareData" + jsonArray.toString());

		}
	}

	/***
	 * 在点击订阅的时候，把网络端获取的频道保存都数据库，并把界面的数据更新
	 * 
	 * @param list
	 */
	public static void saveDbAndUpadate(List<ChannelBean> list) {
		// Example: the database holds A and B (booked) plus C (not booked), and the server returns
		// [A,D]. A matches and D becomes new. B is booked and missing from the server, so it is
		// dropped, while C stays. The table becomes [A,C,D] or [D,A,C], depending on
		// getSubscriptionMap.
		KLog.i("list.size:" + list.size());

		/***
		 * 网络端获取到的频道栏目，是订阅的
		 */
		if (list.size() > 0) {
			for (int i = 0; i < list.size(); i++) {

				// Every server row is marked as booked before any of them is written.
				list.get(i).setBooked(true);

			}
		}

		/***
		 * 换成成一个map，让网络端的频道栏目，再一次和map做对比
		 */

		Map<String, Object> selectMap = new HashMap();
		Map<String, ChannelBean> mMap = new HashMap<>();

		List<ChannelBean> netChennelList = new ArrayList<>();

		/**
		 * 获取数据库中的频道栏目
		 */
		SubscripteDao subscripteDao = SubscripteDao.getDao();
		// The list keeps the stored order, and the map gives lookup by channel id.
		List<ChannelBean> channelBeanList = subscripteDao.getChannelList();
		Map<String, ChannelBean> channelMap = subscripteDao.getAllChannelBean();
		mMap.putAll(channelMap);

		/***
		 * 如果，数据的集合大于零的话，采取一部分刷新。
		 */
		if (channelMap.size() > 0) {

			/***
			 * 网络端频道集合大于0的话，在进行逻辑处理，否则为空
			 */
			if (list.size() > 0) {
				/**
				 * 把网络端的数据，匹配channelMap里面的
				 */
				for (int i = 0; i < list.size(); i++) {

					// Matched ids are removed, so the map ends up holding only local channels the
					// server did not return. Server rows with no local match are collected as new.
					if (channelMap.containsKey(list.get(i).getId())) {
						channelMap.remove(list.get(i).getId());

					} else {
						netChennelList.add(list.get(i));

					}
				}

				/****
				 * 判断channelMap剩余的集合大小
				 */
				if (channelMap.size() > 0) {

					for (int i = 0; i < channelBeanList.size(); i++) {
						// Only booked channels are dropped, and unbooked local ones survive. The
						// i-- keeps the next element from being skipped after the shift.
						if (channelMap.containsKey(channelBeanList.get(i).getId()) && channelBeanList.get(i).isBooked()) {
							channelBeanList.remove(i);
							i--;
						}
					}
				}
				// This result decides whether new server channels go after the existing list or
				// before it.
				if(SubscripteDao.getDao().getSubscriptionMap()==0){
					if (netChennelList.size() > 0) {
						channelBeanList.addAll(netChennelList);
					}
					subscripteDao.updateAll(channelBeanList);
				}else{

					if (netChennelList.size() > 0) {
						netChennelList.addAll(channelBeanList);
					}else{
						// With no new channels, the pruned local list is written as it is.
						netChennelList=channelBeanList;
					}
					subscripteDao.updateAll(netChennelList);
				}
			} else {
				// An empty server list leaves the local list unchanged instead of clearing the
				// subscriptions.
				subscripteDao.updateAll(channelBeanList);
			}

		} else {
			// With an empty database, the server rows, all now booked, are stored in server order.
			subscripteDao.updateAll(list);
		}

	}
	/**
	 * 保存频道时插入的频道数据
	 * @param channelBean
	 */
	public static void saveChannelData(ChannelBean channelBean) {
		if(channelBean==null){
			return;
		}
		KLog.i("channelId:"+channelBean.getId()+"|name:"+channelBean.getName());

		List<ChannelBean> netChennelList = new ArrayList<>();

		/**
		 * 获取数据库中的频道栏目
		 */
		List<ChannelBean> channelBeanList = SubscripteDao.getDao().getChannelList();
		// A channel already in the database changes nothing. Otherwise it is marked booked and
		// placed first, ahead of the existing list.
		boolean isHave=SubscripteDao.getDao().queryChannel(channelBean.getId());
		if(!isHave){
			channelBean.setBooked(true);
			netChennelList.add(channelBean);
			netChennelList.addAll(channelBeanList);
			SubscripteDao.getDao().updateAll(netChennelList);
		}
	}

}
