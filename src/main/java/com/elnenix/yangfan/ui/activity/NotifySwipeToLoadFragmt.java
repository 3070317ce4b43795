/*
 * Base for a paged list fragment that loads pages over HTTP into a RecyclerView inside a
 * SwipeToLoadLayout, with a normal mode and a select/delete mode. onRefresh and onLoadMore both go
 * through queryPageData, which builds the subclass's request, tags it with the query type as queue
 * key and cancel sign, and queues it. responseListener then routes the result by that type to
 * cacheAndRefreshFirstPageData or mergeNextPageData and updates the load-all state. The triggers
 * and the listener share curPageIdx, queryPageIdx, explicitRefresh, hasLoadAllData and the single
 * request field. onCreateView must run before onActivityCreated, which loads cached data and picks
 * the first page state using the views and mDefaultPage set up there.
 */
package com.elnenix.yangfan.ui.activity;

import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.galnefen.android.http.BaseRespBean;
import com.galnefen.android.http.NameValuePair;
import com.galnefen.android.log.KLog;
import com.yanzhenjie.nohttp.error.NetworkError;
import com.yanzhenjie.nohttp.error.TimeoutError;
import com.yanzhenjie.nohttp.rest.CacheMode;
import com.yanzhenjie.nohttp.rest.OnResponseListener;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.Response;
import com.elnenix.library.base.BaseFragment;
import com.elnenix.library.util.CommonUtil;
import com.elnenix.yangfan.R;
import com.elnenix.yangfan.http.HttpRequestManager;
import com.elnenix.yangfan.http.HttpResponseHandler;
import com.elnenix.yangfan.ui.biz.BizControlDefaultPage;
import com.elnenix.yangfan.ui.biz.BizLogin;

import java.util.List;

