/*
 * Shows one periodical's table of contents as a single RecyclerView list in which section headers
 * and their articles are interleaved, with a floating bar that shows the name of the current
 * section. loadCatalogData first posts any cached catalog, then always asks the server for fresh
 * columns. Both paths store the result in columnList and send MSG_GET_CONTENT_SUCC through
 * mHandler. handleFragmentMessage then flattens columnList into RawBean rows with convertRawData
 * and passes them to CatalogAdapter. ReadEvents arrive through EventBus between onCreate and
 * onDestroy and rebind the matching article row; scroll callbacks pause Glide image loads and
 * drive the floating bar.
 */
package com.elnenix.yangfan.ui.activity;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.galnefen.android.http.BaseRespBean;
import com.galnefen.android.http.NameValuePair;
import com.galnefen.android.log.KLog;
import com.yanzhenjie.nohttp.rest.OnResponseListener;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.Response;
import com.elnenix.library.base.BaseRecyclerViewAdapter;
import com.elnenix.yangfan.AppApplication;
import com.elnenix.yangfan.R;
import com.elnenix.yangfan.component.WrapContentLinearLayoutManager;
import com.elnenix.yangfan.db.dao.ConfigType;
import com.elnenix.yangfan.db.dao.SettingDao;
import com.elnenix.yangfan.event.ReadEvent;
import com.elnenix.yangfan.helper.CatalogCacheHelper;
import com.elnenix.yangfan.http.HttpRequestManager;
import com.elnenix.yangfan.http.HttpResponseHandler;
import com.elnenix.yangfan.http.bean.PeriodicalBean;
import com.elnenix.yangfan.http.bean.PeriodicalCatalogBean;
import com.elnenix.yangfan.http.bean.PeriodicalColumnBean;
import com.elnenix.yangfan.ui.viewholder.ArticleViewHolder;
import com.elnenix.yangfan.ui.viewholder.RecArticleViewHolder;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class CatalogFragment extends SwipeToLoadFragmt {

    /**
     * Message codes handled in handleFragmentMessage; the cache loader and the network callback
     * post the success and failure codes.
     */
    private static final int MSG_GET_CONTENT_SUCC  = 201;
    private static final int MSG_GET_CONTENT_FAIL  = 202;
    private static final int MSG_GET_CONTENT_FAIL_DELETED  = 203; //期刊被删除

    /**
     * View types, also stored in RawBean.rawType. A section row's rawData is its name as a String;
     * an article row's rawData is a PeriodicalBean, and the casts in the adapter depend on this
     * pairing.
     */
    private static final int DATA_TYPE_SECTION = 1000;
    private static final int DATA_TYPE_ARTICLE = 1001;

    /**
     * Bundle key for the periodical id, used both in the fragment arguments and in the saved
     * instance state.
     */
    public static String PID = "CatalogFragment.PeriodicalID";

    /**
     * Created in onActivityCreated, so it is null before then; onEvent and controlSectionBarShow
     * check for that.
     */
    private CatalogAdapter adapter = null;
    private String periodicalId = "";
    /**
     * Set only from a successful network response, so a catalog shown from cache passes the
     * current value to the activity title, which starts out empty.
     */
    private String pName = ""; //期刊名

    /**
     * Written just before MSG_GET_CONTENT_SUCC is sent and read when that message is handled, so
     * the handler shows whatever list is current at that moment.
     */
    private List<PeriodicalColumnBean> columnList = null;

    private View sectionBar = null; //悬浮section bar
    private TextView SectionName = null; //悬浮section bar上的名称

    @Override
    protected int getSwipeToLoadLayoutRes() {
        return R.id.swipeToLoadLayout;
    }

    @Override
    protected int getContentViewRes() {
        return R.layout.catalog_content_main;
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

    /**
     * Both gestures return false; the catalog arrives as one unpaged list through loadCatalogData.
     */
    @Override
    protected boolean supportRefresh() {
        return false;
    }

    @Override
    protected boolean supportLoadMore() {
        return false;
    }

    @Override
    protected void handleFragmentMessage(Message msg) {
        super.handleFragmentMessage(msg);
        // Messages are sent up to 100 ms late, so the activity may already be gone or finishing;
        // returning here keeps the code from touching its views.
        if(msg == null || getActivity() == null || getActivity().isFinishing()) {
            return;
        }

        switch (msg.what) {
            case MSG_GET_CONTENT_SUCC:
                //期刊阅读记录事件
                EventBus.getDefault().post(new ReadEvent(periodicalId, ""));

                // Returns null when columnList is null or empty, which leads to the no-data page
                // below.
                List<RawBean> rawDatalist = convertRawData(columnList);
                //更新上一层标题：期刊名
                ((CatalogActivity)getActivity()).updateTitleName(pName);
                if(rawDatalist != null && rawDatalist.size() > 0) {
                    adapter.setData(rawDatalist);
                    showDataPage();
                } else {
                    showNoDataPage();
                }
                break;
            case MSG_GET_CONTENT_FAIL_DELETED:
                showToast("期刊已不存在");
                getActivity().finish();
                break;
            case MSG_GET_CONTENT_FAIL:
                // A cached catalog that is already on screen stays in place when the network
                // refresh fails, with no error shown.
                if((adapter == null || adapter.getItemCount() <= 0) && mDefaultPage != null) {
                    String showMsg = "目录信息获取失败";
                    // Messages sent in this class carry no obj, so they use the default text.
                    if(msg.obj != null) {
                        showMsg = (String)msg.obj;
                    }
                    mDefaultPage.showErrorViewOrToastError(showMsg, showMsg);

                    //设置errorView的点击刷新
                    mDefaultPage.setErrorViewClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Retry runs the whole sequence again: cache first, then the network
                            // request.
                            loadCatalogData();
                        }
                    });
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing arguments bundle leaves the id as ""; a bundle without the key gives null.
        Bundle arguments = getArguments();
        if(arguments != null) {
            this.periodicalId = arguments.getString(PID);
        }
        // Must be paired with unregister in onDestroy, or the bus keeps delivering events to a
        // destroyed fragment.
        EventBus.getDefault().register(this);


        KLog.d("periodical Id=" + this.periodicalId);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Saves the id that setPeriodicalId may have changed, so a recreated fragment loads the
        // same periodical.
        outState.putString(PID, periodicalId);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        KLog.d();
        super.onActivityCreated(savedInstanceState);
        // Looks the bar up in the activity's layout, so it has to run after the activity has
        // created its views.
        initFloatingSectionBar();
        if(savedInstanceState != null) {
            // The restored id takes precedence over the one from the arguments.
            this.periodicalId = savedInstanceState.getString(PID);
        }

        adapter = new CatalogAdapter(getActivity());
        // controlSectionBarShow casts the layout manager to LinearLayoutManager; this manager is a
        // subclass of it, so the cast holds.
        LinearLayoutManager layoutManager = new WrapContentLinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setAdapter(adapter);

        TestDecoration itemDecoration = new TestDecoration();
        mRecyclerView.addItemDecoration(itemDecoration);

        //滑动时暂停加载图片
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                if(newState == RecyclerView.SCROLL_STATE_IDLE) {
                    KLog.d("SCROLL_STATE_IDLE");
                    Glide.with(AppApplication.getApp()).resumeRequests();
                } else if(newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    KLog.d("SCROLL_STATE_DRAGGING");
                    Glide.with(AppApplication.getApp()).pauseRequests();
                } else if(newState == RecyclerView.SCROLL_STATE_SETTLING) {
                    KLog.d("SCROLL_STATE_SETTLING");
                    Glide.with(AppApplication.getApp()).pauseRequests();
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                controlSectionBarShow(recyclerView);
            }
        });

        // shouldRefreshOnInit returns false, so this call is the initial load.
        loadCatalogData();

    }

    /**********************悬浮section bar处理***************************/
    private void initFloatingSectionBar() {
        // The bar belongs to the activity's layout, not the fragment's. If it is absent the field
        // stays null and no child views are looked up.
        this.sectionBar = getActivity().findViewById(R.id.sectionBar);
        if(sectionBar != null) {
            View lineThick = sectionBar.findViewById(R.id.lineThick);
            // The floating copy of a header never shows the thick top line that list headers use
            // as a separator.
            lineThick.setVisibility(View.GONE);
            SectionName = (TextView)sectionBar.findViewById(R.id.name_tv);

            sectionBar.setVisibility(View.GONE);
        }
    }

    /**
     * If the first visible row is itself a header, the floating bar is hidden because the real
     * header is visible. Otherwise the bar shows the nearest header above that row. Example: rows
     * [S"A", art, art, S"B", art]: position 2 shows "A", and position 3 hides the bar. For
     * NO_POSITION (-1), isSectionBar is false and getCurSectionName returns "", so the bar fades
     * in with empty text.
     */
    private void controlSectionBarShow(RecyclerView recyclerView) {
        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        int postion = layoutManager.findFirstVisibleItemPosition();
        KLog.d("", "postion: " + postion);

        if (adapter != null) {
            boolean showed = adapter.isSectionBar(postion);
            if (showed) {
                searchBarFadeOut();
            } else {
                searchBarFadeIn();
                if (SectionName != null) {
                    SectionName.setText(adapter.getCurSectionName(postion));
                }
            }
        }
    }

    /**
     * The visibility check stops scroll events from restarting the 800 ms fade from 0 to 1 once
     * the bar is visible.
     */
    private void searchBarFadeIn() {
        if (sectionBar.getVisibility() != View.VISIBLE){
            sectionBar.setAlpha(0);
            sectionBar.setVisibility(View.VISIBLE);

            ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(sectionBar, "alpha", 0f, 1f);
            objectAnimator.setDuration(800);
            objectAnimator.start();
        }
    }

    /**
     * Hides the bar at once, with no animation, and resets alpha to 1.
     */
    private void searchBarFadeOut() {
        if (sectionBar.getVisibility() == View.VISIBLE) {
            sectionBar.setAlpha(1);
            sectionBar.setVisibility(View.GONE);
        }
    }

    /******************************生命周期**********************************/
    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    //阅读事件通知
    public void onEvent(ReadEvent event) {
        if(adapter != null && event != null) {
            adapter.updateItem(event.getArticleId());
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops the base class's refresh and load-more requests when the view is torn down.
        cancelRefreshRequest();
        cancelLoadMoreRequest();
    }

    /******************************上下拉刷新*********************************/
    @Override
    protected int getAdapterDataCnt() {
        return 0;
    }

    @Override
    protected boolean refreshPreCheck() {
        return false;
    }

    @Override
    protected boolean shouldRefreshOnInit() {
        return false;
    }

    @Override
    protected void initView(View view) {

    }

    @Override
    protected int loadCacheData() {
        return 0;
    }

    @Override
    protected int getPageSize() {
        return 16;
    }

    @Override
    protected Request<BaseRespBean> getHttpRequest() {
        // Same endpoint as findPeriodicalColumn; only the base class calls this method.
        return HttpRequestManager.getInstance().createFindPeriodicalColumnRequest();
    }

    @Override
    protected List<NameValuePair> getHttpRequestParams() {
        // Adds the token only when one is stored. findPeriodicalColumn always sends it, possibly
        // empty.
        List<NameValuePair> parameters = new ArrayList<>();

        String accessToken = SettingDao.getDao().getKeyValue(ConfigType.KEY_OAUTH_TOKEN, "");
        if(!TextUtils.isEmpty(accessToken)) {
            parameters.add(new NameValuePair("token", accessToken));
        }

        parameters.add(new NameValuePair("puuid", periodicalId));
        return parameters;
    }

    @Override
    protected int cacheAndRefreshFirstPageData(BaseRespBean respBean) {
        return 0;
    }

    @Override
    protected int mergeNextPageData(BaseRespBean respBean) {
        return 0;
    }

    public String getPeriodicalId() {
        return periodicalId;
    }

    /**
     * An id equal to the current one (TextUtils.equals also matches two nulls) changes nothing. A
     * new id reloads from cache and network. The method returns true in both cases. A successful
     * load calls adapter.setData, so this must run after onActivityCreated.
     */
    public boolean setPeriodicalId(String periodicalId) {
        if(TextUtils.equals(this.periodicalId, periodicalId)) {//如果newPeriodicalId与原来的一样，不执行加载动作。
            return true;
        }
        this.periodicalId = periodicalId;
        loadCatalogData();
        return true;
    }

    /**
     * Returns 1 when a non-empty cached column list was parsed and a success message was sent,
     * otherwise 0. The cached string is what the network callback stores with putCatalogData.
     */
    public int loadCacheCatalogData() {
        int effectCnt = 0;
        String catalogData = CatalogCacheHelper.getCatalogData(getActivity(), this.periodicalId);
        if(!TextUtils.isEmpty(catalogData)) {
            List<PeriodicalColumnBean> columnBeanList = BaseRespBean.parseDataList(PeriodicalColumnBean.class, catalogData);
            if(columnBeanList != null && columnBeanList.size() > 0) {
                this.columnList = columnBeanList;
                if(mHandler != null) {
                    effectCnt = 1;
                    mHandler.sendEmptyMessage(MSG_GET_CONTENT_SUCC);
                }
            }
        }

        return effectCnt;
    }

    //刷新目录列表数据
    public void loadCatalogData() {
        // The loading page is shown only when no cached catalog is about to be displayed. The
        // network request runs in either case, so fresh data replaces the cached list when it
        // arrives.
        int cnt = loadCacheCatalogData();
        if(cnt <= 0) {
            showLoadingViewPage();
        }
        findPeriodicalColumn();
    }

    /** 添加栏目与文章整合进一个列表中 */
    private List<RawBean> convertRawData(List<PeriodicalColumnBean> columnDataList) {
        List<RawBean> rawDataList = new ArrayList<>();
        if(columnDataList != null && columnDataList.size() != 0) {
            int size = columnDataList.size();
            for(int index = 0; index < size; index++) {
                PeriodicalColumnBean columnBean = columnDataList.get(index);
                //添加section
                RawBean rawBean = new RawBean();
                rawBean.rawType = DATA_TYPE_SECTION;
                // May be null or empty; RowTitleViewHolder then hides the name.
                rawBean.rawData = columnBean.getSectionname();
                rawDataList.add(rawBean);

                //添加文章
                if(columnBean.getRows() != null && columnBean.getRows().size() > 0) {
                    for(int i = 0; i < columnBean.getRows().size(); i++) {
                        RawBean bean = new RawBean();
                        bean.rawType = DATA_TYPE_ARTICLE;
                        bean.rawData = columnBean.getRows().get(i);
                        rawDataList.add(bean);
                    }
                }
            }
        } else {
            rawDataList = null;
        }

        return rawDataList;
    }

    /** 获取所有文章id */
    private List<String> getArticleIDList(List<PeriodicalColumnBean> columnDataList) {
        List<String> idList = new ArrayList<>();
        if(columnDataList != null && columnDataList.size() != 0) {
            int size = columnDataList.size();
            for(int index = 0; index < size; index++) {
                PeriodicalColumnBean columnBean = columnDataList.get(index);
                if(columnBean != null && columnBean.getRows() != null) {
                    int count = columnBean.getRows().size();
                    for(int i = 0; i < count; i++) {
                        PeriodicalBean periodicalBean = (PeriodicalBean) columnBean.getRows().get(i);
                        if(periodicalBean != null) {
                            idList.add(periodicalBean.getId());
                        }
                    }
                }
            }
        }
        return idList;
    }

    /**
     * Builds the column request by hand with the token and the periodical id, then queues it with
     * what = 1023.
     */
    private void findPeriodicalColumn() {
        String oauthToken = SettingDao.getDao().getKeyValue(ConfigType.KEY_OAUTH_TOKEN, "");
        Request<BaseRespBean> request = HttpRequestManager.getInstance().createFindPeriodicalColumnRequest();

        List<NameValuePair> parameters = new ArrayList<>();
        parameters.add(new NameValuePair("token", oauthToken));
        parameters.add(new NameValuePair("puuid", periodicalId)); //期刊id
        // Captures the id this request is for, so a response for a periodical that has since been
        // replaced is dropped in onSucceed.
        final String requestPid = periodicalId;

        HttpRequestManager.addRequestParams(request, parameters);

        HttpRequestManager.getInstance().addToRequestQueue(1023, request, new OnResponseListener<BaseRespBean>() {
            @Override
            public void onStart(int what) {}

            @Override
            public void onSucceed(int what, Response<BaseRespBean> response) {
                KLog.d("接口调用成功 <<<<<<< http request succeed:what=" + what);
                if(getActivity() == null || getActivity().isFinishing()) return;
                // A response for a periodical that is no longer current is ignored.
                if(!TextUtils.equals(requestPid, periodicalId)) return;

                if(response != null) {
                    BaseRespBean respBean = response.get();
                    if(respBean != null && respBean.isSuccess()) {
                        KLog.d(TAG, "接口返回state：" + respBean.getState() + "|" + "message：" + respBean.getMessage());
                        PeriodicalCatalogBean catalogBean = respBean.parseData(PeriodicalCatalogBean.class);
                        if(catalogBean != null) {
                            //添加缓存
                            CatalogCacheHelper.putCatalogData(getContext(), periodicalId, catalogBean.getPeriodicalColumn());

                            if(catalogBean.getPeriodicalBean() != null) {
                                pName = catalogBean.getPeriodicalBean().getPno();
                            }

                            List<PeriodicalColumnBean> columnBeanList = catalogBean.getPeriodicalColumnList();
                            //缓存文章数
                            List<String> articleIdList = getArticleIDList(columnBeanList);
                            // Stores the article count and then prunes read records whose article
                            // ids are no longer in this catalog.
                            CatalogCacheHelper.putArticleCount(getContext(), periodicalId, articleIdList.size());
                            //清理已不存在的阅读记录
                            CatalogCacheHelper.checkReadArticleRecord(getContext(), periodicalId, articleIdList);

                            // Set before the message is sent, so the handler builds rows from this
                            // fresh list.
                            columnList = columnBeanList;
                            if(mHandler != null) {
                                mHandler.sendEmptyMessageDelayed(MSG_GET_CONTENT_SUCC, 100L);
                            }
                            return;
                        }
                    }
                }

                // Reached for a null response, a null or unsuccessful bean, or data that does not
                // parse; all of them show as a plain failure.
                if(mHandler != null) {
                    mHandler.sendEmptyMessageDelayed(MSG_GET_CONTENT_FAIL, 100L);
                }
            }

            @Override
            public void onFailed(int what, Response<BaseRespBean> response) {
                Exception exception = response.getException();
                exception.getMessage();
                KLog.d("http request failed, " + HttpResponseHandler.getResponseLog(response));

                if(getActivity() == null || getActivity().isFinishing()) return;
                if(mHandler != null) {
                    mHandler.sendEmptyMessageDelayed(MSG_GET_CONTENT_FAIL, 100L);
                }
            }

            @Override
            public void onFinish(int what) {}
        });
    }

    /***********************class*************************/
    public static class RawBean {
        public int rawType;
        public Object rawData = null;
    }

    /** 栏目与文章整合在一起的RecyclerView.Adapter 实现 */
    public class CatalogAdapter extends BaseRecyclerViewAdapter {

        private Context mContext = null;
        /**
         * Copy-on-write lets updateItem and getCurSectionName iterate without
         * ConcurrentModificationException while setData replaces the contents.
         */
        private List<RawBean> dataList = new CopyOnWriteArrayList<>();

        public CatalogAdapter(Context context) {
            this.mContext = context;
        }

        /**
         * Replaces all rows and redraws the whole list; null just clears it.
         */
        public void setData(List<RawBean> _data) {
            synchronized (this) {
                dataList.clear();
                if(_data != null) {
                    dataList.addAll(_data);
                }

                notifyDataSetChanged();
            }
        }

        /**
         * False for NO_POSITION and for positions past the end, so the caller treats those as
         * non-header rows.
         */
        public boolean isSectionBar(int firstVisibleItemPosition) {
            if(firstVisibleItemPosition == RecyclerView.NO_POSITION || dataList == null || dataList.size() <= firstVisibleItemPosition) {
                return false;
            }
            return (dataList.get(firstVisibleItemPosition)).rawType == DATA_TYPE_SECTION ? true : false;
        }

        /**
         * Walks back from the given position to the nearest header. Example: rows [S"A", art,
         * S"B", art, art] and position 4 stop at index 2 and return "B". Returns "" when the
         * position is out of range or no header comes before it.
         */
        public String getCurSectionName(int firstVisibleItemPosition) {
            String sectionName = "";
            if(dataList.size() > firstVisibleItemPosition) {
                for(int i = firstVisibleItemPosition; i >= 0; i--) {
                    if(dataList.get(i).rawType == DATA_TYPE_SECTION) {
                        sectionName = (String)dataList.get(i).rawData;
                        break;
                    }
                }
            }
            return sectionName;
        }

        //刷新对应文章的条目
        public void updateItem(String articleId) {
            if(TextUtils.isEmpty(articleId) || dataList == null || dataList.size() <= 0) return;

            int count = dataList.size();
            for(int index = 0; index < count; index++) {
                RawBean rawBean = dataList.get(index);
                if(rawBean == null || rawBean.rawType != DATA_TYPE_ARTICLE) continue;

                PeriodicalBean periodicalBean = (PeriodicalBean)rawBean.rawData;
                if(periodicalBean != null && articleId.equals(periodicalBean.getId())) {

                    notifyItemChanged(index);
                    break;
                }
            }
        }

        @Override
        public int getItemViewType(int position) {
            RawBean rawBean = dataList.get(position);
            return rawBean.rawType;
        }

        @Override
        public int getItemCount() {
            return dataList.size();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            RecyclerView.ViewHolder holder = null;
            if(viewType == DATA_TYPE_SECTION) {
                View rowTitle = inflate(parent, R.layout.gmzk_catalog_rowtitle_item);
                holder = new RowTitleViewHolder(rowTitle);
            } else if(viewType == DATA_TYPE_ARTICLE) {
                View catalogItem = inflate(parent, R.layout.col_content_rec_article_item);
                holder = new RecArticleViewHolder(catalogItem);
            }
            return holder;
        }

        private View inflate(ViewGroup parent, int layout) {
            return LayoutInflater.from(parent.getContext()).inflate(layout, parent, false);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
            // The casts match what convertRawData stored: a String for headers and a
            // PeriodicalBean for articles.
            if(viewHolder instanceof RowTitleViewHolder) {
                String rowName = (String)dataList.get(i).rawData;
                ((RowTitleViewHolder)viewHolder).bindRowTitleViewData(mContext, rowName, i);
            } else if(viewHolder instanceof ArticleViewHolder) {
                PeriodicalBean periodicalBean = (PeriodicalBean)dataList.get(i).rawData;
                ((ArticleViewHolder)viewHolder).bindViewHolder(mContext, periodicalBean, false);
            } else if(viewHolder instanceof RecArticleViewHolder) {
                PeriodicalBean periodicalBean = (PeriodicalBean)dataList.get(i).rawData;
                ((RecArticleViewHolder) viewHolder).bindViewHolderInCatalog(mContext, periodicalBean, false);
            }
        }

        @Override
        public void onViewRecycled(RecyclerView.ViewHolder holder) {
            super.onViewRecycled(holder);
        }

        public class RowTitleViewHolder extends RecyclerView.ViewHolder {
            TextView nameTv;
            View lineThick; //行上方的粗线
            View lineThin; //行尾细线

            RowTitleViewHolder(View itemView) {
                super(itemView);
                nameTv = (TextView)itemView.findViewById(R.id.name_tv);
                lineThick = itemView.findViewById(R.id.lineThick);
                lineThin = itemView.findViewById(R.id.lineThin);
            }

            /**
             * An empty name hides the text. The thin end line is hidden in both cases. The thick
             * line is hidden only on row 0, so the first header has no separator above it.
             */
            public void bindRowTitleViewData(Context mContext, String rowName, int curRow) {

                if(TextUtils.isEmpty(rowName)) {
                    nameTv.setVisibility(View.GONE);
                    lineThin.setVisibility(View.GONE);

                } else {
                    nameTv.setText(rowName);
                    nameTv.setVisibility(View.VISIBLE);
                    lineThin.setVisibility(View.GONE);
                }

                //列表第一行不需要粗线
                if(curRow == 0) {
                    lineThick.setVisibility(View.GONE);
                } else {
                    lineThick.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * Adds a 2-pixel gap below every item and fills it with a light gray rectangle beneath each
     * attached child except the last one currently on screen, which is not necessarily the last
     * data row.
     */
    public class TestDecoration extends RecyclerView.ItemDecoration {

        Paint mPaint;
        /**
         * Raw pixels, not density-scaled.
         */
        int mDividerHeight = 2;//2P的分割线

        public TestDecoration() {
            mPaint = new Paint();
            mPaint.setAntiAlias(true);//去除锯齿
            mPaint.setColor(Color.parseColor("#EEEEEE"));
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);
            // 设置item偏移量
            int position = parent.getChildAdapterPosition(view); //获取View的位置
            KLog.i("view position:" + position + " total :" + parent.getChildCount());

            // Every item gets the bottom offset, including the last child, whose gap onDraw leaves
            // unpainted.
            outRect.bottom = mDividerHeight; //下面偏移mDividerHeight大小
        }


        @Override
        public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
            super.onDraw(c, parent, state);
            int childCount = parent.getChildCount();
            //绘制分割线
            for (int i = 0; i < childCount - 1; i++) {// 最后一个ItemView不进行绘制
                final View view = parent.getChildAt(i);
                parent.getChildAdapterPosition(view);

                //绘制偏移量的图形，获取分割线的上下左右的位置
                float dividerTop = view.getBottom();
                float dividerLeft = parent.getPaddingLeft();
                float dividerBottom = view.getBottom() + mDividerHeight;
                float dividerRight = parent.getWidth() - parent.getPaddingRight();
                //画矩形
                c.drawRect(dividerLeft, dividerTop, dividerRight, dividerBottom, mPaint);
            }
        }
    }
}
