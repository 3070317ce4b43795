/*
 * Lists content related to a live program, given by the "key_id" argument, with paged load-more at
 * the bottom. The fragment hands its handler to a BizLiveDetailRelativedFragment, which fetches
 * pages and replies through handleFragmentMessage. Each content reply appends the biz's current
 * list to the adapter and toggles the no-data view. The first request goes out in
 * onActivityCreated, after onViewCreated has built the views and the biz. reset switches to
 * another program by clearing the adapter and requesting again.
 */
package com.elnenix.yangfan.ui.activity;

import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.galnefen.android.log.KLog;
import com.elnenix.library.base.BaseFragment;
import com.elnenix.yangfan.R;
import com.elnenix.yangfan.component.WrapContentLinearLayoutManager;
import com.elnenix.yangfan.ui.adapter.LiveDetailRelativedAdapter;
import com.elnenix.yangfan.ui.biz.BizLiveDetailRelativedFragment;

/**
 * 相关直播
 *
 */
public class LiveDetailRelativedFragment extends BaseFragment implements OnLoadMoreListener {

    private View mView;
    private View nodataLayout;
    // 加载更多
    private SwipeToLoadLayout swipeToLoadLayout;
    private RecyclerView contentRecyclerView;
    private LiveDetailRelativedAdapter mAdapter;

    private BizLiveDetailRelativedFragment mBiz;

    // 可见时是否需要重新布局
    public boolean needRequestLayout = false;

    private String programid;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        mView = inflater.inflate(R.layout.layout_livedetailrelativedfragment, container, false);
        return mView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(mView);
        // initData runs after initView, so the biz left in mBiz is the one initData creates, with
        // the program id set.
        initData();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The first page is requested only here and in reset; load-more fetches the following
        // pages.
        mBiz.requestChannelContentData();
    }

    private void initData() {
        Bundle bundle = getArguments();
        // Arguments are required: without a bundle, getArguments returns null and this line
        // throws.
        programid = bundle.getString("key_id");

        mBiz = new BizLiveDetailRelativedFragment(mHandler);
        mBiz.setProgramid(programid);
    }

    /**
     * The same biz is reused. The adapter is cleared before the request so that the new program's
     * items are not appended after the old ones.
     */
    public void reset(String programid) {
        this.programid = programid;

        mBiz.setProgramid(programid);
        mAdapter.clearData();

        mBiz.requestChannelContentData();
    }

    /**
     * 初始化View
     *
     * @param view
     */
    private void initView(View view) {
        mBiz = new BizLiveDetailRelativedFragment(mHandler);
        nodataLayout = view.findViewById(R.id.relativedfragment_nodata_layout);
        nodataLayout.setVisibility(View.GONE);
        swipeToLoadLayout = (SwipeToLoadLayout) view.findViewById(R.id.swipeToLoadLayout);
        contentRecyclerView = (RecyclerView) view.findViewById(R.id.swipe_target);
        mAdapter = new LiveDetailRelativedAdapter(getContext());
        LinearLayoutManager layoutManager = new WrapContentLinearLayoutManager(getContext());
        contentRecyclerView.setLayoutManager(layoutManager);
        contentRecyclerView.setAdapter(mAdapter);

        // Pull-to-refresh stays off. Load-more starts disabled and is enabled only when a content
        // reply brings a non-empty list.
        swipeToLoadLayout.setRefreshEnabled(false);
        swipeToLoadLayout.setLoadMoreEnabled(false);
        swipeToLoadLayout.setOnLoadMoreListener(this);

    }

    @Override
    public void onLoadMore() {
        KLog.d("mBiz.isLoadMore: " + mBiz.isLoadMore);
        // When the biz reports no further pages, no request is made. A cancel message is posted
        // 100 ms later, and its handler stops the load-more spinner.
        if (!mBiz.isLoadMore) {
            mHandler.sendEmptyMessageDelayed(BizLiveDetailRelativedFragment.MSG_QUERY_CHANNEL_LOAD_ALL_CANCLE, 100L);
        } else {
            mBiz.loadMoreChannelContentData();
        }
    }

    @Override
    protected void handleFragmentMessage(Message msg) {
        super.handleFragmentMessage(msg);
        switch (msg.what) {
            case BizLiveDetailRelativedFragment.MSG_QUERY_CHANNEL_CONTENT: {
                KLog.d("MSG_QUERY_CHANNEL_CONTENT");
                // The list is marked fully loaded when the biz reports no more pages; in every
                // case the load-more spinner is stopped.
                if (!mBiz.isLoadMore) {
                    swipeToLoadLayout.setHasLoadAll(true);
                }
                swipeToLoadLayout.setLoadingMore(false);
                // The biz's list is appended to what the adapter already holds, not swapped in.
                if (mBiz.getColumnContentBeanList() != null && mBiz.getColumnContentBeanList().size() > 0) {
                    swipeToLoadLayout.setLoadMoreEnabled(true);
                    mAdapter.addData(mBiz.getColumnContentBeanList());
                }
                // The check uses the adapter's total, not the latest page, so an empty later page
                // keeps existing items and leaves the no-data view hidden.
                if (mAdapter.getItemCount() == 0) {//如果没有数据 ,则显示没有数据的视图
                    nodataLayout.setVisibility(View.VISIBLE);
                } else {
                    nodataLayout.setVisibility(View.GONE);
                }
                break;
            }
            case BizLiveDetailRelativedFragment.MSG_QUERY_CHANNEL_LOAD_ALL_CANCLE:
                swipeToLoadLayout.setLoadingMore(false);
                break;
            // A failure only stops the spinner; items already shown and the no-data view stay as
            // they were.
            case BizLiveDetailRelativedFragment.MSG_QUERY_CHANNEL_CONTENT_FAIL: {
                swipeToLoadLayout.setLoadingMore(false);
                break;
            }
            default:
                break;
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // getView() is null before onCreateView or after the view is destroyed; the flag then
        // stays set until a call finds a view.
        if (getView() != null) {
            if (needRequestLayout) {
                getView().requestLayout();
                needRequestLayout = false;
            }
        }
    }
}
