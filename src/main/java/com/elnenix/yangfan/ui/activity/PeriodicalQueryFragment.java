/*
 * Shows a paged search list of periodicals inside a swipe-to-refresh and load-more fragment. The
 * overridden hooks supply the layout ids, the search request and its parameters: token, start
 * index, a page size of 16, the keyword and an optional type. The first page of a response goes to
 * cacheAndRefreshFirstPageData and later pages go to mergeNextPageData. Both parse either
 * recommended-article rows (type 4) or periodical rows, wrap them as RecListObjBean items, and
 * then replace or append them in the adapter. The keyword and type are set from outside and are
 * kept across recreation through the saved-instance bundle.
 */
package com.elnenix.yangfan.ui.activity;

import android.os.Bundle;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.galnefen.android.http.BaseRespBean;
import com.galnefen.android.http.NameValuePair;
import com.galnefen.android.log.KLog;
import com.yanzhenjie.nohttp.rest.Request;
import com.elnenix.yangfan.R;
import com.elnenix.yangfan.component.DividerItemDecoration;
import com.elnenix.yangfan.component.WrapContentLinearLayoutManager;
import com.elnenix.yangfan.db.dao.ConfigType;
import com.elnenix.yangfan.db.dao.SettingDao;
import com.elnenix.yangfan.http.HttpRequestManager;
import com.elnenix.yangfan.http.bean.PagePeriodicalListBean;
import com.elnenix.yangfan.http.bean.PeriodicalBean;
import com.elnenix.yangfan.http.bean.RecArticleBean;
import com.elnenix.yangfan.http.bean.RecListObjBean;
import com.elnenix.yangfan.http.bean.RecPageArticleListBean;
import com.elnenix.yangfan.ui.adapter.PeriodicalContentListAdapter;

import java.util.ArrayList;
import java.util.List;

public class PeriodicalQueryFragment extends SwipeToLoadFragmt {

    private PeriodicalContentListAdapter mRecycleAdapter;


    /**
     * Search type. Values 1 to 4 are sent as the "type" parameter and any other value sends none.
     * Type 4 switches response parsing to recommended-article rows, and type 3 tags the converted
     * items with data type 2 instead of 3.
     */
    private int recycleType = 0;

    /**
     * Replaced by the rows of each parsed periodical page, so it holds only the latest page and
     * may become null when a response has no rows.
     */
    private List<PeriodicalBean> periodicalBeanList = new ArrayList<PeriodicalBean>();


    /**
     * Keyword sent as the "keyword" parameter; it stays null until setData runs or a saved state
     * is restored.
     */
    private String serchStr;
    /**
     * Total count reported by the most recently parsed page, whether it was the first page or a
     * later one.
     */
    private int totalCount;

    /**
     * Only stores the type. An adapter that already exists does not see it until setData or
     * initView passes both values on.
     */
    public void  setType(int type){
        this.recycleType=type;
    }

