/*
 * Drives a two-step load through one shared response listener, which tells the requests apart by
 * their what codes. onCreate shows the loading view and requests the channel detail. When the
 * detail succeeds, showChannel lays out the list, loadedCnt is reset and the first page is
 * requested; each page that succeeds goes to showContents. The scroll listener asks for the next
 * page once the list is idle at its bottom, using loadedCnt as the offset, while isLoading and
 * hasLoadAllData stop repeated or useless requests.
 */
package com.elnenix.yangfan.ui.activity;

import android.os.Bundle;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;
import android.widget.TextView;

import com.galnefen.android.http.BaseRespBean;
import com.galnefen.android.http.NameValuePair;
import com.galnefen.android.log.KLog;
import com.yanzhenjie.nohttp.rest.OnResponseListener;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.Response;
import com.elnenix.library.base.BaseActivity;
import com.elnenix.library.util.CommonUtil;
import com.elnenix.yangfan.R;
import com.elnenix.yangfan.component.WrapContentGridLayoutManager;
import com.elnenix.yangfan.component.WrapContentLinearLayoutManager;
import com.elnenix.yangfan.http.HttpRequestManager;
import com.elnenix.yangfan.http.HttpResponseHandler;
import com.elnenix.yangfan.http.bean.ChannelDetailBean;
import com.elnenix.yangfan.http.bean.ChannelMenuBean;
import com.elnenix.yangfan.http.bean.ColumnContentBean;
import com.elnenix.yangfan.http.bean.PageColContentListBean;
import com.elnenix.yangfan.ui.adapter.ChannelMainContentAdapter;
import com.elnenix.yangfan.ui.biz.BizControlDefaultPage;
import com.elnenix.yangfan.ui.biz.BizLogin;

import java.util.ArrayList;
import java.util.List;

/**
 * 频道主页: the channel's name, its service menus (the header of ChannelMainContentAdapter) and its
 * contents in the channel's recommend style. The channel detail loads first, then the contents
 * page by page as the list reaches its end. A load that fails before the list shows ends in the
 * error view, whose tap starts again; a later one only toasts.
 */
public class ChannelDetailActivity extends BaseActivity {
    /**
     * Intent extra holding the channel id; it is read once in onCreate and sent unchanged in every
     * request, even when it is absent.
     */
    public static final String KEY_CHANNEL_ID = "key_channel_id";
    /**
     * Request what codes, which the shared listener uses to tell a detail response from a page of
     * contents.
     */
    private static final int MSG_CHANNEL_DETAIL = 1;
    private static final int MSG_CHANNEL_CONTENTS = 2;
    /**
     * A page with fewer rows than this ends paging: pages of 16, 16 and 5 leave loadedCnt at 37
     * and hasLoadAllData true.
     */
    private static final int PAGE_SIZE = 16;

