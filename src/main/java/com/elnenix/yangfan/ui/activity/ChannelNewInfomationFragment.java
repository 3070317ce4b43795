/*
 * Lists the newest information items of one channel in pages, filling in the SwipeToLoadFragmt
 * hooks it overrides. The channel id comes from the fragment arguments under "key_channel_id", and
 * onActivityCreated replaces it with the saved-state value when the fragment is recreated.
 * onActivityCreated builds the adapter, divider and scroll listener before calling the base
 * implementation, and each request sends the channel id with the page range. The page callbacks
 * parse a PageInformationListBean and replace or extend the adapter's rows, and onDestroyView
 * cancels both kinds of request.
 */
package com.elnenix.yangfan.ui.activity;

import android.os.Bundle;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.bumptech.glide.Glide;
import com.galnefen.android.http.BaseRespBean;
import com.galnefen.android.http.NameValuePair;
import com.galnefen.android.log.KLog;
import com.yanzhenjie.nohttp.rest.Request;
import com.elnenix.yangfan.AppApplication;
import com.elnenix.yangfan.R;
import com.elnenix.yangfan.component.WrapContentLinearLayoutManager;
import com.elnenix.yangfan.http.HttpRequestManager;
import com.elnenix.yangfan.http.bean.InformationBean;
import com.elnenix.yangfan.http.bean.PageInformationListBean;
import com.elnenix.yangfan.ui.adapter.ChannelNewInformationListAdapter;

import java.util.ArrayList;
import java.util.List;

public class ChannelNewInfomationFragment extends SwipeToLoadFragmt {

    private String channelId;

    private ChannelNewInformationListAdapter channelNewInformationListAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fragment must be created with arguments holding "key_channel_id", because
        // getArguments is read here without a null check.
        Bundle bundle = getArguments();
        channelId = bundle.getString("key_channel_id");
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Saved under the same key as the argument, which onActivityCreated reads back.
        outState.putString("key_channel_id", channelId);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {

        // A saved value takes precedence over the argument read in onCreate.
        if (savedInstanceState != null) {
            channelId = savedInstanceState.getString("key_channel_id");
        }

        channelNewInformationListAdapter = new ChannelNewInformationListAdapter(getActivity());


        LinearLayoutManager mLayoutManager = new WrapContentLinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(mLayoutManager);
        RecyclerView.ItemDecoration divider = new ChannelNewInformationListAdapter.LinearItemDecoration(getActivity(), 1,
                R.drawable.col_list_item_info_divider_shape, channelNewInformationListAdapter);
        mRecyclerView.addItemDecoration(divider);
        mRecyclerView.setAdapter(channelNewInformationListAdapter);

        mRecyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Glide image loading is paused during dragging and settling and resumed at rest.
                // At rest, a list that cannot scroll further down (direction 1) puts the swipe
                // layout into its load-more state.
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
        // Called last, so the adapter, layout manager and scroll listener exist before the base
        // implementation runs.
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
        return R.layout.channel_new_infomation_layout;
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
        return HttpRequestManager.getInstance().createGetNewInformationRequest();
    }

    @Override
    protected List<NameValuePair> getHttpRequestParams() {
        List<NameValuePair> params = new ArrayList<>();
        // The server key is lowercase "channelid", unlike the "key_channel_id" bundle key. It is
        // followed by the base class start index and 16 rows per page.
        params.add(new NameValuePair("channelid", channelId));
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
        // The data page is shown only for a non-empty result, yet setDate receives the list even
        // when it is empty or null. The row count is returned, or 0 when parsing fails or rows are
        // null.
        PageInformationListBean pageListBean = respBean.parseData(PageInformationListBean.class);
        if (pageListBean != null) {
            List<InformationBean> informationBeenList = pageListBean.getRows();
            if (informationBeenList != null && informationBeenList.size() > 0) {
                showDataPage();
            }
            channelNewInformationListAdapter.setDate(informationBeenList);
            if (informationBeenList != null) {
                return informationBeenList.size();
            }
        }
        return 0;
    }

    @Override
    protected int mergeNextPageData(BaseRespBean respBean) {
        int size;
        PageInformationListBean pageListBean = respBean.parseData(PageInformationListBean.class);
        // Only a non-empty page is appended. For example, 16 new rows return 16, while a failed
        // parse, null rows or an empty page return 0.
        if (pageListBean != null && pageListBean.getRows() != null && pageListBean.getRows().size() > 0) {
            channelNewInformationListAdapter.addData(pageListBean.getRows());
            size = pageListBean.getRows().size();
        } else {
            size = 0;
        }
        return size;
    }

    @Override
    protected int getAdapterDataCnt() {
        // Counts the rows currently held by the adapter.
        return channelNewInformationListAdapter.getItemCount();
    }
}
