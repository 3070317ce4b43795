/*
 * Drives a screen that shows one channel's items both as a list and as numbered map markers. The
 * constructor reads the channel id, title and show type from the launching intent, then wires the
 * list adapter, the loading, empty and error page controller, and the map. onActivityCreate first
 * renders any cached response through loadData, then requests a fresh list. A successful response
 * is cached and fed through the same loadData, which rebuilds both the markers and the adapter.
 * The owning activity must forward resume, pause and destroy to the map through the onActivity
 * methods.
 */
package com.elnenix.yangfan.ui.biz;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;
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
import com.elnenix.yangfan.R;
import com.elnenix.yangfan.db.bean.CatEyeBean;
import com.elnenix.yangfan.db.dao.CacheDao;
import com.elnenix.yangfan.helper.GotoActivityHelper;
import com.elnenix.yangfan.http.HttpRequestManager;
import com.elnenix.yangfan.http.HttpResponseHandler;
import com.elnenix.yangfan.http.bean.PageProgramListBean;
import com.elnenix.yangfan.http.bean.ProgramBean;
import com.elnenix.yangfan.ui.activity.CatEyeActivity;
import com.elnenix.yangfan.ui.adapter.CatEyeAdapter;

import java.util.ArrayList;
import java.util.List;

public class BizCatEye extends BaseActivityBiz implements
		OnResponseListener<BaseRespBean>, BaiduMap.OnMarkerClickListener {

	/**
	 * Bundle key under which each marker carries its CatEyeBean; onMarkerClick reads it back.
	 */
	private static final String KEY_DATA = "key_data";

	public static final String KEY_CHANNELID = "key_channelid";
	public static final String KEY_TITLE = "key_title";
	public static final String KEY_TYPE = "key_type";

	/**
	 * The constructor falls back to -1 when the intent has no KEY_TYPE, which matches neither
	 * value; this class only stores the type and never switches views on it.
	 */
	public static final int VALUE_LIST_TYPE = 1;
	public static final int VALUE_MAP_TYPE = 0;

	private CatEyeActivity mActivity;

	private String mChannelId;
	private String mTitle;

	private int mShowType;

	ListView lvCatEyes;
	CatEyeAdapter mAdapter;

	private BizControlDefaultPage mDfaultPage = null;


	private View pointIcon;
	private TextView pointText;
	private MapView mMapView;
	/**
	 * Markers currently on the map, kept so that each reload can remove the old ones before
	 * drawing new ones.
	 */
	private List<Marker> markerList = new ArrayList<>();

	public BizCatEye(BaseHandler handler, CatEyeActivity catEye) {
		super(handler);
		mActivity = catEye;
		mChannelId = mActivity.getIntent().getStringExtra(KEY_CHANNELID);
		mTitle = mActivity.getIntent().getStringExtra(KEY_TITLE);
		mShowType = mActivity.getIntent().getIntExtra(KEY_TYPE, -1);

		lvCatEyes = (ListView) catEye.findViewById(R.id.lv_cateyes);
		mAdapter = new CatEyeAdapter(catEye);
		lvCatEyes.setAdapter(mAdapter);

		mDfaultPage = new BizControlDefaultPage(catEye, lvCatEyes,
				catEye.findViewById(R.id.noDataView),
				catEye.findViewById(R.id.loadView),
				catEye.findViewById(R.id.errorView),
				(TextView) catEye.findViewById(R.id.error_msg),
				new View.OnClickListener() {
					// Retry from the error view: show loading, then send the network query again;
					// the result arrives in onSucceed or onFailed.
					@Override
					public void onClick(View v) {
						mDfaultPage.showLoadingView();
						queryPageData();
					}
				});

		// One inflated view serves as the template for every marker icon; its text is changed
		// before each snapshot is taken.
		pointIcon = catEye.getLayoutInflater().inflate(
				R.layout.cateye_map_point, null);
		pointText = (TextView) pointIcon.findViewById(R.id.point);
		mMapView = (MapView) catEye.findViewById(R.id.bmapView);
		// Arguments are longitude then latitude; setMapCenter swaps them into LatLng(latitude,
		// longitude).
		setMapCenter(mMapView, 119.431037, 32.402421);
		mMapView.getMap().setOnMarkerClickListener(this);
	}

	/**
	 * Rebuilds every marker: it removes and forgets the previous ones, then labels the beans from
	 * 1. With 3 beans the icons read "1", "2" and "3", because fromView snapshots the template
	 * right after each setText. A bean whose marker throws is logged and skipped, so markerList
	 * can end up shorter than beans.
	 */
	private void addMakerMapData(List<CatEyeBean> beans) {
		// 先清除
		for (Marker m : markerList) {
			m.remove();
		}
		markerList.clear();
		for (int i = 0; i < beans.size(); i++) {
			pointText.setText("" + (i + 1));
			try{
				markerList
						.add(addMakerMapData(beans.get(i),
								BitmapDescriptorFactory.fromView(pointIcon)));
			} catch (Exception e) {
				KLog.e("Exception", e);
			}
		}
	}

	/**
	 * locationy is used as latitude and locationx as longitude; the bean travels in the marker's
	 * extra info so a click can find it.
	 */
	private Marker addMakerMapData(CatEyeBean bean, BitmapDescriptor bitmap) {
		LatLng latLng = new LatLng(bean.getLocationy(), bean.getLocationx());
		Bundle bundle = new Bundle();
		bundle.putSerializable(KEY_DATA, bean);
		MarkerOptions optionA = new MarkerOptions().icon(bitmap)
				.position(latLng).extraInfo(bundle);
		Marker overlay = (Marker) mMapView.getMap().addOverlay(optionA);
		return overlay;
	}

	public String getTitle() {
		return mTitle;
	}

	public int getShowType() {
		return mShowType;
	}

	public void setmShowType(int mShowType) {
		this.mShowType = mShowType;
	}

	@Override
	public void onActivityCreate() {
		// Cached data goes first so the list is not blank while the request is pending;
		// queryPageData then refreshes it.
		initLocaData();
		queryPageData();
	}

	@Override
	public void onActivityResume() {
		mMapView.onResume();
	}

	@Override
	public void onActivityPause() {
		mMapView.onPause();
	}

	@Override
	public void onActivityDestory() {
		mMapView.onDestroy();
	}

	/**
	 * x is longitude and y is latitude; the zoom is fixed at 13.
	 */
	private void setMapCenter(MapView mapView, double x, double y) {
		MapStatus mMapStatus = new MapStatus.Builder()
				.target(new LatLng(y, x)).zoom(13).build();
		MapStatusUpdate mMapStatusUpdate = MapStatusUpdateFactory
				.newMapStatus(mMapStatus);
		mapView.getMap().setMapStatus(mMapStatusUpdate);
	}

	/**
	 * 初始化本地数据
	 */
	private void initLocaData() {
		// Wraps this channel's cached string in a response bean so loadData parses it exactly like
		// a network reply. If the cache yields zero items, the loading view stays up until the
		// network answers; otherwise the list shows at once.
		BaseRespBean respBean = new BaseRespBean();
		respBean.setData(CacheDao.getDao().getCache(
				"key_get_cateyes", mChannelId));
		if (loadData(respBean) == 0) {
			mDfaultPage.showLoadingView();
		} else {
			mDfaultPage.showListView();
		}
	}

	/**
	 * Fetches the first page (idx 0) with up to 500 rows for this channel with status 0, in a
	 * single request; what is 0 in every callback.
	 */
	private void queryPageData() {
		Request<BaseRespBean> request = HttpRequestManager.getInstance()
				.createGetProgramListRequest();
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new NameValuePair("idx", 0));
		params.add(new NameValuePair("size", 500));
		params.add(new NameValuePair("channelId", mChannelId));
		params.add(new NameValuePair("status", 0));
		HttpRequestManager.addRequestParams(request, params);

		HttpRequestManager.getInstance().addToRequestQueue(0, request, this);
	}

	@Override
	public void onStart(int what) {
		KLog.d("start http request:" + what);
	}

	@Override
	public void onSucceed(int what, Response<BaseRespBean> response) {
		KLog.d("http request succeed:" + what);

		// When the server reports failure, both messages get the state code appended through
		// getErrorStatusSting, and the cache and list are left as they were.
		BaseRespBean respBean = response.get();
		if (!respBean.isSuccess()) {
			KLog.d("接口返回state：" + respBean.getState() + "|message："
					+ respBean.getMessage());
			respBean.getState();
			mDfaultPage.showErrorViewOrToastError(
					getErrorStatusSting(R.string.show_http_unknown_error, respBean.getState()),
					getErrorStatusSting(R.string.http_unknown_error, respBean.getState()));
		} else {
			// Only successful responses overwrite the cache, under the same key and channel id
			// that initLocaData reads. An empty result shows the no-data view instead of the
			// loading view.
			CacheDao.getDao().setCache("key_get_cateyes", mChannelId,
					respBean.getData());
			if (loadData(respBean) == 0) {
				mDfaultPage.showNoDateView();
			} else {
				mDfaultPage.showListView();
			}
		}
	}

	@Override
	public void onFailed(int what, Response<BaseRespBean> response) {
		// Picks the message pair by exception type: NetworkError and TimeoutError get their own
		// strings, and anything else gets the unknown-error pair with no state code.
		Exception e = response.getException();
		KLog.d(TAG,"http request failed, " + HttpResponseHandler.getResponseLog(response));
		if (e instanceof NetworkError) {
			mDfaultPage.showErrorViewOrToastError(
					mActivity.getString(R.string.show_http_network_error),
					mActivity.getString(R.string.http_network_error));
		} else if (e instanceof TimeoutError) {
			mDfaultPage.showErrorViewOrToastError(
					mActivity.getString(R.string.show_http_timeout_error),
					mActivity.getString(R.string.http_timeout_error));
		} else {
			mDfaultPage.showErrorViewOrToastError(
					mActivity.getString(R.string.show_http_unknown_error),
					mActivity.getString(R.string.http_unknown_error));
		}
	}

	@Override
	public void onFinish(int what) {
		KLog.d("finish http request:" + what);
	}

	/**
	 * Returns the number of items loaded. If parsing gives null or the rows are null, it returns 0
	 * and leaves the markers and list from the previous load. Otherwise each ProgramBean becomes a
	 * CatEyeBean in order, the markers are redrawn and then the adapter data is replaced.
	 */
	private int loadData(BaseRespBean respBean) {
		int size = 0;
		PageProgramListBean pageListBean = respBean
				.parseData(PageProgramListBean.class);
		if (pageListBean == null) {
		} else {
			List<ProgramBean> programBeans = pageListBean.getRows();
			if (programBeans == null) {
			} else {
				List<CatEyeBean> catEyeBeans = new ArrayList<CatEyeBean>();
				for (ProgramBean bean : programBeans) {
					CatEyeBean catEyeBean = new CatEyeBean(bean);
					catEyeBeans.add(catEyeBean);
				}
				addMakerMapData(catEyeBeans);
				mAdapter.setData(catEyeBeans);
				size = catEyeBeans.size();
			}
		}
		return size;
	}

	@Override
	public boolean onMarkerClick(Marker marker) {

		// Every marker from addMakerMapData carries its bean; returning true consumes the click.
		final CatEyeBean bean = (CatEyeBean) marker.getExtraInfo()
				.getSerializable(KEY_DATA);
		if (bean != null) {
			GotoActivityHelper.gotoProgramDetailAcitivity(mActivity, bean.getProgramid());
		}
		return true;
	}

	/**
	 * For example, a resource text "Error" with state 5 gives "Error(5)".
	 */
	private String getErrorStatusSting(int id, int state) {
		return mActivity.getString(id) + "(" +state + ")";
	}

}