    private String channelId;
    private ChannelMainContentAdapter adapter;
    private RecyclerView mRecyclerView;
    private BizControlDefaultPage mDefaultPage;
    /**
     * Rows shown so far; it is the idx of the next page and, at 0, the sign that the page replaces
     * the list instead of extending it.
     */
    private int loadedCnt = 0;
    private boolean hasLoadAllData = false;
    /**
     * True from requestChannelContents until that request's onFinish; only content requests set or
     * clear it.
     */
    private boolean isLoading = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_channel_detail);
        channelId = getIntent().getStringExtra(KEY_CHANNEL_ID);
        KLog.d("channelId=" + channelId);
        getTitleBar().enableBack();

        mRecyclerView = (RecyclerView) findViewById(R.id.channel_list);
        adapter = new ChannelMainContentAdapter(this);
        mDefaultPage = new BizControlDefaultPage(this, mRecyclerView, findViewById(R.id.noDataView), findViewById(R.id.loadView),
                findViewById(R.id.errorView), (TextView) findViewById(R.id.error_msg), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A retry starts over from the detail, which then reloads the first page.
                mDefaultPage.showLoadingView();
                requestChannelDetail();
            }
        });
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // A new page is requested only when the list is idle, not fully loaded, not
                // already loading, attached to its adapter (showChannel attaches it only after the
                // detail arrives) and unable to scroll further down.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && !hasLoadAllData && !isLoading
                        && mRecyclerView.getAdapter() != null && !ViewCompat.canScrollVertically(recyclerView, 1)) {
                    requestChannelContents(loadedCnt);
                }
            }
        });
        mDefaultPage.showLoadingView();
        requestChannelDetail();
    }

    private void requestChannelDetail() {
        Request<BaseRespBean> request = HttpRequestManager.getInstance().createGetChannelDetailRequest();
        List<NameValuePair> params = new ArrayList<>();
        params.add(new NameValuePair("channelId", channelId));
        HttpRequestManager.addRequestParams(request, params);
        HttpRequestManager.getInstance().addToRequestQueue(MSG_CHANNEL_DETAIL, request, responseListener);
    }

    /**
     * idx is a row offset, not a page number: the third page asks for idx 32.
     */
    private void requestChannelContents(int idx) {
        isLoading = true;
        Request<BaseRespBean> request = HttpRequestManager.getInstance().createGetChannelContentList();
        List<NameValuePair> params = new ArrayList<>();
        params.add(new NameValuePair("channelId", channelId));
        params.add(new NameValuePair("idx", idx));
        params.add(new NameValuePair("size", PAGE_SIZE));
        HttpRequestManager.addRequestParams(request, params);
        HttpRequestManager.getInstance().addToRequestQueue(MSG_CHANNEL_CONTENTS, request, responseListener);
    }

    /**
     * The title, the list laid out for the channel's style and the menus of the header. Style 6
     * (albums) is a grid and 9 a staggered grid of two columns; the others are a list.
     */
    private void showChannel(ChannelDetailBean bean) {
        getTitleBar().setTitle(bean.getName());
        // Missing menus become an empty list, so the adapter never receives null.
        List<ChannelMenuBean> menus = bean.getMenus() == null ? new ArrayList<ChannelMenuBean>() : bean.getMenus();
        adapter.setChannelData(channelId, bean, menus);
        // After a retry the list already has its layout manager and decorations; returning here
        // keeps decorations from being added twice, and the style from the first detail stays.
        if (mRecyclerView.getAdapter() != null) {
            return;
        }
        // Set before the checks below, which read the style back from the adapter.
        adapter.setStyle(bean.getRecommendStyle());
        if (adapter.getStyle() == 6) {
            mRecyclerView.setLayoutManager(new WrapContentGridLayoutManager(this, 2));
            // The grid spacing decoration takes the adapter along with the three sizes.
            mRecyclerView.addItemDecoration(new ChannelMainContentAdapter.GridSpaceItemDecoration(
                    getResources().getDimensionPixelSize(R.dimen.channel_grid_item_left_right_margin),
                    getResources().getDimensionPixelSize(R.dimen.channel_grid_item_seperator),
                    getResources().getDimensionPixelSize(R.dimen.channel_grid_item_top), adapter));
        } else if (adapter.getStyle() == 9) {
            mRecyclerView.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
        } else {
            mRecyclerView.setLayoutManager(new WrapContentLinearLayoutManager(this));
            // Vertical dividers drawn with the recommend divider shape; this decoration also takes
            // the adapter.
            mRecyclerView.addItemDecoration(new ChannelMainContentAdapter.LinearItemDecoration(this,
                    LinearLayoutManager.VERTICAL, R.drawable.col_list_item_rcmd_divider_shape, adapter));
        }
        mRecyclerView.setAdapter(adapter);
    }

    private void showContents(List<ColumnContentBean> rows) {
        // A null row list counts as 0 rows, which also marks the end of paging.
        int size = rows == null ? 0 : rows.size();
        // The first page replaces whatever is shown, so reloading after a retry does not append to
        // old rows.
        if (loadedCnt == 0) {
            adapter.setData(rows);
        } else if (adapter.getStyle() == 6) {
            // Style 6 appends through addAlbumData instead of addData.
            adapter.addAlbumData(rows);
        } else {
            adapter.addData(rows);
        }
        loadedCnt += size;
        hasLoadAllData = size < PAGE_SIZE;
        // The list view is shown even when the first page is empty.
        mDefaultPage.showListView();
    }

    private OnResponseListener<BaseRespBean> responseListener = new OnResponseListener<BaseRespBean>() {
        @Override
        public void onStart(int what) {
        }

        @Override
        public void onSucceed(int what, Response<BaseRespBean> response) {
            // Responses that arrive after the screen starts finishing are dropped.
            if (isFinishing()) {
                return;
            }
            BaseRespBean respBean = response.get();
            // A missing body leaves state at -1, which then ends the error texts as "(-1)".
            int state = respBean == null ? -1 : respBean.getState();
            if (respBean == null || !respBean.isSuccess()) {
                KLog.d("channel " + channelId + " request " + what + " failed, state " + state);
                // When BizLogin.isTokenInvalid returns true for this state, no error is shown
                // here.
                if (!BizLogin.isTokenInvalid(ChannelDetailActivity.this, state)) {
                    mDefaultPage.showErrorViewOrToastError(
                            CommonUtil.getResourceString(R.string.show_http_unknown_error) + "(" + state + ")",
                            CommonUtil.getResourceString(R.string.http_unknown_error) + "(" + state + ")");
                }
            } else if (what == MSG_CHANNEL_DETAIL) {
                showChannel(respBean.parseData(ChannelDetailBean.class));
                // Reset before the first page so showContents replaces the list instead of
                // appending to it.
                loadedCnt = 0;
                requestChannelContents(0);
            } else {
                // A page that fails to parse is treated as empty and ends paging.
                PageColContentListBean page = respBean.parseData(PageColContentListBean.class);
                showContents(page == null ? null : page.getRows());
            }
        }

        @Override
        public void onFailed(int what, Response<BaseRespBean> response) {
            // A transport failure of either request shows the same error, without a state.
            if (!isFinishing()) {
                KLog.d("channel " + channelId + " request " + what + " failed, " + HttpResponseHandler.getResponseLog(response));
                mDefaultPage.showErrorViewOrToastError(CommonUtil.getResourceString(R.string.show_http_unknown_error),
                        CommonUtil.getResourceString(R.string.http_unknown_error));
            }
        }

        @Override
        public void onFinish(int what) {
            // onFinish follows both success and failure, so a failed page can be requested again
            // on the next idle scroll.
            if (what == MSG_CHANNEL_CONTENTS) {
                isLoading = false;
            }
        }
    };
}
