/*
 * Loads and shows one channel's albums in a two-column grid, and can filter them by an album label
 * chosen from a flow tag layout. onCreateView starts two loads at once: a background label load
 * that reports back through MSG_LOAD_SUCCES or MSG_LOAD_FAIL to handleFragmentMessage, and a
 * queued HTTP album request whose result reaches responseListener. A successful label load puts an
 * "all" label first, starts the album request again, and fills the tag layout. Selecting a tag
 * reloads the albums for that label. The loading, error, no-data and list views are switched as a
 * set through setViewVisibility, so exactly one of the four is meant to show at a time.
 */
package com.elnenix.yangfan.ui.activity;

import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.galnefen.android.http.BaseRespBean;
import com.galnefen.android.http.NameValuePair;
import com.galnefen.android.log.KLog;
import com.yanzhenjie.nohttp.rest.OnResponseListener;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.Response;
import com.elnenix.library.base.BaseFragment;
import com.elnenix.yangfan.R;
import com.elnenix.yangfan.component.flowlayout.FlowTagLayout;
import com.elnenix.yangfan.component.flowlayout.OnTagSelectListener;
import com.elnenix.yangfan.http.HttpRequestManager;
import com.elnenix.yangfan.http.HttpResponseHandler;
import com.elnenix.yangfan.http.bean.AlbumBean;
import com.elnenix.yangfan.http.bean.AlbumLabelBean;
import com.elnenix.yangfan.http.bean.PageAlbumContentListBean;
import com.elnenix.yangfan.http.bean.PageAlbumLabelListBean;
import com.elnenix.yangfan.ui.adapter.ChannelAlbumAdapter;
import com.elnenix.yangfan.ui.adapter.TagAdapter;
import com.elnenix.yangfan.ui.biz.BizLogin;
import com.elnenix.yangfan.ui.biz.BizRegister;
import com.elnenix.yangfan.ui.biz.GetAlbumLabelRunable;

import java.util.ArrayList;
import java.util.List;

public class ChannelAlbumFragment extends BaseFragment {

