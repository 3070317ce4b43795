/*
 * Shows one column's periodicals as a paged list: a 3-column grid when columnStyle is 0, otherwise
 * a linear list with dividers. preInit reads the column's cached JSON into dataList, and
 * loadCacheData then pushes it into the adapter. A network first page overwrites that cache and
 * replaces the adapter contents, and later pages are appended. Every batch goes through
 * coverDataList, which wraps each PeriodicalBean in a RecListObjBean. The adapter exists only
 * after onActivityCreated; loadCacheData, getAdapterDataCnt and onEvent check it for null, but the
 * other adapter users do not.
 */
package com.elnenix.yangfan.ui.activity;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.bumptech.glide.Glide;
import com.galnefen.android.http.BaseRespBean;
import com.galnefen.android.http.NameValuePair;
import com.galnefen.android.log.KLog;
import com.galnefen.android.util.CommonUtil;
import com.yanzhenjie.nohttp.rest.Request;
import com.elnenix.yangfan.AppApplication;
import com.elnenix.yangfan.R;
import com.elnenix.yangfan.component.WrapContentGridLayoutManager;
import com.elnenix.yangfan.component.WrapContentLinearLayoutManager;
import com.elnenix.yangfan.db.dao.CacheDao;
import com.elnenix.yangfan.db.dao.ConfigType;
import com.elnenix.yangfan.db.dao.SettingDao;
import com.elnenix.yangfan.event.ReadEvent;
import com.elnenix.yangfan.http.HttpRequestManager;
import com.elnenix.yangfan.http.bean.PagePeriodicalListBean;
import com.elnenix.yangfan.http.bean.PeriodicalBean;
import com.elnenix.yangfan.http.bean.RecListObjBean;
import com.elnenix.yangfan.ui.adapter.PeriodicalContentListAdapter;
import com.elnenix.yangfan.userbehavior.bean.CollectColumnDurationBean;

import java.util.ArrayList;
import java.util.List;

public class PeriodicalContentListFragment extends BaseColumnListFragmt {

    /**
     * Cap on items for the grid style. With 16 items per page the adapter holds 16, then 32, then
     * 48 items, so load-more stops after the third page, since 48 >= 45.
     */
    private static final int RECOMMND_MAXSIZE = 45;       //首页推荐最大数量
    private PeriodicalContentListAdapter periodicalAdapter;

    /**
     * Rows parsed from the cache in preInit. It starts empty, so loadCacheData returns 0 when
     * nothing was cached.
     */
    private List<PeriodicalBean> dataList = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        KLog.d();

