/*
 * Shows a column's channels as a paged RecyclerView list with pull-to-refresh and load-more.
 * Paging, requests and lazy loading run in BaseColumnListFragmt, which calls back here to build
 * request parameters, turn responses into ChannelBean lists and fill ColumnBroadcastListAdapter.
 * The first page's raw response is cached per column under "key_get_column_channel_list", and
 * view-count changes reported by the adapter are written back into that cached copy. Scroll state
 * pauses and resumes Glide image loads, and refresh and load-more actions are reported to
 * CollectBehaviorManager.
 */
package com.elnenix.yangfan.ui.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.bumptech.glide.Glide;
import com.galnefen.android.http.BaseRespBean;
import com.galnefen.android.http.NameValuePair;
import com.galnefen.android.log.KLog;
import com.yanzhenjie.nohttp.rest.Request;
import com.elnenix.library.base.BaseRecyclerViewAdapter;
import com.elnenix.yangfan.AppApplication;
import com.elnenix.yangfan.R;
import com.elnenix.yangfan.component.DividerItemDecoration;
import com.elnenix.yangfan.db.dao.CacheDao;
import com.elnenix.yangfan.db.dao.ConfigType;
import com.elnenix.yangfan.db.dao.SettingDao;
import com.elnenix.yangfan.http.HttpRequestManager;
import com.elnenix.yangfan.http.bean.ChannelBean;
import com.elnenix.yangfan.http.bean.ColumnContentBean;
import com.elnenix.yangfan.http.bean.PageColContentListBean;
import com.elnenix.yangfan.ui.adapter.ColumnBroadcastListAdapter;
import com.elnenix.yangfan.userbehavior.CollectBehaviorManager;
import com.elnenix.yangfan.userbehavior.bean.CollectColumnDurationBean;
import com.elnenix.yangfan.userbehavior.bean.CollectColumnRefeshBean;

import java.util.ArrayList;
import java.util.List;