	/**
	 * what codes for the label load result, handled in handleFragmentMessage.
	 */
	public static final int MSG_LOAD_SUCCES = 1000;
	public static final int MSG_LOAD_FAIL = 1001;
	private RecyclerView mRecyclerView;
	private ChannelAlbumAdapter albumAdapter;
	private View loadingView;
	private View errorView;
	private View noDataView;
	private FlowTagLayout albumLabelLayout;
	private PageAlbumContentListBean pageAlbumContentListBean;
	/**
	 * Holds the album request in flight so that a newer request or onDestroy can cancel it.
	 */
	private Request<BaseRespBean> request;
	private List<AlbumBean> albumContentBeanList = new ArrayList<>();
	private List<AlbumLabelBean> albumLabelBeenList = new ArrayList<AlbumLabelBean>();
	private TagAdapter<AlbumLabelBean> mSizeTagAdapter;
	/**
	 * Replaced by the argument from ChannelAlbumActivity when arguments exist.
	 */
	private String channelId = "1";//区分其他栏目的专辑

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		KLog.d();
		Bundle data = getArguments();
		if(data != null){
			channelId = data.getString(ChannelAlbumActivity.KEY_CHANNEL_ID);
			KLog.d("channelId="+channelId);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		KLog.d();
		View view = inflater.inflate(R.layout.album_detai_layout, container,
				false);
		initView(view);
		showLoadingView();
		// "1" stands for all albums, so the first request carries no labelId.
		initData("1");//全部专辑
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	public void initView(View view) {
		KLog.d();
                albumAdapter = new ChannelAlbumAdapter(getActivity());
                mRecyclerView = (RecyclerView) view.findViewById(R.id.album_recyclerview);
                loadingView = view.findViewById(R.id.loadView);
                errorView = view.findViewById(R.id.errorView);
                noDataView = view.findViewById(R.id.noDataView);
                albumLabelLayout = (FlowTagLayout) view.findViewById(R.id.album_label_layout);
                GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 2);
                mRecyclerView.setLayoutManager(layoutManager);
                mRecyclerView.setHasFixedSize(true);
                mRecyclerView.setAdapter(albumAdapter);
                // A tap on the error view shows loading again and repeats both loads; "" is not
                // "1", so that album request includes an empty labelId.
                errorView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        showLoadingView();
						initData("");
                    }
                });
	}

	private void initData(String labelId) {
		initAlbumLabelData();
		initAlbumContentData(labelId);

		// The label row stays hidden until showListView makes it visible after albums arrive.
		if(albumLabelLayout != null){//标签布局隐藏
			albumLabelLayout.setVisibility(View.GONE);
		}
	}

	private void initAlbumContentData(String lableId) {
		// Cancels a request that is still pending so that only the newest one updates the grid,
		// for example the initial load when the label load restarts it.
		if (request != null) {
			request.cancel();
		}
		request = HttpRequestManager.getInstance().createGetAlbumListRequest();
		List<NameValuePair> list = new ArrayList<NameValuePair>();
		// Asks for the first 500 albums, starting at index 0.
		list.add(new NameValuePair("idx", Integer.valueOf(0)));
		list.add(new NameValuePair("size", Integer.valueOf(500)));
		if(!"1".equals(lableId)){//"1"为全部专辑，不带标签
			list.add(new NameValuePair("labelId", lableId));
		}
		list.add(new NameValuePair("channelId", channelId));
		HttpRequestManager.addRequestParams(request, list);
		HttpRequestManager.getInstance().addToRequestQueue(0, request,
				responseListener);
	}
	private void initAlbumLabelData() {
		KLog.d();
		new Thread(new GetAlbumLabelRunable(mHandler,getActivity(),channelId)).start();
	}

        @Override
        protected void handleFragmentMessage(Message msg) {
            super.handleFragmentMessage(msg);
            switch (msg.what) {
                // The label list arrives in msg.obj as a PageAlbumLabelListBean.
                case MSG_LOAD_SUCCES://成功
                    KLog.d("加载数据 succ：");
                    PageAlbumLabelListBean pageObj = (PageAlbumLabelListBean) msg.obj;

					albumLabelBeenList = pageObj.getRows();
					AlbumLabelBean labelBean = new AlbumLabelBean();
					labelBean.setLabelId("1");
					labelBean.setLabelName("全部");
					// Index 0 is the "all" entry with id "1", so the label ids below it keep their
					// server order.
					albumLabelBeenList.add(0,labelBean);//把全部添加到第0个

					// Restarts the album request with the unfiltered list, which cancels any
					// pending one.
					initAlbumContentData("1");//全部专辑
					initFlowLayout();
					break;
				case MSG_LOAD_FAIL:
					KLog.d("加载数据 failed：");
					// On a label failure the row stays hidden, and the error view appears only if
					// loading is still showing.
					albumLabelLayout.setVisibility(View.GONE);
					showErrorViewOrToastError();
					break;
				default:
					break;
			}
		}

	private void initFlowLayout() {
		KLog.d();
		mSizeTagAdapter = new TagAdapter<>(getActivity());
		albumLabelLayout.setTagCheckedMode(1);
		albumLabelLayout.setAdapter(mSizeTagAdapter);
		// Reloads albums for the chosen label; an empty or null selection is ignored.
		albumLabelLayout.setOnTagSelectListener(new OnTagSelectListener() {
			@Override
			public void onItemSelect(FlowTagLayout parent, List<Integer> selectedList) {
				String labelId = "1";//全部专辑
				if (selectedList == null || selectedList.size() <= 0) {
					return;
				}
				// With several indices selected, the last one decides the label id.
				for(int i : selectedList){
					labelId = ((AlbumLabelBean)parent.getAdapter().getItem(i)).getLabelId();
				}
				showLoadingView();
				initAlbumContentData(labelId);
			}
		});
		// The adapter is attached before its data is added.
		mSizeTagAdapter.onlyAddAll(albumLabelBeenList);
	}

        public void showErrorViewOrToastError() {
            // Switches to the error view only while loading is still showing, so a failure that
            // comes after content has loaded leaves the current view in place.
            if(getVisibility(loadingView)==View.VISIBLE){
                setViewVisibility(View.GONE, View.VISIBLE, View.GONE, View.GONE);
            }
        }

        public void showLoadingView() {
            KLog.d();
            setViewVisibility(View.VISIBLE, View.GONE, View.GONE, View.GONE);
        }

        public void showNoDateView() {
            setViewVisibility(View.GONE, View.GONE, View.VISIBLE, View.GONE);
            KLog.d();
        }

	public void showListView() {
		// Shows the label row the first time the list appears, undoing the hiding done in
		// initData.
		if(albumLabelLayout != null && !albumLabelLayout.isShown()){//标签布局展示
			albumLabelLayout.setVisibility(View.VISIBLE);
		}
		setViewVisibility(View.GONE, View.GONE, View.GONE, View.VISIBLE);
		KLog.d();
	}

	/**
	 * The argument order (loading, error, no data, list) differs from the order in which the views
	 * are set.
	 */
	private void setViewVisibility(int loadingV, int errorV, int noDateV, int listV) {
		setVisibility(mRecyclerView, listV);
		setVisibility(loadingView, loadingV);
		setVisibility(errorView, errorV);
		setVisibility(noDataView, noDateV);
	}

	private void setVisibility(View view, int visibility) {
		// When a status view is missing and should be shown, the grid is shown instead; 0 is
		// View.VISIBLE.
		if(view == null){
			if(mRecyclerView != null){
				if(visibility == View.VISIBLE) {
					setVisibility(mRecyclerView, 0);
				}
			}

		}else if(view.getVisibility()!=visibility){
			view.setVisibility(visibility);
		}
	}

	private int getVisibility(View view){
		// Treats a missing view as GONE, so showErrorViewOrToastError does nothing if loadingView
		// is absent.
		return view==null? View.GONE:view.getVisibility();
	}




	private OnResponseListener<BaseRespBean> responseListener = new OnResponseListener<BaseRespBean>() {

		@Override
		public void onStart(int what) {
			KLog.d(TAG,"start http request:" + what);
		}

		@Override
		public void onSucceed(int what, Response<BaseRespBean> response) {
			KLog.d(TAG,"http request succeed:" + what);
			BaseRespBean rspBean = response.get();
			// An empty response body gets the error view plus a generic error toast.
			if (rspBean == null) {
				showErrorViewOrToastError();
				Toast.makeText(getActivity(), getResources().getString(R.string.http_unknown_error), Toast.LENGTH_SHORT).show();
				return;
			}
			if (!rspBean.isSuccess()) {
				KLog.d(TAG,"接口返回state：" + rspBean.getState() + "|message：" + rspBean.getMessage());
				// No toast is shown when BizLogin.isTokenInvalid returns true for the state; the
				// error view is still considered either way.
				if (!BizLogin.isTokenInvalid(getActivity(), rspBean.getState())) {
					Toast.makeText(getActivity(), BizRegister.getErrorMsg(rspBean.getState(), rspBean.getMessage()), Toast.LENGTH_SHORT).show();
				}
				showErrorViewOrToastError();
				return;
			}


			pageAlbumContentListBean = rspBean.parseData(PageAlbumContentListBean.class);
			albumContentBeanList = pageAlbumContentListBean.getRows();
			// Null or empty rows show the no-data view; otherwise the list is shown and the
			// adapter gets the rows.
			if (albumContentBeanList == null || albumContentBeanList.size() == 0) {
				showNoDateView();
			} else {
				showListView();
				albumAdapter.setAlbumData(albumContentBeanList);
			}
		}

		@Override
		public void onFailed(int what, Response<BaseRespBean> response) {
			HttpResponseHandler.dealOnFail(getActivity(), what, response);

			showErrorViewOrToastError();
		}

		@Override
		public void onFinish(int what) {
			KLog.d(TAG,"finish http request:" + what);
		}
	};
	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onDestroy() {
		// Cancels the pending album request before the fragment goes away.
		if (request != null) {
			request.cancel();
		}
		super.onDestroy();
	}

}