public abstract class NotifySwipeToLoadFragmt extends BaseFragment implements
		OnRefreshListener, OnLoadMoreListener {

	/**
	 * Query types double as the what value passed to the request queue and as the cancel sign, so
	 * the listener and the cancel methods tell refresh and load-more apart by these values.
	 */
	public static final int QUERY_TYPE_REFRESH = 1;
	public static final int QUERY_TYPE_LOADMORE = 2;

	/**
	 * Message code that onLoadMore posts once every page is loaded; handleFragmentMessage uses it
	 * 100 ms later to close the load-more indicator.
	 */
	public static final int SHOW_LOAD_ALL_UI = 17;

	/**
	 * Set from the size of the last page received: it is true once a page has fewer items than
	 * getPageSize, which makes onLoadMore skip the network; it is only updated when
	 * supportLoadMore is true.
	 */
	public boolean hasLoadAllData = false;

	protected SwipeToLoadLayout swipeToLoadLayout = null;
	protected RecyclerView mRecyclerView = null;
	protected BizControlDefaultPage mDefaultPage = null;
	protected TextView tv_select = null;
	protected TextView tv_delete = null;
	protected TextView tv_edite = null;
	// 当前已经展示的最后一页数据索引
	private int curPageIdx = 0;
	// 将被展示的页面索引
	private int queryPageIdx = 0;
	// 标识请求的刷新操作是明确的刷新还是初始加载时的隐式刷新
	private boolean explicitRefresh = true;

	/**
	 * Last request built by queryPageData; both cancel methods call cancelBySign on it with the
	 * matching query type, so they do nothing before the first query.
	 */
	private Request<BaseRespBean> request;

	/**
	 * Handles results for both query types; the what argument is the query type given to
	 * addToRequestQueue.
	 */
	private OnResponseListener<BaseRespBean> responseListener = new OnResponseListener<BaseRespBean>() {
		@Override
		public void onStart(int what) {
			KLog.d(TAG, "start http request:" + what);
			// The loading view is shown only when the default page reports one of these two status
			// codes; in any other state the screen is left as it is.
			if (mDefaultPage.getShowStatus() == 1002
					|| mDefaultPage.getShowStatus() == 1001) {
				mDefaultPage.showLoadingView();
			}
		}

		@Override
		public void onSucceed(int what, Response<BaseRespBean> response) {
			KLog.d(TAG, "http request succeed:" + what);
			// Toast text is passed only while the fragment is shown; a hidden or invisible
			// fragment gets null, so only the error page text is set.
			boolean isFragmtVisible = (isHidden || !isVisibleToUser) ? false
					: true;
			KLog.d(TAG, "isFragmtVisible:" + isFragmtVisible);
			BaseRespBean respBean = response.get();
			// A null body is reported as an unknown error with state -1, so the page text ends in
			// "(-1)".
			if (respBean == null) {
				mDefaultPage.showErrorViewOrToastError(
						getErrorStatusSting(R.string.show_http_unknown_error,
								-1),
						isFragmtVisible ? getErrorStatusSting(
								R.string.http_unknown_error, -1) : null);
			} else if (!respBean.isSuccess()) {
				// Subclasses may claim a failure state by returning true; only unclaimed states
				// get the generic error with the server state appended.
				if (!dealRespFailState(respBean.getState(),
						respBean.getMessage())) {
					mDefaultPage.showErrorViewOrToastError(
							getErrorStatusSting(
									R.string.show_http_unknown_error,
									respBean.getState()),
							isFragmtVisible ? getErrorStatusSting(
									R.string.http_unknown_error,
									respBean.getState()) : null);
				}
			} else {
				switch (what) {
				case QUERY_TYPE_REFRESH:
					KLog.d(TAG, "下拉刷新接口调用成功");
					// A refresh restarts paging, so the shown page index goes back to 0 before the
					// first page replaces the data.
					curPageIdx = 0;
					int pageDataCnt = cacheAndRefreshFirstPageData(respBean);
					// Only an explicit refresh jumps to the top; the silent refresh from
					// refreshCurrentPage(false) clears explicitRefresh so the scroll position is
					// kept.
					if (explicitRefresh && pageDataCnt > 0) {
						mRecyclerView.scrollToPosition(0);
					}
					resetDataLayout();
					// cancelLoadMore disabled load-more when the refresh started; it is turned
					// back on here only if the subclass supports it.
					swipeToLoadLayout.setLoadMoreEnabled(supportLoadMore());
					if (supportLoadMore()) {
						// A short page means the end: with a page size of 20, a first page of 12
						// items sets the load-all flag, while exactly 20 leaves more to fetch.
						if (pageDataCnt < getPageSize()) {
							hasLoadAllData = true;
							swipeToLoadLayout.setHasLoadAll(true);
						} else {
							hasLoadAllData = false;
							swipeToLoadLayout.setHasLoadAll(false);
						}
					}
					break;
				case QUERY_TYPE_LOADMORE:
					KLog.d(TAG, "加载更多接口调用成功");
					// The requested page becomes the shown page only on success, so a failed
					// load-more asks for the same index next time.
					curPageIdx = queryPageIdx;
					int nextPageCnt = mergeNextPageData(respBean);
					// An empty next page leaves the current view unchanged.
					if (nextPageCnt > 0) {
						mDefaultPage.showListView();
					}
					swipeToLoadLayout.setLoadMoreEnabled(supportLoadMore());
					if (supportLoadMore()) {
						// The merged page uses the same end test: with a page size of 20, a next
						// page of 0 to 19 items marks everything as loaded.
						if (nextPageCnt < getPageSize()) {
							hasLoadAllData = true;
							swipeToLoadLayout.setHasLoadAll(true);
						} else {
							hasLoadAllData = false;
							swipeToLoadLayout.setHasLoadAll(false);
						}
					}
					break;
				default:
					break;
				}
			}
			// Reset after every success so the next refresh counts as explicit unless
			// refreshCurrentPage(false) clears it again.
			explicitRefresh = true;
		}

		@Override
		public void onFailed(int what, Response<BaseRespBean> response) {
			// The exception message may be null, which the timeout test below checks before
			// lowercasing it.
			Exception e = response.getException();
			String exceptionStr = e.getMessage();
			KLog.d(TAG, "http request failed, "
					+ HttpResponseHandler.getResponseLog(response));
			boolean isFragmtVisible = (isHidden || !isVisibleToUser) ? false
					: true;
			KLog.d(TAG, "isFragmtVisible:" + isFragmtVisible);
			// 区分网络不通、请求超时和其他错误，分别显示对应的错误页和提示
			if (e instanceof NetworkError) {
				mDefaultPage.showErrorViewOrToastError(
						CommonUtil.getResourceString(R.string.show_http_network_error),
						isFragmtVisible ? CommonUtil
								.getResourceString(R.string.http_network_error) : null);
			} else if (e instanceof TimeoutError
					|| (exceptionStr != null && exceptionStr.toLowerCase()
							.contains("timeout"))) {
				// Besides TimeoutError, any exception whose message contains "timeout" in any
				// letter case is shown as a timeout.
				mDefaultPage.showErrorViewOrToastError(
						CommonUtil.getResourceString(R.string.show_http_timeout_error),
						isFragmtVisible ? CommonUtil
								.getResourceString(R.string.http_timeout_error) : null);
			} else {
				mDefaultPage.showErrorViewOrToastError(
						CommonUtil.getResourceString(R.string.show_http_unknown_error),
						isFragmtVisible ? CommonUtil
								.getResourceString(R.string.http_unknown_error) : null);
			}
			explicitRefresh = true;
		}

		@Override
		public void onFinish(int what) {
			KLog.d(TAG, "finish http request:" + what);
			// onFinish follows both success and failure, so the refresh or load-more indicator is
			// closed here for either outcome.
			onHttpRequestFinished(what);
		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		KLog.d(TAG);
		// The subclass layout must hold a RecyclerView with id swipe_target and TextViews
		// tv_edite, tv_delete and tv_select, since these are looked up by fixed ids.
		View rootView = inflater.inflate(getContentViewRes(), container, false);
		swipeToLoadLayout = (SwipeToLoadLayout) rootView
				.findViewById(getSwipeToLoadLayoutRes());
		mRecyclerView = (RecyclerView) rootView.findViewById(R.id.swipe_target);
		swipeToLoadLayout.setRefreshEnabled(supportRefresh());
		// Load-more starts disabled and is turned on by the listener after a successful response,
		// when supportLoadMore is true.
		swipeToLoadLayout.setLoadMoreEnabled(false);
		swipeToLoadLayout.setOnRefreshListener(this);
		swipeToLoadLayout.setOnLoadMoreListener(this);

		mDefaultPage = new BizControlDefaultPage(getActivity(),
				swipeToLoadLayout, rootView.findViewById(getNoDataViewRes()),
				rootView.findViewById(getLoadingViewRes()),
				rootView.findViewById(getErrorViewRes()),
				(TextView) rootView.findViewById(getShowErrorMsgRes()),
				new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Retry calls queryPageData directly rather than onRefresh, so refreshPreCheck,
				// request cancellation and the queryPageIdx reset are not run.
				mDefaultPage.showLoadingView();
				queryPageData(QUERY_TYPE_REFRESH);
			}
		});

		tv_edite = (TextView) rootView.findViewById(R.id.tv_edite);
		tv_delete = (TextView) rootView.findViewById(R.id.tv_delete);
		tv_select = (TextView) rootView.findViewById(R.id.tv_select);
		tv_edite.setOnClickListener(clickListener);
		tv_delete.setOnClickListener(clickListener);
		tv_select.setOnClickListener(clickListener);
		// initView runs last, so subclasses find every base view and mDefaultPage already
		// assigned.
		initView(rootView);
		return rootView;
	}

	protected abstract int getSwipeToLoadLayoutRes();

	protected abstract int getLoadingViewRes();

	protected abstract int getErrorViewRes();

	protected abstract int getShowErrorMsgRes();

	protected abstract int getNoDataViewRes();

	public void setNoDataView(int id, String noDataMsg, boolean isShow) {
		mDefaultPage.setNoDataView(id, noDataMsg, isShow);
	}

	/**
	 * This method and mergeNextPageData return the number of items in the page received; the
	 * listener compares it with getPageSize to decide whether everything is loaded.
	 */
	protected abstract int cacheAndRefreshFirstPageData(BaseRespBean respBean);

	protected abstract int mergeNextPageData(BaseRespBean respBean);

	/**
	 * Called once in onActivityCreated, before getAdapterDataCnt; its return value is not used.
	 */
	protected abstract int loadCacheData();

	protected abstract int getContentViewRes();

	protected abstract boolean supportRefresh();
	
	protected abstract boolean supportLoadMore();

	/**
	 * 获取分页大小
	 * 
	 * @return
	 */
	protected abstract int getPageSize();

	/**
	 * Returns false while the layout has not been created yet.
	 */
	public boolean isRefreshing(){
		return (swipeToLoadLayout != null && swipeToLoadLayout.isRefreshing());
	}

	protected void showDataPage() {
		mDefaultPage.showListView();
	}

	protected void showNoDataPage() {
		mDefaultPage.showNoDateView();
	}

	/**
	 * Does nothing while a refresh is already running; showLoading true starts the layout's
	 * refresh indicator, while false calls onRefresh directly and marks it implicit so the list is
	 * not scrolled to the top.
	 */
	@Override
	public void refreshCurrentPage(boolean showLoading) {
		KLog.d(TAG, "refreshCurrentPage，showLoading:" + showLoading);
		if (!supportRefresh()) {
			return;
		}
		if (swipeToLoadLayout != null && !swipeToLoadLayout.isRefreshing()) {
			KLog.d(TAG, "can refresh current page");
			if (showLoading) {
				swipeToLoadLayout.setRefreshing(true);
			} else {
				explicitRefresh = false;
				onRefresh();
			}
		}
	};

	/**
	 * 初始化时是否发起刷新请求
	 */
	protected abstract boolean shouldRefreshOnInit();

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		KLog.d(TAG);
		loadCacheData();
		// Resets the query page before any request, so getPageQueryStartIdx starts at 0.
		queryPageIdx = 0;
		// The branches cover supportRefresh crossed with whether cached data exists: with no data,
		// the loading page is shown and onRefresh is called, or the no-data page if no initial
		// refresh is wanted; with cached data, the list is shown first.
		int dataCnt = getAdapterDataCnt();
		if (supportRefresh() && dataCnt == 0) {
			if (shouldRefreshOnInit()) {
				mDefaultPage.showLoadingView();
				onRefresh();// 发起刷新请求获取数据
			} else {
				mDefaultPage.showNoDateView();
			}
		} else if (supportRefresh() && dataCnt != 0) {
			mDefaultPage.showListView();
			if (shouldRefreshOnInit()) {
				swipeToLoadLayout.setRefreshing(true);// 触发下拉刷新，获取数据
			}
		} else if (!supportRefresh() && dataCnt == 0) {
			if (shouldRefreshOnInit()) {
				mDefaultPage.showLoadingView();
				onRefresh();
			} else {
				mDefaultPage.showNoDateView();
			}
		} else if (!supportRefresh() && dataCnt != 0) {
			mDefaultPage.showListView();
			if (shouldRefreshOnInit()) {
				onRefresh();
			}
		}
	}

	/**
	 * 下拉刷新请求发生前的检测操作
	 * 
	 * @return
	 */
	protected boolean refreshPreCheck() {
		return true;
	}

	/**
	 * 获取当前页中的数据量
	 * 
	 * @return
	 */
	protected abstract int getAdapterDataCnt();

	protected abstract Request<BaseRespBean> getHttpRequest();

	/**
	 * 获取下拉刷新时的http请求参数
	 * 
	 * @return
	 */
	protected abstract List<NameValuePair> getRefreshHttpRequestParams();

	/**
	 * 获取翻页加载时的http请求参数
	 * 
	 * @return
	 */
	protected abstract List<NameValuePair> getLoadMoreHttpRequestParams();

	/**
	 * Offset of the page being requested, for subclasses building parameters: with a page size of
	 * 20, queryPageIdx 2 starts at 40.
	 */
	protected int getPageQueryStartIdx() {
		return queryPageIdx * getPageSize();
	}

	/**
	 * 发起分页查询请求
	 * 
	 * @param queryType
	 *            查询类型，见QUERY_TYPE_REFRESH
	 */
	private void queryPageData(int queryType) {
		// Each call replaces the field, so later cancel calls act on the newest request object.
		request = getHttpRequest();
		if (queryType == NotifySwipeToLoadFragmt.QUERY_TYPE_REFRESH) {
			HttpRequestManager.addRequestParams(request,
					getRefreshHttpRequestParams());
		} else if (queryType == NotifySwipeToLoadFragmt.QUERY_TYPE_LOADMORE) {
			HttpRequestManager.addRequestParams(request,
					getLoadMoreHttpRequestParams());
		}
		// Paged queries skip the HTTP cache and go to the network; stored data comes only from
		// loadCacheData.
		request.setCacheMode(CacheMode.ONLY_REQUEST_NETWORK);
		// 设置取消标签
		request.setCancelSign(queryType);
		// The query type becomes the what value the listener switches on.
		HttpRequestManager.getInstance().addToRequestQueue(queryType, request,
				responseListener);
	}

	/**
	 * Chooses the page state from the adapter count, so a successful but empty first page shows
	 * the no-data view.
	 */
	protected void resetDataLayout() {
		if (getAdapterDataCnt() == 0) {
			mDefaultPage.showNoDateView();
		} else {
			mDefaultPage.showListView();
		}
	}

	/**
	 * 处理接口返回的失败状态
	 * 
	 * @param stateCode
	 * @param msg
	 * @return 是否做过特殊处理, 默认有框架统一完成
	 */
	protected boolean dealRespFailState(int stateCode, String msg) {
		// Returns true when BizLogin reports the state as an invalid token, so the listener shows
		// no generic error for it.
		return BizLogin.isTokenInvalid(getActivity(), stateCode);
	}

	private void onHttpRequestFinished(int what) {
		switch (what) {
		case QUERY_TYPE_REFRESH:
			if (swipeToLoadLayout.isRefreshing()) {
				swipeToLoadLayout.setRefreshing(false);
			}
			break;
		case QUERY_TYPE_LOADMORE:
			if (swipeToLoadLayout.isLoadingMore()) {
				swipeToLoadLayout.setLoadingMore(false);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Stops a running load-more and disables it while a refresh runs; the listener re-enables it
	 * after the refresh succeeds.
	 */
	private void cancelLoadMore() {
		if (supportLoadMore()) {
			if (swipeToLoadLayout.isLoadingMore()) {
				cancelLoadMoreRequest();
				swipeToLoadLayout.setLoadingMore(false);
			}
			swipeToLoadLayout.setLoadMoreEnabled(false);
		}
	}

	@Override
	public void onRefresh() {
		KLog.d(TAG);
		if (refreshPreCheck()) {
			cancelRefreshRequest();// 取消刷新时禁用加载更多
			// Load-more is stopped as well, so a late page is not merged after the first page has
			// been replaced.
			cancelLoadMore();
			queryPageIdx = 0;
			queryPageData(QUERY_TYPE_REFRESH);
			// Extra loading starts right after the paged query is queued, not after it returns.
			refreshMoreData();
		} else if (swipeToLoadLayout.isRefreshing()) {
			// 如果前置检查未通过,需要手动关闭刷新标志
			swipeToLoadLayout.setRefreshing(false);
		}
	}

	/**
	 * 发起刷新请求后额外加载数据，子类可覆写
	 */
	protected void refreshMoreData() {
	}

	protected void cancelRefreshRequest() {
		if (request != null) {
			KLog.d(TAG, "cancelRefreshRequest");
			request.cancelBySign(QUERY_TYPE_REFRESH);
		}
	}

	protected void cancelLoadMoreRequest() {
		if (request != null) {
			KLog.d(TAG, "cancelLoadMoreRequest");
			request.cancelBySign(QUERY_TYPE_LOADMORE);
		}
	}

	@Override
	public void onLoadMore() {
		KLog.d(TAG);
		// Once everything is loaded no request is sent; the indicator stays up until
		// SHOW_LOAD_ALL_UI closes it 100 ms later.
		if (hasLoadAllData) {
			KLog.d("hasLoadAllData=" + hasLoadAllData + "|显示已加载全部");
			mHandler.sendEmptyMessageDelayed(SHOW_LOAD_ALL_UI, 100);
		} else {
			// Asks for the page after the last one shown; with curPageIdx 2 the request is for
			// page 3.
			queryPageIdx = curPageIdx + 1;
			queryPageData(QUERY_TYPE_LOADMORE);
		}
	}

	@Override
	protected void handleFragmentMessage(Message msg) {
		super.handleFragmentMessage(msg);
		switch (msg.what) {
		case SHOW_LOAD_ALL_UI:
			KLog.d("显示“已加载全部” 2秒时间到");
			if (swipeToLoadLayout.isLoadingMore()) {
				swipeToLoadLayout.setLoadingMore(false);
			}
			break;
		default:
			KLog.d("No this case :what=" + msg.what);
			break;
		}
	}

	private String getErrorStatusSting(int id, int state) {
		// Appends the state in parentheses, so state 500 gives the resource text followed by
		// "(500)".
		return CommonUtil.getResourceString(id) + "(" + state + ")";
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Cancels both query types so that pending queries stop once the views are gone.
		cancelRefreshRequest();
		cancelLoadMoreRequest();
	}

	private View.OnClickListener clickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// tv_select and tv_edite hold their state in their text: the action taken depends on
			// which resource string is currently shown.
			switch (v.getId()) {
			case R.id.tv_select:
				if (tv_select
						.getText()
						.toString()
						.equals(getActivity().getResources().getString(
								R.string.notify_readall))) {
					readAll();
				} else if (tv_select
						.getText()
						.toString()
						.equals(getActivity().getResources().getString(
								R.string.notify_select_all))) {
					// Select all switches the button to cancel select all and back;
					// showSelectTag(false) sets the cancel text.
					showSelectTag(false);
					selectAll();
				} else if (tv_select
						.getText()
						.toString()
						.equals(getActivity().getResources().getString(
								R.string.notify_cancel_select_all))) {
					showSelectTag(true);
					cancelSelectAll();
				}
				break;
			case R.id.tv_delete:
				deleteSelectedItem();
				break;
			case R.id.tv_edite:
				if (tv_edite
						.getText()
						.toString()
						.equals(getActivity().getResources().getString(
								R.string.string_edit_btn))) {
					// Entering select mode cancels pending queries, and change2SelectView turns
					// off pull refresh, so the list stays put while items are selected.
					cancelRefreshRequest();
					cancelLoadMoreRequest();
					change2SelectView();
					change2SelectMode();
				} else if (tv_edite
						.getText()
						.toString()
						.equals(getActivity().getResources().getString(
								R.string.notify_cancel_operation))) {
					change2NormalView();
					change2NormalMode();
				}
				break;
			default:
				break;
			}
		}
	};
	
	protected void showDelteCunt(int cunt){
		// Fills the delete button's format string with the count, so 3 selected items put "3" into
		// the text.
		tv_delete.setText(getActivity().getResources().getString(
				R.string.notify_delete_selected, String.valueOf(cunt)));
	}
	
	protected void showSelectTag(boolean fullSelect){
		// true shows the select-all text, false the cancel-select-all text.
		tv_select.setText(fullSelect?R.string.notify_select_all:R.string.notify_cancel_select_all);
	}

	protected abstract void change2SelectMode();

	protected abstract void change2NormalMode();

	protected abstract void readAll();

	protected abstract void deleteSelectedItem();
	
	protected abstract void selectAll();
	
	protected abstract void cancelSelectAll();
	
	protected void change2SelectView(){
		swipeToLoadLayout.setRefreshEnabled(false);
		showDelteCunt(0);
		tv_delete.setVisibility(View.VISIBLE);
		tv_select.setText(R.string.notify_select_all);
		tv_edite.setText(R.string.notify_cancel_operation);
	}
	
	protected void change2NormalView(){
		// Pull refresh comes back only if the subclass supports it; the load-more state is not
		// touched.
		swipeToLoadLayout.setRefreshEnabled(supportRefresh());
		tv_delete.setVisibility(View.GONE);
		tv_select.setText(R.string.notify_readall);
		tv_edite.setText(R.string.string_edit_btn);
	}

	protected abstract void initView(View rootView);
	

	protected void showErrorViewPage() {
		// The same fixed text is used for the error page and the toast, whether or not the
		// fragment is visible.
		mDefaultPage.showErrorViewOrToastError("接口调用失败", "接口调用失败");
	}

	protected void showLoadingViewPage() {
		mDefaultPage.showLoadingView();
	}

}
