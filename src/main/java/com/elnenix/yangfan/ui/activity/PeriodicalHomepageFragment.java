/*
 * Column list fragment that declares paging support and the shared column layout but supplies no
 * request, parameters or data. Every count it reports is 0 and every hook is empty, so the list it
 * hosts stays empty. It also opts out of lazy loading.
 */
package com.elnenix.yangfan.ui.activity;

import android.view.View;

import com.galnefen.android.http.BaseRespBean;
import com.galnefen.android.http.NameValuePair;
import com.yanzhenjie.nohttp.rest.Request;
import com.elnenix.yangfan.R;

import java.util.List;

public class PeriodicalHomepageFragment extends BaseColumnListFragmt {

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
        return R.layout.column_content_main;
    }

    @Override
    protected int getSwipeToLoadLayoutRes() {
        return R.id.swipeToLoadLayout;
    }

    @Override
    protected int getPageSize() {
        return 16;
    }

    @Override
    protected Request<BaseRespBean> getHttpRequest() {
        // No request is built here, and the parameters below are null too.
        return null;
    }

    @Override
    protected List<NameValuePair> getHttpRequestParams() {
        return null;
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
        return 0;
    }

    @Override
    protected int mergeNextPageData(BaseRespBean respBean) {
        return 0;
    }

    @Override
    protected boolean needLazyLoad() {
        // Unlike the periodical content list, this one never waits for lazy loading.
        return false;
    }

    @Override
    protected void preInit() {

    }

    @Override
    protected int getAdapterDataCnt() {
        return 0;
    }

    @Override
    protected void onBackDeleteEvent(String id) {

    }

    @Override
    protected void onBackRefreshEvent(String id, int count) {

    }
}
