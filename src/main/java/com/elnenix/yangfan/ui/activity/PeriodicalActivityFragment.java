/*
 * Shows a paged list of activity items inside a column, built on BaseColumnListFragmt's refresh
 * and load-more flow. preInit reads the cached first-page JSON stored under
 * key_get_column_channel_list and the columnId, and converts its rows with
 * PeriodicalRecommendFragment.coverDataList into dataList; loadCacheData then hands that list to
 * the adapter. Network pages come from the activity-list request with token, idx and size
 * parameters. The first page overwrites the cache and replaces the adapter data, and later pages
 * are appended. Read events and back events from other screens update single adapter items.
 */
package com.elnenix.yangfan.ui.activity;

import android.os.Bundle;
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
import com.elnenix.yangfan.db.dao.CacheDao;
import com.elnenix.yangfan.db.dao.ConfigType;
import com.elnenix.yangfan.db.dao.SettingDao;
import com.elnenix.yangfan.event.ReadEvent;
import com.elnenix.yangfan.http.HttpRequestManager;
import com.elnenix.yangfan.http.bean.RecArticleBean;
import com.elnenix.yangfan.http.bean.RecListObjBean;
import com.elnenix.yangfan.http.bean.RecPageArticleListBean;
import com.elnenix.yangfan.ui.adapter.PeriodicalContentListAdapter;
import com.elnenix.yangfan.userbehavior.bean.CollectColumnDurationBean;

import java.util.ArrayList;
import java.util.List;

/**
 *活动
 */
