/*
 * Loads the albums matching a search keyword page by page and shows them in a two-column grid,
 * filling in the hooks that SwipeToLoadFragmt calls. The keyword comes from setData or, after the
 * fragment is re-created, from the saved state. It goes into each request's keyword param, and
 * into the adapter when initView builds it. A first-page answer replaces the adapter's rows and a
 * later page is appended to them; both return how many rows were parsed, or 0 when the answer
 * holds no page. Stopping at the bottom of the grid starts load-more without the pull gesture.
 */
package com.elnenix.yangfan.ui.activity;

import android.os.Bundle;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.galnefen.android.http.BaseRespBean;
import com.galnefen.android.http.NameValuePair;
import com.galnefen.android.log.KLog;
import com.yanzhenjie.nohttp.rest.Request;
import com.elnenix.yangfan.R;
import com.elnenix.yangfan.http.HttpRequestManager;
import com.elnenix.yangfan.http.bean.AlbumBean;
import com.elnenix.yangfan.http.bean.PageAlbumContentListBean;
import com.elnenix.yangfan.ui.adapter.ChannelQueryAlbumAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Search results: the albums whose names match the search text, paged 16 at a time in a two-column
 * grid.
 */
public class ChannelQueryAlbumFregment extends SwipeToLoadFragmt {

    /**
     * Built in initView and holds every row loaded so far; getAdapterDataCnt reports its item
     * count.
     */
    private ChannelQueryAlbumAdapter mRecycleAdapter;
    /**
     * Search keyword, kept across re-creation under the params bundle as serchString.
     */
    private String serchStr;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        KLog.i();
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            // Reads the same nested keys that onSaveInstanceState writes; renaming either side
            // loses the keyword when the fragment is re-created.
            Bundle bundle = savedInstanceState.getBundle("params");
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
     * The adapter gets the keyword only when initView builds it, so a call made after initView
     * changes the requests but not the adapter's copy.
     */
    public void setData(String str) {
        serchStr = str;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Ends any refresh or load-more animation still running as the fragment pauses.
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
        // Sent as the size param of every page request.
        return 16;
    }

    @Override
    protected Request<BaseRespBean> getHttpRequest() {
        return HttpRequestManager.getInstance().createSearchAlbumRequest();
    }

    @Override
    protected List<NameValuePair> getHttpRequestParams() {
        // Page params: the keyword, the start index from the base class, and the page size.
        List<NameValuePair> params = new ArrayList<>();
        params.add(new NameValuePair("keyword", serchStr));
        params.add(new NameValuePair("idx", getPageQueryStartIdx()));
        params.add(new NameValuePair("size", getPageSize()));
        return params;
    }

    @Override
    protected void initView(View rootView) {
        mRecycleAdapter = new ChannelQueryAlbumAdapter(getActivity(), serchStr);
        mRecyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        // Spacing comes from three dimension resources: the outer left/right margin, the gap
        // between the two columns and the top gap; the decoration also gets the adapter.
        mRecyclerView.addItemDecoration(new ChannelQueryAlbumAdapter.GridSpaceItemDecoration(
                getResources().getDimensionPixelSize(R.dimen.channel_grid_item_left_right_margin),
                getResources().getDimensionPixelSize(R.dimen.channel_grid_item_seperator),
                getResources().getDimensionPixelSize(R.dimen.channel_grid_item_top), mRecycleAdapter));
        mRecyclerView.setAdapter(mRecycleAdapter);
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Direction 1 means downward. When scrolling stops and the grid can't move further
                // down, load-more starts, so reaching the end fetches the next page.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && !ViewCompat.canScrollVertically(recyclerView, 1)) {
                    swipeToLoadLayout.setLoadingMore(true);
                }
            }
        });
    }

    @Override
    protected int loadCacheData() {
        // There is no album cache, so 0 rows come from the cache.
        return 0;
    }

    @Override
    protected int getAdapterDataCnt() {
        return mRecycleAdapter.getItemCount();
    }

    @Override
    protected int cacheAndRefreshFirstPageData(BaseRespBean respBean) {
        List<AlbumBean> rows = parseRows(respBean);
        // A missing page leaves the shown rows as they were and reports 0.
        if (rows != null) {
            mRecycleAdapter.setAlbumData(rows);
            return rows.size();
        }
        return 0;
    }

    @Override
    protected int mergeNextPageData(BaseRespBean respBean) {
        List<AlbumBean> rows = parseRows(respBean);
        if (rows != null) {
            // Appends to the rows of earlier pages instead of replacing them.
            mRecycleAdapter.addAlbumData(rows);
            return rows.size();
        }
        return 0;
    }

    private List<AlbumBean> parseRows(BaseRespBean respBean) {
        // parseData can give null and getRows can also give null; both callers treat either case
        // as no rows.
        PageAlbumContentListBean pageListBean = respBean.parseData(PageAlbumContentListBean.class);
        return pageListBean == null ? null : pageListBean.getRows();
    }
}
