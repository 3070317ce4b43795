/*
 * Lists notices kept in the local notice table and pages more from the server in blocks of 16.
 * Each successful non-empty page is batch-stored, a broadcast is sent, and every finished request
 * (success or failure) reloads the adapter from the table. A swipe refresh fetches from index 0;
 * load-more is started by the scroll listener when scrolling stops at the bottom, not by
 * onLoadMore. A load-more page shorter than 16 sets hasLoadAllData, which blocks further automatic
 * loads. Each request carries its query type as its cancel sign, so refresh and load-more can be
 * cancelled separately. Glide image loading pauses while the list moves and resumes when it stops.
 */
package com.elnenix.yangfan.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.bumptech.glide.Glide;
import com.galnefen.android.http.BaseRespBean;
import com.galnefen.android.http.NameValuePair;
import com.galnefen.android.log.KLog;
import com.yanzhenjie.nohttp.error.NetworkError;
import com.yanzhenjie.nohttp.error.TimeoutError;
import com.yanzhenjie.nohttp.rest.OnResponseListener;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.Response;
import com.elnenix.library.base.BaseMineActvity;
import com.elnenix.library.util.CommonUtil;
import com.elnenix.yangfan.AppApplication;
import com.elnenix.yangfan.R;
import com.elnenix.yangfan.db.dao.MyNoticeDao;
import com.elnenix.yangfan.http.HttpRequestManager;
import com.elnenix.yangfan.http.HttpResponseHandler;
import com.elnenix.yangfan.http.bean.MyNoticeBean;
import com.elnenix.yangfan.http.bean.MyNoticeList;
import com.elnenix.yangfan.ui.adapter.MyNoticeAdapter;
import com.elnenix.yangfan.ui.biz.BizControlDefaultPage;
import com.elnenix.yangfan.ui.biz.BizLogin;

import java.util.ArrayList;
import java.util.List;

public class MyNoticeActivity extends BaseMineActvity implements OnRefreshListener, OnLoadMoreListener {
    private MyNoticeAdapter adapter;

    /**
     * Handler message that clears the loading-more indicator a short delay after onLoadMore finds
     * everything already loaded.
     */
    public static final int SHOW_LOAD_ALL_UI = 0x11;            // 显示已加载全部
    /**
     * Query types double as the request "what" code and as its cancel sign.
     */
    public static final int QUERY_TYPE_REFRESH = 0x01;        // 下拉刷新
    public static final int QUERY_TYPE_LOADMORE = 0x02;        // 上拉加载更多

    protected SwipeToLoadLayout swipeToLoadLayout = null;
    protected BizControlDefaultPage mDefaultPage = null;
    private RecyclerView mRecyclerView;
    private LinearLayoutManager layoutManager = null;
    /**
     * Only the latest request is kept; both cancel methods act on this one object.
     */
    private Request<BaseRespBean> request;

    /**
     * 是否已加载全部数据
     */
    public boolean hasLoadAllData = false;