    /**
     * Before initView the adapter is still null, so the keyword is only stored here and initView
     * hands it to the adapter later.
     */
    public void setData(String keysearch) {
        serchStr = keysearch;
        if (mRecycleAdapter != null) {
             mRecycleAdapter.setSearchWord(serchStr, recycleType);
         }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        KLog.i();
        super.onCreate(savedInstanceState);
        // Reads the nested "params" bundle written by onSaveInstanceState, so the key names in
        // both methods must stay identical.
        if (savedInstanceState != null) {
            Bundle paramsBundle = savedInstanceState.getBundle("params");
            serchStr = paramsBundle.getString("serchString");
            recycleType = paramsBundle.getInt("recycleType");
            KLog.i(recycleType + "111");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        Bundle bundle = new Bundle();
        bundle.putString("serchString", serchStr);
        bundle.putInt("recycleType", recycleType);
        outState.putBundle("params", bundle);
        KLog.i(recycleType + "222");
        super.onSaveInstanceState(outState);
    }

    /*
    * 该方法执行表明 数据已经恢复完成及各组件已经构造完毕
     */

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        KLog.i();
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    protected int getAdapterDataCnt() {
        // Relies on initView having created the adapter; before that the field is null.
        return mRecycleAdapter.getItemCount();
    }

    @Override
    public void onPause() {
        KLog.i();
        super.onPause();
        // Clears both indicators on pause so that no spinner is still running when the fragment
        // comes back.
        if (swipeToLoadLayout.isRefreshing()) {
            swipeToLoadLayout.setRefreshing(false);
        }

        if (swipeToLoadLayout.isLoadingMore()) {
            swipeToLoadLayout.setLoadingMore(false);
        }
    }

    @Override
    public void onDestroyView() {
        KLog.i();
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        KLog.i();
        super.onDestroy();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        KLog.i();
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

    /********************************************************************************
     * 该视图内各子元素的定义主要用于展示查询列表
     */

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
        // Sixteen rows per request; this same value is sent as the "size" parameter.
        return 16;
    }

    @Override
    protected Request<BaseRespBean> getHttpRequest() {
        return HttpRequestManager.getInstance().createSearchPeriodicalListRequest();

    }

    @Override
    protected List<NameValuePair> getHttpRequestParams() {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        // Falls back to an empty token when the setting has not been stored.
        params.add(new NameValuePair("token", SettingDao.getDao().getKeyValue(ConfigType.KEY_OAUTH_TOKEN, "")));
        params.add(new NameValuePair("idx", getPageQueryStartIdx()));
        params.add(new NameValuePair("size", getPageSize()));
        params.add(new NameValuePair("keyword", serchStr));
        // Types 1 to 4 pass through unchanged. For example, type 0 (the field's initial value)
        // sends no "type" parameter at all.
        switch (recycleType) {
            case 1:
                params.add(new NameValuePair("type", 1));
                KLog.i(recycleType + "1111111");
                break;
            case 2:
                params.add(new NameValuePair("type", 2));
                KLog.i(recycleType + "2222222");
                break;
            case 3:
                params.add(new NameValuePair("type", 3));
                KLog.i(recycleType + "3333333");
                break;
            case 4:
                params.add(new NameValuePair("type", 4));
                KLog.i(recycleType + "44444");
                break;
            default:

                break;
        }
        return params;
    }



    @Override
    protected void initView(View view) {
        mRecycleAdapter = new PeriodicalContentListAdapter(getActivity(), -1);
        // Pushes the keyword and type into the new adapter, covering a setData call that arrived
        // while the adapter was still null.
        mRecycleAdapter.setSearchWord(serchStr, recycleType);
        LinearLayoutManager layoutManager = new WrapContentLinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(layoutManager);
        RecyclerView.ItemDecoration itemDecoration = new DividerItemDecoration(
                getActivity(), 1, R.drawable.col_list_item_info_divider_shape);
        mRecyclerView.addItemDecoration(itemDecoration);
        mRecyclerView.setAdapter(mRecycleAdapter);
        // The check for downward scrolling fails only at the bottom of the list, so a stop there
        // starts load-more without the user pulling.
        mRecyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Start loading more once the list rests at its bottom
                if (newState == RecyclerView.SCROLL_STATE_IDLE && !ViewCompat.canScrollVertically(recyclerView, 1)) {
                    swipeToLoadLayout.setLoadingMore(true);
                }
            }
        });

    }

    @Override
    protected int loadCacheData() {
        // Nothing is cached, so no cached rows are ever reported.
        return 0;
    }


    @Override
    protected int cacheAndRefreshFirstPageData(BaseRespBean respBean) {
        // Default tag for converted periodical items; it becomes 2 for type 3. Type 4 always
        // passes 3 to the recommendation converter.
        int dataType = 3;

        int result = 0;
         // The returned count is the raw row count. For example, 16 periodical rows containing one
         // null entry put 15 items in the adapter but return 16.
         if (recycleType == 4) {
            RecPageArticleListBean pageListBean = respBean.parseData(RecPageArticleListBean.class);
            if (pageListBean != null) {
                totalCount = pageListBean.getTotalCount();
                List<RecArticleBean> recArticleBeanList = pageListBean.getRows();
                if (recArticleBeanList != null) {
                    List<RecListObjBean> convertedList = PeriodicalRecommendFragment.coverDataList(recArticleBeanList, 3);
                    mRecycleAdapter.setData(convertedList);
                    result = recArticleBeanList.size();
                } else {
                    // An empty list clears old results when the page has no rows. If parsing
                    // itself yields null, the adapter is left untouched and 0 is returned.
                    List<RecListObjBean> list = new ArrayList<RecListObjBean>();
                    mRecycleAdapter.setData(list);
                }
            }

         }else {//非推荐咨询信息处理


            PagePeriodicalListBean pageListBean = respBean.parseData(PagePeriodicalListBean.class);
            if (pageListBean != null) {
                totalCount = pageListBean.getTotalCount();
                periodicalBeanList = pageListBean.getRows();
                if (periodicalBeanList != null) {
                    if (recycleType == 3) {
                        dataType = 2;
                    }

                    // If rows is an empty list, the converter returns null rather than an empty
                    // list, and that null is what setData receives.
                    List<RecListObjBean> list = coverNormalSearchDataList(periodicalBeanList, dataType);
                    mRecycleAdapter.setData(list);
                    result = periodicalBeanList.size();
                } else {
                    List<RecListObjBean> list = new ArrayList<RecListObjBean>();
                    mRecycleAdapter.setData(list);
                }
            }
        }
        return result;
    }

    @Override
    protected int mergeNextPageData(BaseRespBean respBean) {

        int dataType = 3;

        int result = 0;
        if (recycleType == 4) {
            RecPageArticleListBean pageListBean = respBean.parseData(RecPageArticleListBean.class);
            if (pageListBean != null) {
                totalCount = pageListBean.getTotalCount();
                List<RecArticleBean> recArticleBeanList = pageListBean.getRows();
                if (recArticleBeanList != null) {
                    List<RecListObjBean> convertedList = PeriodicalRecommendFragment.coverDataList(recArticleBeanList, 3);
                    mRecycleAdapter.addData(convertedList);
                    result = recArticleBeanList.size();
                }
            }

        }else {
            PagePeriodicalListBean pageListBean = respBean.parseData(PagePeriodicalListBean.class);
            if (pageListBean != null) {
                totalCount = pageListBean.getTotalCount();
                periodicalBeanList = pageListBean.getRows();
                if (periodicalBeanList != null) {
                    if (recycleType == 3) {
                        dataType = 2;
                    }

                    List<RecListObjBean> list = coverNormalSearchDataList(periodicalBeanList, dataType);
                    mRecycleAdapter.addData(list);
                    result = periodicalBeanList.size();
                }
            }
        }
        return result;
    }

    /**
     * Wraps each non-null bean in a RecListObjBean and copies its id and the given data type. Null
     * elements are skipped, so the output can be shorter than the input, and null or empty input
     * returns null.
     */
    private List<RecListObjBean> coverNormalSearchDataList(List<PeriodicalBean> periodicalBeenList, int dataType) {
        List<RecListObjBean> list = null;
        if (periodicalBeenList != null && periodicalBeenList.size() > 0) {
            list = new ArrayList<RecListObjBean>();
            int listSize = periodicalBeenList.size();
            for (int i = 0; i < listSize; i++) {
                PeriodicalBean bean = periodicalBeenList.get(i);
                if (bean != null) {
                    RecListObjBean objBean = new RecListObjBean();
                    objBean.setContent(bean);
                    objBean.setDataType(dataType);
                    objBean.setId(bean.getId());
                    list.add(objBean);
                }
            }
        }
        return list;
    }


}
