/*
 * Shows the live videos of one program as a list and as numbered map markers inside a fragment,
 * keeping the selection in sync between the two. initData turns the program's video list into
 * CatEyeBeans, draws the markers with the selected one highlighted, and fills the adapter. A
 * selection made by list click, by marker click or through switchProgramLiveVedio goes through
 * updateMapMarker and then adapter.catEyeSwitch. List and marker clicks also post
 * MSG_CATEYE_PROGRAMSWITCH with the bean to the handler. The fragment's view must already exist at
 * construction, because every view is looked up through fragment.getView().
 */
package com.elnenix.yangfan.ui.biz;

import android.os.Bundle;
import android.support.v4.app.Fragment;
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
import com.galnefen.android.log.KLog;
import com.elnenix.library.base.BaseFragmentBiz;
import com.elnenix.yangfan.R;
import com.elnenix.yangfan.db.bean.CatEyeBean;
import com.elnenix.yangfan.http.bean.ProgramBean;
import com.elnenix.yangfan.http.bean.ProgramLiveVideoBean;
import com.elnenix.yangfan.ui.adapter.CatEyeAdapter;

import java.util.ArrayList;
import java.util.List;

public class BizCatEyeFragment extends BaseFragmentBiz implements BaiduMap.OnMarkerClickListener {


	/**
	 * Message posted when the user picks a video; its obj is the chosen CatEyeBean.
	 */
	public static final int MSG_CATEYE_PROGRAMSWITCH = 4607;

	public static final String KEY_DATA = "key_data";
	/**
	 * Bundle key for a marker's index, which lets a marker click select the matching list row.
	 */
	public static final String KEY_POS = "key_postion";

	public static final int VALUE_LIST_TYPE = 1;
	public static final int VALUE_MAP_TYPE = 0;

	private ProgramBean programBean;

	private int mShowType;

	private Fragment fragment;

	ListView lvCatEyes;
	CatEyeAdapter mAdapter;

	private BizControlDefaultPage mDfaultPage = null;

	private View pointIcon;
	private TextView pointText;
	private MapView mMapView;
	private List<Marker> markerList = new ArrayList<>();

