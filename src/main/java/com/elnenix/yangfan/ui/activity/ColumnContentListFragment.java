/*
 * Shows one column's content in a RecyclerView whose layout and dividers depend on columnStyle,
 * and supplies paging hooks to BaseColumnListFragmt: the list request, its parameters, page size,
 * and how first and later pages reach the adapter and cache. Focus pictures (the carousel) come
 * from a separate request started on each refresh. Their raw response is cached under the column
 * id and compared with the cache so unchanged data is not redrawn. onActivityCreated must build
 * the adapter before initList, because initList attaches it and passes it to the item decorations.
 * Playing a video keeps the screen on and sends a view-count request. Style 7 also listens for
 * subscription broadcasts.
 */
package com.elnenix.yangfan.ui.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;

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
import com.elnenix.yangfan.component.WrapContentGridLayoutManager;
import com.elnenix.yangfan.component.WrapContentLinearLayoutManager;
import com.elnenix.yangfan.db.dao.CacheDao;
import com.elnenix.yangfan.db.dao.ConfigType;
import com.elnenix.yangfan.db.dao.SettingDao;
import com.elnenix.yangfan.http.HttpRequestManager;
import com.elnenix.yangfan.http.HttpResponseHandler;
import com.elnenix.yangfan.http.bean.ColumnContentBean;
import com.elnenix.yangfan.http.bean.FocusPicBean;
import com.elnenix.yangfan.http.bean.PageColContentListBean;
import com.elnenix.yangfan.ui.adapter.ColumnContentListAdapter;
import com.elnenix.yangfan.ui.biz.BizColumnFragmt;
import com.elnenix.yangfan.ui.biz.BizLogin;
import com.elnenix.yangfan.userbehavior.CollectBehaviorManager;
import com.elnenix.yangfan.userbehavior.bean.CollectAccessCatalogBean;
import com.elnenix.yangfan.userbehavior.bean.CollectColumnDurationBean;
import com.elnenix.yangfan.userbehavior.bean.CollectColumnRefeshBean;

import java.util.ArrayList;
import java.util.List;

/**
 *  栏目内容列表
 */
public class ColumnContentListFragment extends BaseColumnListFragmt {

    /**
     * Request codes passed as "what" to addToRequestQueue; moreResponseListener.onSucceed branches
     * on them to tell a focus-picture reply from a view-count reply.
     */
    private static final int HTTP_REQUEST_GET_FOCUS_PICS = 1;
    private static final int HTTP_REQUEST_PLAY_VIDEO = 2;

    private ColumnContentListAdapter mChannelListAdapter;

    /**
     * Preloaded lists for the home recommend column, style 3. They are read once by loadCacheData
     * and loadCacheColumnFocusPicsData, then cleared and set to null, so any later load falls back
     * to CacheDao.
     */
    public static List<ColumnContentBean> rcmdColumnContentList = null;
    public static List<FocusPicBean> rcmdColumnFocusPicList = null;

    private BizColumnFragmt bizFragmt = null;
    /**
     * Kept so refreshMoreData can cancel the previous focus request before starting a new one, and
     * onDestroyView can cancel it by its sign.
     */
    private Request<BaseRespBean> focusPicsRequest = null;

