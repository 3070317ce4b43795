/*
 * Base fragment for a list with pull-to-refresh and load-more. It inflates the subclass layout,
 * registers itself as both listeners of the SwipeToLoadLayout, and switches between the list,
 * loading, no-data and error pages through BizControlDefaultPage. A refresh resets paging to page
 * 0, cancels pending requests and queues a request tagged QUERY_TYPE_REFRESH. Load-more queues a
 * request tagged QUERY_TYPE_LOADMORE for the page after curPageIdx. The shared responseListener
 * routes each result by that tag into cacheAndRefreshFirstPageData or mergeNextPageData, uses the
 * returned record count to decide whether everything is loaded, and then resets the spinner
 * matching the request type.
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

/**
 * 下拉刷新和上拉加载的Fragment封装，供其子类继承
 */
public abstract class SwipeToLoadFragmt extends BaseFragment implements OnRefreshListener, OnLoadMoreListener {
    /**
     * 接口请求方式：下拉刷新
     */
    public static final int QUERY_TYPE_REFRESH = 1;
    /**
     * 接口请求方式：加载更多
     */
    public static final int QUERY_TYPE_LOADMORE = 2;

    /**
     * Set after each successful refresh or load-more when load-more is supported. It becomes true
     * when the returned page held fewer than getPageSize() records; while true, onLoadMore sends
     * no request and only resets the control.
     */
    public boolean hasLoadAllData = false;
    // 展示内容区域--start
    protected SwipeToLoadLayout swipeToLoadLayout = null;

    protected RecyclerView mRecyclerView = null;

    // 展示内容区域--end

    protected BizControlDefaultPage mDefaultPage = null;

    protected abstract int getSwipeToLoadLayoutRes();

    protected abstract int getErrorViewRes();

    protected abstract int getNoDataViewRes();

    protected abstract int getLoadingViewRes();

    protected abstract int getShowErrorMsgRes();


    /**
     * Index of the last page loaded successfully: 0 after a refresh success, queryPageIdx after a
     * load-more success. A failed load-more leaves it unchanged, so the next load-more asks for
     * the same page again.
     */
    private int curPageIdx = 0;

    /**
     * 下一次要分页查询的起始页码，从0开始
     */
    private int queryPageIdx = 0;

    /**
     * 是否显式控制下拉刷新：true-主动，false-被动
     * 被动刷新时，无需将刷新结果自动滚动到RecyclerView首行
     */
    private boolean explicitRefresh = true;

    /**
     * 已加载全部数据时的Handler消息，用于复位“加载更多”控件
     */
    public static final int SHOW_LOAD_ALL_UI = 17;

    protected abstract int getContentViewRes();


    protected abstract void initView(View contentView);

    /**
     * 设置暂无数据的缺省页
     *
     * @param noDateImgRes
     * @param noDataMsg
     * @param isShow
     */
    public void setNoDataView(int noDateImgRes, String noDataMsg, boolean isShow) {
        // Delegates to mDefaultPage, so it only works once onCreateView has created that object.
        mDefaultPage.setNoDataView(noDateImgRes, noDataMsg, isShow);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        KLog.d(TAG);
        View contentView = initViewHelper(inflater, container);
        return contentView;
    }

