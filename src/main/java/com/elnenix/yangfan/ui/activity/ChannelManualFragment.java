/*
 * Lists a channel menu's content in pages, filling in the SwipeToLoadFragmt hooks it overrides.
 * Channel and menu ids come from the fragment arguments in onCreate, and saved-state values
 * replace them in onActivityCreated when the fragment is recreated. onActivityCreated builds the
 * adapter, divider and scroll listener before calling the base implementation.
 * getHttpRequestParams sends the ids, an optional stored token and the page range with each
 * request. The page callbacks parse a PageColContentListBean and either replace or extend the
 * adapter's rows, and onDestroyView cancels both kinds of request.
 */
package com.elnenix.yangfan.ui.activity;

import android.os.Bundle;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.bumptech.glide.Glide;
import com.galnefen.android.http.BaseRespBean;
import com.galnefen.android.http.NameValuePair;
import com.galnefen.android.log.KLog;
import com.yanzhenjie.nohttp.rest.Request;
import com.elnenix.yangfan.AppApplication;
import com.elnenix.yangfan.R;
import com.elnenix.yangfan.component.WrapContentLinearLayoutManager;
import com.elnenix.yangfan.db.dao.ConfigType;
import com.elnenix.yangfan.db.dao.SettingDao;
import com.elnenix.yangfan.http.HttpRequestManager;
import com.elnenix.yangfan.http.bean.ColumnContentBean;
import com.elnenix.yangfan.http.bean.PageColContentListBean;
import com.elnenix.yangfan.ui.adapter.ChannelManualAdapter;

import java.util.ArrayList;
import java.util.List;

public class ChannelManualFragment extends SwipeToLoadFragmt {

    private String channelId;
    private String menuId;

    private ChannelManualAdapter mChannelContentAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fragment must be created with arguments holding "channelId" and "menuId", because
        // getArguments is read here without a null check.
        Bundle bundle = getArguments();
        channelId = bundle.getString("channelId");
        menuId = bundle.getString("menuId");
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Stored at the top level of outState, where onActivityCreated reads them back.
        outState.putString("channelId", channelId);
        outState.putString("menuId", menuId);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        KLog.d();

        // Saved values take precedence over the argument values read in onCreate.
        if (savedInstanceState != null) {
            channelId = savedInstanceState.getString("channelId");
            menuId = savedInstanceState.getString("menuId");
        }

        mChannelContentAdapter = new ChannelManualAdapter(getActivity());
        mChannelContentAdapter.setStyle(3);

        LinearLayoutManager mLayoutManager = new WrapContentLinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(mLayoutManager);
        RecyclerView.ItemDecoration divider = new ChannelManualAdapter.LinearItemDecoration(getActivity(), 1,
                R.drawable.col_list_item_rcmd_divider_shape, mChannelContentAdapter);
        mRecyclerView.addItemDecoration(divider);
        mRecyclerView.setAdapter(mChannelContentAdapter);

        mRecyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Glide image loading is paused while the list is dragged or settling and resumed
                // once it stops. At rest, being unable to scroll further down (direction 1) puts
                // the swipe layout into its load-more state.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    KLog.d("SCROLL_STATE_IDLE");
                    Glide.with(AppApplication.getApp()).resumeRequests();

                    if (!ViewCompat.canScrollVertically(recyclerView, 1)) {
                        swipeToLoadLayout.setLoadingMore(true);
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
        // Called last, so the adapter, layout manager and scroll listener already exist when the
        // base implementation runs.
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Cancels the pending refresh and load-more requests along with the view that would have
        // shown their results.
        cancelRefreshRequest();
        cancelLoadMoreRequest();
    }

    @Override
    public void onResume() {
        super.onResume();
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
        return R.layout.channel_manual_content_layout;
    }

    @Override
    protected int getSwipeToLoadLayoutRes() {
        return R.id.swipeToLoadLayout;
    }

    @Override
    protected int getErrorViewRes() {
        return R.id.errorView;
    }

    @Override
    protected int getShowErrorMsgRes() {
        return R.id.error_msg;
    }

    @Override
    protected int getLoadingViewRes() {
        return R.id.loadView;
    }

    @Override
    protected int getNoDataViewRes() {
        return R.id.noDataView;
    }

    @Override
    protected int getPageSize() {
        return 16;
    }

    @Override
    protected Request<BaseRespBean> getHttpRequest() {
        return HttpRequestManager.getInstance().createGetChannelContentList();
    }

    @Override
    protected List<NameValuePair> getHttpRequestParams() {
        // The stored OAuth token defaults to an empty string and is only added when non-empty, so
        // a request made with no stored token has no "token" parameter at all.
        String token = SettingDao.getDao().getKeyValue(ConfigType.KEY_OAUTH_TOKEN,"");
        List<NameValuePair> params = new ArrayList<>();
        params.add(new NameValuePair("channelId", channelId));
        params.add(new NameValuePair("menuId", menuId));
        if (!TextUtils.isEmpty(token)) {
            params.add(new NameValuePair("token", token));
        }
        // typeFlag is always 1. It is followed by the base class start index and a page size of
        // 16.
        params.add(new NameValuePair("typeFlag", 1));

        params.add(new NameValuePair("idx", getPageQueryStartIdx()));
        params.add(new NameValuePair("size", getPageSize()));

        return params;
    }

    @Override
    protected void initView(View view) {


    }

    @Override
    protected int loadCacheData() {
        return 0;
    }

    @Override
    protected int cacheAndRefreshFirstPageData(BaseRespBean respBean) {
        // The data page is shown only when rows arrived, but the adapter receives the list even
        // when it is empty or null. The return value is the row count, or 0 for a failed parse or
        // null rows.
        PageColContentListBean pageListBean = respBean.parseData(PageColContentListBean.class);
        if (pageListBean != null) {
            List<ColumnContentBean> channelBeanList = pageListBean.getRows();
            if (channelBeanList != null && channelBeanList.size() > 0) {
                showDataPage();
            }
            mChannelContentAdapter.setData(channelBeanList);
            if (channelBeanList != null) {
                return channelBeanList.size();
            }
        }
        return 0;
    }

    @Override
    protected int mergeNextPageData(BaseRespBean respBean) {
        int size;
        PageColContentListBean pageListBean = respBean.parseData(PageColContentListBean.class);
        // Only a non-empty page is appended. A failed parse, null rows or an empty page all return
        // 0, while a final page of 7 rows is appended and returns 7.
        if (pageListBean != null && pageListBean.getRows() != null && pageListBean.getRows().size() > 0) {
            mChannelContentAdapter.addData(pageListBean.getRows());
            size = pageListBean.getRows().size();
        } else {
            size = 0;
        }
        return size;
    }

    @Override
    protected int getAdapterDataCnt() {
        // Counts the rows currently held by the adapter.
        return mChannelContentAdapter.getItemCount();
    }
}