	public BizCatEyeFragment(BaseHandler handler, Fragment fragment,
			ProgramBean programBean) {
		super(handler);
		this.programBean = programBean;
		this.mShowType = VALUE_LIST_TYPE;

		this.fragment = fragment;
		View mFragmentView = fragment.getView();

		lvCatEyes = (ListView) mFragmentView.findViewById(R.id.lv_cateyes);
		mAdapter = new CatEyeAdapter(mFragmentView.getContext());
		// updateMapMarker must run before catEyeSwitch, because it reads the adapter's current,
		// still old, selection to reset that marker's icon.
		mAdapter.setCallback(new CatEyeAdapter.onCatEyeCallback() {
			@Override
			public void onCatEyeClick(int position, CatEyeBean bean) {
				if (bean != null) {
					// 触发地图上标记
					updateMapMarker(position);
					mAdapter.catEyeSwitch(position);
					// 处理节目的播放，发notify
					sendMessage(MSG_CATEYE_PROGRAMSWITCH, bean);
					// Forces a re-layout of the fragment view after the selection changes.
					if(fragment != null && fragment.getView() != null) {
						fragment.getView().requestLayout();
					}
				}
			}
		});
		lvCatEyes.setAdapter(mAdapter);

		mDfaultPage = new BizControlDefaultPage(fragment.getActivity(),
				lvCatEyes, mFragmentView.findViewById(R.id.noDataView),
				mFragmentView.findViewById(R.id.loadView),
				mFragmentView.findViewById(R.id.errorView),
				(TextView) mFragmentView.findViewById(R.id.error_msg),
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						mDfaultPage.showLoadingView();
						// Retry only re-reads the ProgramBean given to the constructor; no request
						// is made.
						initData();
					}
				});

		mMapView = (MapView) mFragmentView.findViewById(R.id.bmapView);
		setMapCenter(mMapView, 119.431037, 32.402421);
		mMapView.getMap().setOnMarkerClickListener(this);
	}

	/**
	 * Lazily inflates a single template view, sets its number and a selected or default
	 * background, and snapshots it into a descriptor. Because the template is shared, each call
	 * overwrites the previous state, and only the returned descriptor keeps the rendered image.
	 */
	private BitmapDescriptor initMapView(int locationNum, boolean ismark) {
		if (null == pointIcon) {
			pointIcon = fragment.getActivity().getLayoutInflater()
					.inflate(R.layout.cateye_map_point, null);
			pointText = (TextView) pointIcon.findViewById(R.id.point);
		}
		pointText.setText(String.valueOf(locationNum));
		if (ismark) {
			((View) pointIcon.findViewById(R.id.cateye_map_icon))
					.setBackgroundResource(R.drawable.cateye_point_icon);
		} else {
			((View) pointIcon.findViewById(R.id.cateye_map_icon))
					.setBackgroundResource(R.drawable.cateye_point_default_icon);
		}
		return BitmapDescriptorFactory.fromView(pointIcon);
	}

	/**
	 * Replaces the handler that sendMessage posts MSG_CATEYE_PROGRAMSWITCH to.
	 */
	public void setHandler(BaseHandler handler) {
		this.mHandler = handler;
	}

	/**
	 * Clears and redraws the markers, using the adapter's selected index to choose the highlighted
	 * icon. With selectindex 1 and 3 beans, the markers read "1" default, "2" selected and "3"
	 * default. A bean that throws is logged and skipped.
	 */
	private void addMakerMapData(List<CatEyeBean> beans) {
		// 先清除
		for (Marker m : markerList) {
			m.remove();
		}
		markerList.clear();
		for (int i = 0; i < beans.size(); i++) {
			try{
				boolean isselected = (i == mAdapter.getSelectindex());
				markerList.add(addMakerMapData(i, beans.get(i),initMapView(i+1, isselected)));
			} catch (Exception e) {
				KLog.e("Exception", e);
			}
		}
	}

	/**
	 * Stores both the bean and its position so onMarkerClick can map the marker back to a list
	 * row.
	 */
	private Marker addMakerMapData(int position, CatEyeBean bean, BitmapDescriptor bitmap) {
		LatLng latLng = new LatLng(bean.getLocationy(), bean.getLocationx());
		Bundle bundle = new Bundle();
		bundle.putSerializable(KEY_DATA, bean);
		bundle.putInt(KEY_POS, position);
		MarkerOptions optionA = new MarkerOptions().icon(bitmap)
				.position(latLng).extraInfo(bundle);
		Marker overlay = (Marker) mMapView.getMap().addOverlay(optionA);
		return overlay;
	}

	public int getShowType() {
		return mShowType;
	}

	public void setmShowType(int mShowType) {
		this.mShowType = mShowType;
	}

	public void onActivityCreate() {
		initData();
	}

	public void onActivityResume() {
		mMapView.onResume();
	}

	public void onActivityPause() {
		mMapView.onPause();
	}

	public void onActivityDestory() {
		mMapView.onDestroy();
	}

	private void setMapCenter(MapView mapView, double x, double y) {
		MapStatus mMapStatus = new MapStatus.Builder()
				.target(new LatLng(y, x)).zoom(13).build();
		MapStatusUpdate mMapStatusUpdate = MapStatusUpdateFactory
				.newMapStatus(mMapStatus);
		mapView.getMap().setMapStatus(mMapStatusUpdate);
	}

	/**
	 * A non-empty video list shows the list view, while a null or empty one shows the no-data
	 * view. Beans keep the video list's order, so video index, list row and marker index line up.
	 */
	private void initData() {
		if (programBean != null && programBean.getVideoList() != null  && programBean.getVideoList().size() > 0){
			List<CatEyeBean> catEyeBeans = new ArrayList<CatEyeBean>();
			for (ProgramLiveVideoBean bean : programBean.getVideoList()) {
				CatEyeBean catEyeBean = new CatEyeBean(bean);
				catEyeBeans.add(catEyeBean);
			}
			addMakerMapData(catEyeBeans);
			mAdapter.setData(catEyeBeans);
			mDfaultPage.showListView();
		} else {
			mDfaultPage.showNoDateView();
		}
	}

	/**
	 * 更新地图上标志显示
	 */
	private void updateMapMarker(int postion) {
		KLog.d(postion);
		// 清除上一次的显示
		int oldindex = mAdapter.getSelectindex();
		// Frees the previous selection's icon and re-renders it with the default background, then
		// does the same for the new position with the selected background. Both indexes must lie
		// within markerList.
		markerList.get(oldindex).getIcon().recycle();
		markerList.get(oldindex).setIcon(initMapView(oldindex+1, false));

		// 显示
		markerList.get(postion).getIcon().recycle();
		markerList.get(postion).setIcon(
				initMapView(postion+1, true));
	}

	/**
	 * 某个节目视频被点击
	 */
	public void switchProgramLiveVedio(ProgramLiveVideoBean bean) {
		if (bean != null && programBean != null
				&& programBean.getVideoList() != null
				&& programBean.getVideoList().size() > 0) {
			// The bean must be an element of the video list, found through its equals. Its index
			// there is also its row and marker index.
			int position = programBean.getVideoList().indexOf(bean);
			// 触发地图上标记
			updateMapMarker(position);
			mAdapter.catEyeSwitch(position);
			if(fragment != null && fragment.getView() != null) {
				fragment.getView().requestLayout();
			}
		}
	}

	/**
	 * 某个节目视频被点击
	 *
	 * @param programVideoId
	 */
	public void switchProgramLiveVedio(String programVideoId) {
		if (programBean != null && programBean.getVideoList() != null
				&& programBean.getVideoList().size() > 0) {
			// Linear search by programVideoId; only the first match is acted on, and with no match
			// nothing changes.
			int i = 0;
			for (; i < programBean.getVideoList().size(); i++) {
				if (programBean.getVideoList().get(i).getProgramVideoId()
						.equals(programVideoId)) {
					// 触发地图上标记
					updateMapMarker(i);
					mAdapter.catEyeSwitch(i);
					if(fragment != null && fragment.getView() != null) {
						fragment.getView().requestLayout();
					}
					break;
				}
			}
		}
	}

	@Override
	public boolean onMarkerClick(Marker marker) {
		final CatEyeBean bean = (CatEyeBean) marker.getExtraInfo()
				.getSerializable(KEY_DATA);
		if (bean != null) {
			if(mAdapter != null) {
				// Syncs the map icon and the list row before posting the switch message; returning
				// true consumes the click.
				int positon = marker.getExtraInfo().getInt(KEY_POS);
				updateMapMarker(positon);
				mAdapter.catEyeSwitch(positon);
			}
			// 处理节目的播放
			sendMessage(MSG_CATEYE_PROGRAMSWITCH, bean);
		}
		return true;
	}
}