        // Must be built before initList, which hands this adapter to the item decorations and to
        // the RecyclerView.
        periodicalAdapter = new PeriodicalContentListAdapter(getActivity(), columnStyle);
        KLog.d("before initList");
        initList();
        KLog.d("after initList");
    }

    @Override
    protected void preInit() {
        // Uses the same key and columnId that cacheAndRefreshFirstPageData writes, so this reads
        // the last first page fetched for this column.
        String result = CacheDao.getDao().getCache("key_get_column_channel_list", columnId);
        KLog.d(TAG,result);
        if(!TextUtils.isEmpty(result)) {
            // Wraps the cached string in a response bean so it is parsed the same way as a live
            // response.
            BaseRespBean respBean = new BaseRespBean();
            respBean.setData(result);

            PagePeriodicalListBean pageListBean = respBean.parseData(PagePeriodicalListBean.class);

            // dataList is replaced only when rows were parsed; otherwise it stays as it was.
            if(pageListBean != null && pageListBean.getRows() != null){
                dataList = pageListBean.getRows();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Always passes true, whatever the argument, so the base class sees this fragment as
        // visible.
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
        // Grid style only: once the adapter holds RECOMMND_MAXSIZE items, it marks all data loaded
        // and stops the swipe layout's load-more spinner. Other styles page without limit.
        if (columnStyle ==  0) {
            if (periodicalAdapter.getItemCount() >= RECOMMND_MAXSIZE) {
                hasLoadAllData = true;
                swipeToLoadLayout.setLoadingMore(false);
                swipeToLoadLayout.setHasLoadAll(true);
                return false;
            }
            return true;
        } else {
            return true;
        }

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
        return 16;
    }

    @Override
    protected Request<BaseRespBean> getHttpRequest() {
        return HttpRequestManager.getInstance().createFindNewestRecPeriodicalRequest();
    }

    @Override
    protected boolean shouldRefreshOnInit() {
        return false;
    }

    @Override
    protected List<NameValuePair> getHttpRequestParams() {
        List<NameValuePair> params = new ArrayList<>();
        // The token is added only when one is stored, so a logged-out request carries just idx and
        // size.
        String token = SettingDao.getDao().getKeyValue(ConfigType.KEY_OAUTH_TOKEN, "");
        if (!TextUtils.isEmpty(token)) {
            params.add(new NameValuePair("token", token));
        }
        params.add(new NameValuePair("idx", getPageQueryStartIdx()));
        params.add(new NameValuePair("size", getPageSize()));
        return params;
    }

    @Override
    public void refreshMoreData() {
        KLog.d();
        super.refreshMoreData();
    }

    @Override
    protected void initView(View view) {
    }

    /**
     * Returns null, not an empty list, for null or empty input, and skips null entries; for
     * example [A, null, B] gives two wrappers. dataType is 1 for the grid style and 2 otherwise,
     * and each wrapper takes its bean's id.
     */
    private List<RecListObjBean> coverDataList(List<PeriodicalBean> periodicalBeenList) {
        List<RecListObjBean> objBeanList = null;

        if (periodicalBeenList != null && periodicalBeenList.size() > 0) {
            objBeanList = new ArrayList<>();
            int length = periodicalBeenList.size();
            for (int i = 0; i < length; i++) {
                PeriodicalBean bean = periodicalBeenList.get(i);
                if (bean != null) {
                    RecListObjBean objBean = new RecListObjBean();
                    objBean.setContent(bean);
                    objBean.setDataType(columnStyle == 0 ? 1 : 2);
                    objBean.setId(bean.getId());

                    objBeanList.add(objBean);
                }
            }
        }

        return objBeanList;
    }

    private void initList() {
        if (columnStyle ==  0) {
            int columnCount = 3;
            // Three fixed columns; the wrap-content manager measures items to their content.
            GridLayoutManager layoutManager = new WrapContentGridLayoutManager(getActivity(), columnCount);
            mRecyclerView.setLayoutManager(layoutManager);
            int screenWidth = CommonUtil.getDeviceSize(getActivity()).x;
            int imgWidth = getResources().getDimensionPixelSize(R.dimen.length_102dp);
            // Horizontal space left after three fixed-width images; for example, 1080px screen
            // minus 3 × 306px gives 162px, which the grid decoration spreads as spacing.
            int dif = screenWidth - columnCount * imgWidth;
            int marginLeft = 0;
            if (dif >= 0) {
                marginLeft = dif / (columnCount * 2 + 2);
            }
            mRecyclerView.addItemDecoration(new PeriodicalContentListAdapter.GridSpaceItemDecoration(dif, columnCount, periodicalAdapter));
            mRecyclerView.setHasFixedSize(true);
        } else {
            LinearLayoutManager layoutManager = new WrapContentLinearLayoutManager(getActivity());
            mRecyclerView.setLayoutManager(layoutManager);
            RecyclerView.ItemDecoration itemDecoration = new PeriodicalContentListAdapter.LinearItemDecoration(getActivity(), 1,
                    R.drawable.col_list_item_info_divider_shape, periodicalAdapter);
            mRecyclerView.addItemDecoration(itemDecoration);
        }
        mRecyclerView.setAdapter(periodicalAdapter);

        // Image loads in the app-wide Glide instance are paused while the list is dragged or
        // settling and resumed when it goes idle. This keeps fast scrolling from starting requests
        // for rows that scroll past.
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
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
        // Returns dataList's size even when there is no adapter. Null beans are counted here
        // although coverDataList drops them.
        if (periodicalAdapter != null) {
            periodicalAdapter.addData(coverDataList(dataList));
        }
        return dataList.size();
    }

    private void testData() {
        dataList.clear();
        PeriodicalBean bean = new PeriodicalBean();
        bean.setId("123");
        bean.setPname("test123");
        bean.setPno("8");
        dataList.add(bean);

        bean = new PeriodicalBean();
        bean.setId("124");
        bean.setPname("test124");
        bean.setPno("5");
        dataList.add(bean);

        bean = new PeriodicalBean();
        bean.setId("125");
        bean.setPname("test125");
        bean.setPno("6");
        dataList.add(bean);

        bean = new PeriodicalBean();
        bean.setId("126");
        bean.setPname("test126");
        bean.setPno("88");
        dataList.add(bean);
    }

    @Override
    protected int cacheAndRefreshFirstPageData(BaseRespBean respBean) {
        // The raw response is cached before parsing, so whatever the server returned becomes the
        // next startup's cached page.
        CacheDao.getDao().setCache("key_get_column_channel_list", columnId, respBean.getData());
        PagePeriodicalListBean pageListBean = respBean.parseData(PagePeriodicalListBean.class);
        if (pageListBean != null) {
            List<PeriodicalBean> channelBeanList = pageListBean.getRows();
            // The data page is shown only when rows exist. setData still runs for empty or null
            // rows, and then gets the null that coverDataList returns.
            if (channelBeanList != null && channelBeanList.size() > 0) {
                showDataPage();
            }
            periodicalAdapter.setData(coverDataList(channelBeanList));
            if (channelBeanList != null) {
                return channelBeanList.size();
            }
        }
        return 0;
    }

    @Override
    protected int getAdapterDataCnt() {
        return periodicalAdapter != null ? periodicalAdapter.getItemCount() : 0;
    }

    @Override
    protected int mergeNextPageData(BaseRespBean respBean) {
        // Appends the next page and returns how many rows came back, or 0 when the page was
        // missing or empty.
        PagePeriodicalListBean pageListBean = respBean.parseData(PagePeriodicalListBean.class);
        if (pageListBean != null && pageListBean.getRows() != null && pageListBean.getRows().size() > 0) {
            periodicalAdapter.addData(coverDataList(pageListBean.getRows()));
            return pageListBean.getRows().size();
        }
        return 0;
    }

    @Override
    protected boolean needLazyLoad() {
        // Every style except 3 waits for lazy loading.
        return columnStyle != 3;
    }

    @Override
    protected CollectColumnDurationBean getColumnData() {
        return null;
    }

    @Override
    protected void onBackDeleteEvent(String id) {
        periodicalAdapter.removeItem(id);
    }

    @Override
    protected void onBackRefreshEvent(String id, int count) {
        periodicalAdapter.updateCommentCnt(id, count);
    }

    /**
     * Refreshes the single item whose periodical id the read event carries.
     */
    public void onEvent(ReadEvent event) {
        if (periodicalAdapter != null && event != null) {
            periodicalAdapter.updateItem(event.getPeriodicalId());
        }
    }
}
