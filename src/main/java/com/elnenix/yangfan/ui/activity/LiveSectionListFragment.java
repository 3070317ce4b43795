/*
 * Shows a live column as a paged list of programs with a focus-picture carousel above it, filling
 * the hooks of BaseColumnListFragmt. The program list arrives through getHttpRequest and
 * getHttpRequestParams, the first page through cacheAndRefreshFirstPageData and later pages
 * through mergeNextPageData; loadCacheData rebuilds both parts from CacheDao. Each refreshMoreData
 * also sends a separate focus-picture request (what 1), handled by moreResponseListener, which
 * caches the pictures and gives them to the adapter. The adapter is shared by all of these and
 * reports booking taps back through onBookProgram, whose result goes out as a reservation
 * broadcast.
 */
package com.elnenix.yangfan.ui.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.galnefen.android.http.BaseRespBean;
import com.galnefen.android.http.NameValuePair;
import com.galnefen.android.log.KLog;
import com.yanzhenjie.nohttp.rest.OnResponseListener;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.Response;
import com.elnenix.yangfan.AppApplication;
import com.elnenix.yangfan.R;
import com.elnenix.yangfan.component.WrapContentLinearLayoutManager;
import com.elnenix.yangfan.db.dao.CacheDao;
import com.elnenix.yangfan.db.dao.ConfigType;
import com.elnenix.yangfan.db.dao.SettingDao;
import com.elnenix.yangfan.helper.BroadcastHelper;
import com.elnenix.yangfan.helper.GotoActivityHelper;
import com.elnenix.yangfan.http.HttpRequestManager;
import com.elnenix.yangfan.http.HttpResponseHandler;
import com.elnenix.yangfan.http.bean.ColumnContentBean;
import com.elnenix.yangfan.http.bean.FocusPicBean;
import com.elnenix.yangfan.http.bean.PageColContentListBean;
import com.elnenix.yangfan.http.bean.ProgramBean;
import com.elnenix.yangfan.ui.adapter.LiveSectionListAdapter;
import com.elnenix.yangfan.ui.biz.BizLogin;
import com.elnenix.yangfan.userbehavior.CollectBehaviorManager;
import com.elnenix.yangfan.userbehavior.bean.CollectColumnDurationBean;
import com.elnenix.yangfan.userbehavior.bean.CollectColumnRefeshBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Description: 模块下内容列表碎片
 */

