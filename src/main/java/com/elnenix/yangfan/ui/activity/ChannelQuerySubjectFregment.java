/*
 * Searches subjects by keyword and shows the matches in a vertical list, one page of 16 at a time,
 * through the hooks that SwipeToLoadFragmt calls. setData supplies the keyword, or the saved state
 * restores it after re-creation. The keyword is sent with every page request and passed to the
 * adapter when initView builds it. parseRows takes the rows array out of the page object in the
 * answer. The first page replaces the list, later pages extend it, and each step returns its row
 * count, 0 when nothing could be parsed. An idle list that can't scroll further down starts
 * load-more by itself.
 */
package com.elnenix.yangfan.ui.activity;

import android.os.Bundle;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.galnefen.android.http.BaseRespBean;
import com.galnefen.android.http.NameValuePair;
import com.galnefen.android.log.KLog;
import com.yanzhenjie.nohttp.rest.Request;
import com.elnenix.yangfan.R;
import com.elnenix.yangfan.http.HttpRequestManager;
import com.elnenix.yangfan.http.bean.SubjectDataBean;
import com.elnenix.yangfan.ui.adapter.ChannelQuerySubjectAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Search results: the subjects whose names match the search text, paged 16 at a time. The answer's
 * data is a page: {"totalCount":n,"rows":[subject, ...]}.
 */
public class ChannelQuerySubjectFregment extends SwipeToLoadFragmt {

    /**
     * Created in initView; its item count is what getAdapterDataCnt returns.
     */
    private ChannelQuerySubjectAdapter mRecycleAdapter;
    /**
     * Search keyword, saved as serchString inside the params bundle.
     */
    private String serchStr;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        KLog.i();
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            Bundle bundle = savedInstanceState.getBundle("params");
            // Must use the same keys as onSaveInstanceState, or the keyword is lost after
            // re-creation.
            serchStr = bundle.getString("serchString");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        Bundle bundle = new Bundle();
        bundle.putString("serchString", serchStr);
        outState.putBundle("params", bundle);
        super.onSaveInstanceState(outState);
    }

    /**
     * Reaches the adapter only if called before initView, since the adapter copies the keyword
     * when it is built; requests built later always use the new value.
     */
    public void setData(String str) {
        serchStr = str;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops the refresh and load-more indicators when the fragment pauses.
        if (swipeToLoadLayout.isRefreshing()) {
            swipeToLoadLayout.setRefreshing(false);
        }
        if (swipeToLoadLayout.isLoadingMore()) {
            swipeToLoadLayout.setLoadingMore(false);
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
    protected int getSwipeToLoadLayoutRes() {
        return R.id.swipeToLoadLayout;
    }

    @Override
    protected int getContentViewRes() {
        return R.layout.query_fragment_layout;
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
        // Also sent as the size param of each request.
        return 16;
    }

    @Override
    protected Request<BaseRespBean> getHttpRequest() {
        return HttpRequestManager.getInstance().createSearchSubjectRequest();
    }

    @Override
    protected List<NameValuePair> getHttpRequestParams() {
        // The keyword, the start index the base class gives for the current page, and the page
        // size.
        List<NameValuePair> params = new ArrayList<>();
        params.add(new NameValuePair("keyword", serchStr));
        params.add(new NameValuePair("idx", getPageQueryStartIdx()));
        params.add(new NameValuePair("size", getPageSize()));
        return params;
    }

    @Override
    protected void initView(View rootView) {
        mRecycleAdapter = new ChannelQuerySubjectAdapter(getActivity(), serchStr);
        // Single column, top to bottom.
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRecyclerView.setAdapter(mRecycleAdapter);
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // When the list stops and can't scroll further down (direction 1), load-more is
                // turned on so the next page is fetched.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && !ViewCompat.canScrollVertically(recyclerView, 1)) {
                    swipeToLoadLayout.setLoadingMore(true);
                }
            }
        });
    }

    @Override
    protected int loadCacheData() {
        // Subjects are not cached: 0 rows from the cache.
        return 0;
    }

    @Override
    protected int getAdapterDataCnt() {
        return mRecycleAdapter.getItemCount();
    }

    @Override
    protected int cacheAndRefreshFirstPageData(BaseRespBean respBean) {
        List<SubjectDataBean.DetailBean> rows = parseRows(respBean);
        // With no parsable page, the current list stays and 0 is returned.
        if (rows != null) {
            mRecycleAdapter.setSubjectData(rows);
            return rows.size();
        }
        return 0;
    }

    @Override
    protected int mergeNextPageData(BaseRespBean respBean) {
        List<SubjectDataBean.DetailBean> rows = parseRows(respBean);
        if (rows != null) {
            // Keeps the earlier pages and adds this one after them.
            mRecycleAdapter.addSubjectData(rows);
            return rows.size();
        }
        return 0;
    }

    private List<SubjectDataBean.DetailBean> parseRows(BaseRespBean respBean) {
        // Answers with empty data have no page to read.
        if (TextUtils.isEmpty(respBean.getData())) {
            return null;
        }
        JSONObject page = JSON.parseObject(respBean.getData());
        // For {"totalCount":3,"rows":[a,b,c]}, rows is the array's JSON text, which parseDataList
        // turns into three DetailBean objects; a page without rows gives null.
        String rows = page == null ? null : page.getString("rows");
        return TextUtils.isEmpty(rows) ? null : BaseRespBean.parseDataList(SubjectDataBean.DetailBean.class, rows);
    }
}