    /**
     * One listener shared by the focus-picture and view-count requests. Only a reply whose
     * isSuccess is true is acted on; any other state goes to the token check.
     */
    public OnResponseListener<BaseRespBean> moreResponseListener = new OnResponseListener<BaseRespBean>() {

        @Override
        public void onStart(int what) {
            KLog.d(TAG, "moreResponseListener start http request:" + what);
        }

        @Override
        public void onSucceed(int what, Response<BaseRespBean> response) {
            KLog.d(TAG, "moreResponseListener http request succeed:"+what);
            BaseRespBean respBean = response.get();
            if(respBean != null) {
                if(!respBean.isSuccess()) {
                    KLog.d(TAG, "moreResponseListener 接口返回state："+respBean.getState()+"|message："+respBean.getMessage());
                    // A non-success state is handed to BizLogin.isTokenInvalid together with the
                    // app context, so expired-login handling does not depend on this fragment
                    // still being attached.
                    BizLogin.isTokenInvalid(AppApplication.getApp().getApplicationContext(), respBean.getState());
                }else {
                    if(what == HTTP_REQUEST_GET_FOCUS_PICS) {//获取焦点图
                        //与缓存数据比较，不同时缓存新数据
                        String cachedData = CacheDao.getDao().getCache("key_get_focus_channel_list", columnId);
                        // If the non-empty cached string equals the new data, nothing changes.
                        // Otherwise the cache is overwritten before parsing, so it holds the raw
                        // reply even when parseDataList yields null.
                        if(!TextUtils.isEmpty(cachedData) &&
                                cachedData.equals(respBean.getData())) {
                            KLog.d("获取焦点图接口返回数据与缓存数据相同，不做刷新处理");
                        }else {
                            CacheDao.getDao().setCache("key_get_focus_channel_list", columnId, respBean.getData());

                            List<FocusPicBean> focusList =  respBean.parseDataList(FocusPicBean.class);
                            // The adapter takes the list even when it is null or empty; only a
                            // non-empty list switches the fragment to its data page.
                            mChannelListAdapter.setFocusPicBeanList(focusList);
                            if(focusList != null && focusList.size() > 0) {
                                showDataPage();
                            }
                        }
                    }else if(what == HTTP_REQUEST_PLAY_VIDEO) {//观看视频
                        KLog.d("观看视频+1成功");
                    }
                }
            }
        }

        @Override
        public void onFailed(int what, Response<BaseRespBean> response) {
            // The exception is fetched but not used; getResponseLog builds the log text from the
            // response itself.
            response.getException();
            KLog.d(TAG, "http request failed, " + HttpResponseHandler.getResponseLog(response));
        }

        @Override
        public void onFinish(int what) {
            KLog.d(TAG, "moreResponseListener finish http request:" +what);
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Built with the base class's mHandler. refreshCacheDataListener uses it to edit the
        // cached first page.
        bizFragmt = new BizColumnFragmt(mHandler);

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        KLog.d();
        // columnStyle picks both the adapter's item views and the layout chosen in initList, so
        // both must see the same value.
        mChannelListAdapter = new ColumnContentListAdapter(getActivity(), columnStyle);
        mChannelListAdapter.setColumnId(columnId);
        mChannelListAdapter.setRefreshCacheDataListener(refreshCacheDataListener);
        KLog.d("before initList");
        initList();
        KLog.d("after initList");

        // The receiver is registered only for style 7, so chnBroadcastReceiver stays null for
        // other styles and onDestroyView skips unregistering. On API 33 and above the receiver is
        // registered as not exported, so only broadcasts from this app reach it.
        if(columnStyle == 7) {//该样式需要监听订阅变化广播
            IntentFilter filter=new IntentFilter();
            filter.addAction("com.galnefen.gmzhiku.broadcast.channelsubscribe.result");
            filter.addAction("com.galnefen.gmzhiku.broadcast.subscription.sync.result");
            chnBroadcastReceiver = new ChnBroadcastReceiver();
            if (Build.VERSION.SDK_INT >= 33) {
                getActivity().registerReceiver(chnBroadcastReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
            } else {
                getActivity().registerReceiver(chnBroadcastReceiver, filter);
            }
        }
    }

    @Override
    protected void preInit() {
        CollectBehaviorManager.getInstance().collectAccessCatalog(
                new CollectAccessCatalogBean(columnId, columnName));
    }

    @Override
    public void onResume() {
        super.onResume();
        if(mChannelListAdapter != null) {
            // Restarts the carousel's automatic paging; onPause stops it again, so the two calls
            // stay paired.
            mChannelListAdapter.startFocusPicsAutoSkip();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        KLog.d("isVisibleToUser:"+isVisibleToUser+" and columnName:"+columnName);
        // In a pager a page can go off-screen without being paused, so playback is stopped here
        // when the page stops being visible.
        if(!isVisibleToUser) {
            if(mChannelListAdapter != null) {
                mChannelListAdapter.stopVideoPlay();
            }
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if(hidden) {
            KLog.d("stop video play");
            if(mChannelListAdapter != null) {
                mChannelListAdapter.stopVideoPlay();
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if(chnBroadcastReceiver != null) {
            getActivity().unregisterReceiver(chnBroadcastReceiver);
        }
        if(focusPicsRequest != null) {
            // Cancels by the "focusRequstSign" sign that refreshMoreData sets, so a focus reply
            // does not reach an adapter whose view is gone.
            focusPicsRequest.cancelBySign("focusRequstSign");
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if(mChannelListAdapter != null) {
            mChannelListAdapter.stopFocusPicsAutoSkip();
            mChannelListAdapter.stopVideoPlay();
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
        return R.layout.column_content_main;
    }

    @Override
    protected int getPageSize() {
        // Used both as the "size" request parameter and as the limit for cache edits in
        // refreshCacheDataListener. Items at positions 0 to 15 belong to the cached first page.
        return 16;
    }

    @Override
    protected Request<BaseRespBean> getHttpRequest() {
        return HttpRequestManager.getInstance().createGetColumnContentListRequest();
    }

    @Override
    protected boolean shouldRefreshOnInit() {
        return false;
    }

    @Override
    protected List<NameValuePair> getHttpRequestParams() {
        List<NameValuePair> params = new ArrayList<>();
        // The token is sent only when one is stored. For example, a logged-out user sends only
        // columnId, idx and size.
        String token = SettingDao.getDao().getKeyValue(ConfigType.KEY_OAUTH_TOKEN, "");
        if (!TextUtils.isEmpty(token)) {
            params.add(new NameValuePair("token", token));
        }
        params.add(new NameValuePair("columnId", columnId));
        // The start index comes from the base class's getPageQueryStartIdx, so paging position is
        // tracked there, not here.
        params.add(new NameValuePair("idx", getPageQueryStartIdx()));
        params.add(new NameValuePair("size", getPageSize()));

        return params;
    }

    @Override
    public void refreshMoreData() {
        KLog.d();
        super.refreshMoreData();
        // Records the pull-to-refresh action with code 2; the scroll-to-bottom path in initList
        // records code 1.
        CollectBehaviorManager.getInstance().collectColumnRefreshAction(new CollectColumnRefeshBean(columnName,
                columnId, fragmentName, 2));
        // Cancelling first means this fragment never has two focus requests in the queue at once.
        if(focusPicsRequest != null) {
            focusPicsRequest.cancel();
        }
        //获取新数据
        focusPicsRequest = HttpRequestManager.getInstance().createGetColumnFocusPicListRequest();
        // This sign is the one onDestroyView cancels by.
        focusPicsRequest.setCancelSign("focusRequstSign");

        List<NameValuePair> params = new ArrayList<>();
        params.add(new NameValuePair("columnId", columnId));
        HttpRequestManager.addRequestParams(focusPicsRequest, params);
        HttpRequestManager.getInstance().addToRequestQueue(HTTP_REQUEST_GET_FOCUS_PICS, focusPicsRequest, moreResponseListener);
    }

    @Override
    protected void initView(View view) {

    }

    private void initList() {
        // Layout by style: 5 and 7 use a vertical list with a transparent divider. 3, 4, 18, 21
        // and 22 use the info divider. 2, 6 and 9 use a two-column grid with side margins, and 8 a
        // two-column grid with no side margin. Any other style gets a plain list with no
        // decoration.
        if(columnStyle == 5 || columnStyle == 7) {
            LinearLayoutManager layoutManager= new WrapContentLinearLayoutManager(getActivity());
            mRecyclerView.setLayoutManager(layoutManager);
            RecyclerView.ItemDecoration itemDecoration = new ColumnContentListAdapter.LinearItemDecoration(getActivity(),
                    LinearLayoutManager.VERTICAL, R.drawable.col_list_item_trans_divider_shape,
                    mChannelListAdapter);
            mRecyclerView.addItemDecoration(itemDecoration);
        }else if(columnStyle == 3
                || columnStyle == 4
                || columnStyle == 18
                || columnStyle == 21
                || columnStyle == 22
                ) {
            LinearLayoutManager layoutManager = new WrapContentLinearLayoutManager(getActivity());
            mRecyclerView.setLayoutManager(layoutManager);
            RecyclerView.ItemDecoration itemDecoration = new ColumnContentListAdapter.LinearItemDecoration(getActivity(),
                    LinearLayoutManager.VERTICAL, R.drawable.col_list_item_info_divider_shape,
                    mChannelListAdapter);
            mRecyclerView.addItemDecoration(itemDecoration);
        }else if(columnStyle == 2
                 || columnStyle == 6
                 || columnStyle == 9) {
            // The grid manager is assigned to a LinearLayoutManager variable. So every branch
            // installs a LinearLayoutManager, which the cast in onScrolled relies on.
            LinearLayoutManager layoutManager = new WrapContentGridLayoutManager(getActivity(), 2);
            mRecyclerView.setLayoutManager(layoutManager);
            mRecyclerView.addItemDecoration(new ColumnContentListAdapter.GridSpaceItemDecoration(
                    getResources().getDimensionPixelSize(R.dimen.channel_grid_item_left_right_margin),
                    getResources().getDimensionPixelSize(R.dimen.channel_grid_item_seperator),
                    getResources().getDimensionPixelSize(R.dimen.channel_grid_item_top), mChannelListAdapter));
            mRecyclerView.setHasFixedSize(true);
        }  else if(columnStyle == 8) {
            LinearLayoutManager layoutManager = new WrapContentGridLayoutManager(getActivity(), 2);
            mRecyclerView.setLayoutManager(layoutManager);
            mRecyclerView.addItemDecoration(new ColumnContentListAdapter.GridSpaceItemDecoration(0,
                            getResources().getDimensionPixelSize(R.dimen.channel_grid_show_item_seperator)
                            , getResources().getDimensionPixelSize(R.dimen.channel_grid_item_top),
                            mChannelListAdapter));
            mRecyclerView.setHasFixedSize(true);
        } else {
            LinearLayoutManager layoutManager= new WrapContentLinearLayoutManager(getActivity());
            mRecyclerView.setLayoutManager(layoutManager);
            mRecyclerView.setHasFixedSize(true);
        }

        // Starting a video keeps the screen on and sends a view-count request with type "1".
        // Unlike the list parameters, the token is added here even when it is empty. Stopping a
        // video clears the keep-screen-on flag.
        mChannelListAdapter.setPlayVideoCallBack(new ColumnContentListAdapter.PlayVideoCallBack() {
            @Override
            public void onVideoPlay(String videoId) {
                setScreenOn(true);
                //观看视频+1
                Request<BaseRespBean> request = HttpRequestManager.getInstance().createBrowseRequest();
                List<NameValuePair> params = new ArrayList<>();
                String oauthToken = SettingDao.getDao().getKeyValue(ConfigType.KEY_OAUTH_TOKEN, "");
                params.add(new NameValuePair("token", oauthToken));
                params.add(new NameValuePair("contentid", videoId));
                params.add(new NameValuePair("type", "1"));
                HttpRequestManager.addRequestParams(request, params);
                HttpRequestManager.getInstance().addToRequestQueue(HTTP_REQUEST_PLAY_VIDEO, request, moreResponseListener);
            }

            @Override
            public void onVedioStop() {
                setScreenOn(false);
            }
        });

        mRecyclerView.setAdapter(mChannelListAdapter);

        // Image loads pause while the list is dragged or settling and resume when it comes to
        // rest. At rest, if the swipe layout is visible and the list cannot scroll further down
        // (direction 1), load-more is started.
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener(){
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                //SCROLL_STATE_IDLE RecyclerView滑动停止
                //SCROLL_STATE_DRAGGING RecyclerView手动滑动状态
                //SCROLL_STATE_SETTLING RecyclerView自动滑行状态
                if(newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // 当不滚动时 保证加载图片
                    KLog.d("SCROLL_STATE_IDLE");
                    Glide.with(AppApplication.getApp()).resumeRequests();
                    if(swipeToLoadLayout.getVisibility() == View.VISIBLE){
                        //判断是否滑动到底部
                        if(!ViewCompat.canScrollVertically(recyclerView, 1)) {
                            // Setting the loading state on swipeToLoadLayout starts the next-page
                            // load. The base class answers it with getHttpRequestParams and
                            // mergeNextPageData.
                            swipeToLoadLayout.setLoadingMore(true);
                            CollectBehaviorManager.getInstance().collectColumnRefreshAction(new CollectColumnRefeshBean(columnName,
                                    columnId, fragmentName, 1));
                        }
                    }
                }else if(newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    // 拖动中 暂停加载图片
                    KLog.d("SCROLL_STATE_DRAGGING");
                    Glide.with(AppApplication.getApp()).pauseRequests();
                }else if(newState == RecyclerView.SCROLL_STATE_SETTLING) {
                    // 自动滑行中 暂停加载图片
                    KLog.d("SCROLL_STATE_SETTLING");
                    Glide.with(AppApplication.getApp()).pauseRequests();
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // A negative position means nothing is playing. For example, if playPos is 2 and
                // the first visible item is 5, the playing row is off-screen and playback stops.
                int playPos = mChannelListAdapter.getPlayingItemPos();
                if(playPos >= 0) {
                    int fistVisibleItemIdx = ((LinearLayoutManager)recyclerView.getLayoutManager()).findFirstVisibleItemPosition();
                    int lastVisibileItem = ((LinearLayoutManager)recyclerView.getLayoutManager()).findLastVisibleItemPosition();
                    // The guard lastVisibileItem >= 0 skips the lower-bound test when the manager
                    // reports no visible item (-1), which would otherwise stop every playback.
                    if(playPos < fistVisibleItemIdx
                            || (lastVisibileItem>=0 && playPos > lastVisibileItem)) {//正在播放的视频滑动到页面不可见时，停止播放
                        KLog.d("playPos:"+playPos+"|fistVisibleItemIdx:"+fistVisibleItemIdx+"|lastVisibileItem:"+lastVisibileItem);
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                mChannelListAdapter.stopVideoPlay();
                            }
                        });
                    }
                }
            }
        });
    }

    @Override
    protected int loadCacheData() {
        // Focus pictures are loaded from cache first, then the list rows. The method returns 0
        // whichever source is used.
        loadCacheColumnFocusPicsData();
        // For style 3 the preloaded static list, when present, is used once and then released.
        // Other styles, or a second load, read the locally stored column content instead.
        if(columnStyle == 3 && rcmdColumnContentList != null) {
            KLog.d("首页推荐栏目预加载缓存数据");
            mChannelListAdapter.setData(rcmdColumnContentList);
            rcmdColumnContentList.clear();
            rcmdColumnContentList = null;
        }else {
            mChannelListAdapter.setData(BizColumnFragmt.loadLocalColContentData(columnId));
        }
        return 0;
    }

    @Override
    protected int cacheAndRefreshFirstPageData(BaseRespBean respBean) {
        //缓存新数据
        CacheDao.getDao().setCache("key_get_column_channel_list", columnId, respBean.getData());

        PageColContentListBean pageListBean = respBean.parseData(PageColContentListBean.class);
        if(pageListBean != null) {
            List<ColumnContentBean> channelBeanList = pageListBean.getRows();

            if(channelBeanList != null && channelBeanList.size() > 0) {
                showDataPage();
            }

            // Playback is stopped before setData replaces the rows, so no video stays tied to a
            // row that has been swapped out.
            mChannelListAdapter.stopVideoPlay();
            mChannelListAdapter.setData(channelBeanList);
            if (channelBeanList != null) {
                // Returns the number of rows received. It is 0 when parsing fails or the rows are
                // null, with the adapter then given null.
                return channelBeanList.size();
            }
        }
        return 0;
    }

    @Override
    protected int getAdapterDataCnt() {
        return mChannelListAdapter!=null? mChannelListAdapter.getItemCount() : 0;
    }

    @Override
    protected int mergeNextPageData(BaseRespBean respBean) {
        int size = 0;
        PageColContentListBean pageListBean = respBean.parseData(PageColContentListBean.class);
        // A null or empty page leaves the adapter untouched and returns 0.
        if (pageListBean != null && pageListBean.getRows() != null && pageListBean.getRows().size() > 0) {
            mChannelListAdapter.addData(pageListBean.getRows());
            size = pageListBean.getRows().size();
        }
        return size;
    }

    @Override
    protected boolean needLazyLoad() {
        // Style 3, the home recommend column, is not lazy-loaded; every other style is.
        return columnStyle != 3;
    }

    private void loadCacheColumnFocusPicsData() {
        // Same once-only use of the preloaded style 3 list as in loadCacheData, here for the
        // carousel.
        if(columnStyle == 3 && rcmdColumnFocusPicList != null) {
            KLog.d("首页推荐栏目预加载缓存焦点图");
            mChannelListAdapter.setFocusPicBeanList(rcmdColumnFocusPicList);
            rcmdColumnFocusPicList.clear();
            rcmdColumnFocusPicList = null;
        }else {
            String result = CacheDao.getDao().getCache("key_get_focus_channel_list", columnId);
            KLog.d(TAG, result);
            if(!TextUtils.isEmpty(result)) {
                // The cached string is wrapped in a BaseRespBean so it goes through the same
                // parseDataList path as a network reply.
                BaseRespBean respBean = new BaseRespBean();
                respBean.setData(result);
                List<FocusPicBean> focusPicBeanList = respBean.parseDataList(FocusPicBean.class);
                mChannelListAdapter.setFocusPicBeanList(focusPicBeanList);
            }
        }
    }

    private void setScreenOn(boolean screenOn) {
        Activity activity = getActivity();
        // getActivity can return null once the fragment is detached, for example if a video
        // callback arrives after leaving the screen.
        if (activity != null) {
            if (screenOn) {
                activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            } else {
                activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            }
        }
    }

    @Override
    protected CollectColumnDurationBean getColumnData() {
        // A new bean is built on each call from the fragment's current name, id and column fields.
        CollectColumnDurationBean collectColumnBean = new CollectColumnDurationBean(fragmentName, fragmentId, columnName, columnId);
        return collectColumnBean;
    }

    @Override
    protected void onBackDeleteEvent(String id) {
        // Removes the item with this id from the adapter when a detail page reports it deleted.
        mChannelListAdapter.removeItem(id);
    }

    @Override
    protected void onBackRefreshEvent(String id, int count) {
        // Updates the comment count shown for the item with this id after returning from another
        // page.
        mChannelListAdapter.updateCommentCnt(id, count);
    }

    /**
     * Keeps the cached first page in step with changes made in the adapter. View-count updates are
     * ignored. Comment-count and removal edits apply only to positions below the page size of 16;
     * for example, position 20 lies outside the cached page and is skipped.
     */
    private BaseRecyclerViewAdapter.onRefreshCacheData refreshCacheDataListener = new BaseRecyclerViewAdapter.onRefreshCacheData(){
        @Override
        public void updateViewCacheData(int postion, int viewCnt) {
        }

        @Override
        public void updateCommentCacheData(int postion, String commentCnt) {
            KLog.d(postion+"|"+commentCnt);
            if(postion < getPageSize()) {//position>=pagesize，不是当前页内容，不用刷新缓存
                bizFragmt.updateCacheData(columnId, postion, commentCnt);
            }
        }

        @Override
        public void removeCacheData(int postion) {
            KLog.d(postion);
            if(postion < getPageSize()) {//position>=pagesize，不是当前页内容，不用刷新缓存
               bizFragmt.removeCacheData(columnId, postion);
            }
        }
    };

    /**
     * Stays null unless columnStyle is 7; onDestroyView uses that to decide whether to unregister.
     */
    private ChnBroadcastReceiver chnBroadcastReceiver = null;
    //广播响应，当订阅栏目发生变化时，需要更改当前页数据
    class ChnBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            //订阅栏目改变
            if("com.galnefen.gmzhiku.broadcast.channelsubscribe.result".equals(intent.getAction())) {
                int operate = intent.getIntExtra("operate", 0);
                KLog.d("订阅：" + (operate==1));
                String channelid = intent.getStringExtra("channelid");
                int count = intent.getIntExtra("count", 0);
                String flag = intent.getStringExtra("flag");

                // A broadcast from this column updates its own subscription state. Broadcasts from
                // elsewhere update the matching channel's status, and the adapter gets the
                // RecyclerView to do so.
                if(columnId.equals(flag)) {//广播来源为当前栏目
                    mChannelListAdapter.upadateSubscriptionStutas(count, channelid, operate);
                }else {
                    mChannelListAdapter.upadateChannelSubStutas(count, channelid, operate, mRecyclerView);
                }
            }
        }
    }
}