public class LiveSectionListFragment extends BaseColumnListFragmt implements LiveSectionListAdapter.Callback {
    /**
     * Created in onCreate, before any view exists, so initView can attach it and the cache and
     * response handlers can fill it.
     */
    private LiveSectionListAdapter mListAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mListAdapter = new LiveSectionListAdapter(getActivity());
        // Routes the adapter's booking taps to onBookProgram in this fragment.
        mListAdapter.setCallback(this);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The carousel auto-advances only while the fragment is resumed; onPause stops it again.
        mListAdapter.startFocusPicsAutoSkip();
    }

    @Override
    public void onPause() {
        super.onPause();
        mListAdapter.stopFocusPicsAutoSkip();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels the focus-picture request sent by the latest refreshMoreData; the field stays
        // null if no refresh ever ran.
        if (focusPicsRequest != null) {
            focusPicsRequest.cancel();
        }
    }

    @Override
    protected boolean supportRefresh() {
        return true;
    }

    @Override
    protected boolean supportLoadMore() {
        return true;
    }

    @Override
    protected int getContentViewRes() {
        return R.layout.live_section_main;
    }

    @Override
    protected int getSwipeToLoadLayoutRes() {
        return R.id.swipeToLoadLayout;
    }

    @Override
    protected int getPageSize() {
        // 1 << 4 gives 16 items per page.
        return 1 << 4;
    }

    @Override
    protected boolean shouldRefreshOnInit() {
        return false;
    }

    @Override
    protected Request<BaseRespBean> getHttpRequest() {
        return HttpRequestManager.getInstance().createGetColumnContentListRequest();
    }

    @Override
    protected List<NameValuePair> getHttpRequestParams() {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        // An empty default means no stored login, so the token parameter is left out and the list
        // is requested without it.
        String token = SettingDao.getDao().getKeyValue(ConfigType.KEY_OAUTH_TOKEN, "");
        if (!TextUtils.isEmpty(token)) {
            params.add(new NameValuePair("token", token));
        }
        params.add(new NameValuePair("columnId", columnId));
        // idx comes from the base class's paging state and size is the 16 from getPageSize.
        params.add(new NameValuePair("idx", getPageQueryStartIdx()));
        params.add(new NameValuePair("size", getPageSize()));
        return params;
    }

    @Override
    protected void initView(View view) {
        LinearLayoutManager layoutManager = new WrapContentLinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(layoutManager);

        // The divider decoration gets the same adapter instance that the RecyclerView uses below.
        RecyclerView.ItemDecoration itemDecoration = new LiveSectionListAdapter.LinearItemDecoration(
                getActivity(), RecyclerView.VERTICAL, R.drawable.live_item_divider_shape, mListAdapter);
        mRecyclerView.addItemDecoration(itemDecoration);
        mRecyclerView.setAdapter(mListAdapter);

        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // SCROLL_STATE_IDLE, SCROLL_STATE_DRAGGING, SCROLL_STATE_SETTLING 三种状态
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // 停止时加载更多
                    KLog.d("SCROLL_STATE_IDLE");
                    // Image loading runs only when the list is at rest. Dragging and settling
                    // pause Glide so images are not loaded during a fling.
                    Glide.with(AppApplication.getApp()).resumeRequests();
                    // Direction 1 asks whether the list can still scroll down. When it cannot, the
                    // user has reached the bottom, so load-more starts and a refresh action of
                    // type 1 is recorded. A pull refresh records type 2 instead, in
                    // refreshMoreData.
                    if ((swipeToLoadLayout.getVisibility() == View.VISIBLE) &&
                            !ViewCompat.canScrollVertically(recyclerView, 1)) {
                        swipeToLoadLayout.setLoadingMore(true);
                        //收集行为刷新数据
                        CollectBehaviorManager.getInstance().collectColumnRefreshAction(
                                new CollectColumnRefeshBean(columnName, columnId, fragmentName, 1));
                    }
                } else if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    KLog.d("SCROLL_STATE_DRAGGING");
                    Glide.with(AppApplication.getApp()).pauseRequests();
                } else if (newState == RecyclerView.SCROLL_STATE_SETTLING) {
                    KLog.d("SCROLL_STATE_SETTLING");
                    Glide.with(AppApplication.getApp()).pauseRequests();
                }
            }
        });
    }

    /**
     * Holds only the most recent focus-picture request, replaced on every refresh so onDestroy can
     * cancel it.
     */
    private Request<BaseRespBean> focusPicsRequest = null;

    @Override
    protected void refreshMoreData() {
        super.refreshMoreData();
        CollectBehaviorManager.getInstance().collectColumnRefreshAction(
                new CollectColumnRefeshBean(columnName, columnId, fragmentName, 2));
        // The carousel is fetched apart from the program list, keyed only by columnId and queued
        // with what 1, which moreResponseListener checks.
        focusPicsRequest = HttpRequestManager.getInstance().createGetColumnFocusPicListRequest();
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new NameValuePair("columnId", columnId));
        HttpRequestManager.addRequestParams(focusPicsRequest, params);
        HttpRequestManager.getInstance().addToRequestQueue(1, focusPicsRequest, moreResponseListener);
    }

    /**
     * Handles the focus-picture response. Only a successful body with what 1 changes anything; a
     * failed state is just logged.
     */
    public OnResponseListener<BaseRespBean> moreResponseListener = new OnResponseListener<BaseRespBean>() {
        @Override
        public void onStart(int what) {
            KLog.d(TAG, "moreResponseListener start http request:" + what);
        }

        @Override
        public void onSucceed(int what, Response<BaseRespBean> response) {
            KLog.d(TAG, "moreResponseListener http request succeed:" + what);
            BaseRespBean respBean = response.get();
            if (respBean != null) {
                if (!respBean.isSuccess()) {
                    KLog.d(TAG, "moreResponseListener 接口返回state：" + respBean.getState() + "|message：" + respBean.getMessage());
                } else {
                    if (what == 1) {
                        // The raw data is cached before parsing, under the same key
                        // loadCacheFocusPicsData reads, so the carousel can be restored offline.
                        CacheDao.getDao().setCache("key_get_focus_live_list", columnId, respBean.getData());

                        List<FocusPicBean> focusList = respBean.parseDataList(FocusPicBean.class);
                        // The data page is shown if there are pictures, or if the adapter already
                        // has items. The list is handed over even when it is null or empty, which
                        // replaces any earlier carousel.
                        if ((focusList != null) && (focusList.size() > 0)) {
                            showDataPage();
                        }
                        mListAdapter.setFocusPicBeanList(focusList);
                        if (getAdapterDataCnt() > 0) {
                            showDataPage();
                        }
                    }
                }
            }

        }

        @Override
        public void onFailed(int what, Response<BaseRespBean> response) {
            // Network failure only logs; the carousel keeps whatever it showed before.
            Exception e = response.getException();
            KLog.d(TAG, "http request failed, responseCode:" + response.responseCode() + " | exception:" + e.getMessage());
        }

        @Override
        public void onFinish(int what) {
            KLog.d(TAG, "moreResponseListener finish http request:" + what);
        }
    };

    /**
     * An empty or missing cache gives an empty list, so the carousel is cleared, not left stale.
     */
    private void loadCacheFocusPicsData() {
        List<FocusPicBean> focusPicBeanList = new ArrayList<>();
        String result = CacheDao.getDao().getCache("key_get_focus_live_list", columnId);
        KLog.d(TAG, result);
        if (!TextUtils.isEmpty(result)) {
            BaseRespBean respBean = new BaseRespBean();
            respBean.setData(result);
            focusPicBeanList = respBean.parseDataList(FocusPicBean.class);
        }
        mListAdapter.setFocusPicBeanList(focusPicBeanList);
    }

    @Override
    protected int loadCacheData() {
        loadCacheFocusPicsData();
        String cachedPrograms = CacheDao.getDao().getCache("key_get_column_channel_list", columnId);
        KLog.d(TAG, "直播板块下内容缓存数据：" + columnId + " | " + cachedPrograms);
        mListAdapter.setProgramBeanList(getContentData(cachedPrograms));
        return 0;
    }

    @Override
    protected int cacheAndRefreshFirstPageData(BaseRespBean respBean) {
        // 缓存并刷新第一页数据
        CacheDao.getDao().setCache("key_get_column_channel_list", columnId, respBean.getData());

        List<ProgramBean> programBeanList = getContentData(respBean.getData());
        if ((programBeanList != null) && (programBeanList.size() > 0)) {
            showDataPage();
        }
        mListAdapter.setProgramBeanList(programBeanList);
        // Returns the number of programs parsed, 0 when none; the list itself is set even if it is
        // empty.
        return (programBeanList != null) ? programBeanList.size() : 0;
    }

    @Override
    protected int mergeNextPageData(BaseRespBean respBean) {
        // 合并并刷新下一页数据
        List<ProgramBean> programBeanList = getContentData(respBean.getData());
        // getContentData never returns null, so size is safe here. An empty page adds nothing and
        // reports 0.
        if (programBeanList.size() > 0) {
            mListAdapter.addProgramBeanList(programBeanList);
            return programBeanList.size();
        } else {
            return 0;
        }
    }

    @Override
    protected boolean needLazyLoad() {
        return true;
    }

    @Override
    protected void preInit() {

    }

    @Override
    protected int getAdapterDataCnt() {
        // Null-safe because the base class may ask for the count before onCreate has built the
        // adapter.
        return (mListAdapter != null) ? mListAdapter.getItemCount() : 0;
    }

    /**
     * Results go out as a broadcast carrying the operation, program id and success flag instead of
     * a local toast.
     */
    private void sendTipBroadCast(String tip, int operate, String programId, boolean issuccess) {
        BroadcastHelper.sendProgramReservationBroadcast(AppApplication.getApp()
                .getApplicationContext(), operate, programId, tip, issuccess);
    }

    @Override
    public void onBookProgram(final int position, final int operate, final String programId) {
        // Booking needs a login. It is also refused while a refresh runs, since the refresh may
        // replace the rows that position points to.
        if (GotoActivityHelper.checkLogin(getActivity())) {
            if (isRefreshing()) {
                Toast.makeText(getActivity(), "正在刷新，请稍后重试", Toast.LENGTH_SHORT).show();
            } else {
                Request<BaseRespBean> request = HttpRequestManager.getInstance().createReservationProgramRequest();
                List<NameValuePair> params = new ArrayList<NameValuePair>();
                // operate 1 books and 2 cancels, as the dialog text, the tip string and the status
                // mapping below show.
                params.add(new NameValuePair("operate", operate));
                params.add(new NameValuePair("programId", programId));
                params.add(new NameValuePair("token", SettingDao.getDao().getKeyValue(ConfigType.KEY_OAUTH_TOKEN, "")));

                HttpRequestManager.addRequestParams(request, params);

                HttpRequestManager.getInstance().addToRequestQueue(0, request, new OnResponseListener<BaseRespBean>() {

                    @Override
                    public void onStart(int what) {
                        // The wait dialog opened here is always closed in onFinish, whether the
                        // request succeeds or fails.
                        if (operate == 1) {
                            showWaitDialog("正在预约节目");
                        } else {
                            showWaitDialog("正在取消预约节目");
                        }
                    }

                    @Override
                    public void onSucceed(int what, Response<BaseRespBean> response) {
                        BaseRespBean respBean = response.get();
                        if (respBean != null) {
                            int state = respBean.getState();
                            if (!respBean.isSuccess()) {
                                // State 2051 means a disabled channel and is reported as not
                                // bookable. An invalid token is left to BizLogin, and no broadcast
                                // is sent.
                                if (state == 2051) {
                                    KLog.d("频道被禁用");
                                    sendTipBroadCast("节目暂不可预约", operate, programId, false);
                                } else if (BizLogin.isTokenInvalid(getActivity(), state)) {
                                    return;
                                } else {
                                    String toast = response.get().getMessage();
                                    // The server message is replaced only for state 1100 while
                                    // booking. The state is appended, e.g. a message with state
                                    // 1100 becomes "节目暂不可预约(1100)".
                                    if (state == 1100 && operate == 1) {
                                        toast = "节目暂不可预约";
                                    }
                                    sendTipBroadCast(toast + "(" + state + ")", operate, programId, false);
                                }
                            } else {
                                String tip;
                                if (operate == 2)
                                    tip = AppApplication.getApp().getResources().getString(R.string.live_unreservation);
                                else
                                    tip = AppApplication.getApp().getResources().getString(R.string.live_reservation);

                                sendTipBroadCast(tip, operate, programId, true);
                                // Clears the cached program page so a later cache load cannot show
                                // the old booking state.
                                CacheDao.getDao().setCache("key_get_column_channel_list", columnId, "");
                                // Maps the operation to the row's new status: booking (1) sets 2,
                                // cancelling (2) sets 1.
                                mListAdapter.setItemBookStatus(position, (operate == 1) ? 2 : 1);
                            }
                        }
                    }

                    @Override
                    public void onFailed(int what, Response<BaseRespBean> response) {
                        // Failures go to the shared HttpResponseHandler with the application
                        // context.
                        HttpResponseHandler.dealOnFail(AppApplication.getApp().getApplicationContext(), what, response);
                    }

                    @Override
                    public void onFinish(int what) {
                        cancleWaitDialog();
                    }
                });
            }
        }
    }

    /**
     * Turns page JSON into programs: parses a PageColContentListBean, converts each row to a
     * ProgramBean and drops rows that do not convert. Empty input gives an empty list, never null.
     */
    private List<ProgramBean> getContentData(String data) {
        List<ProgramBean> programBeans = new ArrayList<>();
        if (!TextUtils.isEmpty(data)) {
            List<ColumnContentBean> contentBeans = new ArrayList<>();
            if (!TextUtils.isEmpty(data)) {
                BaseRespBean respBean = new BaseRespBean();
                respBean.setData(data);
                PageColContentListBean pageListBean = respBean.parseData(PageColContentListBean.class);
                contentBeans = pageListBean.getRows();
            }
            for (ColumnContentBean bean : contentBeans) {
                ProgramBean programBean = bean.getContentBean(ProgramBean.class);
                if (programBean != null) {
                    programBeans.add(programBean);
                }
            }
        }
        return programBeans;
    }

    @Override
    protected void onBackDeleteEvent(String id) {

    }

    @Override
    protected void onBackRefreshEvent(String id, int count) {

    }

    @Override
    protected CollectColumnDurationBean getColumnData() {

        // Describes this fragment and its column by name and id for duration tracking.
        CollectColumnDurationBean collectColumnBean = new CollectColumnDurationBean(fragmentName, fragmentId, columnName, columnId);
        return collectColumnBean;
    }

}