    private RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);

            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                // 停止滚动
                KLog.d("SCROLL_STATE_IDLE");
                Glide.with(AppApplication.getApp()).resumeRequests();// 恢复Glide加载图片

                // 未加载全部且已滑到底部时加载更多
                if (hasLoadAllData == false && !ViewCompat.canScrollVertically(recyclerView, 1)) {
                    KLog.d("hasLoadAllData:" + hasLoadAllData);
                    swipeToLoadLayout.setLoadingMore(true);
                    queryPageData(QUERY_TYPE_LOADMORE);
                }

            } else if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                KLog.d("SCROLL_STATE_DRAGGING");
                Glide.with(AppApplication.getApp()).pauseRequests();// 暂停Glide加载图片，防止滚动过程中加载图片阻塞滚动
            } else if (newState == RecyclerView.SCROLL_STATE_SETTLING) {
                KLog.d("SCROLL_STATE_SETTLING");
                Glide.with(AppApplication.getApp()).pauseRequests();// 暂停Glide加载图片，防止滚动过程中加载图片阻塞滚动
            }

        }
    };

    private OnResponseListener<BaseRespBean> listener = new OnResponseListener<BaseRespBean>() {
        @Override
        public void onStart(int what) {
            KLog.d(TAG, "start http request:" + what);
            // The loading view replaces the default page only when it reports one of these two
            // statuses.
            if (mDefaultPage.getShowStatus() == 1002 ||
                    mDefaultPage.getShowStatus() == 1001) {
                mDefaultPage.showLoadingView();
            }
        }

        @Override
        public void onSucceed(int what, Response<BaseRespBean> response) {
            KLog.d(TAG, "http request succeed:" + what);
            BaseRespBean respBean = response.get();
            // A response without a body is shown with state -1, giving text such as "...(-1)".
            if (respBean == null) {
                mDefaultPage.showErrorViewOrToastError(
                        getErrorStatusSting(R.string.show_http_unknown_error, -1),
                        getErrorStatusSting(R.string.http_unknown_error, -1));
            } else if (!respBean.isSuccess()) {
                // Token-invalid states are handled by BizLogin and suppress the error text.
                if (!dealRespFailState(respBean.getState(), respBean.getMessage())) {
                    mDefaultPage.showErrorViewOrToastError(
                            getErrorStatusSting(R.string.show_http_unknown_error, respBean.getState()),
                            getErrorStatusSting(R.string.http_unknown_error, respBean.getState()));
                }
            } else {
                if (respBean.isSuccess() || respBean.getState() == 0) { // 状态为成功保存数据
                    KLog.i("获取公告消息 succ，保存信息:" + respBean.getData());
                }

                MyNoticeList myNoticeList = respBean.parseData(MyNoticeList.class);
                List<MyNoticeBean> myNoticeBeanList = myNoticeList.getRows();
                // An empty or missing page stores nothing and sends no broadcast; on load-more it
                // marks all data as loaded.
                if (myNoticeBeanList != null && myNoticeBeanList.size() > 0) {
                    KLog.i("myNoticeBeanList.size:" + myNoticeBeanList.size());
                    MyNoticeDao.getDao().batchDealNoticeData(myNoticeBeanList, false);// 批量插入数据
                    sendBroadcast(new Intent("com.galnefen.gmzhiku.broadcast.mynotist.new.msg"));
                    switch (what) {
                        case QUERY_TYPE_REFRESH: // 下拉刷新
                            KLog.d(TAG,"下拉刷新接口调用成功");
                            // Refresh results are new, so the list jumps to the top. Load-more is
                            // enabled again here after onRefresh turned it off; a refresh that
                            // returns no rows leaves it off.
                            mRecyclerView.scrollToPosition(0);// 刷新位置，滚动到顶部
                            swipeToLoadLayout.setLoadMoreEnabled(supportLoadMore());

                            break;

                        case QUERY_TYPE_LOADMORE:
                            KLog.d(TAG,"加载更多接口调用成功");
                            // 没有读到更多数据
                            if (myNoticeBeanList.size() < 16) {
                                hasLoadAllData = true;
                                swipeToLoadLayout.setHasLoadAll(true);
                            } else {
                                hasLoadAllData = false;
                                swipeToLoadLayout.setHasLoadAll(false);
                            }

                            break;
                    }
                } else if (what == QUERY_TYPE_LOADMORE) {
                    hasLoadAllData = true;
                    swipeToLoadLayout.setHasLoadAll(true);
                }

            }
        }

        @Override
        public void onFailed(int what, Response<BaseRespBean> response) {
            Exception e = response.getException();
            // The message may be null, so the text check below guards it; a timeout is also
            // detected by a case-insensitive "timeout" in the message.
            String exceptionStr = e.getMessage();
            KLog.d(TAG, "http request failed, " + HttpResponseHandler.getResponseLog(response));

            // 根据不同的错误进行不同的提示
            if (e instanceof NetworkError) {
                // 网络连接错误
                mDefaultPage.showErrorViewOrToastError(
                        CommonUtil.getResourceString(R.string.show_http_network_error),
                        CommonUtil.getResourceString(R.string.http_network_error));
            } else if (e instanceof TimeoutError ||
                    (exceptionStr != null && exceptionStr.toLowerCase().contains("timeout"))) {
                // 请求超时错误
                mDefaultPage.showErrorViewOrToastError(
                        CommonUtil.getResourceString(R.string.show_http_timeout_error),
                        CommonUtil.getResourceString(R.string.http_timeout_error));
            } else {
                // 未知错误
                mDefaultPage.showErrorViewOrToastError(
                        CommonUtil.getResourceString(R.string.show_http_unknown_error),
                        CommonUtil.getResourceString(R.string.http_unknown_error));
            }
        }

        @Override
        public void onFinish(int what) {
            KLog.d(TAG, "finish http request:" + what);
            // Runs after success and after failure, so the loading indicators are always cleared
            // and the list is reloaded from the table.
            onHttpRequestFinished(what);
        }
    };
    /**
     * Nothing in this class changes it, so load-more support stays on unless supportLoadMore is
     * overridden.
     */
    private boolean supportLoadMore = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        KLog.i();

        setContentView(R.layout.my_noticelist_layout);
        getTitleBar().setTitle(getResources().getString(R.string.title_activity_my_notice));
        getTitleBar().enableBack();
        // 初始化页面的View
        initView();
        // 初始化数据
        initData();
    }

    private void initData() {
        // The adapter is updated only when the table has rows, so an empty result keeps whatever
        // the list already shows.
        List<MyNoticeBean> myNoticeList = MyNoticeDao.getDao().getAllVisbleNotice();
        if (myNoticeList != null && myNoticeList.size() > 0) {
            adapter.setData(myNoticeList);
        }
    }

    private void initView() {

        swipeToLoadLayout = ((SwipeToLoadLayout) findViewById(R.id.swipeToLoadLayout));
        swipeToLoadLayout.setOnRefreshListener(this);
        swipeToLoadLayout.setOnLoadMoreListener(this);
        mDefaultPage = new BizControlDefaultPage(MyNoticeActivity.this, swipeToLoadLayout,
                findViewById(R.id.noDataView),
                findViewById(R.id.loadView),
                findViewById(R.id.errorView),
                (TextView) findViewById(R.id.error_msg), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //不做处理
            }
        });

        mRecyclerView = (RecyclerView) findViewById(R.id.swipe_target);
        layoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setHasFixedSize(true);
        adapter = new MyNoticeAdapter(this);
        mRecyclerView.setAdapter(adapter);
        mRecyclerView.addOnScrollListener(scrollListener);
    }

    /**
     * 请求后台切换到下拉或加载更多接口
     * 默认进来是刷新接口，加载更多有业务处理控制
     */
    private void queryPageData(int queryType) {
        // step1:创建请求对象
        request = HttpRequestManager.getInstance().createGetMyNoticeList();

        // updateTime stays empty, so it is never sent. Refresh asks from idx 0, load-more from the
        // number of notices shown; they also differ in timeDirectionFlag (2 vs 1) and the "what"
        // code.
        String updateTime = "";
        // Page size 16 must match the threshold in onSucceed that sets hasLoadAllData.
        int pageSize = 16, timeDirFlag = 1;
        int what = 0;
        int idx = 0;
        if (QUERY_TYPE_REFRESH == queryType) {
            KLog.d("下拉刷新");
            updateTime = "";
            timeDirFlag = 2;
            what = QUERY_TYPE_REFRESH;
        } else {
            KLog.d("上拉加载");
            updateTime = "";
            timeDirFlag = 1;
            what = QUERY_TYPE_LOADMORE;
            // The next page starts after the rows already shown; with 32 notices listed, load-more
            // asks from idx 32.
            idx = adapter.getItemCount();
        }
        // step2:上传服务请求参数
        request = HttpRequestManager.getInstance().createGetMyNoticeList();
        List<NameValuePair> params = new ArrayList<>();
        if (!TextUtils.isEmpty(updateTime)) {
            params.add(new NameValuePair("updateTime", updateTime));
        }

        params.add(new NameValuePair("timeDirectionFlag", timeDirFlag));
        params.add(new NameValuePair("idx", idx));
        params.add(new NameValuePair("size", pageSize));
        KLog.d("params - updateTime:" + updateTime + ",timeDirFlag=" + timeDirFlag);
        HttpRequestManager.addRequestParams(request, params);
        // The sign equals the query type so cancelRefreshRequest and cancelLoadMoreRequest can
        // target it.
        request.setCancelSign(what);
        // step3：加入请求队列
        HttpRequestManager.getInstance().addToRequestQueue(what, request, listener);
    }

    /**
     * 取消面板刷新请求
     */
    protected void cancelRefreshRequest() {
        if (request != null) {
            KLog.d(TAG, "cancelRefreshRequest");
            // Acts only on the stored request and uses the refresh type as the sign.
            request.cancelBySign(QUERY_TYPE_REFRESH);
        }
    }

    /**
     * 取消面板加载请求
     */
    protected void cancelLoadMoreRequest() {
        if (request != null) {
            KLog.d(TAG, "cancelLoadMoreRequest");
            request.cancelBySign(QUERY_TYPE_LOADMORE);
        }
    }

    /**
     * 是否支持上拉加载更多
     */
    protected boolean supportLoadMore() {
        return supportLoadMore;
    }

    /**
     * 取消加载更多事件
     */
    private void cancelLoadMore() {
        // A refresh cancels any load-more in progress and disables load-more until the refresh
        // succeeds with rows.
        if (supportLoadMore()) {
            //取消正在进行的加载更多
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
        cancelRefreshRequest();
        cancelLoadMore();
        queryPageData(QUERY_TYPE_REFRESH);
    }

    @Override
    public void onLoadMore() {
        KLog.d(TAG);

        // No request is made here. When everything is loaded, the indicator is cleared after 100
        // ms; otherwise it stays until the scroll listener's request finishes.
        if (hasLoadAllData) {
            KLog.d("hasLoadAllData=" + hasLoadAllData + "|显示已加载全部");
            mHandler.sendEmptyMessageDelayed(SHOW_LOAD_ALL_UI, 100);

        }

    }

    /**
     * 用户需要关注的http请求处理完毕
     *
     * @param what
     */
    private void onHttpRequestFinished(int what) {
        // 上拉加载、下拉刷新都属于列表刷新，结束对应的加载状态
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
        // Rebinding from the table after each request shows whatever batchDealNoticeData stored.
        initData();

    }

    @Override
    protected void handleActMessage(Message msg) {
        super.handleActMessage(msg);

        switch (msg.what) {
            case SHOW_LOAD_ALL_UI:
                KLog.d("显示“已加载全部” 时间到");
                // The delayed message may arrive after loading has already stopped, so the state
                // is checked first.
                if (swipeToLoadLayout.isLoadingMore()) {
                    swipeToLoadLayout.setLoadingMore(false);
                }
                break;
        }
    }

    /**
     * 用于没数据提示
     */
    protected void resetDataLayout() {
        // No rows shows the no-data view; any rows show the list.
        if ((adapter.getItemCount()) == 0) {
            mDefaultPage.showNoDateView();
        } else {
            mDefaultPage.showListView();
        }
    }

    /**
     * 请求失败提示文字
     *
     * @param id
     * @param state
     * @return
     */
    private String getErrorStatusSting(int id, int state) {
        // Example: resource text "Error" with state 5 gives "Error(5)".
        return CommonUtil.getResourceString(id) + "(" + state + ")";
    }

    /**
     * 处理响应的state
     *
     * @param stateCode
     * @param msg
     * @return true：已处理（token失效），不再显示错误提示；false：显示错误提示
     */
    protected boolean dealRespFailState(int stateCode, String msg) {
        // Returns true when BizLogin treats the state as an invalid token.
        return BizLogin.isTokenInvalid(this, stateCode);
    }

    @Override
    protected void onResume() {
        super.onResume();
        KLog.i();
    }

    @Override
    protected void onStop() {
        super.onStop();
        KLog.i();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        KLog.i();

        //取消相关请求
        cancelRefreshRequest();
        cancelLoadMoreRequest();
    }

    @Override
    protected String getColumnName() {
        return getResources().getString(R.string.title_activity_my_notice);
    }
}