    /**
     * 1、填充页面；2、生成BizControlDefaultPage对象
     */
    private View initViewHelper(LayoutInflater inflater, ViewGroup container) {
        // The RecyclerView is always looked up by the fixed id swipe_target, so every subclass
        // layout must contain a view with that id.
        View contentView = inflater.inflate(getContentViewRes(), container, false);
        swipeToLoadLayout = (SwipeToLoadLayout) contentView.findViewById(getSwipeToLoadLayoutRes());

        mRecyclerView = (RecyclerView) contentView.findViewById(R.id.swipe_target);
        swipeToLoadLayout.setRefreshEnabled(supportRefresh());
        // Load-more stays off until a successful refresh response enables it from
        // supportLoadMore(); each new refresh disables it again in cancelLoadMore.
        swipeToLoadLayout.setLoadMoreEnabled(false);//默认禁止加载更多
        swipeToLoadLayout.setOnRefreshListener(this);
        swipeToLoadLayout.setOnLoadMoreListener(this);

        mDefaultPage = new BizControlDefaultPage(getActivity(), swipeToLoadLayout
                , contentView.findViewById(getNoDataViewRes())
                , contentView.findViewById(getLoadingViewRes())
                , contentView.findViewById(getErrorViewRes())
                , (TextView) contentView.findViewById(getShowErrorMsgRes()), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 点击网络错误重新加载
                mDefaultPage.showLoadingView();
                // Retry queues a refresh request directly instead of going through onRefresh, so
                // refreshPreCheck is not consulted, no earlier request is cancelled and
                // queryPageIdx is not reset here.
                queryPageData(QUERY_TYPE_REFRESH);
            }
        });
        // initView runs after mDefaultPage exists, so subclasses may call setNoDataView or the
        // show methods from it.
        initView(contentView);
        return contentView;
    }

    public boolean isRefreshing() {
        // Returns false before the layout has been inflated.
        return swipeToLoadLayout != null && swipeToLoadLayout.isRefreshing();
    }

    /**
     * 展示有数据页面
     */
    protected void showDataPage() {
        mDefaultPage.showListView();
    }

    /**
     * 展示无数据页面
     */
    protected void showNoDataPage() {
        mDefaultPage.showNoDateView();
    }

    /**
     * 展示出错页面
     */
    protected void showErrorViewPage() {
        mDefaultPage.showErrorViewOrToastError("接口调用失败", "接口调用失败");
    }


    /**
     * 加载页面
     */
    protected void showLoadingViewPage() {
        mDefaultPage.showLoadingView();
    }


    /**
     * 刷新当前页面
     *
     * @param showLoading true - 显示加载中、禁用列表滑动，false - 仅显示列表的刷新控件
     */
    @Override
    public void refreshCurrentPage(boolean showLoading) {
        KLog.d(TAG, "refreshCurrentPage，showLoading:" + showLoading);
        // Skipped when refresh is unsupported, the layout is not built yet, or a refresh is
        // already running, so repeated calls do not queue extra requests.
        if (supportRefresh() && swipeToLoadLayout != null && !swipeToLoadLayout.isRefreshing()) {
            KLog.d(TAG, "can refresh current page");
            // 刷新
            if (showLoading) {
                // Explicit refresh: on success, a non-empty first page scrolls the list back to
                // its first item.
                explicitRefresh = true;
                // setRefreshing可能不会触发onRefresh方法
                swipeToLoadLayout.setRefreshing(true);
            } else {
                // Passive refresh calls onRefresh directly, and the false flag keeps the current
                // scroll position on success; the flag returns to true when the response arrives.
                explicitRefresh = false;
                onRefresh();
            }
        }
    }


    /**
     * onCreate与onCreateView 这两个都可以在onActivityCreated方法之前初始化，不过还是建议写这段初始化代码放在onActivityCreated里,因为这个时候activity与fragment的 关联已经建立
     * <p/>
     * 所有的步骤差不多结束以后就该数据填充与绑定了。
     * onActivityCreated这个方法是在Activity与Fragment关联结束后，用于数据的一些初始化和数据绑定工作
     *
     * @param savedInstanceState
     */

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        KLog.d(TAG);
        // Cache goes first so that getAdapterDataCnt() in initData sees the cached items and can
        // show the list instead of the loading page.
        loadCacheData(); // 使用缓存数据初始化界面
        initData(shouldRefreshOnInit());
    }

    /**
     * 初始化数据
     *
     * @param refresh
     *         true,显示刷新进度，并发起请求
     *         false，不显示刷新进度，也不发起请求
     */
    public void initData(boolean refresh) {
        KLog.d("initData:" + refresh);
        queryPageIdx = 0;
        // Four cases by refresh support and item count. For example, with refresh supported and 0
        // items, refresh=true shows the loading page and requests page 0, while refresh=false
        // shows the no-data page.
        int dataCnt = getAdapterDataCnt();
        // 下拉刷新与分页加载，且无数据
        if (supportRefresh() && dataCnt == 0) {
            if (refresh) {
                mDefaultPage.showLoadingView();
                onRefresh();
            } else {
                mDefaultPage.showNoDateView();
            }
        } else if (supportRefresh() && dataCnt != 0) {
            // With cached items the list is shown at once, and the request goes through the
            // layout's refreshing spinner rather than the loading page.
            mDefaultPage.showListView();
            if (refresh) {
                // 如果SwipeToLoadLayout布局在生命周期内手动设置isRefreshing为TRUE, 可能不会及时触发onRefresh方法
                swipeToLoadLayout.setRefreshing(true);
            }
        } else if (!supportRefresh() && dataCnt == 0) {
            if (refresh) {
                mDefaultPage.showLoadingView();
                onRefresh();
            } else {
                mDefaultPage.showNoDateView();
            }
        } else if (!supportRefresh() && dataCnt != 0) {
            // Without pull-to-refresh, onRefresh is called directly while the existing items stay
            // visible.
            mDefaultPage.showListView();
            if (refresh) {
                onRefresh();
            }
        }
    }

    /**
     * 子类可复写，用于调整是否初始化时刷新数据
     *
     * @return
     */
    protected boolean shouldRefreshOnInit() {
        return true;
    }

    /**
     * 查询分页接口的起始位置
     */
    protected int getPageQueryStartIdx() {
        // Zero-based offset: a page size of 20 and queryPageIdx 2 give 40.
        return queryPageIdx * getPageSize(); // 起始索引位置
    }

    protected abstract int getPageSize();


    protected abstract Request<BaseRespBean> getHttpRequest();


    protected abstract List<NameValuePair> getHttpRequestParams();

    // ---------------------------加载本地缓存数据----------------------------------//

    /**
     * 加载缓存数据
     */
    protected abstract int loadCacheData();


    protected abstract int getAdapterDataCnt();

    /**
     * The most recently queued request, shared by both query types. Each queryPageData call
     * replaces it, and cancellation calls cancelBySign on it with the type constant set as its
     * cancel sign.
     */
    private Request<BaseRespBean> request;

    private OnResponseListener<BaseRespBean> responseListener = new OnResponseListener<BaseRespBean>() {
        @Override
        public void onStart(int what) {
            KLog.d(TAG, "start http request:" + what);
            // Switches to the loading page only when the default page reports one of these two
            // status codes; any other page state is left as is.
            if (mDefaultPage.getShowStatus() == 1002 ||
                    mDefaultPage.getShowStatus() == 1001) {
                // 展现“loading”中界面
                mDefaultPage.showLoadingView();
            }
        }

        @Override
        public void onSucceed(int what, Response<BaseRespBean> response) {
            KLog.d(TAG, "http request succeed:" + what);
            // When the fragment is hidden or not visible to the user, the toast message argument
            // is null and only the page state is updated.
            boolean isFragmtVisible = !isHidden && isVisibleToUser;
            KLog.d(TAG, "isFragmtVisible:" + isFragmtVisible);
            BaseRespBean respBean = response.get();
            if (respBean == null) {
                // A null parsed body shows the unknown-error text with -1 appended, e.g. text(-1).
                mDefaultPage.showErrorViewOrToastError(getErrorStatusSting(R.string.show_http_unknown_error, -1),
                        isFragmtVisible ? getErrorStatusSting(R.string.http_unknown_error, -1) : null);
            } else if (!respBean.isSuccess()) {
                // The subclass hook runs first. By default it asks BizLogin whether the state
                // means an invalid token, and a true result skips the error page.
                if (!dealRespFailState(respBean.getState(), respBean.getMessage())) {
                    // 接口不成功
                    mDefaultPage.showErrorViewOrToastError(getErrorStatusSting(R.string.show_http_unknown_error,
                            respBean.getState()),
                            isFragmtVisible ? getErrorStatusSting(R.string.http_unknown_error, respBean.getState()) : null);
                }
            } else {
                // 判断http请求类型，进行后续处理
                int pageRecordCnt;
                switch (what) {
                    case QUERY_TYPE_REFRESH:
                        KLog.d(TAG, "下拉刷新接口调用成功");
                        curPageIdx = 0; //接口调用成功，当前页码position为0，仅在下拉刷新时处理
                        // 刷新首页数据
                        pageRecordCnt = cacheAndRefreshFirstPageData(respBean);
                        // A passive refresh or an empty first page skips the scroll.
                        if (explicitRefresh && pageRecordCnt > 0) {
                            mRecyclerView.scrollToPosition(0); // 滚动到列表首项
                        }

                        // The no-data or list page is chosen from the adapter count after the new
                        // first page has been stored.
                        resetDataLayout();// 刷新数据后，重新控制布局
                        swipeToLoadLayout.setLoadMoreEnabled(supportLoadMore()); // 设置加载控件状态

                        if (supportLoadMore()) {
                            // 一页记录加载完成
                            if (pageRecordCnt < getPageSize()) {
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
                        // onLoadMore set queryPageIdx to curPageIdx + 1, so the page pointer
                        // advances only after a success.
                        curPageIdx = queryPageIdx; // 接口调用成功，将当前页面索引提定位到加载的页面索引位置
                        pageRecordCnt = mergeNextPageData(respBean);
                        // An empty next page leaves the default page unchanged.
                        if (pageRecordCnt > 0) {
                            mDefaultPage.showListView();
                        }
                        swipeToLoadLayout.setLoadMoreEnabled(supportLoadMore()); // 更新数据后，刷新下拉加载状态
                        if (supportLoadMore()) {
                            // 一页记录加载完成
                            if (pageRecordCnt < getPageSize()) {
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
            // Reset after every success or failure, so a passive refresh affects only its own
            // response.
            explicitRefresh = true;
        }

        @Override
        public void onFailed(int what, Response<BaseRespBean> response) {
            Exception e = response.getException();
            String exceptionStr = e.getMessage();
            KLog.d(TAG, "http request failed, " + HttpResponseHandler.getResponseLog(response));
            boolean isFragmtVisible = !isHidden && isVisibleToUser;
            KLog.d(TAG, "isFragmtVisible:" + isFragmtVisible);
            // Classified by exception type. A message containing "timeout" in any letter case also
            // counts as a timeout; anything else gets the unknown-error text without a state code.
            if (e instanceof NetworkError) {// 网络问题
                mDefaultPage.showErrorViewOrToastError(CommonUtil.getResourceString(R.string.show_http_network_error),
                        isFragmtVisible ? CommonUtil.getResourceString(R.string.http_network_error) : null);
            } else if (e instanceof TimeoutError || (exceptionStr != null && exceptionStr.toLowerCase().contains("timeout"))) {// 超时问题
                mDefaultPage.showErrorViewOrToastError(CommonUtil.getResourceString(R.string.show_http_timeout_error),
                        isFragmtVisible ? CommonUtil.getResourceString(R.string.http_timeout_error) : null);
            } else {// 未知错误
                mDefaultPage.showErrorViewOrToastError(CommonUtil.getResourceString(R.string.show_http_unknown_error),
                        isFragmtVisible ? CommonUtil.getResourceString(R.string.http_unknown_error) : null);
            }
            explicitRefresh = true;
        }

        @Override
        public void onFinish(int what) {
            KLog.d(TAG, "finish http request:" + what);
            // Spinners are reset here so the reset follows success and failure alike.
            onHttpRequestFinished(what);
        }
    };

    /**
     * 重置列表/缺省页面
     */
    protected void resetDataLayout() {
        if (getAdapterDataCnt() == 0) {
            mDefaultPage.showNoDateView();
        } else {
            mDefaultPage.showListView();
        }
    }

    /**
     * 请求结束后复位刷新/加载更多控件
     */
    private void onHttpRequestFinished(int what) {
        // Only the control matching the finished request type is reset, and only if it is still
        // active, so a finishing refresh does not stop a load-more spinner.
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
        }
    }

    /**
     * 取消正在进行的加载更多，并禁用加载更多
     */
    private void cancelLoadMore() {
        // 下拉刷新开始时，先取消加载更多
        if (supportLoadMore()) {
            // An in-flight load-more is cancelled and its spinner stopped; load-more then stays
            // disabled until the refresh result enables it again.
            if (swipeToLoadLayout.isLoadingMore()) {
                cancelLoadMoreRequest();
                swipeToLoadLayout.setLoadingMore(false);
            }
            swipeToLoadLayout.setLoadMoreEnabled(false);
        }
    }

    /**
     * 下拉刷新
     */
    @Override
    public void onRefresh() {
        KLog.d(TAG);
        // When the subclass vetoes the refresh, any spinner started by a pull gesture or by
        // setRefreshing is stopped and no request is sent.
        if (!refreshPreCheck()) {
            if (swipeToLoadLayout.isRefreshing()) {
                swipeToLoadLayout.setRefreshing(false);
            }
        } else {
            // The cancels must run before queryPageData, because it replaces the request field.
            // Otherwise cancelRefreshRequest and cancelLoadMoreRequest would act on the new
            // refresh request instead of the pending ones.
            cancelRefreshRequest();
            cancelLoadMore();
            queryPageIdx = 0;
            queryPageData(QUERY_TYPE_REFRESH); //放在cancelLoadMore之后

            // Subclass hook for fetching other data alongside each refresh; empty by default.
            refreshMoreData();//刷新其他数据
        }
    }

    protected void refreshMoreData() {
    }

    /**
     * 发起取消当前的下拉刷新接口请求
     */
    protected void cancelRefreshRequest() {
        if (request != null) {
            KLog.d(TAG, "cancelRefreshRequest");
            request.cancelBySign(QUERY_TYPE_REFRESH);
        }
    }

    /**
     * 发起取消当前的加载更多接口请求
     */
    protected void cancelLoadMoreRequest() {
        if (request != null) {
            KLog.d(TAG, "cancelLoadMoreRequest");
            request.cancelBySign(QUERY_TYPE_LOADMORE);
        }
    }

    private void queryPageData(int queryType) {

        // A fresh request is built from the subclass each time. Its parameters may use
        // getPageQueryStartIdx and so the current queryPageIdx. It is network-only, and the query
        // type serves as its cancel sign and as the code the listener's callbacks switch on.
        request = getHttpRequest();
        HttpRequestManager.addRequestParams(request, getHttpRequestParams());
        request.setCacheMode(CacheMode.ONLY_REQUEST_NETWORK);//仅从网络请求
        request.setCancelSign(queryType);
        HttpRequestManager.getInstance().addToRequestQueue(queryType, request, responseListener);
    }

    protected abstract int cacheAndRefreshFirstPageData(BaseRespBean respBean);

    protected abstract boolean supportRefresh();

    /**
     * 子类可复写，是否禁止刷新
     *
     * @return
     */
    protected boolean refreshPreCheck() {
        return true;
    }

    protected abstract boolean supportLoadMore();

    /**
     * 子类可复写，返回true，则不执行该父类Fragmt的方法
     *
     * @param stateCode
     * @param msg
     * @return
     */
    protected boolean dealRespFailState(int stateCode, String msg) {
        // Default returns BizLogin.isTokenInvalid for the state code; a true result makes
        // onSucceed skip the generic error page.
        return BizLogin.isTokenInvalid(getActivity(), stateCode);
    }

    protected abstract int mergeNextPageData(BaseRespBean respBean);

    /**
     * 上拉加载更多
     */
    @Override
    public void onLoadMore() {
        //判断是否已加载完所有数据 ，如果加载完全部 则不再调用loadData方法
        KLog.d(TAG);
        if (hasLoadAllData) {
            KLog.d("hasLoadAllData=" + hasLoadAllData + "|显示已加载全部");
            // All data loaded: no request is sent, and 100 ms later SHOW_LOAD_ALL_UI reaches
            // handleFragmentMessage, which stops the load-more spinner.
            mHandler.sendEmptyMessageDelayed(SHOW_LOAD_ALL_UI, 100); // 延迟复位加载更多控件
        } else {
            // Example: after pages 0 and 1 have loaded, curPageIdx is 1, so page 2 is requested at
            // offset 2 × page size.
            queryPageIdx = curPageIdx + 1; //只有加载更多才处理
            queryPageData(QUERY_TYPE_LOADMORE);
        }
    }


    @Override
    protected void handleFragmentMessage(Message msg) {
        super.handleFragmentMessage(msg);
        switch (msg.what) {
            case SHOW_LOAD_ALL_UI:
                KLog.d("显示“已加载全部” 2秒时间到");
                // 设置加载更多为false，将“加载更多”控件复位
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
        // Appends the state code in parentheses, e.g. resource text plus 3 gives text(3).
        return CommonUtil.getResourceString(id) + "(" + state + ")";
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Both query types are cancelled when the view is destroyed, so their responses do not
        // update the destroyed layout.
        cancelRefreshRequest();
        cancelLoadMoreRequest();
    }
}