public class ColumnBroadcastListFragment extends BaseColumnListFragmt {
    private ColumnBroadcastListAdapter listAdapter = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The adapter exists only from here on, so members that touch listAdapter need the view to
        // have been created; getAdapterDataCnt returns 0 before then.
        listAdapter = new ColumnBroadcastListAdapter(getActivity());
        listAdapter.setColumnId(columnId);
        listAdapter.setRefreshCacheDataListener(refreshCacheDataListener);
        mRecyclerView.setAdapter(listAdapter);
    }

    /**
     * 是否支持下拉刷新
     */
    @Override
    protected boolean supportRefresh() {
        return true;
    }

    /**
     * 是否支持加载更多
     */
    @Override
    protected boolean supportLoadMore() {
        return true;
    }

    @Override
    protected int getContentViewRes() {
        return R.layout.channel_list_layout;
    }

    @Override
    protected int getSwipeToLoadLayoutRes() {
        return R.id.swipeToLoadLayout;
    }

    @Override
    protected int getPageSize() {
        // Also the size of the cached first page, which is why updateViewCacheData handles only
        // positions below this value.
        return 16;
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
        List<NameValuePair> params = new ArrayList<>();
        String token = SettingDao.getDao().getKeyValue(ConfigType.KEY_OAUTH_TOKEN, "");
        // The token is sent only when one is stored, so a request without a login still returns
        // the column's content.
        if (!TextUtils.isEmpty(token)){
            params.add(new NameValuePair("token",token));
        }
        params.add(new NameValuePair("columnId", columnId));
        // The start index comes from the base class's paging state, so the first page and each
        // later page ask for different rows.
        params.add(new NameValuePair("idx", getPageQueryStartIdx()));
        params.add(new NameValuePair("size", getPageSize()));
        return params;
    }

    @Override
    protected void initView(View view) {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), 1,R.drawable.col_list_item_info_divider_shape));
        mRecyclerView.setHasFixedSize(true);

        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Images load only while the list is at rest; dragging and settling pause Glide so
                // scrolling is not slowed by image requests.
                if (newState== RecyclerView.SCROLL_STATE_IDLE){
                    KLog.d("SCROLL_STATE_IDLE");
                    Glide.with(AppApplication.getApp()).resumeRequests();

                    if (swipeToLoadLayout.getVisibility() == View.VISIBLE) {
                        // Cannot scroll further down means the list is at its bottom, so load-more
                        // is started by hand and recorded as refresh action type 1.
                        if (!ViewCompat.canScrollVertically(recyclerView, 1)) {
                            swipeToLoadLayout.setLoadingMore(true);
                            CollectBehaviorManager.getInstance().collectColumnRefreshAction(new CollectColumnRefeshBean(columnName,columnId,fragmentName, 1));

                        }
                    }

                }else if (newState== RecyclerView.SCROLL_STATE_DRAGGING){
                    KLog.d("SCROLL_STATE_DRAGGING");
                    Glide.with(AppApplication.getApp()).pauseRequests();
                } else if (newState== RecyclerView.SCROLL_STATE_SETTLING){
                    KLog.d("SCROLL_STATE_SETTLING");
                    Glide.with(AppApplication.getApp()).pauseRequests();
                }

            }
        });
    }
    @Override
    protected int mergeNextPageData(BaseRespBean resp) {
        // Next pages are appended but never cached; only the first page is stored by
        // cacheAndRefreshFirstPageData.
        List<ChannelBean> channebeans = getContentData(resp.getData());
        if (channebeans.size()>0){
            listAdapter.addChannelBeanList(channebeans);
        }
        return 0;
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
        return listAdapter!=null?listAdapter.getItemCount():0;
    }

    /**
     * Parses the page JSON into rows and keeps each row whose content converts to a ChannelBean,
     * dropping rows where it is null; empty or null input gives an empty list.
     */
    private List<ChannelBean> getContentData(String rsData) {
        List<ChannelBean> list = new ArrayList<>();
        if (!TextUtils.isEmpty(rsData)) {
            List<ColumnContentBean> contentBeans = new ArrayList<>();
            if (!TextUtils.isEmpty(rsData)) {
                BaseRespBean resp = new BaseRespBean();
                resp.setData(rsData);
                PageColContentListBean pageListBean = resp.parseData(PageColContentListBean.class);
                contentBeans = pageListBean.getRows();

            }
            for (ColumnContentBean bean : contentBeans) {
                ChannelBean channelBean = bean.getContentBean(ChannelBean.class);
                if (channelBean != null) {
                    list.add(channelBean);
                }
            }
        }
        return list;
    }


    /**
     * 条目浏览数变化时同步更新缓存中的数据 第一个参数：条目位置
     * 第二个参数 更新的数据
     */
    private BaseRecyclerViewAdapter.onRefreshCacheData refreshCacheDataListener = new BaseRecyclerViewAdapter.onRefreshCacheData() {
        @Override
        public void removeCacheData(int postion) {

        }

        @Override
        public void updateViewCacheData(int postion, int count) {
            KLog.d(postion + "|" + count);
            // The cache holds only the first page, so with page size 16 a change at position 3 is
            // written back while one at position 20 is ignored.
            if (postion < getPageSize()) {
                String cachedChannels = CacheDao.getDao().getCache("key_get_column_channel_list", columnId);
                if (!TextUtils.isEmpty(cachedChannels)) {
                    BaseRespBean resp = new BaseRespBean();
                    resp.setData(cachedChannels);
                    PageColContentListBean pageListBean = resp.parseData(PageColContentListBean.class);
                    // Position is taken as the row index in the cached page, so it must match the
                    // order of the cached rows.
                    ChannelBean channelBean = pageListBean.getRows().get(postion).getContentBean(ChannelBean.class);
                    channelBean.setViewCount(count);
                    pageListBean.getRows().get(postion).setContentBean(channelBean);
                    // The row's content string is rewritten too, because getContentData rebuilds
                    // each ChannelBean from it and the new count would otherwise be lost on the
                    // next read.
                    pageListBean.getRows().get(postion).setContent(JSON.toJSONString(channelBean, SerializerFeature.DisableCircularReferenceDetect));
                    // DisableCircularReferenceDetect makes fastjson write repeated objects in full
                    // rather than as reference markers, keeping the cached JSON parseable as plain
                    // data.
                    resp.setData(JSON.toJSONString(pageListBean, SerializerFeature.DisableCircularReferenceDetect));
                    CacheDao.getDao().setCache("key_get_column_channel_list", columnId, resp.getData());
                }
            }
        }

        @Override
        public void updateCommentCacheData(int postion, String comment) {

        }
    };

    @Override
    protected void onBackDeleteEvent(String id) {

    }

    @Override
    protected void onBackRefreshEvent(String id, int cnt) {
        // Applies a view count that came back from another screen to the list item with the given
        // id.
        listAdapter.updateViewCnt(id,cnt);
    }

    /**
     * 加载缓存数据，只记录日志并返回 0
     */
    @Override
    protected int loadCacheData() {
        String cachedChannels = CacheDao.getDao().getCache("key_get_column_channel_list", columnId);
        KLog.d(TAG,"频道板块下内容缓存数据："+columnId+" | "+cachedChannels);
        return 0;
    }

    /**
     * 首页数据
     */
    @Override
    protected int cacheAndRefreshFirstPageData(BaseRespBean resp) {

        //缓存返回数据，再更新adapter
        CacheDao.getDao().setCache("key_get_column_channel_list",columnId,resp.getData());
        List<ChannelBean> channebeans = getContentData(resp.getData());
        if (channebeans!=null && channebeans.size()>0){
            // The data page is shown only when there is at least one channel; an empty result
            // still reaches the adapter below and clears the list.
            showDataPage();
        }

        listAdapter.setData(channebeans);
        // The returned count lets the base class judge how many items the first page brought.
        return channebeans!=null?channebeans.size():0;
    }


    @Override
    protected CollectColumnDurationBean getColumnData(){
        CollectColumnDurationBean collectColumnBean = new CollectColumnDurationBean(fragmentName,fragmentId,columnName,columnId);
        return collectColumnBean;
    }

    @Override
    protected void refreshMoreData() {
        super.refreshMoreData();
        // Recorded as refresh action type 2, unlike the type 1 recorded when the list's bottom is
        // reached by scrolling.
        CollectBehaviorManager.getInstance().collectColumnRefreshAction(new CollectColumnRefeshBean(columnName,columnId,fragmentName, 2));
    }
}
