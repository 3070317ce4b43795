/*
 * Shows paged search results for a keyword in a vertical list, filling in the SwipeToLoadFragmt
 * hooks it overrides. The keyword is set through setData before the view is built, and it is kept
 * across recreation in a nested "params" bundle. initView wires up the adapter, item clicks and a
 * scroll listener that asks for more rows once the list rests at its bottom. getHttpRequestParams
 * builds each search query. The two page callbacks parse a PageInformationListBean, push its rows
 * into the adapter and return how many rows arrived.
 */
package com.elnenix.yangfan.ui.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;

import com.galnefen.android.http.BaseRespBean;
import com.galnefen.android.http.NameValuePair;
import com.galnefen.android.log.KLog;
import com.yanzhenjie.nohttp.rest.Request;
import com.elnenix.yangfan.R;
import com.elnenix.yangfan.component.DividerItemDecoration;
import com.elnenix.yangfan.helper.GotoActivityHelper;
import com.elnenix.yangfan.http.HttpRequestManager;
import com.elnenix.yangfan.http.bean.InformationBean;
import com.elnenix.yangfan.http.bean.PageInformationListBean;
import com.elnenix.yangfan.ui.adapter.MyInformationAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 具体的搜索结果内容界面
 */
public class ChannelInFragment extends SwipeToLoadFragmt {

    /**
     * List handed to the adapter in initView; it starts empty from the constructor and is replaced
     * by the rows of each parsed page.
     */
    private List<InformationBean> inforBeanList;
    private MyInformationAdapter mRecycleAdapter;
    private LayoutInflater layoutInflater;
    /**
     * Search keyword, passed to the adapter in initView and sent as the "keywords" value, so it
     * must be set before the view is built and before each request.
     */
    private String serchStr;

    public static final int TYPE_LINEAR = 0;
    public static final int TYPE_GRID = 1;
    /**
     * Total result count reported by the most recent page response.
     */
    private int totalCount;


    /**
     * Set through setType; the default 0 equals TYPE_LINEAR.
     */
    private int recycleType = 0;

    public void setType(int type) {
        this.recycleType = type;
    }

    public ChannelInFragment() {
        super();
        layoutInflater = null;
        inforBeanList = new ArrayList<>();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        KLog.i();
        super.onCreate(savedInstanceState);
        // On recreation the keyword comes back from the nested "params" bundle written in
        // onSaveInstanceState; on first creation it comes from setData instead.
        if (savedInstanceState != null) {
            Bundle bundle = savedInstanceState.getBundle("params");
            serchStr = bundle.getString("serchString");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // The keyword is wrapped in its own bundle under "params", the key onCreate reads back.
        Bundle bundle = new Bundle();
        bundle.putString("serchString", serchStr);
        outState.putBundle("params", bundle);
        super.onSaveInstanceState(outState);
    }

    public void setData(String str) {
        serchStr = str;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        KLog.i();
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    protected int getAdapterDataCnt() {
        return mRecycleAdapter.getItemCount();
    }

    @Override
    public void onPause() {
        KLog.i();
        super.onPause();
        // Clears any running refresh or load-more indicator so the layout is not left in either
        // state while the fragment is paused.
        if (swipeToLoadLayout.isRefreshing()) {
            swipeToLoadLayout.setRefreshing(false);
        }
        if (swipeToLoadLayout.isLoadingMore()) {
            swipeToLoadLayout.setLoadingMore(false);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {

        super.onViewCreated(view, savedInstanceState);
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
        return R.layout.channel_info_layout;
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
        // Sixteen rows per request, sent as the "size" parameter.
        return 16;
    }

    @Override
    protected Request<BaseRespBean> getHttpRequest() {
        return HttpRequestManager.getInstance().createSearchInformationRequest();
    }

    @Override
    protected List<NameValuePair> getHttpRequestParams() {
        // Search query: the keyword, a fixed "all" type and "rel" order, plus paging from the base
        // class start index and getPageSize.
        List<NameValuePair> mParmpairs = new ArrayList<>();
        mParmpairs.add(new NameValuePair("keywords", serchStr));
        mParmpairs.add(new NameValuePair("type", "all"));
        mParmpairs.add(new NameValuePair("order", "rel"));

        mParmpairs.add(new NameValuePair("idx", getPageQueryStartIdx()));
        mParmpairs.add(new NameValuePair("size", getPageSize()));
        return mParmpairs;
    }

    @Override
    protected void initView(View rootView) {
        layoutInflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mRecycleAdapter = new MyInformationAdapter(getActivity(), serchStr);
        mRecycleAdapter.setInformationData(inforBeanList);

        mRecycleAdapter.setmListener(new MyInformationAdapter.MyItemClickListener() {
            @Override
            public void onItemClick(View view, int postion) {
                // The clicked position indexes the adapter's list, and the chosen bean's model
                // URL, space id, source and id are passed on to open its detail screen.
                InformationBean inforBean = mRecycleAdapter.getProgramBeanList().get(postion);
                GotoActivityHelper.gotoInforHtmlActivity(getActivity(), inforBean.getModelUrl(), inforBean.getSpaceid(), inforBean.getSource(), inforBean.getId());
            }
        });

        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getContext());

        mRecyclerView.setLayoutManager(layoutManager);

        RecyclerView.ItemDecoration divider = new DividerItemDecoration(getActivity(), 1, R.drawable.col_list_item_info_divider_shape);
        mRecyclerView.addItemDecoration(divider);
        mRecyclerView.setAdapter(mRecycleAdapter);
        mRecyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {


                // Only a scroll that has come to rest is checked; dragging and settling states
                // return at once.
                if (newState != RecyclerView.SCROLL_STATE_IDLE) {
                    return;
                }
                // Direction 1 is downward. When the list cannot scroll further down, the user is
                // at the bottom, so the swipe layout is put into its load-more state.
                if (!ViewCompat.canScrollVertically(recyclerView, 1)) {
                    swipeToLoadLayout.setLoadingMore(true);
                }
            }

        });
    }

    @Override
    protected int loadCacheData() {
        return 0;
    }

    @Override
    protected int cacheAndRefreshFirstPageData(BaseRespBean respBean) {
        // A null parse or a null row list gives 0. Otherwise the adapter's data is replaced with
        // this first page and its row count is returned, for example 16 for a full page.
        PageInformationListBean pageListBean = respBean.parseData(PageInformationListBean.class);
        if (pageListBean != null) {
            totalCount = pageListBean.getTotalCount();
            inforBeanList = pageListBean.getRows();
            if (inforBeanList != null) {

                mRecycleAdapter.setInformationData(inforBeanList);
                return inforBeanList.size();
            }
        }
        return 0;
    }

    @Override
    protected int mergeNextPageData(BaseRespBean respBean) {
        // Parsed the same way as the first page, but the rows are appended to the adapter. A short
        // page of 5 rows returns 5, and a failed parse returns 0.
        PageInformationListBean pageListBean = respBean.parseData(PageInformationListBean.class);
        if (pageListBean != null) {
            totalCount = pageListBean.getTotalCount();
            inforBeanList = pageListBean.getRows();
            if (inforBeanList != null) {

                mRecycleAdapter.addInformationData(inforBeanList);
                return inforBeanList.size();
            }
        }
        return 0;
    }


}