public class PeriodicalActivityFragment extends BaseColumnListFragmt {
    /**
     * Marker compared with a ReadEvent's periodical id; on a match the event's article id locates
     * the item instead.
     */
    public static final String RECOMMEND_READ_ARTICLE_ID = "recommend.read.article.id";
    private PeriodicalContentListAdapter periodicalAdapter;
    private List<RecListObjBean> dataList = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        KLog.d();
        // The adapter exists only from here on; loadCacheData, checkToNoDataView and
        // getAdapterDataCnt guard against it being null.
        periodicalAdapter = new PeriodicalContentListAdapter(getActivity(),columnStyle);
        KLog.d("before initList");
        initList();
        KLog.d("after initList");
    }

    @Override
    protected void preInit() {
        // Cleared first so a repeated call does not append the cached rows twice.
        if (dataList != null) {
            dataList.clear();
        } else {
            dataList = new ArrayList<>();
        }

        String result = CacheDao.getDao().getCache("key_get_column_channel_list", columnId);
        KLog.d(TAG, "recommend article:" + result);
        if (!TextUtils.isEmpty(result)) {
            BaseRespBean respBean = new BaseRespBean();
            respBean.setData(result);
            RecPageArticleListBean pageListBean = respBean.parseData(RecPageArticleListBean.class);
            // A missing cache, or one that parses to no rows, leaves dataList empty.
            if (pageListBean != null && pageListBean.getRows() != null && pageListBean.getRows().size() > 0) {
                dataList.addAll(PeriodicalRecommendFragment.coverDataList(pageListBean.getRows(), 3));
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // The base class always receives true, whatever visibility the system reports.
        super.setUserVisibleHint(true);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onPause() {
        super.onPause();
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
        return R.layout.column_content_main;
    }

    @Override
    protected int getPageSize() {
        // Sent as the size parameter of each page request.
        return 16;
    }

    @Override
    protected Request<BaseRespBean> getHttpRequest() {
        return HttpRequestManager.getInstance().createGetActivityListRequest();
    }

    @Override
    protected boolean shouldRefreshOnInit() {
        return false;
    }

    @Override
    protected List<NameValuePair> getHttpRequestParams() {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        String token = SettingDao.getDao().getKeyValue(ConfigType.KEY_OAUTH_TOKEN, "");
        // The token is sent only when one is stored; requests without a stored token omit it.
        if (!TextUtils.isEmpty(token)) {
            params.add(new NameValuePair("token", token));
        }
        // idx is the start index the base class supplies for the page being loaded.
        params.add(new NameValuePair("idx", getPageQueryStartIdx()));
        params.add(new NameValuePair("size", getPageSize()));
        return params;
    }

    @Override
    public void refreshMoreData() { // 增加log跟踪
        KLog.d();
        super.refreshMoreData();
    }

    @Override
    protected void initView(View view) {

    }

    private void initList() {
        LinearLayoutManager layoutManager = new WrapContentLinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(layoutManager);
        RecyclerView.ItemDecoration itemDecoration = new PeriodicalContentListAdapter.LinearItemDecoration(getActivity(),
                1, R.drawable.col_list_item_info_divider_shape, periodicalAdapter);
        mRecyclerView.addItemDecoration(itemDecoration);
        mRecyclerView.setAdapter(periodicalAdapter);
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Image loads pause while the list is dragged or settling and resume once it
                // stops, so scrolling does no image work; both calls act on the application-level
                // Glide request manager.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    KLog.d("SCROLL_STATE_IDLE");
                    Glide.with(AppApplication.getApp()).resumeRequests();
                } else if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    KLog.d("SCROLL_STATE_DRAGGING");
                    Glide.with(AppApplication.getApp()).pauseRequests();
                } else if (newState == RecyclerView.SCROLL_STATE_SETTLING) {
                    KLog.d("SCROLL_STATE_SETTLING");
                    Glide.with(AppApplication.getApp()).pauseRequests();
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
    }

    @Override
    protected int loadCacheData() {
        if (periodicalAdapter != null) {
            periodicalAdapter.addData(dataList);
        }
        // Returns how many cached items were added, 0 when there was no cache.
        return dataList.size();
    }

    private void checkToNoDataView() {
        // When the adapter holds only its hint item, it is emptied and the base class resets the
        // data layout.
        if (periodicalAdapter != null && periodicalAdapter.isOnlyHintItem()) {
            List<RecListObjBean> list = new ArrayList<RecListObjBean>();
            periodicalAdapter.setData(list);
            resetDataLayout();
        }
    }

    @Override
    protected int cacheAndRefreshFirstPageData(BaseRespBean respBean) {
        // The raw response is cached before parsing, so preInit rebuilds the list from it next
        // time, even when it holds no rows.
        CacheDao.getDao().setCache("key_get_column_channel_list", columnId, respBean.getData());

        RecPageArticleListBean pageListBean = respBean.parseData(RecPageArticleListBean.class);
        if (pageListBean != null) {
            List<RecArticleBean> channelBeanList = pageListBean.getRows();
            if (channelBeanList != null && channelBeanList.size() > 0) {
                showDataPage();
                List<RecListObjBean> list = PeriodicalRecommendFragment.coverDataList(channelBeanList, 3);
                periodicalAdapter.setRecArticleData(list);
                // Returns the raw row count, not the size of the converted list.
                return channelBeanList.size();
            } else {
                List<RecListObjBean> list = new ArrayList<RecListObjBean>();
                periodicalAdapter.setRecArticleData(list);
                checkToNoDataView();
            }
        }
        // A response that does not parse returns 0 and leaves the adapter unchanged.
        return 0;
    }

    @Override
    protected int getAdapterDataCnt() {
        return periodicalAdapter != null ? periodicalAdapter.getItemCount() : 0;
    }

    @Override
    protected int mergeNextPageData(BaseRespBean respBean) {
        RecPageArticleListBean pageListBean = respBean.parseData(RecPageArticleListBean.class);
        int ret = 0;
        // Only non-empty pages are appended; otherwise 0 is returned.
        if (pageListBean != null && pageListBean.getRows() != null && pageListBean.getRows().size() > 0) {
            periodicalAdapter.addData(PeriodicalRecommendFragment.coverDataList(pageListBean.getRows(), 3));
            ret = pageListBean.getRows().size();
        }
        return ret;
    }

    @Override
    protected boolean needLazyLoad() {
        // Lazy loading is off only for columnStyle 3.
        return columnStyle != 3;
    }

    @Override
    protected CollectColumnDurationBean getColumnData() {
        // No column duration data is reported.
        return null;
    }

    @Override
    protected void onBackDeleteEvent(String articleId) {
        periodicalAdapter.removeItem(articleId);
    }

    @Override
    protected void onBackRefreshEvent(String periodicalId, int refrCnt) {
        periodicalAdapter.updateCommentCnt(periodicalId, refrCnt);
    }

    public void onEvent(ReadEvent event) {
        if (periodicalAdapter != null && event != null) {
            // The sentinel periodical id means the event refers to an item by article id; any
            // other event is matched by its periodical id.
            if (RECOMMEND_READ_ARTICLE_ID.equals(event.getPeriodicalId())) {
                periodicalAdapter.updateItem(event.getArticleId());
            } else {
                periodicalAdapter.updateItem(event.getPeriodicalId());
            }
        }
    }
}
