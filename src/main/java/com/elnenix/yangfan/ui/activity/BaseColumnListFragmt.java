/*
 * Abstract fragment that drives a paged RecyclerView list inside a SwipeToLoadLayout.
 * Pull-to-refresh asks for page 0 and load-more asks for curPageIdx+1; both go through
 * queryPageData, which passes the query type as the request's what and cancel sign, so the shared
 * responseListener knows which branch to take. Subclasses supply the request, its params, the page
 * size and how to cache a first page or merge a next page, and the item counts they return decide
 * whether all data is loaded. Becoming visible posts HANDLER_MSG_INIT_DATA, initData runs once per
 * view and then posts a silent refresh. EventBus registration lasts from onCreate to onDestroy.
 */
package com.elnenix.yangfan.ui.activity;

import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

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
import com.elnenix.library.util.CommonUtil;
import com.elnenix.yangfan.R;
import com.elnenix.yangfan.component.LoadingLayout;
import com.elnenix.yangfan.db.dao.CategoryDao;
import com.elnenix.yangfan.event.BackDeleteEvent;
import com.elnenix.yangfan.event.BackRefreshEvent;
import com.elnenix.yangfan.http.HttpRequestManager;
import com.elnenix.yangfan.http.HttpResponseHandler;
import com.elnenix.yangfan.http.ValueConstant;
import com.elnenix.yangfan.ui.biz.BizLogin;

import de.greenrobot.event.EventBus;

import java.util.List;

/**
 * 业务列表基类：可以统一管理下拉刷新、"加载更多"、ListView状态
 */
public abstract class BaseColumnListFragmt extends BehaviorColumnFragmt implements OnRefreshListener, OnLoadMoreListener {

	/**
	 * handler what：显示“已加载全部”的时间到
	 */
	public static final int HANDLER_MSG_SHOW_LOAD_ALL_UI = 0x9011;
	
	/**
	 * handler what：fragmt初始化
	 */
	public static final int HANDLER_MSG_INIT_DATA = 0x9012;
	
	/**
	 * handler what：fragmt可见状态后，开始刷新数据
	 */
	public static final int HANDLER_MSG_INIT_REFRESH_DATA = 0x9013;
	
	/**
	 * 请求类型：下拉刷新
	 */
	public static final int QUERY_TYPE_REFRESH = 1;
	
	/**
	 * 请求类型：加载更多
	 */
	public static final int QUERY_TYPE_LOADMORE = 2;
	
	/**
	 * 本页数据是否全部加载完毕
	 */
	public boolean hasLoadAllData = false;
    
	/**
	 * Assigned in onCreateView, so they are null before the view exists; isRefreshing checks for
	 * that.
	 */
	protected SwipeToLoadLayout swipeToLoadLayout=null;
    protected RecyclerView mRecyclerView=null;
    private LoadingLayout loadingLayout=null;
    
    private String loadedFirstPageDataStr;
    
    /**
     * Holds the last request built by queryPageData; both cancel methods call cancelBySign on it
     * with the matching query type.
     */
    private Request<BaseRespBean> request;
    
	/**
	 * 当前加载到的页号
	 * 只在下拉刷新、加载更多成功后，其值才被修改
	 */
	private int curPageIdx = 0;
	
	/**
	 * queryPageIdx：当次请求要加载的页号
	 */
	private int queryPageIdx = 0;
	
	/**
	 * 是否主动刷新了fragmt；为true时刷新成功后滚动到列表首项位置
	 */
	private boolean explicitRefresh = true;
	
	/**
	 * Set by initData and cleared in onDestroyView, so each new view initializes once.
	 */
	protected boolean hasInitData = false;
	
	/**
	 * 栏目布局样式(哪种list)
	 */
	protected int columnStyle = 0;
	
	/**
	 * 用户行为--所在栏目
	 */
	protected String fragmentName;
	/**
	 * Read from the arguments in onCreate, saved in onSaveInstanceState and read back in
	 * onActivityCreated.
	 */
	protected String columnName;
	protected String columnId;
	/**
	 * 栏目类型
	 */
	protected int columnType;
	
