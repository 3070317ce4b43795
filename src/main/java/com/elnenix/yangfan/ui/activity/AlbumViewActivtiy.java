/*
 * Shows one album, chosen by an id passed in the launching intent, as a title, a cover and
 * description, and a two-column grid of content items fetched from the server. onCreate shows the
 * loading view and starts a refresh; initAlbumData sends the request and responseListener parses
 * the album detail and the rows, feeds the adapter and switches between the loading, error, empty
 * and list views. Pull-to-refresh, load-more and scrolling to the bottom all go back through
 * initData, and the single request field lets each new call cancel the one before it. UI changes
 * from the response are posted to the main-thread handler.
 */
package com.elnenix.yangfan.ui.activity;

import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.bumptech.glide.Glide;
import com.galnefen.android.http.BaseRespBean;
import com.galnefen.android.http.NameValuePair;
import com.galnefen.android.log.KLog;
import com.galnefen.android.share.ShareDataBean;
import com.yanzhenjie.nohttp.rest.OnResponseListener;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.Response;
import com.elnenix.library.base.BaseActivity;
import com.elnenix.library.util.CommonUtil;
import com.elnenix.yangfan.AppApplication;
import com.elnenix.yangfan.R;
import com.elnenix.yangfan.component.WrapContentGridLayoutManager;
import com.elnenix.yangfan.http.HttpRequestManager;
import com.elnenix.yangfan.http.HttpResponseHandler;
import com.elnenix.yangfan.http.bean.AlbumBean;
import com.elnenix.yangfan.http.bean.AlbumContentBean;
import com.elnenix.yangfan.http.bean.PageNewAlbumContentListBean;
import com.elnenix.yangfan.share.ShareDialogBuilder;
import com.elnenix.yangfan.ui.adapter.AlbumContentListAdpter;
import com.elnenix.yangfan.ui.biz.BizLogin;
import com.elnenix.yangfan.ui.biz.BizRegister;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class AlbumViewActivtiy extends BaseActivity implements OnRefreshListener, OnLoadMoreListener {

    /**
     * Intent extra key holding the album id; if the extra is absent, getStringExtra returns null
     * and replaces the empty default in albumId.
     */
    public static final String KEY_ALBUM_ID = "key_album_id";
    /**
     * Handler message that sets the title bar from beanAlbum.
     */
    public static final int MSG_ALBUM = 101;
    /**
     * Handler message that turns the root background white when the album has no content rows.
     */
    public static final int MSG_ALBUM_CHANGE = 102;
    private AlbumContentListAdpter adpter;
    private String albumId = "";
    private List<AlbumContentBean> albumContentBeanList = new ArrayList<>();
    private RecyclerView mRecyclerView = null;
    private SwipeToLoadLayout swipeToLoadLayout = null;
    private View loadingView;
    private View errorView;
    private View noDataView;
    /**
     * Message sent through mHandler after a 100 ms delay when load-more is asked for after
     * everything has been loaded; handleActMessage then ends the load-more spinner.
     */
    public static final int SHOW_LOAD_ALL_UI = 257;
    /**
     * Set only by a load-more response, and true when it returned fewer than 16 rows; it blocks
     * further load-more requests from the scroll listener and onLoadMore.
     */
    private boolean hasLoadAllData = false;
    /**
     * The only request in flight. initAlbumData cancels it before replacing it, so a new refresh
     * or load-more always supersedes the previous one.
     */
    private Request<BaseRespBean> request;
    /**
     * Album detail from the latest response that parsed; share data and the title come from it.
     */
    private AlbumBean beanAlbum;
    private LinearLayout album_all;
    private PageNewAlbumContentListBean pageNewAlbumContentListBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_album_view);
        if (getIntent() != null) {
            albumId = getIntent().getStringExtra(KEY_ALBUM_ID);
            KLog.d("channelId=" + albumId);
        }
        initView();
        showLoadingView();
        initData(QUERY_TYPE_REFRESH);
    }

    private void initView() {
        album_all = (LinearLayout) findViewById(R.id.album_all);
        // Starts gray; MSG_ALBUM_CHANGE switches it to white once a response shows the album has
        // no content rows.
        album_all.setBackgroundDrawable(getResources().getDrawable(R.color.gray_c3));
        getTitleBar().enableBack();
        getTitleBar().enableRightBtn("", R.drawable.information_show_share, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showShareDialog();
            }
        });

        adpter = new AlbumContentListAdpter(R.layout.album_content_item_layout, albumId, this);
        mRecyclerView = (RecyclerView) findViewById(R.id.swipe_target);

        // Two columns; the decoration below gets the adapter as well, along with the edge margin,
        // separator and top spacing.
        LinearLayoutManager layoutManager = new WrapContentGridLayoutManager(this, 2);
        mRecyclerView.setLayoutManager(layoutManager);
        AlbumContentListAdpter.GridSpaceItemDecoration spaceItemDecoration = new AlbumContentListAdpter.GridSpaceItemDecoration(getResources().getDimensionPixelSize(R.dimen.channel_grid_item_left_right_margin),
                getResources().getDimensionPixelSize(R.dimen.channel_grid_item_seperator), getResources().getDimensionPixelSize(R.dimen.channel_grid_item_top), adpter);

        mRecyclerView.addItemDecoration(spaceItemDecoration);

        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setAdapter(adpter);
        loadingView = findViewById(R.id.loadView);
        errorView = findViewById(R.id.errorView);
        noDataView = findViewById(R.id.noDataView);
        // Retrying from the error page goes back to the loading view and reruns the first-page
        // query, as onCreate does.
        errorView.setOnClickListener(new View.OnClickListener() {       //对加载失败页面进行点击
            @Override
            public void onClick(View v) {
                showLoadingView();      //重新显示加载页面
                initData(QUERY_TYPE_REFRESH);
            }
        });

        swipeToLoadLayout = (SwipeToLoadLayout) findViewById(R.id.swipeToLoadLayout);
        swipeToLoadLayout.setOnRefreshListener(this);
        swipeToLoadLayout.setOnLoadMoreListener(this);
        // Lets reaching the bottom of the list trigger load-more even without the swipe layout's
        // gesture.
        mRecyclerView.addOnScrollListener(scrollListener);
    }

    /**
     * Also used as the request's what code, so responseListener and onHttpRequestFinished can tell
     * which kind of query finished.
     */
    public static final int QUERY_TYPE_REFRESH = 1;
    public static final int QUERY_TYPE_LOADMORE = 2;

    public void initData(int queryType) {
        initAlbumData(albumId, queryType);
    }

    /**
     * Both query types ask from index 0 with detailTag 1, so every response carries the album
     * detail as well as the rows. A refresh asks for 16 rows; a load-more asks for up to 500 rows
     * and replaces the list rather than adding a page.
     */
    public void initAlbumData(String albumId, int queryType) {

        if (request != null) {
            request.cancel();
        }
        request = HttpRequestManager.getInstance().createGetAlbumContentListRequest();

        List<NameValuePair> params = new ArrayList<>();
        params.add(new NameValuePair("idx", 0));
        int what;
        // Only the value 1 (QUERY_TYPE_REFRESH) counts as a refresh; any other queryType is sent
        // as a load-more.
        if (queryType == 1) {
            params.add(new NameValuePair("size", 16));
            what = QUERY_TYPE_REFRESH;
        } else {
            params.add(new NameValuePair("size", 500));
            what = QUERY_TYPE_LOADMORE;
        }
        params.add(new NameValuePair("detailTag", 1));//1 标识查询专辑详情
        params.add(new NameValuePair("albumId", albumId));
        HttpRequestManager.addRequestParams(request, params);
        HttpRequestManager.getInstance().addToRequestQueue(what, request, responseListener);

    }

    /**
     * Created on the main thread when the activity is built, so the title and background are
     * changed from its looper. The title falls back to a fixed label when the album name is empty
     * and stays unchanged when beanAlbum is null.
     */
    private Handler handler = new Handler() {

        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_ALBUM:
                    if (beanAlbum != null) {
                        String titleName = beanAlbum.getAlbumName();
                        if (!TextUtils.isEmpty(titleName)) {
                            getTitleBar().setTitle(titleName);
                        } else {
                            getTitleBar().setTitle("专辑");
                        }

                    }
                    break;
                case MSG_ALBUM_CHANGE:
                    album_all.setBackgroundDrawable(getResources().getDrawable(R.color.white));
                    break;
            }

        }
    };

    /**
     * Image loading is paused while the list is dragged or settling and resumed when it stops. At
     * rest, if the list can no longer scroll down and not all data has been loaded, it shows the
     * load-more spinner and fires a load-more query.
     */
    private RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                KLog.d("SCROLL_STATE_IDLE");
                Glide.with(AppApplication.getApp()).resumeRequests();
                if (!hasLoadAllData && !ViewCompat.canScrollVertically(recyclerView, 1)) {
                    KLog.d("SCROLL_STATE_IDLE 2");
                    swipeToLoadLayout.setLoadingMore(true);
                    initData(QUERY_TYPE_LOADMORE);
                }
            } else if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                KLog.d("SCROLL_STATE_DRAGGING");
                Glide.with(AppApplication.getApp()).pauseRequests();
            } else if (newState == RecyclerView.SCROLL_STATE_SETTLING) {
                KLog.d("SCROLL_STATE_SETTLING");
                Glide.with(AppApplication.getApp()).pauseRequests();
            }
        }
    };


    private OnResponseListener<BaseRespBean> responseListener = new OnResponseListener<BaseRespBean>() {
        @Override
        public void onStart(int what) {
            KLog.d(TAG, "start http request:" + what);
        }

        @Override
        public void onSucceed(int what, Response<BaseRespBean> response) {
            KLog.d(TAG, "http request succeed:" + what);
            BaseRespBean respBean = response.get();
            if (respBean == null) {
                Toast.makeText(AlbumViewActivtiy.this, getResources().getString(R.string.http_unknown_error), Toast.LENGTH_SHORT).show();
                return;
            }

            if (respBean.isSuccess()) {
                String data = respBean.getData();
                KLog.d(TAG, "接口返回data：" + data);
                try {
                    // If albumDetail is missing or fails to parse, the exception is only printed
                    // and beanAlbum keeps its value from the last good response, or stays null;
                    // the row list is still handled below.
                    JSONObject jsonObject = new JSONObject(data);
                    JSONObject jsonObjectAlbumdetail = jsonObject.getJSONObject("albumDetail");
                    beanAlbum = JSON.parseObject(jsonObjectAlbumdetail.toString(), AlbumBean.class);
                    KLog.d(TAG, "接口返回albumDetail：" + "shareContent:" + beanAlbum.getShareContent() + ",shareTitle:" + beanAlbum.getShareTitle() + ","
                            + "shareUrl:" + beanAlbum.getShareUrl() +  ",channelId:" + beanAlbum.getChannelId());
                    handler.sendEmptyMessage(MSG_ALBUM);
                    adpter.setCover(beanAlbum.getAlbumCover());
                    adpter.setAlbumDesc(beanAlbum.getAlbumDesc());
                    KLog.d(TAG, "接口返回data：" + "beanShare.getAlbumCover()----" + beanAlbum.getAlbumCover());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                pageNewAlbumContentListBean = respBean.parseData(PageNewAlbumContentListBean.class);
                albumContentBeanList = pageNewAlbumContentListBean.getRows();
                // Example: a cover but 0 rows goes to the else branch, where the adapter is marked
                // as having no data and the background turns white. No cover and 0 rows shows the
                // no-data view instead.
                if ((beanAlbum == null || TextUtils.isEmpty(beanAlbum.getAlbumCover())) && (albumContentBeanList == null || albumContentBeanList.size() == 0)) {
                    showNoDateView();
                } else {
                    if (albumContentBeanList != null && albumContentBeanList.size() != 0) {
                        adpter.setNoData(false);
                        adpter.setAlbumData(albumContentBeanList);
                    }else {
                        adpter.setNoData(true);
                        adpter.setAlbumData(albumContentBeanList);
                        handler.sendEmptyMessage(MSG_ALBUM_CHANGE);
                    }
                    showListView();
                }

                switch (what) {
                    case QUERY_TYPE_REFRESH:
                        KLog.d(TAG, "下拉刷新接口调用成功");
                        mRecyclerView.scrollToPosition(0);
                        // Turns load-more back on after onRefresh turned it off through
                        // cancelLoadMore.
                        swipeToLoadLayout.setLoadMoreEnabled(supportLoadMore());
                        break;
                    case QUERY_TYPE_LOADMORE:
                        KLog.d(TAG, "加载更多接口调用成功");
                        // Example: a load-more returning 12 rows sets the all-loaded state; 16 or
                        // more rows clears it, so scrolling to the bottom again sends another
                        // load-more request.
                        if (albumContentBeanList == null || albumContentBeanList.size() < 16) {
                            hasLoadAllData = true;
                            swipeToLoadLayout.setHasLoadAll(true);
                        } else {
                            hasLoadAllData = false;
                            swipeToLoadLayout.setHasLoadAll(false);
                        }
                        break;
                    default:
                        break;
                }

            } else {
                KLog.d(TAG, "接口返回state：" + respBean.getState() + "|message：" + respBean.getMessage());
                // The error view replaces the content only while the loading view is up. A failed
                // pull-to-refresh over a list that is already showing leaves the list in place.
                showErrorViewIfLoading();
                // When the state code means the token is no longer valid, the error toast is
                // skipped.
                if (BizLogin.isTokenInvalid(AlbumViewActivtiy.this, respBean.getState())) {
                    return;
                }
                Toast.makeText(AlbumViewActivtiy.this, BizRegister.getErrorMsg(respBean.getState(), respBean.getMessage()), Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        public void onFailed(int what, Response<BaseRespBean> response) {
            HttpResponseHandler.dealOnFail(AlbumViewActivtiy.this, what, response);
            showErrorViewIfLoading();

        }

        @Override
        public void onFinish(int what) {
            KLog.d(TAG, "finish http request:" + what);
            onHttpRequestFinished(what);
        }
    };

    /**
     * Called from onFinish. It stops only the indicator that matches the query type, so a refresh
     * ending does not cancel a load-more spinner.
     */
    private void onHttpRequestFinished(int what) {
        switch (what) {
            case QUERY_TYPE_REFRESH:
                if (swipeToLoadLayout.isRefreshing()) {
                    swipeToLoadLayout.setRefreshing(false);
                }
                break;
            case QUERY_TYPE_LOADMORE:
                if (swipeToLoadLayout.isLoadingMore()) {
                    swipeToLoadLayout.setLoadingMore(false);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Appends the state code in parentheses to a resource string; for example, state 500 gives the
     * text followed by "(500)".
     */
    private String getErrorStatusSting(int resId, int state) {
        return CommonUtil.getResourceString(resId) + "(" + state + ")";
    }

    /**
     * Ignores the message and reports only whether the state means the token is invalid.
     */
    protected boolean dealRespFailState(int state, String message) {
        return BizLogin.isTokenInvalid(this, state);
    }

    public void showLoadingView() {
        KLog.d();
        setViewVisibility(View.VISIBLE, View.GONE, View.GONE, View.GONE);
    }

    public void showNoDateView() {
        setViewVisibility(View.GONE, View.GONE, View.VISIBLE, View.GONE);
        KLog.d();
    }

    private void showErrorViewIfLoading() {
        if (loadingView != null && loadingView.getVisibility() == View.VISIBLE) {
            setViewVisibility(View.GONE, View.VISIBLE, View.GONE, View.GONE);
        }
    }

    public void showListView() {
        setViewVisibility(View.GONE, View.GONE, View.GONE, View.VISIBLE);
        KLog.d();
    }

    /**
     * The arguments are in loading, error, empty, content order, while the calls start with the
     * content container.
     */
    private void setViewVisibility(int loadingVisible, int errorVisible, int emptyVisible, int contentVisible) {
        setVisibility(swipeToLoadLayout, contentVisible);
        setVisibility(loadingView, loadingVisible);
        setVisibility(errorView, errorVisible);
        setVisibility(noDataView, emptyVisible);
    }

    /**
     * A missing view that is asked to become visible makes the swipe layout visible instead,
     * provided the list exists. An existing view is changed only when its visibility differs.
     */
    private void setVisibility(View view, int visibility) {
        if (view == null) {
            if (mRecyclerView != null && visibility == View.VISIBLE) {
                setVisibility(swipeToLoadLayout, View.VISIBLE);
            }
        } else {
            if (view.getVisibility() != visibility) {
                view.setVisibility(visibility);
            }
        }

    }


    //加入下拉刷新控制
    @Override
    public void onRefresh() {
        // Any load-more in progress is cancelled and load-more is disabled until this refresh
        // succeeds.
        cancelRefreshRequest();
        cancelLoadMore();
        initData(QUERY_TYPE_REFRESH);
    }

    @Override
    public void onLoadMore() {
        KLog.d(TAG, "onLoadMore");
        // Nothing more is requested once everything is loaded; the spinner is left up for 100 ms
        // and then cleared by SHOW_LOAD_ALL_UI.
        if (hasLoadAllData) {
            KLog.d("hasLoadAllData=" + hasLoadAllData + "|显示已加载全部");
            mHandler.sendEmptyMessageDelayed(SHOW_LOAD_ALL_UI, 100);
        } else {
            initData(QUERY_TYPE_LOADMORE);
        }
    }

    /**
     * Cancels by the query type's sign on the current request; does nothing if no request was ever
     * made.
     */
    protected void cancelRefreshRequest() {
        if (request != null) {
            KLog.d(TAG, "cancelRefreshRequest");
            request.cancelBySign(QUERY_TYPE_REFRESH);
        }
    }

    protected void cancelLoadMoreRequest() {
        if (request != null) {
            KLog.d(TAG, "cancelLoadMoreRequest");
            request.cancelBySign(QUERY_TYPE_LOADMORE);
        }
    }

    private void cancelLoadMore() {
        // supportLoadMore is initialised to true and nothing in this class changes it, so this
        // block runs on every refresh.
        if (supportLoadMore()) {
            if (swipeToLoadLayout.isLoadingMore()) {
                cancelLoadMoreRequest();
                swipeToLoadLayout.setLoadingMore(false);
            }
            swipeToLoadLayout.setLoadMoreEnabled(false);
        }
    }

    private boolean supportLoadMore = true;

    protected boolean supportLoadMore() {
        return supportLoadMore;
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pending queries of both types are cancelled so their listener does not update the views
        // after destruction.
        cancelRefreshRequest();
        cancelLoadMoreRequest();
    }

    @Override
    protected void handleActMessage(Message msg) {
        super.handleActMessage(msg);
        switch (msg.what) {
            case SHOW_LOAD_ALL_UI:
                KLog.d("显示“已加载全部” 时间到");
                if (swipeToLoadLayout.isLoadingMore()) {
                    swipeToLoadLayout.setLoadingMore(false);
                }
                break;
        }
    }

    private void showShareDialog() {
        // With no share data, for example before any album detail has arrived, a toast is shown
        // instead of the dialog.
        ShareDataBean sharebean = ShareDialogBuilder.getShareBeanFromDataBean(beanAlbum);
        if (sharebean == null) {
            showToast("当前频道无法分享");
        } else {
            boolean isFullscreen = false;
            Configuration myConfig = getResources().getConfiguration();
            // Only landscape opens the dialog full screen; portrait and any other orientation do
            // not.
            switch (myConfig.orientation) {
                case Configuration.ORIENTATION_PORTRAIT: // 竖屏
                    isFullscreen = false;
                    break;
                case Configuration.ORIENTATION_LANDSCAPE: // 横屏
                    isFullscreen = true;
                    break;
                default:
                    break;
            }
            ShareDialogBuilder.with(this).setShareData(sharebean).setFullScreen(isFullscreen).setShareContentType("channel").build().show();
        }

    }
}