	/**
	 * 用户行为--所在栏目id
	 */
	protected String fragmentId;
    
	/**
	 * http回调
	 */
	private OnResponseListener<BaseRespBean> responseListener = new OnResponseListener<BaseRespBean>() {
        @Override
        public void onStart(int what) {
        	KLog.d(TAG, "start http request:"+what);
        	// Switches to the loading view only when the layout status is one of the two codes
        	// checked; for any other status the current view stays.
        	if (loadingLayout.getShowStatus()==1002 || loadingLayout.getShowStatus()==1001) {
        		loadingLayout.showLoadingView();
			}
        }

        @Override
        public void onSucceed(int what, Response<BaseRespBean> response) {
        	KLog.d(TAG, "http request succeed:"+what);
			// 是否显示toast提示错误
			boolean isFragmtVisible = !isHidden && isVisibleToUser;
			KLog.d(TAG, "isFragmtVisible:"+isFragmtVisible);
			
			BaseRespBean respBean = response.get();
			if(null==respBean){
				// A null body is reported as an unknown error with state -1.
				loadingLayout.showErrorViewOrToastError(getErrorStatusSting(R.string.show_http_unknown_error, -1), isFragmtVisible ? getErrorStatusSting(R.string.http_unknown_error, -1) : null);
			}else if (!respBean.isSuccess()) {
				// When dealRespFailState returns true the failure counts as handled and no error
				// is shown.
				if (!dealRespFailState(respBean.getState(), respBean.getMessage())) {
					loadingLayout.showErrorViewOrToastError(getErrorStatusSting(R.string.show_http_unknown_error, respBean.getState()), isFragmtVisible ? getErrorStatusSting(R.string.http_unknown_error, respBean.getState()) : null);
				}
			}else {
				// what equals the query type because queryPageData passes respType as the queue's
				// what.
				switch (what) {
				case QUERY_TYPE_REFRESH:
					// 下拉刷新成功
					KLog.d(TAG, "下拉刷新接口调用成功");
					// The page index is reset only on success, so a failed refresh leaves
					// load-more continuing from the old index.
					curPageIdx =0;
					int pageDataCnt = cacheAndRefreshFirstPageData(respBean);
					// 刷新后滚动到第一条
					if (explicitRefresh && pageDataCnt>0) {
						mRecyclerView.scrollToPosition(0);
					}
					resetDataLayout();
					swipeToLoadLayout.setLoadMoreEnabled(supportLoadMore());
					if (supportLoadMore()) {
						// With a page size of 20, a first page of 12 items marks all data loaded;
						// a page of exactly 20 keeps load-more open, even if the next request
						// returns 0 items.
						if (pageDataCnt<getPageSize()) {
							hasLoadAllData = true;
							swipeToLoadLayout.setHasLoadAll(true);
						}else {
							hasLoadAllData = false;
							swipeToLoadLayout.setHasLoadAll(false);
						}
					}
					break;
				case QUERY_TYPE_LOADMORE:
					// 加载更多成功
					KLog.d(TAG, "加载更多接口调用成功");
					// Advances only on success, so after a failed load-more the next attempt
					// requests the same page again.
					curPageIdx = queryPageIdx;
					
					int nextPageCnt = mergeNextPageData(respBean);
					// When the next page is empty, the layout state is left unchanged.
					if (nextPageCnt>0) {
						loadingLayout.showListView();
					}
					swipeToLoadLayout.setLoadMoreEnabled(supportLoadMore());
					if (supportLoadMore()) {
						// 如果返回的本页数量比每页数量小，则说明不会再产生加载更多了
						if (nextPageCnt < getPageSize() ) {
							hasLoadAllData = true;
							swipeToLoadLayout.setHasLoadAll(true);
						}else {
							hasLoadAllData = false;
							swipeToLoadLayout.setHasLoadAll(false);
						}
					}
					break;
				default:
					break;
				}
			}
			// Restored after every successful response, so only the one refresh that asked for
			// silence skips the scroll to the top.
			explicitRefresh = true;
        }

        @Override
        public void onFailed(int what, Response<BaseRespBean> response) {
        	Exception e = response.getException();
        	String exceptionStr = e.getMessage();
        	KLog.d(TAG, "http request failed, "+HttpResponseHandler.getResponseLog(response));
        	// 是否显示toast提示错误
			boolean isFragmtVisible = !isHidden && isVisibleToUser;
			KLog.d(TAG, "isFragmtVisible:"+isFragmtVisible);
			
			if (e instanceof NetworkError) {// 网络出错
                loadingLayout.showErrorViewOrToastError(CommonUtil.getResourceString(R.string.show_http_network_error), isFragmtVisible ? CommonUtil.getResourceString(R.string.http_network_error) : null);
            } else if (e instanceof TimeoutError || (exceptionStr!=null && exceptionStr.toLowerCase().contains("timeout"))) {// 超时错误
                loadingLayout.showErrorViewOrToastError(CommonUtil.getResourceString(R.string.show_http_timeout_error), isFragmtVisible ? CommonUtil.getResourceString(R.string.http_timeout_error) : null);
            }else {
            	// 未知错误
            	loadingLayout.showErrorViewOrToastError(CommonUtil.getResourceString(R.string.show_http_unknown_error), isFragmtVisible ? CommonUtil.getResourceString(R.string.http_unknown_error) : null);
			}
			explicitRefresh = true;
        }

        @Override
        public void onFinish(int what) {
        	KLog.d(TAG, "finish http request:"+what);
			// onFinish is called after both success and failure, so the indicator for that query
			// type always stops here.
			onHttpRequestFinished(what);
        }
    };
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle bundle = getArguments();
		if(null != bundle){
			columnName = bundle.getString("columnName");
			columnStyle = bundle.getInt("columnStyle");
			columnId = bundle.getString("columnId");
			columnType = bundle.getInt("columnType");
			fragmentId = bundle.getString("fragmentId");
			// Names are cached in userBehaviorKeyMap by fragmentId, so only the first fragment
			// with a given id reads the name from the database.
			if (ValueConstant.userBehaviorKeyMap.containsKey(fragmentId)) {
				fragmentName = ValueConstant.userBehaviorKeyMap.get(fragmentId);
			}else {
				fragmentName = CategoryDao.getDao().getColumnById(fragmentId).getName();
				ValueConstant.userBehaviorKeyMap.put(fragmentId, fragmentName);
			}
			KLog.d(columnId + " | " +columnName+" | "+columnStyle);
		}
		// Registered here and unregistered in onDestroy, so events also reach the fragment while
		// it has no view.
		registerEvent();
	}
	
    @Override
    public void onSaveInstanceState(Bundle outState) {
    	// Only the column fields are saved here; onActivityCreated reads these same keys back.
    	outState.putInt("columnStyle", columnStyle);
    	outState.putString("columnName", columnName);
    	outState.putString("columnId", columnId);
    	outState.putInt("columnType", columnType);
    	super.onSaveInstanceState(outState);
    }

    @SuppressWarnings("deprecation")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
    	KLog.d(TAG);
    	View view = inflater.inflate(getContentViewRes(), container, false);
    	swipeToLoadLayout = (SwipeToLoadLayout) view.findViewById(getSwipeToLoadLayoutRes());
    	// The RecyclerView must have the id swipe_target inside the layout returned by
    	// getSwipeToLoadLayoutRes.
    	mRecyclerView = (RecyclerView) swipeToLoadLayout.findViewById(R.id.swipe_target);
        if(null != mRecyclerView){
        	// Change animations are turned off on a DefaultItemAnimator, so changed items are
        	// redrawn in place without a cross-fade; the cast assumes the animator has that type.
        	RecyclerView.ItemAnimator itemAnimator = mRecyclerView.getItemAnimator();
        	if(null != itemAnimator){
        		((DefaultItemAnimator)itemAnimator).setSupportsChangeAnimations(false);
        	}
        }
		mRecyclerView.setDrawingCacheEnabled(true);
		mRecyclerView.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_LOW);
        //下拉刷新、"加载更多"控件一个可用，一个不可用
        swipeToLoadLayout.setRefreshEnabled(supportRefresh());
        // Load-more stays off until a successful response enables it according to supportLoadMore.
        swipeToLoadLayout.setLoadMoreEnabled(false);
        swipeToLoadLayout.setOnRefreshListener(this);
        swipeToLoadLayout.setOnLoadMoreListener(this);
        //加载数据状态UI
        loadingLayout = new LoadingLayout(view, swipeToLoadLayout, new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// A retry click sends a refresh request directly, bypassing onRefresh, so
				// refreshPreCheck and the request cancelling are skipped.
				loadingLayout.showLoadingView();
				queryPageData(QUERY_TYPE_REFRESH);
			}
		});
        //初始化view
        initView(view);
        return view;
    }
    
    /**
     * Safe to call before onCreateView has assigned the layout.
     */
    public boolean isRefreshing(){
    	return swipeToLoadLayout!=null && swipeToLoadLayout.isRefreshing();
    }
    
    /**
     * 页面切换状态
     */
    protected void showDataPage(){
    	loadingLayout.showListView();
    }
    
    /**
     * 下拉刷新当前页
     * @param showLoading 是否显示下拉刷新UI；为true时由控件显示下拉刷新UI并回调刷新，否则直接调用刷新方法
     */
    @Override
    public void refreshCurrentPage(boolean showLoading) {
    	KLog.d(TAG, "refreshCurrentPage，showLoading:"+showLoading);
    	// Does nothing if refresh is unsupported, the view is not yet created, or a refresh is
    	// already running.
    	if (supportRefresh() && swipeToLoadLayout!=null) {
        	if (!swipeToLoadLayout.isRefreshing()) {
        		KLog.d(TAG, "can refresh current page");
        		// With showLoading, setting the widget to refreshing shows the pull UI and
        		// triggers the refresh callback; otherwise onRefresh is called directly and the
        		// scroll to the top is suppressed.
        		if (showLoading) {
        			explicitRefresh = true;
					swipeToLoadLayout.setRefreshing(true);
        		}else {
        			explicitRefresh = false;
					onRefresh();
        		}
			}
		}
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
    	super.onActivityCreated(savedInstanceState);
    	KLog.d(TAG);
    	if (savedInstanceState!=null) {
    		columnName = savedInstanceState.getString("columnName");
    		columnId = savedInstanceState.getString("columnId");
    		columnStyle = savedInstanceState.getInt("columnStyle");
    		columnType = savedInstanceState.getInt("columnType");
    	}
    }
    
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
        	// Lazy fragments wait 200 ms before initializing; becoming hidden removes a pending
        	// init, so a page swiped past quickly never loads.
        	mHandler.sendEmptyMessageDelayed(HANDLER_MSG_INIT_DATA, needLazyLoad()?200:0);
		}else {
			if (mHandler != null) {
				mHandler.removeMessages(HANDLER_MSG_INIT_DATA);
			}
		}
    }

    /**
     * 初始化数据：适配器数据初始化，刷新第一页数据，而不是加载其他页
     */
    public void initData() {
    	KLog.d("initData:");
    	// initData runs every time the fragment becomes visible, and this flag limits the work to
    	// the first time for each view.
    	if (hasInitData) {
    		KLog.d("has init data, return");
		}else {
			// The flag is set before any work, so repeated visibility messages cannot start a
			// second init.
			hasInitData = true;
			preInit();
			loadCacheData();
			int dataCnt = getAdapterDataCnt();
			// If the cache filled nothing the loading view shows; otherwise the cached items stay
			// visible while the network refresh runs.
			if (dataCnt<=0) {
				loadingLayout.showLoadingView();
			}else {
				loadingLayout.showListView();
			}
			if (mHandler != null) {
				// The refresh arrives 200 ms later as HANDLER_MSG_INIT_REFRESH_DATA, which calls
				// refreshCurrentPage(false).
				mHandler.sendEmptyMessageDelayed(HANDLER_MSG_INIT_REFRESH_DATA, 200);
			}
		}
    }
    
    protected boolean shouldRefreshOnInit(){
    	return true;
    }
    
    /**
     * 业务初始化前的准备事项，比如初始化适配器设置数据为空、或者在子类中进行初始化
     */
    protected abstract void preInit();
    
    /**
     * 加载本地缓存：如：数据库已缓存数据
     * @return 子类定义的加载结果
     */
    protected abstract int loadCacheData();
    
    /**
     * 是否懒加载（为true时可见后延迟初始化数据）
     * @return
     */
    protected abstract boolean needLazyLoad();
    
    /**
     * 是否支持下拉刷新
     * @return
     */
    protected abstract boolean supportRefresh();

    /**
     * 是否支持加载更多
     * @return
     */
    protected abstract boolean supportLoadMore();
    
    /**
     * 获取单页数据数量
     * @return
     */
    protected abstract int getPageSize();
    
	/**
	 * 缓存并刷新第一页数据
	 * @param response
	 * @return 返回本页数据的条数
	 */
	protected abstract int cacheAndRefreshFirstPageData(BaseRespBean response);
    
	/**
	 * Uses queryPageIdx, the page being requested, not curPageIdx; for example, page 2 with a page
	 * size of 20 starts at offset 40.
	 */
	protected int getPageQueryStartIdx(){
		return queryPageIdx * getPageSize();
	}
	
	protected int getPageIdx(){
		return queryPageIdx;
	}
	
    private void queryPageData(int respType) {
    	// Each call replaces the request field; the cache mode makes every query go to the
    	// network.
    	request = getHttpRequest();
    	HttpRequestManager.addRequestParams(request, getHttpRequestParams());
        request.setCacheMode(CacheMode.ONLY_REQUEST_NETWORK);
        // The query type acts as cancel sign and as the queue's what, which both the cancel
        // methods and responseListener rely on.
        request.setCancelSign(respType);
        HttpRequestManager.getInstance().addToRequestQueue(respType, request, responseListener);
    }
    
	protected abstract Request<BaseRespBean> getHttpRequest();
	
    protected abstract List<NameValuePair> getHttpRequestParams();
    
    protected abstract int getAdapterDataCnt();
    
    protected abstract int mergeNextPageData(final BaseRespBean response);
    
	/**
	 * After a refresh, an empty adapter shows the no-data view instead of an empty list.
	 */
	protected void resetDataLayout(){
		if (getAdapterDataCnt() == 0) {
			loadingLayout.showNoDateView();
		}else {
			loadingLayout.showListView();
		}
    }
    
    private void onHttpRequestFinished(int respType) {
    	switch (respType) {
		case QUERY_TYPE_REFRESH:
	    	// The indicator is stopped only if it is still active.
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
     * When a refresh starts, a running load-more is cancelled and load-more is disabled until the
     * refresh succeeds, so a page requested for the old list is not merged after the new first
     * page.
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
		// If the subclass rejects the refresh, only the spinner is stopped.
		if (refreshPreCheck()) {
			cancelRefreshRequest();//取消进行中的刷新
			cancelLoadMore();
			// Set before the request is built, so getHttpRequestParams sees page 0 and a start
			// offset of 0.
			queryPageIdx = 0;
			queryPageData(QUERY_TYPE_REFRESH);
			// Runs after the list request has been queued.
			refreshMoreData();
		}else{
			if(swipeToLoadLayout.isRefreshing()){
				swipeToLoadLayout.setRefreshing(false);
			}
		}
	}
	
	/**
	 * 刷新更多数据：子类若需要在执行下拉刷新时，刷新其他数据
	 */
	protected void refreshMoreData(){}
	
	protected void cancelRefreshRequest(){
		if (request!=null) {
			KLog.d(TAG, "cancelRefreshRequest");
			request.cancelBySign(QUERY_TYPE_REFRESH);
		}
	}
	
	protected void cancelLoadMoreRequest(){
		if (request!=null) {
			KLog.d(TAG, "cancelLoadMoreRequest");
			request.cancelBySign(QUERY_TYPE_LOADMORE);
		}
	}

	protected boolean refreshPreCheck(){
		return true;
	}
	
	 /**
	 * 处理错误返回码（如访问令牌无效）
	 * @param stateCode
	 * @param msg
	 * @return true表示已处理；false表示未处理
	 */
	protected boolean dealRespFailState(int stateCode, String msg){
    	// By default only an invalid access token counts as handled, as decided by
    	// BizLogin.isTokenInvalid.
    	return BizLogin.isTokenInvalid(getActivity(), stateCode);
    }
	
	@Override
	public void onLoadMore() {
		KLog.d(TAG);
		// When all data is loaded, no request is made and a message 100 ms later stops the
		// load-more indicator.
		if (hasLoadAllData) {
			KLog.d("hasLoadAllData="+hasLoadAllData+"|显示已加载全部");
			mHandler.sendEmptyMessageDelayed(HANDLER_MSG_SHOW_LOAD_ALL_UI, 100);
		}else {
			// For example, with curPageIdx 1 the request is for page 2; curPageIdx changes only
			// when the response succeeds.
			queryPageIdx = curPageIdx+1;
			queryPageData(QUERY_TYPE_LOADMORE);
		}
	}

	@Override
	protected void handleFragmentMessage(Message msg) {
		super.handleFragmentMessage(msg);
		switch (msg.what) {
		// Posted by onLoadMore once all data is loaded.
		case HANDLER_MSG_SHOW_LOAD_ALL_UI:
			KLog.d("显示“已加载全部” 2秒时间到");
			if (swipeToLoadLayout.isLoadingMore()) {
				swipeToLoadLayout.setLoadingMore(false);
			}
			break;
		case HANDLER_MSG_INIT_DATA:
			initData();
			break;
		case HANDLER_MSG_INIT_REFRESH_DATA:
			refreshCurrentPage(false);			
			break;
		default:
			KLog.d("No this case :what="+msg.what);
			break;
		}
	}
	
	private String getErrorStatusSting(int id, int state){
		// Appends the state in brackets to the resource text, for example "(-1)" for a null body.
		return CommonUtil.getResourceString(id)+"("+state+")";
	}
	
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Pending init messages are removed, so no init or refresh reaches a destroyed view.
		if (mHandler!=null) {
			mHandler.removeMessages(HANDLER_MSG_INIT_DATA);
			mHandler.removeMessages(HANDLER_MSG_INIT_REFRESH_DATA);
		}
    	cancelRefreshRequest();
    	cancelLoadMoreRequest();
    	// Reset so the next view created for this fragment runs initData again.
    	hasInitData = false;
	}

    @Override
    public void onDestroy() {
    	super.onDestroy();
    	KLog.d("");
    	unRegisterEvent();
    }
    
	/**
     * 注册事件
     */
	public void registerEvent(){
    	// The check stops the fragment from registering twice.
    	if (!EventBus.getDefault().isRegistered(this)) {
    		KLog.d("registerEvent");
    		EventBus.getDefault().register(this);
		}
    }
    
	/**
     * 反注册事件
     */
	public void unRegisterEvent(){
    	if (EventBus.getDefault().isRegistered(this)) {
    		KLog.d("unRegisterEvent");
    		EventBus.getDefault().unregister(this);
		}
    }
	
	//==========================EVENT-BUS BEGIN=======================
    public void onEvent(BackDeleteEvent event){//in ui thread
    	// EventBus calls onEvent based on the parameter type; the id is passed on to the subclass
    	// hook.
    	KLog.d("Receive BackDeleteEvent:"+event.id);
    	onBackDeleteEvent(event.id);
    }
 
    public void onEvent(BackRefreshEvent event){//in ui thread
    	// Passes the event's id and count on to the subclass.
    	KLog.d("Receive BackRefreshEvent:"+event.id+","+event.count);
    	onBackRefreshEvent(event.id, event.count);
    }
    
	protected abstract void onBackRefreshEvent(String id, int count);
    
    protected abstract void onBackDeleteEvent(String id);
    
	//==========================EVENT-BUS END=======================
	/**
	 * fragment在初始化View完成后执行
	 */
	protected abstract void initView(View view);
	
	/**
	 * Layout inflated in onCreateView; it must contain the layout given by
	 * getSwipeToLoadLayoutRes.
	 */
	protected abstract int getContentViewRes();
	
	protected abstract int getSwipeToLoadLayoutRes();
}
